/*
 * Exercises three server calls that no screen in these tests triggers. A fresh account uploads one
 * heart-rate reading and the alarm list is fetched over Retrofit. The demo user then signs in,
 * fetches the shop token, and uses it for the shop user check and an address delete. Each call
 * reads its session values from preferences, so the order of the steps matters.
 */
package com.zenvivio.electric.apiService;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonObject;
import com.zenvivio.electric.Host;
import com.zenvivio.electric.api.ApiMainActions;
import com.zenvivio.electric.entities.HomeAlarm;
import com.zenvivio.electric.network.RetrofitWapper;
import com.zenvivio.electric.utils.MethodUtils;
import com.zenvivio.electric.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** API calls with no screen yet. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {

    // Retrofit getAlarm lists the reminder an upload made; shop user info (getCheckToken); deleteAddress.
    @Test
    public void callsWithNoScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String phone = Host.newAccount("pw1234");
        Host.login(phone, "pw1234");
        Host.upload("[{\"param\":\"HLF_HR\",\"paramVal\":\"130\"}]");
        // A one-element array lets the anonymous callback hand its result back. onFailure stores
        // an empty HomeAlarm there so the wait still ends and the asserts below fail instead of
        // hanging.
        HomeAlarm[] alarm = {null};
        RetrofitWapper.getInstance().create(InternetService.class).getAlarm(SharedPreferenceUtils.getToken(app), pref("companyId"), "1")
                .enqueue(new Callback<HomeAlarm>() {
                    @Override
                    public void onResponse(Call<HomeAlarm> call, Response<HomeAlarm> response) {
                        alarm[0] = response.body();
                    }

                    @Override
                    public void onFailure(Call<HomeAlarm> call, Throwable t) {
                        alarm[0] = new HomeAlarm();
                    }
                });
        Host.until(() -> alarm[0] != null);
        assertEquals(1, alarm[0].getStatus());
        assertEquals(1, alarm[0].getData().size());
        // An upload of 130 yields exactly one alarm entry, with the high heart-rate label and the
        // uploaded value as text.
        assertEquals("心率偏高", alarm[0].getData().get(0).getAlarm());
        assertEquals("130", alarm[0].getData().get(0).getParamVal());

        // Later calls read the token and the shop keys from preferences, so the new account's
        // token is wiped before switching users.
        SharedPreferenceUtils.saveToken(app, "");
        Host.login(Host.DEMO_USER, Host.DEMO_PASSWORD);
        MethodUtils.getO2OToken(app);
        Host.until(() -> !pref("O2OToken").isEmpty());

        JsonObject user = Host.answer(cb -> ApiMainActions.getCheckToken(pref("ShopURL"), pref("O2OToken"), pref("SysAppKey"), cb));
        assertEquals(Host.DEMO_USER, user.getAsJsonObject("info").get("username").getAsString());
        assertEquals("张三", user.getAsJsonObject("info").get("name").getAsString());

        // deleteAddress takes the app key before the token, the reverse of getCheckToken's order.
        // Status 1 is the success answer.
        assertEquals(1, Host.answer(cb -> ApiActions.deleteAddress(pref("ShopURL"), pref("SysAppKey"), pref("O2OToken"), "1", cb))
                .get("status").getAsInt());
    }

    /**
     * A missing key reads as an empty string, which the token wait above depends on.
     */
    private static String pref(String key) {
        return SharedPreferenceUtils.getString(RuntimeEnvironment.getApplication(), key, "");
    }
}
