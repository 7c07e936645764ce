/*
 * Resolves platform credentials for the payment code by checking a shared-preference value first
 * and falling back to the app's manifest meta-data. Each of the three methods repeats that pattern
 * with its own keys, and each returns null if the package lookup fails.
 */
package com.zenvivio.electric.activity.pay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.common.utils.ValidateUtil;
import com.zenvivio.electric.utils.SharedPreferenceUtils;

public class wxConfig {
    /**
     * Uses the "WXAPPID" preference unless `ValidateUtil.isNull` rejects it; otherwise it reads
     * the "WX_APP_ID" meta-data. `PaymentActivity` writes this preference after a Retrofit WeChat
     * order.
     */
    public static String getWxAppId(Context context) {

        String qq_appid = SharedPreferenceUtils.getString(context, "WXAPPID", "");
        if (ValidateUtil.isNull(qq_appid)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                qq_appid = appInfo.metaData.getString("WX_APP_ID");

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                qq_appid = null;
            }
        }
        return qq_appid;
    }

    /**
     * Same lookup as `getWxAppId`, using "QQAPPID" and the "QQ_APP_ID" meta-data.
     */
    public static String getQQAppId(Context context) {
        String qq_appid = SharedPreferenceUtils.getString(context, "QQAPPID", "");
        if (ValidateUtil.isNull(qq_appid)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                qq_appid = appInfo.metaData.getString("QQ_APP_ID");

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                qq_appid = null;
            }
        }
        return qq_appid;
    }

    /**
     * Same lookup again, using "WXAPP_SECRET" and the "WX_APP_SECRET" meta-data.
     */
    public static String getWxAppSecret(Context context) {
        String wxappSecret = SharedPreferenceUtils.getString(context, "WXAPP_SECRET", "");

        if (ValidateUtil.isNull(wxappSecret)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                wxappSecret = appInfo.metaData.getString("WX_APP_SECRET");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                wxappSecret = null;
            }
        }
        return wxappSecret;
    }


}
