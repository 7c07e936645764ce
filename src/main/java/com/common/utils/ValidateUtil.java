package com.common.utils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 常用的校验方法
 */
public class ValidateUtil {

    // 大陆手机号: 1 开头, 第二位 3-9, 共 11 位
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null, "" or only blanks
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }

    /**
     * true when the list holds at least one element
     */
    public static boolean isAbsList(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * true for a real time stamp (non-null and above 0)
     */
    public static boolean isAbsLong(Long value) {
        return value != null && value > 0;
    }

    public static boolean isMobileNum(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
