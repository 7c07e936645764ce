/*
 * Checks the reminder screen and the expired-session rule against the cloud server. Each check
 * signs in a freshly registered account, so it starts with no readings of its own, and the
 * readings uploaded through Host decide which rows the list shows. Screens are opened through
 * open(), which keeps their controllers so close() can destroy them after the test. texts()
 * collects every TextView string in a view tree, laying out a RecyclerView first.
 */
package com.zenvivio.electric.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivio.electric.Host;
import com.zenvivio.electric.R;
import com.zenvivio.electric.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        // Ends the lifecycle of every screen this test opened.
        for (ActivityController<?> c : opened) c.destroy();
    }

    @Test // the account's out-of-range readings are listed as reminders; with none the screen says 暂无提醒
    public void remindersListed() throws Exception {
        freshLogin();
        AlarmInfoActivity empty = open(AlarmInfoActivity.class);
        TextView none = empty.findViewById(R.id.tv_alarm_empty);
        Host.until(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("暂无提醒", none.getText().toString());

        // This is a second new account; the first screen stays open, but Host.cloud has replaced
        // the default EventBus, so that screen gets no more events.
        freshLogin();
        // Heart rate 130 is expected to count as high and blood oxygen 97 not, so only the
        // heart-rate reminder should appear.
        Host.upload("[{\"param\":\"HLF_HR\",\"paramVal\":\"130\"},{\"param\":\"HLF_SPO2H\",\"paramVal\":\"97\"}]");
        AlarmInfoActivity alarms = open(AlarmInfoActivity.class);
        RecyclerView rv = alarms.findViewById(R.id.rv_alarm);
        Host.until(() -> texts(rv).contains("心率 130次/分"));
        assertTrue(texts(rv).contains("心率偏高"));
        assertFalse(texts(rv).toString().contains("血氧"));
        assertEquals(View.GONE, alarms.findViewById(R.id.tv_alarm_empty).getVisibility());
    }

    @Test // rule: an expired token on a list screen shows the error and opens the login
    public void expiredTokenOnListScreensGoesToLogin() throws Exception {
        Host.cloud();
        SharedPreferenceUtils.saveToken(app, "expired");
        SharedPreferenceUtils.putString(app, "companyId", "10001");
        // getNextStartedActivity takes each start off the queue, so each pass checks the start
        // made by its own screen; the screen's simple name is the failure message.
        for (Class<? extends Activity> screen : List.of(WDJSActivity.class, AlarmInfoActivity.class, ServicePhoneActivity.class)) {
            Activity a = open(screen);
            Host.until(a::isFinishing);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("失效"));
            assertEquals(screen.getSimpleName(), LoginActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private void freshLogin() throws Exception {
        String phone = Host.newAccount("pw1234");
        Host.login(phone, "pw1234");
    }

    private <T extends Activity> T open(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent(app, cls)).setup();
        opened.add(c);
        return c.get();
    }

    private static List<String> texts(View v) {
        if (v instanceof RecyclerView) {
            // A RecyclerView adds its item views only when it is laid out, so it is measured and
            // placed at 720×1280 px before its children are read.
            v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 720, 1280);
        }
        List<String> out = new ArrayList<>();
        // The walk is depth-first, adding a view's own text before its children's.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
