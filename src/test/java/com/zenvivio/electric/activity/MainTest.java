/*
 * Runs MainActivity under Robolectric against the Host helpers. The first test logs in a new
 * account and installs a step-counter sensor. It feeds counter readings and checks the step
 * preferences and the stored upload, then walks the four tabs checking label colours and fragment
 * visibility. It also checks the network toasts and the double back press, and finally shows that
 * destroyed main screens react to nothing. The second test swaps JPushInterface.setAliasAndTags
 * for ShadowPush so the alias can be read back and the callback answered with code 0.
 */
package com.zenvivio.electric.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zenvivio.electric.Host;
import com.zenvivio.electric.R;
import com.zenvivio.electric.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test // tabs switch fragment and look; O2O token stored; steps counted, stored and uploaded; network notice; double back;
          // a closed main screen no longer hears the network, polls steps or holds the step service
    public void tabsAndBackgroundWork() throws Exception {
        Host.login(Host.newAccount("pw7777"), "pw7777");
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The step counter must exist on the shadow SensorManager before the step service starts,
        // and before step() looks it up with getDefaultSensor.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        Host.stepService();
        // The readings 1000 and then 1042 are expected to yield stepNum "42" (1042 - 1000), so the
        // first reading serves as the baseline.
        step(sensors, 1000);
        step(sensors, 1042);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        // Both the O2O token and the step count are written asynchronously after setup, so the
        // test waits for both before going on.
        Host.until(() -> !pref("O2OToken").isEmpty() && "42".equals(pref("stepNum")));
        // 1050 - 1000 = 50 steps; advancing the main looper by 3 seconds lets the periodic work
        // put that count into stepNumJson as a one-element param/paramVal array.
        step(sensors, 1050);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("[{\"param\":\"HLF_SETPNOS\",\"paramVal\":\"50\"}]", pref("stepNumJson"));
        // The server-side HLF_SETPNOS value is only awaited after a second main screen has been
        // set up, and it is expected to reach "50".
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        Host.until(() -> "50".equals(Host.stored("HLF_SETPNOS")));

        // Fragments are looked up on the first activity, the one whose tab buttons are clicked.
        FragmentManager fm = main.getSupportFragmentManager();
        // These three arrays run in parallel by tab index: the button, its label and the fragment
        // tag; home comes last.
        int[] tabs = {R.id.rbtn_system_par, R.id.rbtn_common_par, R.id.rbtn_mine_par, R.id.rbtn_home_par};
        int[] labels = {R.id.tv_shebei, R.id.tv_tongji, R.id.tv_me, R.id.tv_home};
        String[] tags = {"system", "common", "mine", "home"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Host.until(() -> true);
            for (int j = 0; j < tabs.length; j++) {
                // After clicking tab i, only label i has colour 0xFF32C35C and every other label
                // has 0xFF999999.
                assertEquals(i == j ? 0xFF32C35C : 0xFF999999, ((TextView) main.findViewById(labels[j])).getCurrentTextColor());
                // Only fragments that already exist are checked: tabs clicked so far (j <= i) and
                // home (j == 3), which is present before any click. For example, at i = 0 system
                // must be visible and home hidden; at i = 3 all four exist and only home is
                // visible. The tag is the assertion message.
                if (j <= i || j == 3) assertEquals(tags[j], i == j, fm.findFragmentByTag(tags[j]).isVisible());
            }
        }

        // With Robolectric's default active network, the broadcast is expected to produce the
        // connected toast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.until(() -> true);
        assertEquals("当前网络已连接", ShadowToast.getTextOfLatestToast());
        // Clearing the active network makes the next broadcast report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.until(() -> true);
        assertEquals("当前网络未连接", ShadowToast.getTextOfLatestToast());

        // Drains any started intents so the assertions below see only what the back presses start.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // The two presses happen back to back with no looper time between them. The first only
        // shows the toast and starts nothing; the second starts an intent in the HOME category.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        first.destroy();
        second.destroy();
        // Destroying both screens is expected to leave two unbound service connections, one per
        // MainActivity.
        assertEquals(2, shadowOf((Application) app).getUnboundServiceConnections().size());
        // Resetting toasts means the assertNull below can only pass if the post-destroy broadcast
        // showed no toast.
        ShadowToast.reset();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A reading of 1100 plus 4 seconds of looper time would change the count if anything still
        // polled it; stepNum has to stay "50".
        step(sensors, 1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(ShadowToast.getLatestToast());
        assertEquals("50", pref("stepNum"));
    }

    @Implements(JPushInterface.class)
    public static class ShadowPush {
        /**
         * Static because the shadowed method is static; the test sets it to null first so a value
         * from earlier work cannot pass the check.
         */
        static String alias;

        @Implementation
        protected static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
            ShadowPush.alias = alias;
            callback.gotResult(0, alias, tags);
        }
    }

    @Test // the app starts push and statistics; main sets the push alias to loginName and handles the answer
    @Config(shadows = ShadowPush.class)
    public void pushAndStatistics() throws Exception {
        // The JPush init line is expected in the log as soon as the application has started,
        // before any login.
        assertTrue(logged("JPushInterface", "init com.zenvivio.electric"));
        ShadowPush.alias = null;
        Host.login(Host.DEMO_USER, Host.DEMO_PASSWORD);
        Host.stepService();
        // System.out is captured as UTF-8 only while MainActivity is set up, where the success
        // message is printed. The finally block puts the real stream back even if setup throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        } finally {
            System.setOut(out);
        }
        // The alias given to push is the login name.
        assertEquals(Host.DEMO_USER, ShadowPush.alias);
        assertTrue(printed.toString("UTF-8").contains("Set tag and alias success"));
        main.findViewById(R.id.rbtn_mine_par).performClick();
        // Opening the mine tab is expected to log a StatService resume for MineFragment, which may
        // appear only after queued work runs.
        Host.until(() -> logged("StatService", "onResume MineFragment"));
    }

    /**
     * Looks for an exact match of the message among ShadowLog entries for the tag; returns false
     * when there are none.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (msg.equals(item.msg)) return true;
        }
        return false;
    }

    /**
     * Builds a sensor event with one value, the cumulative counter as a float, and hands it to
     * every listener registered on the shadow SensorManager.
     */
    private static void step(SensorManager sensors, int counter) {
        Sensor counterSensor = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counterSensor, new float[]{counter}).build());
    }

    /**
     * Missing keys come back as "", so the isEmpty and equals checks need no null handling.
     */
    private String pref(String key) {
        return SharedPreferenceUtils.getString(app, key, "");
    }
}
