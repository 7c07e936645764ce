/*
 * Edits one field of the user's profile and saves the whole profile. startMe passes every current
 * profile value, plus a type naming the field to edit. initData sets the title, hint and prefill
 * for that field. doSave rebuilds the full profile from the launch extras, swaps in the trimmed
 * input for the chosen field and sends it through ApiActions.getUserInfoModify. On status 1, the
 * saved name and phone go to shared preferences, a BASIC_INFO event is posted and the screen
 * closes.
 */
package com.zenvivio.electric.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenvivio.electric.R;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.base.BaseActivity;
import com.zenvivio.electric.bean.LoginBean;
import com.zenvivio.electric.data.CommonEventKey;
import com.zenvivio.electric.data.SharedPreferenceKey;
import com.zenvivio.electric.sys.sysCommon;
import com.zenvivio.electric.utils.CommonEvent;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class EditInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_back;
    private TextView tv_main_title;
    private EditText et_info;
    private Button btn_do;

    private String type;
    private long beginType;

    private Date curDate;
    private SimpleDateFormat formatter;

    /**
     * Payload fields filled in doSave just before the request. The success callback stores name
     * and phone from here, so they hold the values actually sent.
     */
    private String name = "";
    private String sex = "";
    private String idCards = "";
    private String province = "";
    private String city = "";
    private String county = "";
    private String address = "";
    private String phone = "";

    private static final String TAG = "EditInfoActivity";

    /**
     * Extras use lower-case keys except the identity number, which uses "ID". doSave reads back
     * these same keys, so the two must stay in step.
     */
    public static void startMe(Context context, String type, String name, String phone, String address, String sex,
                               String ID, String province, String city, String county) {
        Intent intent = new Intent();
        intent.setClass(context, EditInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("address", address);
        intent.putExtra("sex", sex);
        intent.putExtra("ID", ID);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("county", county);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_ll_edit;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_main_title = (TextView) findViewById(R.id.tv_title);
        et_info = (EditText) findViewById(R.id.et_info);
        btn_do = (Button) findViewById(R.id.btn_do);

        tv_main_title.setText("基本信息");
        img_back.setOnClickListener(this);
        btn_do.setOnClickListener(this);

    }

    private void initData() {
        // A null or empty type, or one not listed here, leaves the default title and an empty
        // field. "sex" is handled by doSave but gets no title or prefill here.
        type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "name":
                    tv_main_title.setText("修改用户名");
                    et_info.setHint("请输入用户名");
                    et_info.setText(getIntent().getStringExtra("name"));
                    break;
                case "phone":
                    tv_main_title.setText("修改手机号");
                    et_info.setHint("请输入手机号");
                    et_info.setText(getIntent().getStringExtra("phone"));
                    break;
                case "address":
                    tv_main_title.setText("修改地址");
                    et_info.setHint("请输入地址");
                    et_info.setText(getIntent().getStringExtra("address"));
                    break;
                case "city":
                    tv_main_title.setText("修改城市");
                    et_info.setHint("请修改城市");
                    et_info.setText(getIntent().getStringExtra("city"));
                    break;
                case "ID":
                    tv_main_title.setText("修改身份证号");
                    et_info.setHint("请输入身份证号");
                    et_info.setText(getIntent().getStringExtra("ID"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_do:
                doSave();
                break;
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    private void doSave() {
        String infoStr = et_info.getText().toString().trim();
        // Input is trimmed first, so whitespace-only text counts as empty and no request is made;
        // "  abc  " is sent as "abc".
        if (TextUtils.isEmpty(infoStr)) {
            ToastUtil.showToast(mContext, "请填写正确的信息");
        } else {
            // Every value is reread from the launch extras rather than from the screen, so only
            // the field named by type changes and the others are resent as they came in.
            name = getIntent().getStringExtra("name");
            phone = getIntent().getStringExtra("phone");
            address = getIntent().getStringExtra("address");
            sex = getIntent().getStringExtra("sex");
            idCards = getIntent().getStringExtra("ID");
            province = getIntent().getStringExtra("province");
            city = getIntent().getStringExtra("city");

            // county alone is normalised: a missing or empty extra is sent as "", while the other
            // extras are passed on as received.
            if (TextUtils.isEmpty(getIntent().getStringExtra("county"))) {
                county = "";
            } else {
                county = getIntent().getStringExtra("county");
            }

            // For example, type "phone" with input "123" replaces phone only. An unknown type
            // changes nothing, and the unchanged profile is still sent.
            switch (type) {
                case "name":
                    name = infoStr;
                    break;
                case "phone":
                    phone = infoStr;
                    break;
                case "address":
                    address = infoStr;
                    break;
                case "sex":
                    sex = infoStr;
                    break;
                case "ID":
                    idCards = infoStr;
                    break;
                case "city":
                    city = infoStr;
                    break;
                default:
                    break;
            }

            // The dialog is closed in both callbacks; on success, only after the result has been
            // handled.
            sysCommon.showProgressDialog(this);


            String token = SharedPreferenceUtils.getToken(this);
            String sysCustomer = getResources().getString(R.string.sysCustomer);

            ApiActions.getUserInfoModify(token, sysCustomer, name, phone, sex, address, idCards, province, city, county, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Gson gson = new Gson();
                    LoginBean bean = gson.fromJson(responseInfo.result, LoginBean.class);
                    // Only on status 1 are the preferences updated and the screen closed.
                    // Otherwise the server's error text is shown and the screen stays open for
                    // another try.
                    if (1 == bean.getStatus()) {
                        ToastUtil.showToast(mContext, "修改成功");
                        // Only name and phone are cached locally; the other saved fields are not
                        // written to preferences here.
                        SharedPreferenceUtils.putString(mContext, SharedPreferenceKey.realName, name);
                        SharedPreferenceUtils.putString(mContext, "userPhone", phone);
                        // Notifies EventBus subscribers of BASIC_INFO before this screen finishes.
                        EventBus.getDefault().post(new CommonEvent(CommonEventKey.BASIC_INFO));
                        EditInfoActivity.this.finish();
                    } else {
                        ToastUtil.showToast(mContext, bean.getError());
                    }
                    sysCommon.hideProgressDialog();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    sysCommon.hideProgressDialog();
                    ToastUtil.showToast(mContext, "网络链接错误");
                }
            });


        }
    }
}
