/*
 * Tests FlashActivity's startup. On first install it shows an agreement dialog; offline it shows a
 * banner; a countdown in tv_time then leads to LoginActivity without a token or MainActivity with
 * one. A further test covers the agreement's link to the privacy page. Each test calls
 * Host.cloud() first. tick advances the main looper one second of virtual time so the countdown
 * can be stepped, and DebugSwitch captures the WebView debugging flag the app sets.
 */
package com.zenvivio.electric.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvivio.electric.Host;
import com.zenvivio.electric.R;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.webView.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void tick() {
        // Runs tasks due within one second of looper time; the 2s-then-1s asserts show one
        // countdown step per call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Records the process-wide WebView debugging switch. */
    @Implements(WebView.class)
    public static class DebugSwitch extends ShadowWebView {
        /**
         * Stays null until the app calls the method, so asserting false also proves the call was
         * made.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    // First run: agreement (a release build leaves WebView debugging off), startup info, countdown 2s/1s, then login (no token).
    @Test
    @Config(shadows = DebugSwitch.class)
    public void firstRunAgreesCountsDownAndOpensLogin() throws Exception {
        Host.cloud();
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // Checked right after setup, so the flag must be set during launch.
        assertEquals(false, DebugSwitch.debugging);
        TextView time = flash.findViewById(R.id.tv_time);
        assertEquals(View.GONE, flash.findViewById(R.id.rl_fail).getVisibility());
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        pop.findViewById(R.id.tv_sure).performClick();
        assertFalse(pop.isShowing());
        // Agreeing saves the install state, which the offline test sets directly so that the
        // agreement is skipped.
        assertTrue(SharedPreferenceUtils.getInstallState(app));
        // Ticks until the countdown shows 2s, however long the startup info takes.
        Host.until(() -> {
            tick();
            return "2s".equals(time.getText().toString());
        });
        tick();
        assertEquals("1s", time.getText().toString());
        Host.until(flash::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default of true means a missing extra fails; the login screen must get isShowBack
        // false.
        assertFalse(next.getBooleanExtra("isShowBack", true));
    }

    // Later run with a token while offline: no agreement, banner shown, skip stops the count and opens main.
    @Test
    public void laterRunOfflineSkipOpensMain() throws Exception {
        Host.cloud();
        // With the install state and a token stored, no agreement appears and main is chosen. The
        // null active network makes the device offline.
        SharedPreferenceUtils.saveInstallState(app, true);
        SharedPreferenceUtils.saveToken(app, "some-token");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        TextView time = flash.findViewById(R.id.tv_time);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, flash.findViewById(R.id.rl_fail).getVisibility());
        Host.until(() -> {
            tick();
            return "2s".equals(time.getText().toString());
        });
        flash.findViewById(R.id.ll_skip).performClick();
        assertTrue(flash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tick();
        // After skip, a further tick leaves the countdown at 2s.
        assertEquals("2s", time.getText().toString());
        // Idles the main looper for 3.5s of real time, longer than the remaining countdown, so a
        // timer still running would start a second screen.
        long end = System.currentTimeMillis() + 3500;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // The agreement's full-text link opens the privacy policy page; the agreement stays open.
    @Test
    public void fullTextOpensPrivacyPolicy() throws Exception {
        Host.cloud();
        Robolectric.buildActivity(FlashActivity.class).setup();
        Dialog pop = ShadowDialog.getLatestDialog();
        pop.findViewById(R.id.ll_full).performClick();
        // peekNextStartedActivity waits without taking the intent off the queue.
        Host.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        // The link must start exactly one screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(pop.isShowing());
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = "http://o2o.host.example/h5/lls_h5/report/index.html#/agreementContents?sysCustomer=hlf-lls&type=4";
        assertEquals(url, page.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("《隐私政策》", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }
}
