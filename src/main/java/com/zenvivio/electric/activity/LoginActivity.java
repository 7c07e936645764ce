/*
 * Login screen built on LoginBaseActivity, which calls login with the entered name and password.
 * login posts them through ApiActions.getLoginInfo. On status 1 it saves the token, each
 * SESSION_KEYS field of info, and the credentials, then opens MainActivity and closes. Between
 * onCreate and onDestroy it listens on EventBus for register and reset events and fills the form
 * from them.
 */
package com.zenvivio.electric.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenvivio.electric.R;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.data.CommonEventKey;
import com.zenvivio.electric.data.SharedPreferenceKey;
import com.zenvivio.electric.sys.sysCommon;
import com.zenvivio.electric.utils.CommonEvent;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 登录。The form, checks and register / forgot-password links live in LoginBaseActivity; this
 * screen sends the login and keeps the session the other screens read from the preferences.
 */
public class LoginActivity extends LoginBaseActivity {

    /**
     * Session fields of the login answer's info, stored under the same key names.
     */
    private static final String[] SESSION_KEYS = {SharedPreferenceKey.companyId, SharedPreferenceKey.loginName,
            SharedPreferenceKey.realName, "userPhone", SharedPreferenceKey.userAvatar, SharedPreferenceKey.ShopURL,
            SharedPreferenceKey.SysAppKey, SharedPreferenceKey.EncrypApiKey, SharedPreferenceKey.ShopID};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receives the account just registered (34) or the password just reset (27).
        EventBus.getDefault().register(this);
    }

    @Override
    protected void login(final String username, final String psw) {
        sysCommon.showProgressDialog(this);
        ApiActions.getLoginInfo(username, psw, getResources().getString(R.string.sysCustomer), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                sysCommon.hideProgressDialog();
                try {
                    JSONObject result = new JSONObject(responseInfo.result);
                    // optInt gives 0 for a missing or non-numeric status, so such replies take the
                    // error branch.
                    if (1 == result.optInt("status")) {
                        // getJSONObject throws if info is missing, and the catch below turns that
                        // into the data-error toast.
                        JSONObject info = result.getJSONObject("info");
                        // The token goes through saveToken, apart from the other fields; optString
                        // gives "" if it is absent.
                        SharedPreferenceUtils.saveToken(mContext, info.optString("token"));
                        for (String key : SESSION_KEYS) {
                            // optString gives "" for an absent field, so a missing key overwrites
                            // any earlier value with an empty string instead of keeping it.
                            SharedPreferenceUtils.putString(mContext, key, info.optString(key));
                        }
                        // Prefilled by LoginBaseActivity next time.
                        SharedPreferenceUtils.putString(mContext, SharedPreferenceKey.userCode, username);
                        SharedPreferenceUtils.putString(mContext, SharedPreferenceKey.password, psw);
                        // MainActivity opens only after every session value has been written.
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    } else {
                        ToastUtil.showToast(mContext, result.optString("error"));
                    }
                } catch (Exception e) {
                    // Catches any parse or save exception, such as a non-JSON body; the dialog was
                    // already hidden at the top of onSuccess.
                    ToastUtil.showToast(mContext, "数据错误,请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                sysCommon.hideProgressDialog();
                ToastUtil.showToast(mContext, "网络链接错误");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent commonEvent) {
        switch (commonEvent.getKey()) {
            case CommonEventKey.REGISTER_SUCCESS:
                // After a registration both fields are filled, so the user can log in at once.
                edit_username.setText(commonEvent.getValue());
                edit_userpassword.setText(commonEvent.getValue2());
                break;
            case CommonEventKey.RESET_PASS:
                edit_username.setText(commonEvent.getValue());
                // After a reset the password field is cleared, so the new one must be typed.
                edit_userpassword.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the bus would keep a reference to this
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
