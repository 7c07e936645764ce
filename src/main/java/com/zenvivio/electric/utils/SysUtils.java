/*
 * Logs a message at info level under the fixed tag SysUtils.
 */
package com.zenvivio.electric.utils;

import android.util.Log;

public class SysUtils {
    private static final String TAG = "SysUtils";

    /**
     * 打印日志
     */
    public static void print(String msg) {
        Log.i(TAG, msg);
    }
}
