/*
 * Runs RegisterBaseActivity in its two modes, chosen by the "type" extra: "register" and "find".
 * Each test calls Host.cloud() first. askCode fills the phone, requests a code and waits for the
 * 60-second countdown to appear before reading the sent code from Host.smsCode. tap resets toasts
 * and waits for a given one, so answers that arrive later are matched rather than earlier toasts.
 */
package com.zenvivio.electric.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvivio.electric.Host;
import com.zenvivio.electric.R;
import com.zenvivio.electric.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterBaseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private RegisterBaseActivity open(String type) {
        // The screen reads its mode from the "type" string extra.
        Intent intent = new Intent(app, RegisterBaseActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(RegisterBaseActivity.class, intent).setup().get();
    }

    private static TextView view(RegisterBaseActivity a, int id) {
        return a.findViewById(id);
    }

    /** Taps the view and waits for this toast. */
    private static void tap(RegisterBaseActivity a, int id, String toast) throws Exception {
        // Without the reset, an identical toast from an earlier step would end the wait before
        // this tap is answered.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        Host.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the phone, taps 获取验证码 and waits for the countdown; returns the code sent. */
    private static String askCode(RegisterBaseActivity a, String phone) throws Exception {
        view(a, R.id.edit_username).setText(phone);
        a.findViewById(R.id.txt_code).performClick();
        // "还剩60秒" only appears once the code request has been accepted, so the code is read after
        // the server has issued it.
        Host.until(() -> "还剩60秒".equals(view(a, R.id.txt_code).getText().toString()));
        return Host.smsCode(phone);
    }

    // The retrofit screen registers a phone by SMS code, then finds (resets) its password; both log in.
    @Test
    public void registerThenFindPassword() throws Exception {
        Host.cloud();
        // 10000000 plus a value in [0, 89999999) stays within 10000000..99999998, always eight
        // digits, so the number has eleven digits starting with 135.
        String phone = "135" + (10000000 + (int) (Math.random() * 89999999));
        RegisterBaseActivity reg = open("register");
        assertEquals("注 册", view(reg, R.id.title_title).getText().toString());
        // Register mode hides the recommender field.
        assertEquals(View.GONE, reg.findViewById(R.id.edit_recommender).getVisibility());
        view(reg, R.id.edit_code).setText(askCode(reg, phone));
        view(reg, R.id.edit_userpassword).setText("abc123");
        tap(reg, R.id.btn_login, "注册成功");
        // Logging in with the chosen password proves the account was created.
        Host.login(phone, "abc123");

        // Clearing the token makes the find flow run without a session.
        SharedPreferenceUtils.saveToken(app, "");
        RegisterBaseActivity find = open("find");
        assertEquals("找回密码", view(find, R.id.title_title).getText().toString());
        // Find mode shows the repeat-password field.
        assertEquals(View.VISIBLE, find.findViewById(R.id.edit_rePassword).getVisibility());
        view(find, R.id.edit_code).setText(askCode(find, phone));
        view(find, R.id.edit_userpassword).setText("new456");
        // A mismatched repeat is refused on the spot, so the toast is read without waiting.
        view(find, R.id.edit_rePassword).setText("new457");
        find.findViewById(R.id.btn_login).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        view(find, R.id.edit_rePassword).setText("new456");
        tap(find, R.id.btn_login, "找回成功");
        // A successful reset finishes the screen and leaves the saved password preference empty;
        // the new password then logs in.
        assertTrue(find.isFinishing());
        assertEquals("", SharedPreferenceUtils.getString(app, "password", "x"));
        Host.login(phone, "new456");
    }

    // Rules: empty phone is refused; the stand-in's errors (registered phone, unknown phone, wrong code) are shown.
    @Test
    public void checksAndStandInErrors() throws Exception {
        Host.cloud();
        RegisterBaseActivity reg = open("register");
        // An empty phone is refused before any request, so the toast is read at once.
        reg.findViewById(R.id.txt_code).performClick();
        assertEquals("用户手机号不能为空!", ShadowToast.getTextOfLatestToast());
        view(reg, R.id.edit_username).setText(Host.DEMO_USER);
        tap(reg, R.id.txt_code, "该手机号已注册");
        // After a refused request the label is still "获取验证码", so no countdown started.
        assertEquals("获取验证码", view(reg, R.id.txt_code).getText().toString());

        RegisterBaseActivity find = open("find");
        // A random new number is expected to be unknown to the server in find mode.
        view(find, R.id.edit_username).setText("135" + (10000000 + (int) (Math.random() * 89999999)));
        tap(find, R.id.txt_code, "该账号未注册");
        String phone = Host.newAccount("old123");
        String code = askCode(find, phone);
        // Picks a code that surely differs from the one sent: "111111" if the real code is
        // "000000", otherwise "000000".
        view(find, R.id.edit_code).setText(code.equals("000000") ? "111111" : "000000");
        view(find, R.id.edit_userpassword).setText("new456");
        view(find, R.id.edit_rePassword).setText("new456");
        tap(find, R.id.btn_login, "验证码错误");
    }
}
