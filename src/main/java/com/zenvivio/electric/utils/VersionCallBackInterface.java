package com.zenvivio.electric.utils;

/**
 * 版本检查与更新提示的回调
 */
public interface VersionCallBackInterface {
    /**
     * 检查结束，可以继续
     */
    void onSuccess();

    /**
     * 检查失败，或提示框被关掉而未作选择
     */
    void onFail();

    /**
     * 用户选择立即更新
     */
    void doSure();

    /**
     * 用户选择暂不更新
     */
    void doCancel();
}
