/*
 * Shows a short toast; call it from a thread with a Looper, normally the main one.
 */
package com.zenvivio.electric.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * 短时提示
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
