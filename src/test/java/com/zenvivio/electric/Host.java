package com.zenvivio.electric;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.today.step.lib.TodayStepService;
import com.zenvivio.electric.activity.LoginActivity;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.utils.SharedPreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

/**
 * The host's part that Robolectric leaves to the tests: waiting for the cloud stand-in and for its
 * answers on the main looper, reading the SMS outbox, granting permissions, binding services.
 */
public final class Host {
    private Host() {
    }

    /**
     * Waits until the cloud stand-in started by the build answers. The app starts afresh here, as in
     * a new process: screens that earlier tests left open no longer get EventBus events.
     */
    public static void cloud() throws Exception {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                HttpsURLConnection c = (HttpsURLConnection) new URL("https://cloud.example/").openConnection();
                c.setConnectTimeout(1000);
                c.getResponseCode();
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
    }

    /** Runs the main looper until the condition holds (an HTTP answer has been handled, say). */
    public static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!Boolean.TRUE.equals(done.call())) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A request sent through the app's own API code. */
    public interface Request {
        void send(RequestCallBack<String> callback);
    }

    /** Sends the request and waits on the main looper for its answer ({} when it failed). */
    public static JsonObject answer(Request request) throws Exception {
        final String[] body = {null};
        request.send(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                body[0] = responseInfo.result;
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                body[0] = "{}";
            }
        });
        until(() -> body[0] != null);
        return JsonParser.parseString(body[0]).getAsJsonObject();
    }

    /** Uploads readings for the signed-in user through the app's own API. */
    public static void upload(String jsons) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject body = answer(cb -> ApiActions.getHealthParamUpload(SharedPreferenceUtils.getToken(app), "hlf-lls",
                SharedPreferenceUtils.getString(app, "companyId", ""), jsons, cb));
        if (body.get("status").getAsInt() != 1) throw new AssertionError(body.toString());
    }

    /** The latest value the stand-in holds for param, read back through the current-data API. */
    public static String stored(String param) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject body = answer(cb -> ApiActions.getMainHealthParamData(SharedPreferenceUtils.getToken(app),
                SharedPreferenceUtils.getString(app, "companyId", ""), "hlf-lls", cb));
        for (JsonElement item : body.getAsJsonArray("data")) {
            for (JsonElement p : item.getAsJsonObject().getAsJsonArray("params")) {
                if (param.equals(p.getAsJsonObject().get("param").getAsString())) {
                    return p.getAsJsonObject().get("paramVal").getAsString();
                }
            }
        }
        return null;
    }

    /** The last SMS code the stand-in "sent" to this phone. */
    public static String smsCode(String phone) throws Exception {
        List<String> lines = Files.readAllLines(new File("target/sms-outbox.txt").toPath(), StandardCharsets.UTF_8);
        String code = null;
        for (String line : lines) {
            String[] p = line.trim().split("\\s+");
            if (p.length >= 2 && p[0].equals(phone)) code = p[1];
        }
        return code;
    }

    /** The seeded demo account of the cloud stand-in. */
    public static final String DEMO_USER = "13800138000";
    public static final String DEMO_PASSWORD = "123456";

    /** Logs in through the login screen as a user would; returns once the session is stored and the screen closed. */
    public static void login(String username, String password) throws Exception {
        cloud();
        final LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText(username);
        ((EditText) login.findViewById(R.id.edit_userpassword)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        until(login::isFinishing);
    }

    /** A fresh account on the stand-in (registered over its API with the SMS code it "sent"). */
    public static String newAccount(String password) throws Exception {
        cloud();
        String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
        post("user/reg/telcode/get", "sysCustomer=hlf-lls&phone=" + phone);
        post("user/reg/telcode/by", "sysCustomer=hlf-lls&username=" + phone + "&password="
                + URLEncoder.encode(password, "UTF-8") + "&telCode=" + smsCode(phone));
        return phone;
    }

    private static void post(String path, String form) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://cloud.example/api/hlf-lls/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) throw new AssertionError(path + " -> " + c.getResponseCode());
        c.getInputStream().close();
    }

    /** The user grants these runtime permissions. */
    public static void grant(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permissions);
    }

    /** Binds the step counter service as the system would for MainActivity's bindService. */
    public static TodayStepService stepService() {
        Application app = RuntimeEnvironment.getApplication();
        TodayStepService service = org.robolectric.Robolectric.setupService(TodayStepService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TodayStepService.class), service.onBind(null));
        return service;
    }
}
