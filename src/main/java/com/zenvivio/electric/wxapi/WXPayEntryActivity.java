/*
 * Receives a payment result through the WeChat SDK, turns it into one of three CommonEvent keys on
 * the default EventBus, and closes itself.
 */
package com.zenvivio.electric.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvivio.electric.activity.pay.wxConfig;
import com.zenvivio.electric.data.CommonEventKey;
import com.zenvivio.electric.utils.CommonEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调：微信把支付结果交给本页，转成 CommonEvent 通知 PaymentActivity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, wxConfig.getWxAppId(this));
        // handleIntent passes any request or response carried by the intent to onReq or onResp on
        // this object.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only success and user cancel have their own keys; every other error code is reported as
        // PAY_FAIL.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // post is not sticky: only subscribers registered at this moment receive the
                // event.
                EventBus.getDefault().post(new CommonEvent(CommonEventKey.PAY_SUCCESS));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                EventBus.getDefault().post(new CommonEvent(CommonEventKey.PAY_CANCEL));
                break;
            default:
                EventBus.getDefault().post(new CommonEvent(CommonEventKey.PAY_FAIL));
                break;
        }
        // Closes the screen after every response, whatever the outcome.
        finish();
    }
}
