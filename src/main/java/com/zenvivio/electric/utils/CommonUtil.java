/*
 * One static helper that forwards its context and message unchanged to ToastUtil.
 */
package com.zenvivio.electric.utils;

import android.content.Context;

public class CommonUtil {

    /**
     * 短时提示，与 ToastUtil.showToast 相同
     */
    public static void showToast(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }
}
