/*
 * Drives the payment screen for shop orders (type LLS) and for orders with no type, over both the
 * Alipay and the WeChat route. Each outcome is confirmed by asking the server to sign the same
 * order again: a paid order answers with an error text, an open one with status 1. The pay helper
 * signs in and fetches the shop token once, then opens PaymentActivity with the same extras the
 * market page sends. PayTask is replaced by a shadow class that answers paid, and WeChat's answer
 * is delivered by building WXPayEntryActivity with a hand-made intent. Each test uses its own
 * order numbers, because a paid order can no longer be signed.
 */
package com.zenvivio.electric.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvivio.electric.Host;
import com.zenvivio.electric.R;
import com.zenvivio.electric.api.ApiMainActions;
import com.zenvivio.electric.apiService.InternetService;
import com.zenvivio.electric.bean.AliPay;
import com.zenvivio.electric.network.RetrofitWapper;
import com.zenvivio.electric.utils.MethodUtils;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Payment: Alipay and WeChat, shop (LLS) and IoT orders. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** Test-only: the Alipay wallet answers paid (9000) and keeps the order string it was given. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Static so the test method can read what payV2 received after the activity made the call.
         * It is set by each payV2 call.
         */
        static String orderInfo;

        @Implementation
        public Map<String, String> payV2(String info, boolean showPayLoading) {
            orderInfo = info;
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            return result;
        }
    }

    // A shop order paid with Alipay → 支付成功, pay callback sent, the stand-in marks the order paid.
    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void shopOrderPaidWithAlipay() throws Exception {
        // S_LLS marks a shop order. The money extra is shown with a ￥ prefix, as the next
        // assertion checks.
        PaymentActivity p = pay("SO202401010001", "99.00", PaymentActivity.S_PAGE_CODE_CODE.S_LLS);
        assertEquals("￥99.00", ((TextView) p.findViewById(R.id.tv_money)).getText().toString());
        p.findViewById(R.id.bt_pay).performClick();
        // The screen finishes itself once the payment is accepted, so isFinishing marks the end of
        // the flow.
        Host.until(p::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PaidPayTask.orderInfo.contains("SO202401010001"));
        // Signing the order again proves the server now holds it as paid. A paid order answers
        // with an error string instead of sign data.
        assertEquals("订单已支付", shopSign("SO202401010001", "alipay").get("error").getAsString());
    }

    // An IoT order (no LLS type) signed over Retrofit, paid with Alipay → pay-notify, the stand-in marks it paid.
    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void iotOrderPaidWithAlipay() throws Exception {
        PaymentActivity p = pay("IO202401010001", "30.00", null);
        p.findViewById(R.id.bt_pay).performClick();
        Host.until(p::isFinishing);
        assertTrue(PaidPayTask.orderInfo.contains("IO202401010001"));
        // The Retrofit sign endpoint reports a paid order through AliPay.getError rather than
        // through a JSON field.
        assertEquals("订单已支付", iotSign("IO202401010001").getError());
    }

    // Rules: the Alipay stand-in answers unpaid → 支付失败, screen stays, order stays open; unknown order → its error.
    @Test
    public void unpaidAndUnknownOrders() throws Exception {
        PaymentActivity p = pay("SO202401010002", "19.90", PaymentActivity.S_PAGE_CODE_CODE.S_LLS);
        p.findViewById(R.id.bt_pay).performClick();
        // No paid answer comes from a shadow in this test. The screen stays open and only shows
        // the failure toast.
        Host.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(p.isFinishing());
        // Status 1 from a fresh sign request means the order is still open.
        assertEquals(1, shopSign("SO202401010002", "alipay").get("status").getAsInt());

        // For an order number the server does not know, the Alipay route shows the server's error
        // text as it is, while the WeChat route puts a prefix in front of it, as the two expected
        // toasts show.
        PaymentActivity unknown = pay("SO209912319999", "1.00", PaymentActivity.S_PAGE_CODE_CODE.S_LLS);
        unknown.findViewById(R.id.bt_pay).performClick();
        Host.until(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Tapping the WeChat row selects WeChat for the next pay tap.
        unknown.findViewById(R.id.cl_wxpay).performClick();
        unknown.findViewById(R.id.bt_pay).performClick();
        Host.until(() -> "返回错误订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    // WeChat: the signed fields go to the WeChat SDK; WeChat's cancel answer sends no notify, its success answer
    // marks the shop order paid; an IoT order stores the WeChat app id as WXAPPID.
    @Test
    public void weChatPath() throws Exception {
        PaymentActivity p = pay("SO202401010003", "59.00", PaymentActivity.S_PAGE_CODE_CODE.S_LLS);
        // Selecting WeChat must clear the Alipay button, because the screen keeps the two
        // exclusive.
        p.findViewById(R.id.rb_wxpay).performClick();
        assertTrue(((RadioButton) p.findViewById(R.id.rb_wxpay)).isChecked());
        assertFalse(((RadioButton) p.findViewById(R.id.rb_alipay)).isChecked());
        // The log is cleared so the wait below only sees entries produced by this pay tap.
        ShadowLog.clear();
        p.findViewById(R.id.bt_pay).performClick();
        // No WeChat app is present under Robolectric, so the SDK's send fails and logs that
        // failure. The log line is the evidence that the signed request reached the WeChat SDK.
        Host.until(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.tag.startsWith("MicroMsg") && l.msg.startsWith("sendReq failed")));
        // No toast has been shown on this route so far.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // A cancel answer must leave the screen open and the order unpaid, which the status 1
        // check confirms.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertFalse(p.isFinishing());
        assertEquals(1, shopSign("SO202401010003", "wx").get("status").getAsInt());
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        Host.until(p::isFinishing);
        assertEquals("订单已支付", shopSign("SO202401010003", "wx").get("error").getAsString());

        PaymentActivity iot = pay("IO202401010002", "15.00", null);
        iot.findViewById(R.id.cl_wxpay).performClick();
        iot.findViewById(R.id.bt_pay).performClick();
        Context app = RuntimeEnvironment.getApplication();
        // The wait ends once the screen has written the app id to preferences. The order is still
        // open afterwards because no WeChat answer was sent for it.
        Host.until(() -> "wx0000000000000001".equals(SharedPreferenceUtils.getString(app, "WXAPPID", "")));
        assertEquals(1, iotSign("IO202401010002").getStatus());
    }

    /** WeChat's part, done here as the host: it hands its pay answer to the app's entry activity. */
    private static void weChatAnswers(int errCode) throws Exception {
        // PayResp.toBundle writes errCode into the extras that WXPayEntryActivity reads back.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://pay/answer";
        // The checksum is computed over the same content, SDK version and package that are sent
        // alongside it as extras. These values must stay consistent with each other.
        Intent intent = new Intent().putExtras(answer).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        // isFinishing being true right after setup shows the entry activity handled the answer and
        // closed itself.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get().isFinishing());
        // A condition that is already true; calling Host.until with it serves as a flush point
        // before the caller asserts.
        Host.until(() -> true);
    }

    /** The demo user signed in with a shop token, on the payment screen as the market's openPayPage opens it. */
    private static PaymentActivity pay(String orderNo, String money, String type) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The shop token is fetched once and kept in preferences. Later calls reuse it, so only
        // the first payment in a test goes through the login.
        if (SharedPreferenceUtils.getString(app, "O2OToken", "").isEmpty()) {
            Host.login(Host.DEMO_USER, Host.DEMO_PASSWORD);
            MethodUtils.getO2OToken(app);
            Host.until(() -> !SharedPreferenceUtils.getString(app, "O2OToken", "").isEmpty());
        }
        return Robolectric.buildActivity(PaymentActivity.class, new Intent(app, PaymentActivity.class)
                .putExtra("orderNo", orderNo).putExtra("money", money).putExtra("type", type)).setup().get();
    }

    /**
     * Asks the shop API for the order's pay sign with the stored URL, token and app key. payType
     * picks the route, alipay or wx. The JSON answer reveals the order's state: a status while it
     * is open, an error once it is paid.
     */
    private static JsonObject shopSign(String orderNo, String payType) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return Host.answer(cb -> ApiMainActions.getOrderSign(SharedPreferenceUtils.getString(app, "ShopURL", ""),
                SharedPreferenceUtils.getString(app, "O2OToken", ""), SharedPreferenceUtils.getString(app, "SysAppKey", ""),
                orderNo, payType, cb));
    }

    /**
     * A synchronous call through execute, so the check needs no wait. The pay type and the
     * customer value are fixed literals, while the token and companyId come from preferences.
     */
    private static AliPay iotSign(String orderNo) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return RetrofitWapper.getInstance().create(InternetService.class).getOrderSign(SharedPreferenceUtils.getToken(app), orderNo,
                "alipay", SharedPreferenceUtils.getString(app, "companyId", ""), "hlf-lls").execute().body();
    }
}
