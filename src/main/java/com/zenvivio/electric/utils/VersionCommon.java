/*
 * Tells whether the active network is missing or not WiFi; a null ConnectivityManager counts as no
 * network, so the answer is then true.
 */
package com.zenvivio.electric.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class VersionCommon {

    /**
     * 当前网络不是 WiFi（移动网络或无网络）时为 true，用于下载更新前提醒流量
     */
    public static boolean isNotWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || info.getType() != ConnectivityManager.TYPE_WIFI;
    }
}
