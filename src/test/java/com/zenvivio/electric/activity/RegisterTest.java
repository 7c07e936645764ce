/*
 * Runs RegisterActivity in register and forget modes, opened from LoginActivity's buttons or built
 * directly. askCode and submit reset toasts, tap through click() and wait for the expected answer.
 * The flow tests then check that the result is written back into the still-open login screen and
 * that login succeeds. The rule tests step through the field checks in the order the screen
 * applies them, then the server refusals and the 60-second code countdown.
 */
package com.zenvivio.electric.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String freshPhone() {
        // Eleven digits starting with 136: the added part runs from 10000000 to 99999998.
        return "136" + (10000000 + (int) (Math.random() * 89999999));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void set(android.app.Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Taps a view; idling lets ButterKnife's debounce re-enable clicks, as the next frame would. */
    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tick() {
        // One second of looper time moves the code countdown by one step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Types the phone, taps 获取验证码 and waits for the answer's toast. */
    private static void askCode(RegisterActivity reg, String phone, String toast) throws Exception {
        set(reg, R.id.edit_username, phone);
        ShadowToast.reset();
        click(reg, R.id.txt_code);
        Host.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Fills code and password, taps submit and waits for the answer's toast. */
    private static void submit(RegisterActivity reg, String code, String password, String toast) throws Exception {
        set(reg, R.id.edit_code, code);
        set(reg, R.id.edit_password, password);
        ShadowToast.reset();
        click(reg, R.id.btn_login);
        Host.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private RegisterActivity open(LoginActivity login, int button, int type) {
        // The login screen starts RegisterActivity itself. The intent is checked for its target
        // class and its I_TYPE extra (0 when absent), then used to build the screen so the mode
        // arrives with it.
        login.findViewById(button).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra(RegisterActivity.EXTRA_CODE.I_TYPE, 0));
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private static String wrong(String code) {
        // Shifts the last digit of the six-digit code up by one, wrapping 9 to 0; for example
        // "123459" becomes "123450". The result always differs from the sent code.
        return code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
    }

    // Register from login by SMS code: agreement list, countdown, event 34 fills login, the user can log in.
    @Test
    public void registerBySmsCodeFillsLogin() throws Exception {
        Host.cloud();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity reg = open(login, R.id.title_setting, RegisterActivity.EXTRA_CODE.TYPE_REGISTER);
        assertEquals("注册", text(reg, R.id.tv_title));
        RecyclerView rows = reg.findViewById(R.id.mRecycler);
        // The agreement list fills asynchronously with three rows. The extra 100 ms of looper time
        // lets the RecyclerView lay out its children before they are read.
        Host.until(() -> rows.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView privacy = null;
        // Picks the row whose text mentions the privacy policy; tapping it must open
        // WebViewActivity with that agreement's page and title.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getText().toString().contains("隐私政策")) privacy = row;
        }
        assertEquals("我已阅读并同意《隐私政策》", privacy.getText().toString());
        privacy.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.example/h5/lls_h5/report/index.html#/agreementContents?sysCustomer=hlf-lls&type=4", page.getStringExtra("url"));
        assertEquals("《隐私政策》", page.getStringExtra("title"));

        String phone = freshPhone();
        askCode(reg, phone, "短信发送成功");
        // The countdown starts at 60 as soon as the code has been sent.
        assertEquals("还剩60秒", text(reg, R.id.txt_code));
        submit(reg, Host.smsCode(phone), "abc123", "注册成功");
        assertTrue(reg.isFinishing());
        // Registration finishes the screen and fills the phone and password into the LoginActivity
        // that opened it, which then logs in with them.
        assertEquals(phone, text(login, R.id.edit_username));
        assertEquals("abc123", text(login, R.id.edit_userpassword));
        click(login, R.id.btn_login);
        Host.until(login::isFinishing);
        assertFalse(SharedPreferenceUtils.getToken(app).isEmpty());
    }

    // Rules (register): phone and field checks, the stand-in's refusal, countdown and re-enable, wrong code.
    @Test
    public void registerChecksCountdownAndWrongCode() throws Exception {
        Host.cloud();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Code requests check the phone first: empty, then too short (seven digits here).
        click(reg, R.id.txt_code);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        set(reg, R.id.edit_username, "1380013");
        click(reg, R.id.txt_code);
        assertEquals("手机号不完整", ShadowToast.getTextOfLatestToast());
        set(reg, R.id.edit_username, "");
        // Submit checks, in order, account, code and password, each with its own toast.
        click(reg, R.id.btn_login);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        set(reg, R.id.edit_username, freshPhone());
        click(reg, R.id.btn_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        set(reg, R.id.edit_code, "123456");
        click(reg, R.id.btn_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        askCode(reg, Host.DEMO_USER, "该手机号已注册");
        // The refused request leaves the label unchanged, so no countdown is running.
        assertEquals("获取验证码", text(reg, R.id.txt_code));

        String phone = freshPhone();
        askCode(reg, phone, "短信发送成功");
        String code = Host.smsCode(phone);
        // The second tap during the countdown and the failed submit leave the sent code unchanged.
        click(reg, R.id.txt_code);
        submit(reg, wrong(code), "abc123", "验证码错误");
        assertEquals(code, Host.smsCode(phone));
        // The countdown drops one second per tick: 59 after one tick, 1 after 59 ticks, and the
        // label returns after the 60th, when a new code can be requested.
        tick();
        assertEquals("还剩59秒", text(reg, R.id.txt_code));
        for (int i = 0; i < 58; i++) tick();
        assertEquals("还剩1秒", text(reg, R.id.txt_code));
        tick();
        assertEquals("获取验证码", text(reg, R.id.txt_code));
        askCode(reg, phone, "短信发送成功");
        assertEquals("还剩60秒", text(reg, R.id.txt_code));
    }

    // Forgot password from login: code, new password, event 27 fills the phone, the new password logs in.
    @Test
    public void resetPasswordFromLogin() throws Exception {
        String phone = Host.newAccount("old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The password button opens the forget mode.
        RegisterActivity reg = open(login, R.id.btn_password, RegisterActivity.EXTRA_CODE.TYPE_FORGET);
        assertEquals("忘记密码", text(reg, R.id.tv_title));
        askCode(reg, phone, "短信发送成功");
        assertEquals("还剩60秒", text(reg, R.id.txt_code));
        submit(reg, Host.smsCode(phone), "new456", "密码修改成功");
        assertTrue(reg.isFinishing());
        // After a reset, the login screen gets the phone back but an empty password field.
        assertEquals(phone, text(login, R.id.edit_username));
        assertEquals("", text(login, R.id.edit_userpassword));
        set(login, R.id.edit_userpassword, "new456");
        click(login, R.id.btn_login);
        Host.until(login::isFinishing);
        assertFalse(SharedPreferenceUtils.getToken(app).isEmpty());
    }

    // Rules (reset): field checks, unknown phone and wrong code are refused with the stand-in's error.
    @Test
    public void resetRefusesUnknownAndWrongCode() throws Exception {
        String phone = Host.newAccount("old123");
        // Built directly with the forget type so the field checks run without LoginActivity.
        Intent forget = new Intent(app, RegisterActivity.class).putExtra(RegisterActivity.EXTRA_CODE.I_TYPE, RegisterActivity.EXTRA_CODE.TYPE_FORGET);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, forget).setup().get();
        click(reg, R.id.btn_login);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        set(reg, R.id.edit_username, phone);
        click(reg, R.id.btn_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        set(reg, R.id.edit_code, "123456");
        click(reg, R.id.btn_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        askCode(reg, freshPhone(), "该账号未注册");
        // An unknown phone is refused and the countdown does not start.
        assertEquals("获取验证码", text(reg, R.id.txt_code));
        askCode(reg, phone, "短信发送成功");
        String code = Host.smsCode(phone);
        submit(reg, wrong(code), "new456", "验证码错误");
    }
}
