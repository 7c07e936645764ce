/*
 * Drives one screen that serves registration, password recovery and password change, chosen by the
 * "type" extra of the launching Intent. onCreate sets up the views for that type through initData,
 * then wires the clicks and text watchers in initListener. Tapping the code link asks the server
 * for an SMS code and, once the server confirms, starts a sixty-second countdown on myHandler. The
 * back button, a successful submit and onDestroy all stop that countdown. The submit button
 * validates the fields, then sends a registration or password-recovery request with Retrofit and
 * reports the outcome in a toast.
 */
package com.zenvivio.electric.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.baidu.mobstat.StatService;
import com.zenvivio.electric.R;
import com.zenvivio.electric.apiService.InternetService;
import com.zenvivio.electric.base.BaseActivity;
import com.zenvivio.electric.entities.LoginInfo;
import com.zenvivio.electric.entities.Result;
import com.zenvivio.electric.entities.StatusBean;
import com.zenvivio.electric.network.RetrofitWapper;
import com.zenvivio.electric.utils.CommonUtil;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.orhanobut.logger.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterBaseActivity extends BaseActivity {
    @Bind(R.id.title_title)
    TextView title_title;
    @Bind(R.id.title_back)
    Button title_back;
    @Bind(R.id.title_setting)
    Button title_setting;

    @Bind(R.id.btn_login)
    Button btn_login;
    @Bind(R.id.edit_username)
    EditText edit_username;
    @Bind(R.id.edit_userpassword)
    EditText edit_userpassword;
    @Bind(R.id.edit_recommender)
    EditText edit_recommender;
    @Bind(R.id.edit_code)
    TextView edit_code;
    // 获取验证码
    @Bind(R.id.txt_code)
    TextView txt_code;
    //找回密码的再次输入密码
    @Bind(R.id.edit_rePassword)
    EditText editRePassword;


    /**
     * type holds the Intent's "type" extra. The code compares it against "register", "find" and
     * "修改", and initData gives any other value the registration title.
     */
    private String identifyCode = "", type="";


    /**
     * Read from the "isShowBack" extra. Only the "修改" layout uses it, to decide whether the back
     * button shows.
     */
    protected boolean isShowBack = false;

    @Override
    public int getLayout() {
        return R.layout.activity_register;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout comes first and listeners second. Both read the view fields, so those must
        // already be bound when onCreate reaches here.
        initData();
        initListener();
    }


    // 根据类型设置界面
    public void initData() {
        setTitleColor();
        // Both title buttons start hidden. Each branch below shows the back button again, and the
        // "修改" case then makes it depend on isShowBack.
        title_setting.setVisibility(View.INVISIBLE);
        title_back.setVisibility(View.INVISIBLE);
        try {
            // Exceptions while reading the extras are swallowed, which leaves type and isShowBack
            // at their previous values.
            type = getIntent().getStringExtra("type");
            isShowBack = getIntent().getBooleanExtra("isShowBack", false);
        } catch (Exception e) {
        }
        // The if/else sets visibility, and the switch below then overrides titles and hints. For
        // example, type "修改" first takes the else branch (title "注 册", recommender hidden), and
        // the switch then retitles it "修改密码".
        if(type.equalsIgnoreCase("find")){
            title_back.setVisibility(View.VISIBLE);
            editRePassword.setVisibility(View.VISIBLE);
            title_title.setText("找回密码");
            btn_login.setText("找 回");
        }else {
            title_title.setText("注 册");
            title_back.setVisibility(View.VISIBLE);
            // The recommender field is hidden here for every type except "find", "register"
            // included.
            edit_recommender.setVisibility(View.GONE);
        }

        switch (type){
            case "修改":
                title_title.setText("修改密码");
                btn_login.setText("提 交");
                // This mode reuses the three fields as old password, new password and
                // confirmation, so the SMS code link is hidden.
                txt_code.setVisibility(View.GONE);
                edit_username.setHint("请输入旧密码");
                edit_code.setHint("请输入新密码");
                edit_userpassword.setHint("请确认新密码");
                edit_username.setInputType(15);
                edit_code.setInputType(15);
                title_back.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
                edit_recommender.setVisibility(View.GONE);
                break;

            case "find":
                title_title.setText("找回密码");
                btn_login.setText("找 回");
                edit_userpassword.setHint("请输入新密码");
                break;

            default:
                title_title.setText("注 册");
                break;
        }


    }

    /**
     * Does nothing here. initData calls it first, and because it is protected a subclass can
     * override it.
     */
    protected void setTitleColor() {
    }


    //计时器这里是定时器
    final Handler myHandler = new Handler();

    /**
     * Starts the countdown. The remaining seconds are stored in txt_code's tag, the text shows
     * them, and the runnable is posted to run one second later.
     */
    protected void initYXM() {
        // A code that arrives after the screen was left starts no countdown.
        if (isFinishing()) return;
        txt_code.setText("还剩60秒");
        txt_code.setTag(60);//耗时60秒
        myHandler.postDelayed(runnable, 1000);
    }

    // 每秒更新一次倒计时
    private Runnable runnable = new Runnable() {
        // Each tick reads the tag and decrements it. Starting from 60, the first tick shows
        // "还剩59秒" and stores 59. The tick that finds 1 writes "获取验证码" back and posts nothing more,
        // so the reset comes sixty seconds after initYXM. If the text already reads "获取验证码", the
        // tick does nothing and the chain ends.
        @Override
        public void run() {
            if (!txt_code.getText().toString().equalsIgnoreCase("获取验证码")) {
                if (Integer.parseInt(String.valueOf(txt_code.getTag())) - 1 == 0) {
                    txt_code.setText("获取验证码");
                } else {
                    txt_code.setText("还剩" + String.valueOf(Integer.parseInt(String.valueOf(txt_code.getTag())) - 1) + "秒");
                    txt_code.setTag(Integer.parseInt(String.valueOf(txt_code.getTag())) - 1);
                    myHandler.postDelayed(this, 1000);
                }
            }
        }
    };


    public void initListener() {
        //获取验证码
        txt_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS request goes out only when the phone number is not blank and the link
                // reads "获取验证码", so taps during a countdown are ignored.
                if(!edit_username.getText().toString().trim().equalsIgnoreCase("")){
                    if (txt_code.getText().toString().trim().equalsIgnoreCase("获取验证码")) {
                        // The untrimmed text is sent as the number. Type "register" uses the
                        // registration code endpoint, and every other type uses the password code
                        // endpoint.
                        String mobile = edit_username.getText().toString();
                        //注册获取验证码
                        if("register".equals(type))
                            getRegisterCode(mobile);
                        else
                            getPswCode(mobile);
                    }
                }else{
                    CommonUtil.showToast(mContext, "用户手机号不能为空!");
                }
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate only checks for empty fields. Find mode also requires the two passwords
                // to match before any request is sent.
                if (validate()) {
                    String mobile = edit_username.getText().toString();
                    String vcode = edit_code.getText().toString();
                    String password = edit_userpassword.getText().toString();
                    String rePassword = editRePassword.getText().toString();
                    String recommender = edit_recommender.getText().toString();

                    // Register sends all four inputs. Find sends mobile, new password and code,
                    // but only after the match check passes.
                    if("register".equals(type))
                        userReg(mobile, password, vcode, recommender);
                    else if("find".equals(type)){
                        if(rePassword.equals(password))
                            getPsw(mobile, password, vcode);
                        else{
                            Toast.makeText(mContext, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if("修改".equals(type)){
                    }
                }
            }
        });
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the countdown before leaving keeps the runnable from updating txt_code
                // once the screen is gone.
                myHandler.removeCallbacks(runnable);//停止计时器
                onBackPressed();
            }
        });

        // One shared watcher on three fields recomputes the button's look after any edit to any of
        // them.
        edit_userpassword.addTextChangedListener(watcher);
        edit_username.addTextChangedListener(watcher);
        edit_code.addTextChangedListener(watcher);
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the background changes. It looks enabled when mobile and password are non-empty
            // and the code field holds exactly six characters, so five digits leave it looking
            // disabled. Clicks are still accepted either way and go through validate.
            if ((edit_username.getText().toString().length() > 0) && (edit_userpassword.getText().toString().length() > 0) &&
                    edit_code.getText().toString().length() == 6) {
                btn_login.setBackgroundResource(R.drawable.shape_btn_enable);
            } else {
                btn_login.setBackgroundResource(R.drawable.shape_btn_disable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };



    //找回密码
    protected void getPsw(String mobile, String psw, String code) {
        // The customer value comes from the sysCustomer string resource, and each request in this
        // class sends it.
        Call<Result> call = RetrofitWapper.getInstance().create(InternetService.class).get_psw(mobile, code, psw, mContext.getResources().getString(R.string.sysCustomer));
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // Any HTTP code other than 200 counts as a connection error. Only a 200 body is
                // read, and status 1 in it means success.
                if (response.code() != 200) {
                    CommonUtil.showToast(mContext, "服务器连接错误");
                } else {
                    Result result = response.body();
                    if (1 == result.getStatus()) {
                        CommonUtil.showToast(mContext, "找回成功");
                        // On success, the saved "password" preference is blanked, the countdown is
                        // stopped and the screen closes.
                        SharedPreferenceUtils.putString(mContext, "password", "");
                        myHandler.removeCallbacks(runnable);//停止计时器
                        finish();
                    } else {
                        CommonUtil.showToast(mContext, result.getInfo());
                    }
                    Logger.d("系统图进来了");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                CommonUtil.showToast(mContext, "数据加载失败");
                Logger.e(t.getMessage());
            }
        });
    }

    //注册
    private void userReg(String mobile, String password, String code, String recommender) {
        Call<StatusBean> call = RetrofitWapper.getInstance().create(InternetService.class).userReg(
                mobile, code, password, recommender, mContext.getResources().getString(R.string.sysCustomer));
        call.enqueue(new Callback<StatusBean>() {
            @Override
            public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                if (response.code() != 200) {
                    CommonUtil.showToast(mContext, "服务器连接错误");
                } else {
                    StatusBean result = response.body();
                    if (1 == result.getStatus()) {
                        CommonUtil.showToast(mContext, "注册成功");
                        // On success, mobile and password go to login, which is empty in this
                        // class, and the countdown stops. The screen itself stays open.
                        login(mobile, password);
                        myHandler.removeCallbacks(runnable);//停止计时器
                    } else {
                        // StatusBean carries its message in getError, while Result and LoginInfo
                        // use getInfo.
                        CommonUtil.showToast(mContext, result.getError());
                    }
                    Logger.d("系统图进来了");
                }
            }

            @Override
            public void onFailure(Call<StatusBean> call, Throwable t) {
                CommonUtil.showToast(mContext, "数据加载失败");
                Logger.e(t.getMessage());
            }
        });
    }

    /**
     * 登录
     *
     * @param mobile  用户名
     * @param password 密码
     */
    protected void login(String mobile, String password) {
    }

    /**
     * 获取找回密码验证码
     */
    protected void getPswCode(String mobile) {
        Call<LoginInfo> call = RetrofitWapper.getInstance().create(InternetService.class).get_psw_code(mobile, mContext.getResources().getString(R.string.sysCustomer));
        call.enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                if (response.code() != 200) {
                    CommonUtil.showToast(mContext, "服务器连接错误");
                } else {
                    LoginInfo loginInfo = response.body();
                    // The countdown starts only after the server answers with status 1. A failed
                    // request leaves the link reading "获取验证码", so it can be tapped again.
                    if (1 == loginInfo.getStatus()) {
                        initYXM();
                    } else {
                        CommonUtil.showToast(mContext, loginInfo.getInfo());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                CommonUtil.showToast(mContext, "数据加载失败");
                Logger.e(t.getMessage());
            }
        });
    }

    /**
     * 注册获取验证码
     * @param mobile  要发送到的手机号
     */
    private void getRegisterCode(String mobile) {
        Call<StatusBean> call = RetrofitWapper.getInstance().create(InternetService.class).getTelCode(mobile, mContext.getResources().getString(R.string.sysCustomer));
        call.enqueue(new Callback<StatusBean>() {
            @Override
            public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                if (response.code() != 200) {
                    CommonUtil.showToast(mContext, "服务器连接错误");
                } else {
                    StatusBean statusBean = response.body();
                    // Same rule as getPswCode, except the message is read from getError.
                    if (1 == statusBean.getStatus()) {
                        initYXM();
                    } else {
                        CommonUtil.showToast(mContext, statusBean.getError());
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusBean> call, Throwable t) {
                CommonUtil.showToast(mContext, "数据加载失败");
                Logger.e(t.getMessage());
            }
        });
    }

    /**
     * Returns false at the first empty field. The username is compared untrimmed, so a value of
     * only spaces passes. Password, code and, in find mode, the repeated password are trimmed
     * before the check.
     */
    public boolean validate() {
        if (edit_username.getText().toString().equalsIgnoreCase("")) {
            return false;
        } else if (edit_userpassword.getText().toString().trim().equalsIgnoreCase("")) {
            return false;
        } else if (edit_code.getText().toString().trim().equals("")) {
            return false;
        } else if("find".equals(type) && editRePassword.getText().toString().trim().equals("")){
            return false;
        }
        return true;

    }



    @Override
    protected void onDestroy() {
        // Removing pending callbacks keeps a running countdown from touching views after the
        // activity is destroyed.
        myHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    //统计
    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page start to Baidu's statistics service, and onPause reports the matching
        // end.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

}
