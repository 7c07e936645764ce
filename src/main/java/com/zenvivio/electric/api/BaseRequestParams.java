/*
 * Wraps a RequestParams made new for each instance, so every request built from a fresh instance
 * starts with no parameters.
 */
package com.zenvivio.electric.api;

import com.lidroid.xutils.http.RequestParams;

/**
 * @Description HttpUtils参数封装类
 */
public class BaseRequestParams {
    private RequestParams params;

    public BaseRequestParams() {
        params = new RequestParams();
    }

    public RequestParams getParams() {
        return params;
    }
}
