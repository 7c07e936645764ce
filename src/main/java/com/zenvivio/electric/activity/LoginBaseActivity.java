/*
 * Base login screen: it refills the stored credentials, switches the login button's background as
 * the two fields change, and checks the input before calling login. It opens RegisterActivity in
 * either password-recovery or sign-up mode. stopTiming, setOnclick and login are empty protected
 * methods that a subclass can override. onCreate runs stopTiming, initData and initListener in
 * that order and then starts a version check whose callbacks do nothing. initRooms groups room
 * beans by company name into roomInfoList and hands that list to the application. Resume and pause
 * are reported to StatService.
 */
package com.zenvivio.electric.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.mobstat.StatService;
import com.zenvivio.electric.R;
import com.zenvivio.electric.activity.CheckVersion.CheckVersionV2;
import com.zenvivio.electric.app.MyApplication;
import com.zenvivio.electric.base.BaseActivity;
import com.zenvivio.electric.entities.LoginInfo;
import com.zenvivio.electric.entities.RoomInfo;
import com.zenvivio.electric.utils.CommonUtil;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.utils.VersionCallBackInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class LoginBaseActivity extends BaseActivity {
    @Bind(R.id.title_back)
    Button title_back;
    @Bind(R.id.title_title)
    TextView title_title;
    @Bind(R.id.title_setting)
    Button title_setting;
    @Bind(R.id.edit_username)
    EditText edit_username;
    @Bind(R.id.edit_userpassword)
    EditText edit_userpassword;
    @Bind(R.id.btn_password)
    TextView btn_password;
    @Bind(R.id.btn_login)
    Button btn_login;
    @Bind(R.id.tv_zhuce)
    TextView tv_zhuce;

    /**
     * Read from the "isShowBack" extra. When it is false, the back button is hidden.
     */
    protected boolean isShowBack = false;
    /**
     * The index that the next new company will get in roomInfoList. map stores that index as a
     * string, keyed by company name.
     */
    int mapPositon = 0;
    private Map<String, String> map = new HashMap<>();
    List<RoomInfo> roomInfoList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    /**
     * initData runs before initListener, so the stored username is already filled in when
     * initListener chooses the button's initial background.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stopTiming();
        initData();
        initListener();
        CheckVersionV2 up = new CheckVersionV2(this);
        // All four callbacks are empty, so the result of the version check does not affect this
        // screen.
        up.getNewVersion(new VersionCallBackInterface() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {

            }

            @Override
            public void doSure() {
            }

            @Override
            public void doCancel() {
            }
        });
    }

    protected void stopTiming() {

    }

    public void initData() {

        title_setting.setText("注册");
        title_title.setText("登 陆");
        title_setting.setVisibility(View.VISIBLE);

        // 用户没有输入，软键盘默认隐藏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setOnclick();

        // Any exception while reading the extra leaves the back button as the layout defines it.
        try {
            isShowBack = getIntent().getBooleanExtra("isShowBack", false);
            if (!isShowBack) {
                title_back.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }

        // Missing entries default to empty strings, so the fields are simply left blank.
        edit_username.setText(SharedPreferenceUtils.getString
                (mContext, "userCode", ""));
        edit_userpassword.setText(SharedPreferenceUtils.getString
                (mContext, "password", ""));
    }

    protected void setOnclick() {
    }


    public void initListener() {

        // The starting background depends only on the username. The watchers below require both
        // fields to be non-empty.
        if (!TextUtils.isEmpty(edit_username.getText())) {
            btn_login.setBackgroundResource(R.drawable.shape_btn_enable);
        }
        // Both watchers apply the same rule and read both fields, so editing either field updates
        // the button.
        edit_userpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edit_username.getText().toString().length() > 0 && edit_userpassword.getText().toString().length() > 0) {
                    btn_login.setBackgroundResource(R.drawable.shape_btn_enable);
                } else {
                    btn_login.setBackgroundResource(R.drawable.shape_btn_disable);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edit_username.getText().toString().length() > 0 && edit_userpassword.getText().toString().length() > 0) {
                    btn_login.setBackgroundResource(R.drawable.shape_btn_enable);
                } else {
                    btn_login.setBackgroundResource(R.drawable.shape_btn_disable);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 找回密码
                Intent intent = new Intent(LoginBaseActivity.this, RegisterActivity.class);
                // RegisterActivity serves both recovery and sign-up; the int "type" extra selects the mode.
                intent.putExtra(RegisterActivity.EXTRA_CODE.I_TYPE, RegisterActivity.EXTRA_CODE.TYPE_FORGET);
                startActivity(intent);
            }
        });
        title_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginBaseActivity.this, RegisterActivity.class);
                // The same activity as the recovery link, opened with the sign-up type instead.
                intent.putExtra(RegisterActivity.EXTRA_CODE.I_TYPE, RegisterActivity.EXTRA_CODE.TYPE_REGISTER);
                startActivity(intent);
            }
        });


        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginBaseActivity.this.onBackPressed();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validate trims only for its emptiness check. login receives the text as typed,
                // so "  bob " is passed on with its spaces.
                String username = edit_username.getText().toString();
                String psw = edit_userpassword.getText().toString();
                if (validate()) {
                    login(username, psw);
                }
            }
        });
    }

    protected void login(String username, String psw) {

    }


    /**
     * Rooms are grouped by company name, and the first room of each name sets that group's comId.
     * For example, rooms A1 in X, B1 in Y and A2 in X give X at index 0 holding A1 and A2, and Y
     * at index 1 holding B1. The list and map are fields, so a second call appends to the same
     * groups.
     */
    private void initRooms(List<LoginInfo.RoomsBean> roomsBeanList) {
        for (LoginInfo.RoomsBean roomsBean : roomsBeanList) {
            RoomInfo.DataBean rinfo = new RoomInfo.DataBean();
            rinfo.setId(roomsBean.getId());
            rinfo.setPowerRoomId(roomsBean.getPowerRoomId());
            rinfo.setRoomName(roomsBean.getRoomName());
            rinfo.setIsElecPower(roomsBean.getIsElecPower());
            String comName = roomsBean.getComName();
            if (map.containsKey(comName)) {
                // The index was stored as a string, so it is parsed back here before looking up
                // the group.
                int position = Integer.parseInt(map.get(comName));
                roomInfoList.get(position).getDataBeans().add(rinfo);
            } else {
                RoomInfo roomInfo = new RoomInfo();
                roomInfo.setComName(roomsBean.getComName());
                roomInfo.setComId(roomsBean.getComId());
                List<RoomInfo.DataBean> rd = new ArrayList<>();
                rd.add(rinfo);
                roomInfo.setDataBeans(rd);
                roomInfoList.add(roomInfo);
                map.put(roomsBean.getComName(), "" + mapPositon++);
            }
        }
        ((MyApplication) getApplication()).setRoomInfoList(roomInfoList);
    }

    /**
     * The username is checked first and only one toast is shown per attempt. Input made only of
     * whitespace counts as empty.
     */
    public boolean validate() {
        boolean valid = false;
        if (edit_username.getText().toString().trim().equalsIgnoreCase("")) {
            CommonUtil.showToast(this, "用户名不能为空");
        } else if (edit_userpassword.getText().toString().trim().equalsIgnoreCase("")) {
            CommonUtil.showToast(this, "用户密码不能为空");

        } else {
            valid = true;
        }

        return valid;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported in onResume and onPause so that StatService can track this screen's visible
        // time.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
