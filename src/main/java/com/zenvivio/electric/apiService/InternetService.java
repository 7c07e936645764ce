/*
 * Declares the Retrofit calls for order signing, payment notification, device alarm statistics,
 * and the phone-code registration and password-reset steps. Each method is a form-encoded POST.
 * Its relative path is joined to the base URL of the Retrofit instance that creates the service,
 * and its @Field names become the form keys. Calling a method sends nothing; the request goes out
 * only when the returned Call is executed or enqueued, and that instance's converter turns the
 * body into the declared result type. The four telcode paths match the ApiConstants URLs built on
 * AppConstants.SERVER_URL.
 */
package com.zenvivio.electric.apiService;

import com.zenvivio.electric.bean.AliPay;
import com.zenvivio.electric.entities.CommonRequestResultBean;
import com.zenvivio.electric.entities.HomeAlarm;
import com.zenvivio.electric.entities.LoginInfo;
import com.zenvivio.electric.entities.Result;
import com.zenvivio.electric.entities.StatusBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server reads the form keys, not the Java parameter names: getTelCode sends account as phone,
 * userReg sends mobile as username and verCode as topVerCode, and get_psw sends signCode as
 * telCode and pwd as password.
 */
public interface InternetService {

    /**
     * 获取支付宝加密订单
     * token
     * orderNo
     * payType
     * companyId
     * sysCustomer
     */
    @FormUrlEncoded
    @POST("iot/auth/order/sign/get")
    Call<AliPay> getOrderSign(@Field("token") String token, @Field("orderNo") String orderNo,
                              @Field("payType") String payType, @Field("companyId") String companyId, @Field("sysCustomer") String sysCustomer);



    /**
     * 支付成功后通知服务器
     * token
     * orderNo
     * sysCustomer
     */
    @FormUrlEncoded
    @POST("iot/auth/order/pay-notify")
    Call<CommonRequestResultBean> payNotify(@Field("token") String token, @Field("orderNo") String orderNo,
                                            @Field("sysCustomer") String sysCustomer);


    /**
     * 设备报警信息
     * token
     */
    @FormUrlEncoded
    @POST("action/fp/device/alarm/statistics")
    Call<com.zenvivio.electric.entities.HomeAlarm> getAlarm(@Field("token") String token,
                                                         @Field("comId") String comId, @Field("roomId") String roomId);


    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("user/reg/telcode/get")
    Call<StatusBean> getTelCode(@Field("phone") String account,
                                @Field("sysCustomer") String sysCustomer);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("user/reg/telcode/by")
    Call<StatusBean> userReg(@Field("username") String mobile,
                             @Field("telCode") String telCode,
                             @Field("password") String password,
                             @Field("topVerCode") String verCode,
                             @Field("sysCustomer") String sysCustomer);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("user/passwd/update/telcode/get")
    Call<LoginInfo> get_psw_code(@Field("username") String account, @Field("sysCustomer") String sysCustomer);


    /**
     * 找回密码
     */
    @FormUrlEncoded
    @POST("user/passwd/update/telcode/by")
    Call<Result> get_psw(@Field("username") String account,
                         @Field("telCode") String signCode,
                         @Field("password") String pwd,
                         @Field("sysCustomer") String sysCustomer);

}
