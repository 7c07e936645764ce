/*
 * Reads this app's own version name and code. Both go through getPackageInfo, which returns null
 * instead of throwing when the lookup fails, and each public method turns that null into its
 * fallback value.
 */
package com.zenvivio.electric.activity.CheckVersion;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 读取本应用的版本信息
 */
public class PackageUtils {

    /**
     * 版本名称，如 1.1.5；读取失败时为空字符串
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Also falls back to "" when the package declares no versionName.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号，如 115；读取失败时为 0，这样服务器上的任何版本都算较新
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Looks up the app's own package with flag 0, which asks only for the basic PackageInfo.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
