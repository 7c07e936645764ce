/*
 * Tests FeedBackActivity's submit button in two cases. A filled-in form sent after login closes
 * the screen with the 提交成功 toast. A suggestion of only spaces raises a toast and the screen stays
 * open.
 */
package com.zenvivio.electric.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zenvivio.electric.Host;
import com.zenvivio.electric.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Test // a suggestion with name and phone is accepted by the stand-in and the screen closes
    public void suggestionSent() throws Exception {
        Host.login(Host.DEMO_USER, Host.DEMO_PASSWORD);
        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) f.findViewById(R.id.et_suggest)).setText("希望增加体温测量 " + System.nanoTime());
        ((EditText) f.findViewById(R.id.et_name)).setText("张三");
        ((EditText) f.findViewById(R.id.et_phone)).setText("13800138000");
        f.findViewById(R.id.btn_commit).performClick();
        // Sending is asynchronous, so the test waits for the screen to finish before reading the
        // toast.
        Host.until(f::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test // rule: a blank suggestion is refused with a toast and nothing is sent
    public void blankSuggestionRefused() throws Exception {
        // This test does not log in; the blank check must fire before anything needs a session.
        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) f.findViewById(R.id.et_suggest)).setText("   ");
        ((EditText) f.findViewById(R.id.et_name)).setText("张三");
        f.findViewById(R.id.btn_commit).performClick();
        // Runs posted main-thread work so the toast from the click is shown before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());
    }
}
