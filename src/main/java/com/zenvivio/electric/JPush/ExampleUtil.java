/*
 * One null-or-blank string check; input made only of whitespace counts as empty.
 */
package com.zenvivio.electric.JPush;

/**
 * 推送消息的辅助方法
 */
public class ExampleUtil {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
