/*
 * Tests LoginActivity. A correct login must store the token, companyId, loginName and ShopURL,
 * finish the screen and open MainActivity, and a new login screen must come up prefilled with
 * those credentials. Empty fields are refused with toasts. A wrong password keeps the screen open
 * with no token and no next screen. type fills both fields and presses the login button.
 */
package com.zenvivio.electric.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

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
public class LoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void type(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edit_username)).setText(user);
        ((EditText) login.findViewById(R.id.edit_userpassword)).setText(password);
        // Does not idle the looper; callers wait for server results with Host.until.
        login.findViewById(R.id.btn_login).performClick();
    }

    // Login stores the session and opens main.
    @Test
    public void loginStoresSessionAndOpensMain() throws Exception {
        Host.cloud();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Launched without extras, the screen hides its back button.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.title_back).getVisibility());
        type(login, Host.DEMO_USER, Host.DEMO_PASSWORD);
        Host.until(login::isFinishing);
        assertFalse(SharedPreferenceUtils.getToken(app).isEmpty());
        assertEquals("10001", SharedPreferenceUtils.getString(app, "companyId", ""));
        assertEquals(Host.DEMO_USER, SharedPreferenceUtils.getString(app, "loginName", ""));
        assertFalse(SharedPreferenceUtils.getString(app, "ShopURL", "").isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second login screen shows the last successful username and password.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(Host.DEMO_USER, ((EditText) again.findViewById(R.id.edit_username)).getText().toString());
        assertEquals(Host.DEMO_PASSWORD, ((EditText) again.findViewById(R.id.edit_userpassword)).getText().toString());
    }

    // Rules: empty fields are refused with their toasts; a wrong password shows the stand-in's error.
    @Test
    public void loginChecksAndWrongPassword() throws Exception {
        Host.cloud();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "", "");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        // A password of one space counts as empty.
        type(login, Host.DEMO_USER, " ");
        assertEquals("用户密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, Host.DEMO_USER, "wrong-pw");
        // The server's answer arrives asynchronously, so the test waits for the toast.
        Host.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login stores no token, keeps the screen and starts nothing.
        assertTrue(SharedPreferenceUtils.getToken(app).isEmpty());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
