/*
 * Opens the mine tab for a new account and checks the profile header. It then taps each entry row
 * and pops the started intent to check the target screen, title or URL. The last tap is exit,
 * which must clear the session and open login. ButterKnife's click debouncing flag is forced on by
 * reflection before the taps. Each tap is followed by a Host.until pass before its intent is read.
 */
package com.zenvivio.electric.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivio.electric.Host;
import com.zenvivio.electric.R;
import com.zenvivio.electric.activity.AlarmInfoActivity;
import com.zenvivio.electric.activity.FeedBackActivity;
import com.zenvivio.electric.activity.LoginActivity;
import com.zenvivio.electric.activity.MainActivity;
import com.zenvivio.electric.activity.MeActivity;
import com.zenvivio.electric.activity.ServicePhoneActivity;
import com.zenvivio.electric.activity.WDJSActivity;
import com.zenvivio.electric.activity.WebBaseActivity;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.webView.WebViewActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test // profile name/phone/avatar shown; entries open their screens and web pages; exit clears the session and opens login
    public void mineEntriesAndExit() throws Exception {
        // ButterKnife handles a click only while this static flag is true, and clears the flag
        // until a posted reset runs. Forcing it on keeps the first tap from being ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        String phone = Host.newAccount("pw1313");
        Host.login(phone, "pw1313");
        Host.stepService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Order and address pages are built with the shop token, so the taps wait until the token
        // is stored.
        Host.until(() -> !pref("O2OToken").isEmpty());
        main.findViewById(R.id.rbtn_mine_par).performClick();
        Host.until(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        // The default name is 用户 plus the phone number from index 7 onward. For an 11-digit number
        // that is its last four digits.
        assertEquals("用户" + phone.substring(7), ((TextView) mine.findViewById(R.id.tv_mine_name)).getText().toString());
        assertEquals(phone, ((TextView) mine.findViewById(R.id.tv_mine_phone)).getText().toString());
        ImageView avatar = mine.findViewById(R.id.iv_mine_header);
        // The avatar must fall back to the default head drawable, which is checked by the resource
        // it was created from.
        Host.until(() -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() == R.drawable.icon_default_head);

        // The two arrays pair each row with the screen it opens by index, so they must keep the
        // same length and order.
        int[] rows = {R.id.rl_mine_title, R.id.rl_mine_wdjs, R.id.rl_mine_jktx, R.id.rl_mine_lxkf, R.id.rl_mine_yjfk};
        Class<?>[] screens = {MeActivity.class, WDJSActivity.class, AlarmInfoActivity.class, ServicePhoneActivity.class, FeedBackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), open(mine, rows[i]).getComponent().getClassName());
        }
        Intent page = open(mine, R.id.rl_mine_jkda);
        assertEquals(WebBaseActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("健康档案", page.getStringExtra("title"));
        // The health record page gets the app token appended at the end of its URL.
        assertTrue(page.getStringExtra("url").startsWith("https://") && page.getStringExtra("url").endsWith("&token=" + SharedPreferenceUtils.getToken(app)));
        page = open(mine, R.id.rl_mine_wddd);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("我的订单", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").startsWith("https://"));
        assertTrue(page.getStringExtra("url").contains("orderList.html?u=https://cloud.example/o2o&token=" + pref("O2OToken")
                + "&shopId=8&encrypApiKey=hlf-lls-o2o-key&username=" + phone + "&sysAppKey=hlf-lls-app"));
        assertEquals("我的地址", open(mine, R.id.rl_mine_wddz).getStringExtra("title"));
        // The about page URL carries the app version between & separators.
        assertTrue(open(mine, R.id.rl_mine_gywm).getStringExtra("url").contains("&version=v1.1.5&"));

        // Exit is tapped last because it clears the token and company id and finishes the main
        // screen, which would break any taps after it.
        assertEquals(LoginActivity.class.getName(), open(mine, R.id.rl_mine_exit).getComponent().getClassName());
        assertEquals("", SharedPreferenceUtils.getToken(app));
        assertEquals("", pref("companyId"));
        assertTrue(main.isFinishing());
    }

    /**
     * Taps the row, gives pending work a pass, then pops the next started intent. If the tap
     * started nothing it returns null, and callers then fail on getComponent or getStringExtra.
     */
    private Intent open(View mine, int row) throws Exception {
        mine.findViewById(row).performClick();
        Host.until(() -> true);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String pref(String key) {
        return SharedPreferenceUtils.getString(app, key, "");
    }
}
