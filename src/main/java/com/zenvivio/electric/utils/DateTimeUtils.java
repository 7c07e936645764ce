/*
 * Formats times as strings: the current epoch milliseconds, or a given timestamp as month-day
 * hour:minute in the device's default time zone.
 */
package com.zenvivio.electric.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * 当前时间戳（毫秒）
     */
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 毫秒时间戳转为“月-日 时:分”，如 11-15 06:13；没有时间时为空字符串
     */
    public static String timeStampMonthDate3(Long time) {
        if (time == null || time <= 0) {
            return "";
        }
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
