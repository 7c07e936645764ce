/*
 * One method with no arguments or result, so a lambda can supply the action.
 */
package com.zenvivio.electric.sys;

/**
 * 确认框的确定回调
 */
public interface SysInterface {
    void doSomething();
}
