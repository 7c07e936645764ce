/*
 * Carries an integer key and up to two strings; fields are set only by the constructors, and any
 * string a constructor does not take stays null.
 */
package com.zenvivio.electric.utils;

/**
 * EventBus 通用事件：key 见 CommonEventKey，value / value2 为附带的文字
 */
public class CommonEvent {
    private int key;
    private String value;
    private String value2;

    public CommonEvent(int key) {
        this.key = key;
    }

    public CommonEvent(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public CommonEvent(int key, String value, String value2) {
        this.key = key;
        this.value = value;
        this.value2 = value2;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getValue2() {
        return value2;
    }
}
