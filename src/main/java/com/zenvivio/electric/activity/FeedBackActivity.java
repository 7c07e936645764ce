/*
 * Feedback form screen. onClick sends the back button to finish and the commit button through a
 * check for trimmed, non-empty text to commit. commit shows a progress dialog, reads the saved
 * loginName and posts the suggestion with the optional name and phone through
 * ApiActions.addSuggest. On status 1 it toasts success and closes. Any other status toasts the
 * server's error, and a network failure toasts a generic message; in both cases the form stays
 * filled for another try.
 */
package com.zenvivio.electric.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenvivio.electric.R;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.base.BaseActivity;
import com.zenvivio.electric.entities.CommonRequestResultBean;
import com.zenvivio.electric.sys.sysCommon;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.utils.ToastUtil;

/**
 * 意见反馈: the suggestion is required; name and phone may stay empty. The suggestion is filed
 * under the logged-in account name with source "android".
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText etSuggest;
    private EditText etName;
    private EditText etPhone;

    @Override
    public int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
        etSuggest = (EditText) findViewById(R.id.et_suggest);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_commit:
                // Trimmed first, so input made only of spaces counts as empty and is rejected.
                String suggest = etSuggest.getText().toString().trim();
                if (TextUtils.isEmpty(suggest)) {
                    ToastUtil.showToast(mContext, "请输入您的意见或建议");
                } else {
                    commit(suggest);
                }
                break;
        }
    }

    private void commit(String suggest) {
        sysCommon.showProgressDialog(this);
        // Falls back to "" when no loginName has been saved.
        String loginName = SharedPreferenceUtils.getString(this, "loginName", "");
        // Name and phone are trimmed but not checked, so blank fields go out as empty strings.
        ApiActions.addSuggest(getResources().getString(R.string.sysCustomer), etName.getText().toString().trim(),
                etPhone.getText().toString().trim(), loginName, "android", suggest, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        sysCommon.hideProgressDialog();
                        CommonRequestResultBean entity = new Gson().fromJson(responseInfo.result, CommonRequestResultBean.class);
                        if (1 == entity.getStatus()) {
                            ToastUtil.showToast(mContext, "提交成功");
                            // The screen closes only after a confirmed success, so a failed send
                            // keeps the typed text.
                            finish();
                        } else {
                            // Shows the server's error text as is; this screen does no session
                            // check.
                            ToastUtil.showToast(mContext, entity.getError());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The dialog is hidden on both paths, so the user can tap commit again.
                        sysCommon.hideProgressDialog();
                        ToastUtil.showToast(mContext, "网络链接错误");
                    }
                });
    }
}
