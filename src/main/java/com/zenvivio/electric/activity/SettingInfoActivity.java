/*
 * Settings screen that loads the account-cancellation tips text and cancels the account once the
 * user confirms in a dialog. The tips load once from onCreate. A failed or unreadable tips answer
 * leaves the text as the layout set it. After a successful cancellation, the stored token and
 * companyId are cleared, a cancel-account event is posted, the login screen opens and this screen
 * closes.
 */
package com.zenvivio.electric.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenvivio.electric.R;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.base.BaseActivity;
import com.zenvivio.electric.data.CommonEventKey;
import com.zenvivio.electric.entities.CommonRequestResultBean;
import com.zenvivio.electric.sys.SysInterface;
import com.zenvivio.electric.sys.sysCommon;
import com.zenvivio.electric.utils.CommonEvent;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 设置: shows what cancelling the account means and cancels it after a confirm. On success the
 * local session is cleared, event 35 closes the main and profile screens, and the login opens.
 */
public class SettingInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Setting code of the cancellation tips text.
     */
    private static final String LOGOFF_TIPS = "LOGOFF_TIPS";

    /**
     * Written from the tips request callback, so it has to be assigned before initData starts that
     * request.
     */
    private TextView tvTips;

    @Override
    public int getLayout() {
        return R.layout.activity_setting_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so that tvTips and the click listeners exist before any network
        // answer can arrive.
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("设置");
        tvTips = (TextView) findViewById(R.id.tv_logoff_tips);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_cancel_account).setOnClickListener(this);
    }

    private void initData() {
        ApiActions.getLogOffTips(LOGOFF_TIPS, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // info maps each asked setting code to its text.
                    JSONObject result = new JSONObject(responseInfo.result);
                    // Only status 1 changes the text. A missing info object makes getJSONObject
                    // throw, and the empty catch swallows that, leaving the tips unchanged.
                    if (1 == result.optInt("status")) {
                        tvTips.setText(result.getJSONObject("info").optString(LOGOFF_TIPS));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToast(mContext, "网络链接错误");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_cancel_account:
                // cancelAccount is reached only through the confirm callback, so dismissing the
                // dialog sends nothing to the server.
                sysCommon.showConfirm(this, "注销账号", "注销后账号将无法恢复，确定注销吗？", new SysInterface() {
                    @Override
                    public void doSomething() {
                        cancelAccount();
                    }
                });
                break;
        }
    }

    private void cancelAccount() {
        // Both callbacks hide this dialog, so it never stays on screen after an answer or a
        // network failure.
        sysCommon.showProgressDialog(this);
        ApiActions.getCancelAccount(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                sysCommon.hideProgressDialog();
                CommonRequestResultBean entity = new Gson().fromJson(responseInfo.result, CommonRequestResultBean.class);
                if (1 == entity.getStatus()) {
                    ToastUtil.showToast(mContext, "注销成功");
                    // Both stored values are emptied rather than removed. Readers such as the
                    // family list then get "" as their companyId.
                    SharedPreferenceUtils.saveToken(mContext, "");
                    SharedPreferenceUtils.putString(mContext, "companyId", "");
                    // The event is posted before the login screen starts and this one finishes, so
                    // subscribed screens receive it while the app is still running.
                    EventBus.getDefault().post(new CommonEvent(CommonEventKey.CANCEL_ACCOUNT));
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                } else {
                    ToastUtil.showToast(mContext, entity.getError());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                sysCommon.hideProgressDialog();
                ToastUtil.showToast(mContext, "网络链接错误");
            }
        });
    }
}
