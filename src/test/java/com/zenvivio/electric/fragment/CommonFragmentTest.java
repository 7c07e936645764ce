/*
 * Opens the main screen as a signed-in user, switches to the market tab and checks the URL its
 * WebView loads, built from the stored shop token, the user name and fixed shop settings. It then
 * calls the page's JavaScript bridge object directly. After each call it pops the next started
 * intent to check the target screen and its extras. The file chooser is driven through the
 * WebChromeClient and the activity result, and the closing calls check that the screen finishes
 * and the first-launch flag is set.
 */
package com.zenvivio.electric.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.zenvivio.electric.Host;
import com.zenvivio.electric.R;
import com.zenvivio.electric.activity.BloodOxygenActivity;
import com.zenvivio.electric.activity.HeartRateActivity;
import com.zenvivio.electric.activity.LoginActivity;
import com.zenvivio.electric.activity.MainActivity;
import com.zenvivio.electric.activity.PressureActivity;
import com.zenvivio.electric.activity.pay.PaymentActivity;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.webView.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Market tab: the shop page built from the session and its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class CommonFragmentTest {

    // The market tab loads the shop page with the stored credentials; a picked image reaches the page's file input;
    // the bridge opens pages, measurements, payment and closes.
    @Test
    public void marketPageAndBridge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.login(Host.DEMO_USER, Host.DEMO_PASSWORD);
        Host.stepService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The market URL includes the shop token, so the tab is opened only after the token is
        // stored.
        Host.until(() -> !SharedPreferenceUtils.getString(app, "O2OToken", "").isEmpty());
        main.findViewById(R.id.rbtn_common_par).performClick();
        // Idling the main looper lets the fragment switch and the page load complete before the
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = main.findViewById(R.id.mWebView);
        assertEquals("https://o2o.shop-platform.example/h5/o2o_singleShop_h5/categoryList.html?u=https://cloud.example/o2o&token="
                + SharedPreferenceUtils.getString(app, "O2OToken", "") + "&shopId=8&encrypApiKey=hlf-lls-o2o-key&username="
                + Host.DEMO_USER + "&sysAppKey=hlf-lls-app", shadowOf(web).getLastLoadedUrl());

        // The bridge object registered under this name is taken from the WebView's shadow so its
        // methods can be called the way the page would call them.
        CommonFragment.JYJSInterface js = (CommonFragment.JYJSInterface) shadowOf(web).getJavascriptInterface("JYJSInterface");
        Uri[][] picked = {null};
        // The callback keeps whatever the chooser returns. The fragment is expected to start a
        // chooser intent for a result.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> picked[0] = v, null);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The result fed back through the activity must reach the fragment and then the page
        // callback as a one-element array.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked[0]);
        // Drains every other started intent, so that each started() call below sees exactly the
        // intent of the bridge call before it.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // The 1 passed for the back button comes back as the isShowBack extra. The other numeric
        // arguments are not checked here.
        js.openNewPage("商品详情", 1, 1, "https://cloud.example/o2o/item/1", 0);
        Intent page = started(WebViewActivity.class);
        assertEquals("https://cloud.example/o2o/item/1", page.getStringExtra("url"));
        assertEquals("商品详情", page.getStringExtra("title"));
        assertEquals(1, page.getIntExtra("isShowBack", 0));

        js.toMeasure("HLF_SPO2H");
        assertEquals("HLF_SPO2H", started(BloodOxygenActivity.class).getStringExtra("type"));
        js.toMeasure("HLF_HR");
        assertEquals("HLF_HR", started(HeartRateActivity.class).getStringExtra("type"));
        // The combined pressure codes open the blood pressure screen, while a single code opens
        // that measurement's own screen.
        js.toMeasure("HLF_DBP,HLF_SBP");
        assertEquals("HLF_DBP,HLF_SBP", started(PressureActivity.class).getStringExtra("type"));

        // The bridge adds type LLS to payments started from the market, which marks them as shop
        // orders on the payment screen.
        js.openPayPage("alipay", "SO202401010002", "19.90");
        Intent pay = started(PaymentActivity.class);
        assertEquals("SO202401010002", pay.getStringExtra("orderNo"));
        assertEquals("19.90", pay.getStringExtra("money"));
        assertEquals("LLS", pay.getStringExtra("type"));

        // The two-argument close sends the user to login and finishes the main screen. The
        // one-argument close with a page title reopens the main screen and sets FIRST_TIME to 0.
        js.closePage("1", "");
        started(LoginActivity.class);
        assertTrue(main.isFinishing());
        js.closePage("健康评估");
        started(MainActivity.class);
        assertEquals(0, SharedPreferenceUtils.getInt(app, "FIRST_TIME", -1));
    }

    /**
     * Pops the next started intent and fails unless it targets the given class. If nothing was
     * started, the null intent makes getComponent throw.
     */
    private static Intent started(Class<?> screen) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }
}
