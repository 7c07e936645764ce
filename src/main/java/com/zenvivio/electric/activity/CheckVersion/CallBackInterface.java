/*
 * Declares three no-argument callbacks, onSuccess, onFail and doSome, for reporting a version
 * check's outcome.
 */
package com.zenvivio.electric.activity.CheckVersion;

/**
 * 版本更新回调方法
 */
public interface CallBackInterface
{
	public void onSuccess();
	public void onFail();
	public void doSome();
	
}
