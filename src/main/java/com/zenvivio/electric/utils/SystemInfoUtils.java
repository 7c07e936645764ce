/*
 * Reads the device model and brand from Build, giving an empty string instead of null.
 */
package com.zenvivio.electric.utils;

import android.os.Build;

public class SystemInfoUtils {

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * 手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }
}
