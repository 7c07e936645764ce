/*
 * Sends the version check, O2O token check and order payment requests as POSTs, and hands each raw
 * String response to the caller's RequestCallBack. Each method gets the HttpUtils from
 * MyApplication, starts an empty parameter set from BaseRequestParams, adds its fields, and sends
 * them to a path taken from ApiMainConstants. The token and payment calls join a base url given by
 * the caller to a relative path, so one method can reach whichever server that base names.
 */
package com.zenvivio.electric.api;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenvivio.electric.app.MyApplication;

public class ApiMainActions
{
    /**
     * 获取父系版本号
     * @param sysCustomer
     * @param callback
     */
    public static void getNewVersion(String sysCustomer,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        // typeId is always the fixed string "1". Here sysCustomer comes from the caller and not
        // from a string resource.
        params.addBodyParameter("typeId", "1");
        params.addBodyParameter("sysCustomer",sysCustomer);
        // The version path is already a full address, so no base url is joined to it. send returns
        // at once, and the outcome reaches callback later.
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiMainConstants.getNewVersion, params, callback);
    }

    /**
     *验证o2O信息
     * @param url
     * @param token
     * @param sysAppKey
     * @param callback
     */
    public  static void getCheckToken(String url,String token,String sysAppKey,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        params.addBodyParameter("token",token);
        params.addBodyParameter("sysAppKey", sysAppKey);
        // The path constant begins with a slash, so url must be a base with no trailing slash. For
        // example, a base B becomes B/user/info/get.
        httpUtils.send(HttpRequest.HttpMethod.POST,url+ApiMainConstants.getCheck_Token , params,callback);
    }
    /**
     * 获取servicer给出的支付的参数
     * @param token
     * @param sysAppKey
     * @param orderNo
     * @param payType
     * @param callback
     */
    public static void getOrderSign(String url,String token,String sysAppKey,String orderNo,String payType,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        params.addBodyParameter("token",token);
        params.addBodyParameter("sysAppKey", sysAppKey);
        params.addBodyParameter("orderNo", orderNo);
        params.addBodyParameter("payType",payType);
        // The order number and payment type go to the sign path along with the caller's token and
        // key. getOrderCallback below sends the same four fields to a different path.
        httpUtils.send(HttpRequest.HttpMethod.POST,url+ApiMainConstants.getOrder_Sign , params,callback);
    }

    /**
     * 获取servicer获得的支付状态
     * @param url
     * @param token
     * @param sysAppKey
     * @param orderNo
     * @param payType
     * @param callback
     */
    public static void getOrderCallback(String url,String token,String sysAppKey,String orderNo,String payType,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        params.addBodyParameter("token",token);
        params.addBodyParameter("sysAppKey", sysAppKey);
        params.addBodyParameter("orderNo", orderNo);
        params.addBodyParameter("payType",payType);
        httpUtils.send(HttpRequest.HttpMethod.POST,url+ApiMainConstants.getOrder_Callback , params,callback);
    }

}
