/*
 * Reads and writes values in the private preferences file config; the token and the install flag
 * have their own accessors with fixed keys and defaults.
 */
package com.zenvivio.electric.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All preferences of the app live in one file; keys are those of SharedPreferenceKey.
 */
public class SharedPreferenceUtils {
    private static final String FILE_NAME = "config";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_INSTALL = "isInstall";

    private static SharedPreferences getSp(Context context) {
        // Opened on each call; Android caches the instance per file name, so every call works on
        // one shared store.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    /**
     * 登录凭证；未登录时为空字符串，从不为 null
     */
    public static String getToken(Context context) {
        return getSp(context).getString(KEY_TOKEN, "");
    }

    public static void saveToken(Context context, String token) {
        getSp(context).edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * 是否已同意协议（首次安装后为 false）
     */
    public static boolean getInstallState(Context context) {
        // False until saveInstallState(true) has been called.
        return getSp(context).getBoolean(KEY_INSTALL, false);
    }

    public static void saveInstallState(Context context, boolean installed) {
        getSp(context).edit().putBoolean(KEY_INSTALL, installed).apply();
    }
}
