/*
 * Runs a checkout screen: the user picks one of two payment channels, the app fetches a signed
 * order for `orderNo` from a server, launches the Alipay or WeChat SDK, and on success tells the
 * server the order is paid. The `type` intent extra picks the backend for both steps: "LLS" uses
 * the xUtils-based `ApiMainActions` with shop URL, token and app key from shared preferences, and
 * any other value uses the Retrofit `InternetService`. Alipay results come back on `mHandler`
 * after `PayTask` runs on a worker thread. WeChat results come back as a `CommonEvent` with key
 * 20. `payType` is set on each pay click and read later by the network callbacks. EventBus
 * registration in `onCreate` must be paired with `unregister` in `onDestroy`.
 */
package com.zenvivio.electric.activity.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.zenvivio.electric.R;
import com.zenvivio.electric.api.ApiMainActions;
import com.zenvivio.electric.apiService.InternetService;
import com.zenvivio.electric.base.BaseActivity;
import com.zenvivio.electric.bean.AliPay;
import com.zenvivio.electric.bean.PayResult;
import com.zenvivio.electric.bean.WxData;
import com.zenvivio.electric.entities.CommonRequestResultBean;
import com.zenvivio.electric.network.RetrofitWapper;
import com.zenvivio.electric.utils.CommonEvent;
import com.zenvivio.electric.utils.CommonUtil;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PaymentActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_back;
    private TextView title_title;

    private Button bt_pay;
    // 支付方式
    private ConstraintLayout cl_alipay;
    private ConstraintLayout cl_wxpay;

    private RadioButton rb_alipay;
    private RadioButton rb_wxpay;

    /**
     * Holds the two channel buttons, Alipay first and then WeChat. `selectRadioButton` enforces
     * single choice over this list, and the pay click scans it to find the checked one.
     */
    private List<RadioButton> radioButtons;

    private LinearLayout ll_apac;
    private CheckBox tv_apac;

    private TextView tv_money;

    /**
     * Either "alipay" or "wx", assigned on each pay click. The callbacks read this field when the
     * response arrives, not when the request was sent.
     */
    private String payType = "";

    private String orderNo = "";

    private String ordermoney = "";
    /**
     * Compared with `S_PAGE_CODE_CODE.S_LLS` through a null-safe `equals` on the constant. Any
     * other value, including null when the extra is absent, selects the Retrofit backend.
     */
    private String type = "";

    /**
     * Raw JSON body of the WeChat sign response. It is assigned just before `weixinpay()`, which
     * reads it from this field.
     */
    private String orderInfo = "";

    private boolean isWx = true;

    /**
     * Set as `msg.what` on Alipay results, although `mHandler` does not check `what`.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Resolved once in `loadData` and passed to `api.registerApp` before each WeChat request sent
     * through `weixinpay()`.
     */
    private String wxAppId = "";
    private IWXAPI api; // IWXAPI 是第三方app和微信通信的openapi接口


    /**
     * Intent extra keys that the caller must fill: the order number, the amount text shown on
     * screen, and the backend selector.
     */
    public class EXTRA_CODE {
        public static final String S_ORDER = "orderNo";//传递订单号
        public static final String S_MONEY = "money";//传递金额
        public static final String S_TYPE = "type";
    }

    public class S_PAGE_CODE_CODE {
        public static final String S_LLS = "LLS";
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets `onEventMainThread` receive the WeChat payment result while the
        // screen is alive.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_payment;
    }

    /**
     * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     * 描述: 初始化布局
     * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     */
    private void initViews() {
        title_title = (TextView) findViewById(R.id.title_title);
        cl_alipay = (ConstraintLayout) findViewById(R.id.cl_alipay);
        cl_wxpay = (ConstraintLayout) findViewById(R.id.cl_wxpay);
        rb_alipay = (RadioButton) findViewById(R.id.rb_alipay);
        rb_wxpay = (RadioButton) findViewById(R.id.rb_wxpay);
        bt_pay = (Button) findViewById(R.id.bt_pay);
        tv_money = (TextView) findViewById(R.id.tv_money);
        title_back = (Button) findViewById(R.id.title_back);

        bt_pay.setOnClickListener(this);
        cl_alipay.setOnClickListener(this);
        cl_wxpay.setOnClickListener(this);
        rb_alipay.setOnClickListener(this);
        rb_wxpay.setOnClickListener(this);
        title_back.setOnClickListener(this);

        // Order matters only for scanning: the first checked button found wins.
        radioButtons = new ArrayList<>();
        radioButtons.add(rb_alipay);
        radioButtons.add(rb_wxpay);

        title_back.setVisibility(View.VISIBLE);

        title_title.setText("支付");

        // Runs after the views are bound because it writes the amount into `tv_money`.
        loadData();
    }

    /**
     * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     * 描述: 加载数据
     * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     */
    private void loadData() {
        // Reads the app id from the "WXAPPID" preference first and falls back to manifest
        // meta-data. `orderIotSignGet` writes that preference, so a server-supplied id takes
        // effect on later visits.
        wxAppId = wxConfig.getWxAppId(mContext);
        api = WXAPIFactory.createWXAPI(mContext, wxAppId, true);
        orderNo = getIntent().getStringExtra(EXTRA_CODE.S_ORDER);
        ordermoney = getIntent().getStringExtra(EXTRA_CODE.S_MONEY);
        type = getIntent().getStringExtra(EXTRA_CODE.S_TYPE);
        // The amount is shown exactly as passed, with a "￥" prefix. If the extra is missing, this
        // shows "￥null".
        tv_money.setText("￥" + ordermoney);
    }

    @Override
    public void onClick(View v) {
        // Tapping a whole row behaves the same as tapping its radio button. Each case selects one
        // channel and resets the button label.
        switch (v.getId()) {
            case R.id.cl_alipay:
                bt_pay.setText("支付");
                selectRadioButton(rb_alipay);
                break;
            case R.id.rb_alipay:
                bt_pay.setText("支付");
                selectRadioButton(rb_alipay);
                break;
            case R.id.cl_wxpay:
                bt_pay.setText("支付");
                selectRadioButton(rb_wxpay);
                break;
            case R.id.rb_wxpay:
                bt_pay.setText("支付");
                selectRadioButton(rb_wxpay);
                break;
            case R.id.bt_pay:
                // `id` stays -1 when no button is checked. The inner switch has no default, so in
                // that case a pay click does nothing.
                int id = -1;
                for (int i = 0; i < radioButtons.size(); i++) {
                    if (radioButtons.get(i).isChecked()) {
                        id = radioButtons.get(i).getId();
                        break;
                    }
                }

                switch (id) {
                    case R.id.rb_alipay:
                        payType = "alipay";
                        // 调起支付宝支付
                        if (S_PAGE_CODE_CODE.S_LLS.equals(type)) {
                            OrderSignGet();
                        } else {
                            orderIotSignGet();
                        }
                        break;
                    case R.id.rb_wxpay:
                        payType = "wx";
                        if (S_PAGE_CODE_CODE.S_LLS.equals(type)) {
                            OrderSignGet();
                        } else {
                            orderIotSignGet();
                        }
                        break;
                }
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }


    /**
     * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     * 描述: 支付订单接口
     * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     */
    private void OrderSignGet() {
        // These three preference values default to empty strings and are sent with the request
        // unchanged.
        String O2OToken = SharedPreferenceUtils.getString(PaymentActivity.this, "O2OToken", "");
        String ShopURL = SharedPreferenceUtils.getString(PaymentActivity.this, "ShopURL", "");
        String SysAppKey = SharedPreferenceUtils.getString(PaymentActivity.this, "SysAppKey", "");
        ApiMainActions.getOrderSign(ShopURL, O2OToken, SysAppKey, orderNo, payType, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A missing body is dropped silently, with no toast.
                if (responseInfo == null || responseInfo.result == null) {
                    return;
                }
                // If Gson can parse the body, the Alipay path expects an `AliPay` object carrying
                // `info`. Otherwise the raw body is handed to the Alipay SDK as the order string.
                // The WeChat path passes the body to `weixinpay()` in both branches.
                if (isGoodJson(responseInfo.result)) {
                    switch (payType) {
                        case "alipay":
                            AliPay aliPay = new Gson().fromJson(responseInfo.result, AliPay.class);
                            // An empty `info` means the server refused, and its `error` text is
                            // shown to the user.
                            if (!TextUtils.isEmpty(aliPay.getInfo())) {
                                //使用支付宝支付
                                aliPay(aliPay);
                            } else {
                                CommonUtil.showToast(PaymentActivity.this.mContext, aliPay.getError());
                            }
                            break;
                        case "wx":
                            orderInfo = responseInfo.result;
                            weixinpay();
                            break;
                    }
                } else {
                    if (responseInfo.result != null) {
                        switch (payType) {
                            case "alipay":
                                //使用支付宝支付
                                useAliPay(responseInfo.result);
                                break;
                            case "wx":
                                orderInfo = responseInfo.result;
                                weixinpay();
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Any transport failure gets the same generic network-error toast.
                CommonUtil.showToast(PaymentActivity.this.mContext, "网络链接错误");
            }
        });
    }

    /**
     * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     * 描述: 设置选择框
     */
    private void selectRadioButton(RadioButton v) {
        // Matches by view id, checks the matching button and clears every other one, so at most
        // one button is ever checked.
        for (int i = 0; i < radioButtons.size(); i++) {
            if (radioButtons.get(i).getId() == v.getId()) {
                radioButtons.get(i).setChecked(true);
            } else {
                radioButtons.get(i).setChecked(false);
            }
        }
    }


    /**
     * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     * 描述: 设备支付订单接口
     * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     */
    private void orderIotSignGet() {
        // The Retrofit request carries the stored token, the order, the channel, the "companyId"
        // preference (empty if unset) and the `sysCustomer` string resource.
        String token = SharedPreferenceUtils.getToken(mContext);
        Call<AliPay> call = RetrofitWapper.getInstance().create(InternetService.class).
                getOrderSign(token, orderNo, payType, SharedPreferenceUtils.getString(mContext, "companyId", ""), mContext.getResources().getString(R.string.sysCustomer));
        call.enqueue(new retrofit2.Callback<AliPay>() {
            @Override
            public void onResponse(Call<AliPay> call, Response<AliPay> response) {
                // Only HTTP 200 continues. For example, a 500 shows "服务器错误500".
                if (response.code() != 200) {
                    CommonUtil.showToast(mContext, "服务器错误" + response.code());
                    return;
                }
                AliPay aliPay = response.body();
                // Both channels require a non-empty `info`. If it is empty, the server's `error`
                // text is toasted instead.
                if (!TextUtils.isEmpty(aliPay.getInfo())) {
                    switch (payType) {
                        case "alipay":
                            aliPay(aliPay);
                            break;
                        case "wx":
                            //去除\字符
                            String strings = aliPay.getInfo().replaceAll("\\\\", "");
                            LogUtils.e("去除后的字符串为" + strings);
                            Gson gson = new Gson();
                            // 将json 转化为对象类型
                            WxData wxData = gson.fromJson(strings, WxData.class);
                            // Persists the server's app id so that `wxConfig.getWxAppId` returns
                            // it on the next visit.
                            SharedPreferenceUtils.putString(PaymentActivity.this.mContext, "WXAPPID", wxData.getAppid());

                            PayReq req = new PayReq();
                            req.appId = wxData.getAppid();
                            req.partnerId = wxData.getPartnerid();
                            req.prepayId = wxData.getPrepayid();
                            req.packageValue = wxData.getPackageX();
                            req.nonceStr = wxData.getNoncestr();
                            req.timeStamp = wxData.getTimestamp();
                            req.sign = wxData.getSign();
                            // This path builds its own `IWXAPI` with the server's app id instead
                            // of using the `api` field.
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(PaymentActivity.this, wxData.getAppid(), true);
                            msgApi.registerApp(wxData.getAppid());
                            msgApi.sendReq(req);
                            break;
                    }
                } else {
                    CommonUtil.showToast(mContext, aliPay.getError());
                }
            }

            @Override
            public void onFailure(Call<AliPay> call, Throwable t) {

                Logger.e("网络连接失败");
                CommonUtil.showToast(PaymentActivity.this.mContext, "网络链接错误");
            }
        });
    }

    /**
     * `payV2` blocks until the Alipay flow ends, so it runs on a new thread for each call. The
     * result map is handed back through `mHandler`.
     */
    private void aliPay(AliPay s) {
        LogUtils.e("调用支付宝");
        // 调起支付宝支付
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.e("支付宝信息为:" + s.getInfo());
                PayTask alipay = new PayTask(PaymentActivity.this);
                Map<String, String> result = alipay.payV2(s.getInfo(), true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // `mHandler` is built with the no-arg `Handler` constructor while the activity is
                // created, so `handleMessage` runs on that thread's looper rather than on this
                // worker thread.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Same flow as `aliPay`, but it takes the raw order string that the server returned when the
     * body was not JSON.
     */
    private void useAliPay(String s) {
        LogUtils.e("调用支付宝");
        // 调起支付宝支付
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.e("支付宝信息为:" + s);
                PayTask alipay = new PayTask(PaymentActivity.this);
                Map<String, String> result = alipay.payV2(s, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Builds a WeChat `PayReq` from the keys in `orderInfo`. A body containing "retcode" is
     * treated as a server error, and its "retmsg" is shown. Invalid JSON or a missing key throws,
     * and the catch block toasts the exception message.
     */
    public void weixinpay() {
        try {
            if (orderInfo != null) {
                JSONObject json = new JSONObject(orderInfo);
                if (null != json && !json.has("retcode")) {
                    PayReq req = new PayReq();
                    // appid
                    req.appId = json.getString("appid");
                    req.partnerId = json.getString("partnerid");
                    // prepay_id
                    req.prepayId = json.getString("prepayid");
                    // noncestr
                    req.nonceStr = json.getString("noncestr");
                    // timestamp
                    req.timeStamp = json.getString("timestamp");
                    req.packageValue = json.getString("package");
                    // sign
                    req.sign = json.getString("sign");
                    // Registers with the id resolved in `loadData`, which may differ from the
                    // "appid" inside this response.
                    api.registerApp(wxAppId);
                    api.sendReq(req);
                } else {
                    Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                    Toast.makeText(PaymentActivity.this, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d("PAY_GET", "服务器请求错误");
                Toast.makeText(PaymentActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(PaymentActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    private Handler myHandler = new Handler();

    /**
     * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     * 描述： 成功后 通知 回调订单接口
     * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     */
    private void payOrderNotify() {
        String O2OToken = SharedPreferenceUtils.getString(PaymentActivity.this, "O2OToken", "");
        String ShopURL = SharedPreferenceUtils.getString(PaymentActivity.this, "ShopURL", "");
        String SysAppKey = SharedPreferenceUtils.getString(PaymentActivity.this, "SysAppKey", "");
        ApiMainActions.getOrderCallback(ShopURL, O2OToken, SysAppKey, orderNo, payType, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo == null || responseInfo.result == null) {
                    return;
                }
                Gson gson = new Gson();
                CommonRequestResultBean requestResultBean = gson.fromJson(responseInfo.result, CommonRequestResultBean.class);
                if (requestResultBean != null) {
                    if (1 == requestResultBean.getStatus()) {
                        EventBus.getDefault().post(new CommonEvent(100));
                        finish();
                    } else {
                        CommonUtil.showToast(PaymentActivity.this.mContext, "数据错误,请稍后重试");
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                CommonUtil.showToast(PaymentActivity.this.mContext, "网络链接错误");
            }
        });
    }

    /**
     * Reports a successful payment to the Retrofit backend. Unlike `payOrderNotify`, it sends no
     * `payType`, posts no event, and only closes the screen on status 1.
     */
    private void payIotNotify() {
        Call<CommonRequestResultBean> call = RetrofitWapper.getInstance().create(InternetService.class).payNotify(SharedPreferenceUtils.getToken(mContext), orderNo, mContext.getResources().getString(R.string.sysCustomer));
        call.enqueue(new retrofit2.Callback<CommonRequestResultBean>() {
            @Override
            public void onResponse(Call<CommonRequestResultBean> call, Response<CommonRequestResultBean> response) {
                if (response.code() != 200) {
                    CommonUtil.showToast(mContext, "服务器错误" + response.code());
                    return;
                }
                CommonRequestResultBean aliPay = response.body();
                if (aliPay.getStatus() == 1) {
                    finish();
                } else {
                    CommonUtil.showToast(PaymentActivity.this.mContext, "数据错误,请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<CommonRequestResultBean> call, Throwable t) {

                Logger.e("网络连接失败");
                CommonUtil.showToast(PaymentActivity.this.mContext, "网络链接错误");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the `register` call in `onCreate`, or later events would still reach this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The message payload is the result map produced by `payV2` in `aliPay` or
            // `useAliPay`.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            LogUtils.e("支付宝支付结果:" + msg.toString());
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {

                CommonUtil.showToast(PaymentActivity.this.mContext, "支付成功");
                //支付宝 支付 回调
                if (S_PAGE_CODE_CODE.S_LLS.equals(type)) {
                    payOrderNotify();
                } else {
                    payIotNotify();
                }
            } else {
                CommonUtil.showToast(PaymentActivity.this.mContext, "支付失败");
            }
        }
    };


    /**
     * 监听事件
     */
    @Subscribe
    public void onEventMainThread(CommonEvent commonEvent) {
        switch (commonEvent.getKey()) {
            case 20:
                //微信 支付 回调
                if (S_PAGE_CODE_CODE.S_LLS.equals(type)) {
                    payOrderNotify();
                } else {
                    payIotNotify();
                }
                break;
        }
    }


    /**
     * Returns true for any input that Gson's `JsonParser` accepts. On a parse error it prints the
     * input to standard output and returns false.
     */
    public static boolean isGoodJson(String json) {
        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
            System.out.println("bad json: " + json);
            return false;
        }
    }
}
