/*
 * Fetches an O2O token using the shop URL, app key, encrypted API key and login name stored in
 * shared preferences. It saves the token back under O2OToken and announces it on the default
 * EventBus as TOKEN_SUCCESS. Any missing preference is passed on as an empty string.
 */
package com.zenvivio.electric.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.bean.O2OInfoBean;
import com.zenvivio.electric.data.CommonEventKey;

import org.greenrobot.eventbus.EventBus;

public class MethodUtils {
    /**
     * @Title: getO2OToken
     * @Description: 获取O2O token并保存，成功后发送事件通知
     */
    public static void getO2OToken(final Context context) {
        String url = SharedPreferenceUtils.getString(context, "ShopURL", "");
        String sysAppKey = SharedPreferenceUtils.getString(context, "SysAppKey", "");
        String encrypApiKey = SharedPreferenceUtils.getString(context, "EncrypApiKey", "");
        String loginName = SharedPreferenceUtils.getString(context, "loginName", "");
        ApiActions.getO2OToken(url, sysAppKey, encrypApiKey, loginName, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only a non-null body whose parsed status is 1 stores the token and posts the
                // event; any other status, a null parse result or a failed request ends silently,
                // so subscribers hear nothing.
                if (null != responseInfo && null != responseInfo.result) {
                    O2OInfoBean bean = new Gson().fromJson(responseInfo.result, O2OInfoBean.class);
                    if (null != bean) {
                        if (1 == bean.getStatus()) {
                            SharedPreferenceUtils.putString(context, "O2OToken", bean.getInfo().getToken());
                            // Posted after the token is saved, so a subscriber that reads O2OToken
                            // on TOKEN_SUCCESS sees the new value.
                            EventBus.getDefault().post(new CommonEvent(CommonEventKey.TOKEN_SUCCESS));
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }
}
