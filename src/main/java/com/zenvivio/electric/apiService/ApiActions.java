/*
 * Wraps each backend call of the app as a static method that builds POST parameters and sends them
 * to a fixed endpoint through the HttpUtils from MyApplication. The raw String response, or the
 * failure, is handed to the caller's RequestCallBack, so each method returns before the server
 * answers. Most methods read the stored token from SharedPreferenceUtils and sysCustomer from the
 * app's string resources when they are called, so they pick up whatever token is saved at that
 * moment. getO2OToken and deleteAddress instead join a caller-supplied base url to a relative path
 * and take their key and token from their arguments. Each call builds its own parameter set, so
 * calls do not share parameters.
 */
package com.zenvivio.electric.apiService;

import com.common.utils.ValidateUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenvivio.electric.R;
import com.zenvivio.electric.api.BaseRequestParams;
import com.zenvivio.electric.app.MyApplication;
import com.zenvivio.electric.utils.SharedPreferenceUtils;

import java.io.File;

public class ApiActions {
    /**
     * 获取首次引导接口
     * @param sysCustomer
     * @param callback
     */
    public static void getStartUpInfo(String sysCustomer,RequestCallBack<String> callback)
    {
        // The HttpUtils comes from MyApplication instead of being created here, so client settings
        // made there apply to this request as well.
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        // A new BaseRequestParams for each call keeps fields added for one request out of any
        // other request.
        RequestParams params = new BaseRequestParams().getParams();
        // The token is read from shared preferences at call time. Whatever is stored then, even
        // before any login, is sent.
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        // sysCustomer is read from the R.string.sysCustomer resource, so the value is fixed by the
        // app build and not by the caller.
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        // send returns right away. The server's String reply, or the error, arrives later through
        // callback's success or failure method.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/img/guide/info", params, callback);
    }

    /**
     * 获取登录接口
     * @param username
     * @param password
     * @param sysCustomer
     * @param callback
     */
    public static void getLoginInfo(String username,String password,String sysCustomer,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        // Any stored token goes along with the login request too. The credentials follow as plain
        // body fields.
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        params.addBodyParameter("username", username);
        params.addBodyParameter("password",password);
        // deviceType is always the literal "android", which tells the server which client platform
        // is logging in.
        params.addBodyParameter("deviceType","android");
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/user/oauth/token/info", params, callback);
    }

    /**
     * OTO接口
     * @param url
     * @param sysAppKey
     * @param encrypApiKey
     * @param username
     * @param callback
     */
    public static void getO2OToken(String url,String sysAppKey,String encrypApiKey,String username,RequestCallBack<String> callback)
    {
        // The request carries only the app key, the encrypted api key and the username. No stored
        // token or sysCustomer is added, since this call itself asks the O2O server for a token.
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        params.addBodyParameter("sysAppKey", sysAppKey);
        params.addBodyParameter("encrypApiKey", encrypApiKey);
        params.addBodyParameter("username",username);
        // The relative path begins with a slash, so url must be a base with no trailing slash. A
        // base B becomes B/user/login/by-appkey.
        httpUtils.send(HttpRequest.HttpMethod.POST, url+"/user/login/by-appkey", params, callback);
    }

    /**
     * 删除地址接口
     * @param url
     * @param sysAppKey
     * @param token
     * @param id
     * @param callback
     */
    public static void deleteAddress(String url,String sysAppKey,String token,String id,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        // The key and token come from the arguments and not from shared preferences, because they
        // belong to the O2O server that url points at.
        params.addBodyParameter("sysAppKey", sysAppKey);
        params.addBodyParameter("token", token);
        // id names the address to delete; it is passed through unchanged as a string.
        params.addBodyParameter("id",id);
        httpUtils.send(HttpRequest.HttpMethod.POST, url+"/user/address/delete", params, callback);
    }

    /**
     * 修改密码获取验证码
     * @param username
     * @param sysCustomer
     * @param callback
     */
    public static void getUserChangeGetTelCode(String username,String sysCustomer,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        // For the password-change code the account is identified by username, and the stored token
        // and resource sysCustomer are sent with it.
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        params.addBodyParameter("username", username);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/user/passwd/update/telcode/get", params, callback);
    }

    /**
     * 注册获取验证码
     * @param phone
     * @param sysCustomer
     * @param callback
     */
    public static void getUserRegisterGetTelCode(String phone,String sysCustomer,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        // Registration sends the number under the key "phone", while the password-change code
        // request uses "username".
        params.addBodyParameter("phone",phone);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/user/reg/telcode/get", params, callback);
    }

