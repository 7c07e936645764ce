/*
 * Runs the forget, register and change password screen. onCreate binds the views, registers with
 * EventBus, sets up the UI from the type extra and fetches the agreement list shown in the
 * recycler. Clicks check the input and call ApiActions. A successful code request starts a
 * 60-second countdown on the code label, driven by myHandler and runnable. A successful submit
 * posts a CommonEvent and leaves the screen. onDestroy undoes the EventBus registration and drops
 * any pending countdown tick.
 */
package com.zenvivio.electric.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.utils.ValidateUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenvivio.electric.R;
import com.zenvivio.electric.adapter.ProtocolAdapter;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.base.BaseActivity;
import com.zenvivio.electric.bean.ProtocolBean;
import com.zenvivio.electric.data.CommonEventKey;
import com.zenvivio.electric.entities.CommonRequestResultBean;
import com.zenvivio.electric.sys.sysCommon;
import com.zenvivio.electric.utils.CommonEvent;
import com.zenvivio.electric.utils.ToastUtil;
import com.zenvivio.electric.webView.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One screen serves three flows, chosen by the "type" extra: forget password, register and change
 * password. Change password sends the same requests as forget password.
 */
public class RegisterActivity extends BaseActivity {

    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.edit_username)
    EditText editUsername;
    @Bind(R.id.edit_code)
    EditText editCode;
    @Bind(R.id.txt_code)
    TextView txtCode;
    @Bind(R.id.edit_password)
    EditText editPassword;
    /**
     * Shared by the click handler and the request methods: it is set on a code tap and again at
     * submit, and getCodeForChange and getCodeForRegister read it rather than the text field.
     */
    private String username = "";
    /**
     * Read from resources in initView and sent with every account request.
     */
    private String sysCustomer = "";
    /**
     * Replaced in initView by the intent extra. A value other than 1, 2 or 3 leaves the title
     * unset, and the code and submit taps do nothing, because no switch here has a default branch.
     */
    private int type = 2;

    /**
     * The key and values a caller puts in the starting intent to choose the flow.
     */
    public class EXTRA_CODE {
        public static final String I_TYPE = "type";
        public static final int TYPE_FORGET = 1;
        public static final int TYPE_REGISTER = 2;
        public static final int TYPE_CHANGE = 3; //密码修改
    }

    @Override
    public int getLayout() {
        return R.layout.activity_ll_register;
    }

    @Bind(R.id.mRecycler)
    RecyclerView mRecycler;

    private ProtocolAdapter protocolAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Starts empty and is replaced by the server list. The item click listener indexes it by
     * adapter position.
     */
    private List<ProtocolBean.DataBean> dataBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which uses tvTitle, editPassword and mRecycler straight away.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        sysCustomer = getResources().getString(R.string.sysCustomer);
        // With no extra the screen falls back to the register flow.
        type = getIntent().getIntExtra(EXTRA_CODE.I_TYPE, EXTRA_CODE.TYPE_REGISTER);

        switch (type) {
            case EXTRA_CODE.TYPE_FORGET:
                tvTitle.setText("忘记密码");
                editPassword.setHint("请输入新密码");
                break;
            case EXTRA_CODE.TYPE_REGISTER:
                tvTitle.setText("注册");
                editPassword.setHint("请输入密码");
                break;
            case EXTRA_CODE.TYPE_CHANGE:
                tvTitle.setText("修改密码");
                editPassword.setHint("请输入密码");
                break;
        }

        protocolAdapter = new ProtocolAdapter(RegisterActivity.this);
        layoutManager = new LinearLayoutManager(RegisterActivity.this);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(protocolAdapter);
        // Position i indexes dataBeans, which is the same list object given to the adapter, so a
        // tapped row maps to its own entry.
        protocolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (ValidateUtil.isAbsList(dataBeans)) {
                    // Builds the agreement page address from the item's id and opens it in
                    // WebViewActivity with the item's name as the title.
                    String str = "http://h5.example/h5/lls_h5/report/index.html#/agreementContents?sysCustomer=hlf-lls&type=" + dataBeans.get(i).getId();
                    Intent intent = new Intent(RegisterActivity.this.mContext, WebViewActivity.class);
                    intent.putExtra("url", str);
                    intent.putExtra("title", dataBeans.get(i).getName());
                    intent.putExtra("isNet", 1);
                    intent.putExtra("isShowBack", 1);
                    intent.putExtra("showRight", 0);
                    intent.putExtra("needLocation", 0);
                    startActivity(intent);
                }
            }
        });


    }


    /**
     * Fetches the agreement list once per screen. A failed request or an empty list leaves the
     * recycler empty, and no error is shown.
     */
    private void initData() {
        ApiActions.getRichText(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    Gson gson = new Gson();
                    ProtocolBean bean = gson.fromJson(responseInfo.result, ProtocolBean.class);

                    if (bean != null && ValidateUtil.isAbsList(bean.getData())) {
                        // The list is kept in a field as well as handed to the adapter, so later
                        // clicks look up the rows that are on screen.
                        dataBeans = bean.getData();
                        protocolAdapter.setNewData(dataBeans);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * One handler serves the back image, the code label and the submit button, and it tells them
     * apart by view id.
     */
    @OnClick({R.id.img_back, R.id.txt_code, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                this.onBackPressed();
                break;
            case R.id.txt_code:
                // Stored in the field because the code request methods read username instead of
                // the EditText.
                username = editUsername.getText().toString().trim();
                if (ValidateUtil.isNull(username)) {
                    ToastUtil.showToast(mContext, "手机号不能为空");
                } else if (username.length() < 8) {
                    ToastUtil.showToast(mContext, "手机号不完整");
                } else {
                    // During a countdown the label shows the remaining seconds instead of its idle
                    // text, so taps are ignored until the countdown resets it.
                    if (txtCode.getText().toString().trim().equalsIgnoreCase("获取验证码")) {
                        switch (type) {
                            case EXTRA_CODE.TYPE_FORGET:
                            case EXTRA_CODE.TYPE_CHANGE:
                                getCodeForChange();
                                break;
                            case EXTRA_CODE.TYPE_REGISTER:
                                getCodeForRegister();
                                break;
                        }

                    }
                }
                break;
            case R.id.btn_login:
                switch (type) {
                    case EXTRA_CODE.TYPE_FORGET:
                    case EXTRA_CODE.TYPE_CHANGE:
                        changePass();
                        break;
                    case EXTRA_CODE.TYPE_REGISTER:
                        register();
                        break;
                }
                break;
        }
    }

    /**
     * The fields are checked in order and the first empty one stops the submit with its own toast.
     * The progress dialog is shown before the request and hidden in both callbacks.
     */
    private void changePass() {
        username = editUsername.getText().toString().trim();
        String code = editCode.getText().toString().trim();
        String passWord = editPassword.getText().toString().trim();
        if (ValidateUtil.isNull(username)) {
            ToastUtil.showToast(RegisterActivity.this, "账号不能为空");
        } else if (ValidateUtil.isNull(code)) {
            ToastUtil.showToast(RegisterActivity.this, "验证码不能为空");
        } else if (ValidateUtil.isNull(passWord)) {
            ToastUtil.showToast(RegisterActivity.this, "密码不能为空");
        } else {
            sysCommon.showProgressDialog(this);
            ApiActions.getUserChangeByCode(username, code, passWord, sysCustomer, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    if (!ValidateUtil.isNull(result)) {
                        Gson gson = new Gson();
                        CommonRequestResultBean commonBean = gson.fromJson(result, CommonRequestResultBean.class);
                        // Status 1 means success; any other status shows the error text the server
                        // returned.
                        if (commonBean.getStatus() == 1) {
                            ToastUtil.showToast(RegisterActivity.this, "密码修改成功");
                            // The event carries the trimmed phone number so that a subscriber can
                            // tell which account was reset.
                            EventBus.getDefault().post(new CommonEvent(CommonEventKey.RESET_PASS, editUsername.getText().toString().trim()));
                            // Leaves the screen only on success, so on an error status the user
                            // can correct the input and try again.
                            RegisterActivity.this.onBackPressed();

                        } else {
                            ToastUtil.showToast(RegisterActivity.this, commonBean.getError());
                        }
                    }
                    // Also reached when the body is empty, so the dialog never stays up after a
                    // response.
                    sysCommon.hideProgressDialog();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    sysCommon.hideProgressDialog();
                    ToastUtil.showToast(mContext, "网络链接错误");
                }
            });
        }
    }

    /**
     * Asks for a code for the forget and change flows. Only a status of 1 starts the countdown, so
     * a rejected request leaves the label tappable.
     */
    private void getCodeForChange() {
        ApiActions.getUserChangeGetTelCode(username, sysCustomer, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo == null && ValidateUtil.isNull(responseInfo.result)) {
                    //网络链接错误
                } else {
                    Gson gson = new Gson();
                    CommonRequestResultBean commonBean = gson.fromJson(responseInfo.result, CommonRequestResultBean.class);
                    if (commonBean != null) {
                        if (commonBean.getStatus() == 1) {
                            ToastUtil.showToast(RegisterActivity.this, "短信发送成功");
                            // Starts the countdown only after the server accepts the request.
                            initYXM();

                        } else {
                            ToastUtil.showToast(RegisterActivity.this, commonBean.getError());
                        }
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToast(mContext, "网络链接错误");
            }
        });

    }

    private void getCodeForRegister() {
        ApiActions.getUserRegisterGetTelCode(username, sysCustomer, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo == null && ValidateUtil.isNull(responseInfo.result)) {
                    //网络链接错误
                } else {
                    Gson gson = new Gson();
                    CommonRequestResultBean commonBean = gson.fromJson(responseInfo.result, CommonRequestResultBean.class);
                    if (commonBean != null) {
                        if (commonBean.getStatus() == 1) {
                            ToastUtil.showToast(RegisterActivity.this, "短信发送成功");
                            initYXM();

                        } else {
                            ToastUtil.showToast(RegisterActivity.this, commonBean.getError());
                        }
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToast(mContext, "网络链接错误");
            }
        });

    }

    /**
     * Built when the activity is constructed on the main thread, so its posted tasks run there and
     * may update views.
     */
    private Handler myHandler = new Handler();
    /**
     * Each tick lowers the count held in txtCode's tag by one and posts itself again one second
     * later. From a tag of 60 the label shows 59, 58 and so on down to 1. The tick that would
     * reach 0 restores the idle text and does not post again.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // If the label already shows the idle text, the tick stops without posting again.
            if (!txtCode.getText().toString().equalsIgnoreCase("获取验证码")) {
                // The tag is stored as an Integer and read back through String.valueOf and
                // parseInt on every tick.
                if (Integer.parseInt(String.valueOf(txtCode.getTag())) - 1 == 0) {
                    txtCode.setText("获取验证码");  //倒计时完成后显示获取验证码
                } else {
                    //依次显示倒计时时间
                    txtCode.setText("还剩" + String.valueOf(Integer.parseInt(String.valueOf(txtCode.getTag())) - 1) + "秒");
                    txtCode.setTag(Integer.parseInt(String.valueOf(txtCode.getTag())) - 1);
                    myHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Puts the count in both the label and its tag, because runnable computes each next value from
     * the tag.
     */
    private void initYXM() {
        // A code that arrives after the screen was left starts no countdown.
        if (isFinishing()) return;
        txtCode.setText("还剩60秒");
        txtCode.setTag(60);
        // The first tick comes one second later, so the text "60 seconds" stays up for a full
        // second.
        myHandler.postDelayed(runnable, 1000);
    }

    /**
     * Uses the same checks and dialog handling as changePass but sends the register request.
     */
    private void register() {
        username = editUsername.getText().toString().trim();
        String code = editCode.getText().toString().trim();
        String passWord = editPassword.getText().toString().trim();
        if (ValidateUtil.isNull(username)) {
            ToastUtil.showToast(RegisterActivity.this, "账号不能为空");
        } else if (ValidateUtil.isNull(code)) {
            ToastUtil.showToast(RegisterActivity.this, "验证码不能为空");
        } else if (ValidateUtil.isNull(passWord)) {
            ToastUtil.showToast(RegisterActivity.this, "密码不能为空");
        } else {
            sysCommon.showProgressDialog(this);
            ApiActions.getUserRegisterByCode(username, code, passWord, sysCustomer, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    if (!ValidateUtil.isNull(result)) {
                        Gson gson = new Gson();
                        CommonRequestResultBean commonBean = gson.fromJson(result, CommonRequestResultBean.class);
                        if (commonBean.getStatus() == 1) {
                            ToastUtil.showToast(RegisterActivity.this, "注册成功");
                            // The event carries the phone number and password read again from the
                            // fields, so a subscriber receives the credentials that were just
                            // registered.
                            EventBus.getDefault().post(new CommonEvent(CommonEventKey.REGISTER_SUCCESS, editUsername.getText().toString().trim(), editPassword.getText().toString().trim()));
                            RegisterActivity.this.onBackPressed();
                        } else {
                            ToastUtil.showToast(RegisterActivity.this, commonBean.getError());
                        }
                    }
                    sysCommon.hideProgressDialog();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    sysCommon.hideProgressDialog();
                    ToastUtil.showToast(mContext, "网络链接错误");
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        event.getKey();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this destroyed activity.
        EventBus.getDefault().unregister(this);

        if (myHandler != null) {
            // Removing the pending tick stops runnable from changing txtCode after the screen is
            // destroyed.
            myHandler.removeCallbacks(runnable);
        }
    }
}
