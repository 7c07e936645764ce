/*
 * Logs in the demo user, starts MainActivity under Robolectric and checks two things. First, the
 * URL loaded by the system tab's WebView has the https scheme, the healthAssessment query, the
 * stored token and company 10001. Second, the mine tab's assessment row starts an activity
 * carrying exactly that URL and its title.
 */
package com.zenvivio.electric.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import com.zenvivio.electric.Host;
import com.zenvivio.electric.R;
import com.zenvivio.electric.activity.MainActivity;
import com.zenvivio.electric.utils.SharedPreferenceUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {

    @Test // the advice tab loads the health-assessment page that the mine tab's 健康评估 row opens
    public void adviceTabLoadsAssessment() throws Exception {
        // ButterKnife's debouncer clears this static flag on each click and sets it back only from
        // a posted task, so a false value left over would make the performClick calls below do
        // nothing.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Host.login(Host.DEMO_USER, Host.DEMO_PASSWORD);
        Host.stepService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        main.findViewById(R.id.rbtn_system_par).performClick();
        Host.until(() -> fm.findFragmentByTag("system") != null);
        String url = shadowOf((WebView) fm.findFragmentByTag("system").getView().findViewById(R.id.wv_system)).getLastLoadedUrl();
        assertTrue(url.startsWith("https://") && url.contains("healthAssessment?app=android&") && url.endsWith("&token=" + SharedPreferenceUtils.getToken(main) + "&companyId=10001"));

        main.findViewById(R.id.rbtn_mine_par).performClick();
        Host.until(() -> fm.findFragmentByTag("mine") != null);
        fm.findFragmentByTag("mine").getView().findViewById(R.id.rl_mine_jkpg).performClick();
        Host.until(() -> true);
        // getNextStartedActivity returns the intent started by the row's click, so its url extra
        // can be compared with the WebView's URL from the first half.
        Intent row = shadowOf(main).getNextStartedActivity();
        assertEquals("健康评估", row.getStringExtra("title"));
        assertEquals(url, row.getStringExtra("url"));
    }
}