    /**
     * 注册根据验证码
     * @param username
     * @param telCode
     * @param password
     * @param sysCustomer
     * @param callback
     */
    public static void getUserRegisterByCode(String username,String telCode,String password,String sysCustomer,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        // The code the user received and the new password are sent with the username in one
        // request, so the server can check the code and create the account together.
        params.addBodyParameter("username",username);
        params.addBodyParameter("telCode",telCode);
        params.addBodyParameter("password",password);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/user/reg/telcode/by", params, callback);
    }
    /**
     * 获取消息富文本
     * @param callback
     */
    public static void getRichText(RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        // No token is sent, so this list is requested the same way whether or not anyone is logged
        // in.
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        // label is fixed at "2" and paging at page "1" with size "10", so only the first page of
        // ten per page is ever asked for.
        params.addBodyParameter("label", "2");
        params.addBodyParameter("page","1");
        params.addBodyParameter("size","10");
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api//img/admin/rich/text/type/list", params, callback);
    }

    /**
     * 修改密码根据验证码
     * @param username
     * @param telCode
     * @param password
     * @param sysCustomer
     * @param callback
     */
    public static void getUserChangeByCode(String username,String telCode,String password,String sysCustomer,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        // This sends the same three fields as the registration call, but to the password-update
        // endpoint, where the code confirms the change.
        params.addBodyParameter("username",username);
        params.addBodyParameter("telCode",telCode);
        params.addBodyParameter("password",password);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/user/passwd/update/telcode/by", params, callback);
    }

    /**
     * 获取健康参数值
     * @param token
     * @param companyId
     * @param sysCustomer
     * @param callback
     */
    public static void getMainHealthParamData(String token,String companyId,String sysCustomer,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        // companyId picks which group's current data node values are returned. The token and
        // sysCustomer come from preferences and resources as usual.
        params.addBodyParameter("companyId", companyId);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/iot/data-node/curr-data/get", params, callback);
    }

    /**
     * 获取附加文本信息
     * @param sysCustomer
     * @param page
     * @param size
     * @param callback
     */
    public static void getMainInfoData(String sysCustomer,String page,String size,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        // recommendLevel is always "1". page and size are passed straight through as strings, so
        // the caller handles paging, for example page "2" with size "10" for the second ten items.
        params.addBodyParameter("recommendLevel","1");
        params.addBodyParameter("page", page);
        params.addBodyParameter("size", size);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api//img/admin/rich/text/list", params, callback);
    }

    /**
     * 获取用户信息
     * @param token
     * @param sysCustomer
     * @param callback
     */
    public static void getMineUserInfo(String token,String sysCustomer,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        // The user is identified only by the stored token; no username or id is sent.
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/user/oauth/info/get", params, callback);
    }

    /**
     * 获取家庭成员
     * @param token
     * @param companyId
     * @param sysCustomer
     * @param callback
     */
    public static void getFamilyList(String token,String companyId,String sysCustomer,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        // companyId chooses the group whose member list is returned.
        params.addBodyParameter("companyId", companyId);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/user/ucompany/in/list", params, callback);
    }

    /**
     * 增加家庭成员
     * @param token
     * @param sysCustomer
     * @param companyId
     * @param name
     * @param phone
     * @param sex
     * @param relation
     * @param avator
     * @param callback
     */
    public static void getAddMembers(String token,String sysCustomer,String companyId,String name,String phone,String sex,String relation,String avator,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        params.addBodyParameter("companyId", companyId);
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("relation", relation);
        // The avatar is attached only when ValidateUtil.isNotNull accepts the path. Otherwise the
        // member is added without an image part.
        if(ValidateUtil.isNotNull(avator)){
            // avator is a local file path. The file is attached as a file part declared as
            // image/jpeg, whatever format the file really has.
            params.addBodyParameter("avator", new File(avator), "image/jpeg" );
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/user/ucompany/add/user/for-company", params, callback);
    }

    /**
     * 编辑家庭成员
     * @param token
     * @param sysCustomer
     * @param companyId
     * @param name
     * @param phone
     * @param sex
     * @param relation
     * @param avator
     * @param callback
     */
    public static void getEditMembers(String token,String sysCustomer,String companyId,String username,String name,String phone,String sex,String relation,String avator,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        // username identifies which member of companyId is being edited. The other fields carry
        // the new values.
        params.addBodyParameter("username", username);
        params.addBodyParameter("companyId", companyId);
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("relation", relation);
        // As when adding a member, the image part is added only for a path that passes the check,
        // so an edit can leave the avatar unchanged.
        if(ValidateUtil.isNotNull(avator)){
            params.addBodyParameter("avator", new File(avator), "image/jpeg" );
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/user/ucompany/update/user/for-company", params, callback);
    }

    /**
     * 删除家庭成员
     * @param token
     * @param sysCustomer
     * @param companyId
     * @param username
     * @param callback
     */
    public static void getDeleteMembers(String token,String sysCustomer,String companyId,String username,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        // The member to remove is found by username within companyId.
        params.addBodyParameter("username", username);
        params.addBodyParameter("companyId", companyId);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/user/ucompany/delete/user/for-company", params, callback);
    }

    /**
     * 健康上传
     * @param token
     * @param sysCustomer
     * @param jsons
     * @param callback
     */
    public static void getHealthParamUpload(String token,String sysCustomer,String companyId,String jsons,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        params.addBodyParameter("companyId",companyId);
        // jsons goes as one text field, so the caller must serialize the readings into a single
        // string before calling.
        params.addBodyParameter("jsons",jsons);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/iot/data-node/curr-data/add", params, callback);
    }

    /**
     * 修改用户头像
     * @param token
     * @param sysCustomer
     * @param avator
     * @param callback
     */
    public static void getUserIconModify(String token,String sysCustomer,String avator,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        // With no usable path, the request still goes out, carrying only token and sysCustomer.
        if(ValidateUtil.isNotNull(avator)){
            params.addBodyParameter("avator", new File(avator), "image/jpeg" );
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/user/icon/update", params, callback);
    }

    /**
     * 用户更新个人资料
     * @param token
     * @param sysCustomer
     * @param name
     * @param phone
     * @param sex
     * @param address
     * @param idCards
     * @param province
     * @param city
     * @param county
     * @param callback
     */
    public static void getUserInfoModify(String token,String sysCustomer,String name,String phone,String sex,String address,String idCards,String province,String city,String county,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        // Every profile field is sent as given. Null or empty values are passed through to the
        // server without any checks here.
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("address", address);
        params.addBodyParameter("idCards", idCards);
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("county", county);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/user/info/update", params, callback);
    }

    /**
     * 获取报警详情
     * @param token
     * @param sysCustomer
     * @param companyId
     * @param page
     * @param size
     * @param callback
     */
    public static void getAlarmInfo(String token,String sysCustomer,String companyId,String page,String size,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        // Alarms are requested one page at a time for companyId, with page and size given as
        // strings by the caller.
        params.addBodyParameter("companyId", companyId);
        params.addBodyParameter("page", page);
        params.addBodyParameter("size", size);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/iot/alarm/list", params, callback);
    }

    /**
     * 获取客服电话
     * @param sysCustomer
     * @param callback
     */
    public static void getServicePhone(String sysCustomer,String token,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        // The phone list is tied to the sysCustomer from the string resource, along with the
        // stored token.
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/records/sysCustomer/tels", params, callback);
    }

    /**
     * 注销账户
     * @param callback
     */
    public static void getCancelAccount(RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        // The account to cancel is identified only by the stored token, so the call acts on
        // whoever's token is saved at that moment.
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls//user/cancel/account", params, callback);
    }

    /**
     * 获取注销账户提示
     * @param param
     * @param callback
     */
    public static void getLogOffTips(String param,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        // No token is sent, so the tips can be loaded before any login.
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        // The caller's value is sent under the key "params", not under the argument's own name.
        params.addBodyParameter("params",param);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/records/base/setting/code/get", params, callback);
    }

    /**
     * 添加建议接口
     * @param sysCustomer
     * @param name
     * @param telphone
     * @param username
     * @param source
     * @param suggest
     * @param callback
     */
    public static void addSuggest(String sysCustomer,String name,String telphone,String username,String source,String suggest,RequestCallBack<String> callback)
    {
        HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
        RequestParams params = new BaseRequestParams().getParams();
        // The stored token and resource sysCustomer go with the caller's contact details and
        // suggestion text. Each field is passed through unchanged.
        params.addBodyParameter("token", SharedPreferenceUtils.getToken(MyApplication.getInstance()));
        params.addBodyParameter("sysCustomer", MyApplication.getInstance().getResources().getString(R.string.sysCustomer));
        params.addBodyParameter("name",name);
        params.addBodyParameter("telphone",telphone);
        params.addBodyParameter("username",username);
        params.addBodyParameter("source",source);
        params.addBodyParameter("suggest",suggest);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://cloud.example/api/hlf-lls/records/suggest/add", params, callback);
    }
}
