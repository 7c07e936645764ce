/*
 * Lists the service contacts returned by ApiActions.getServicePhone and dials the one tapped.
 * initView binds each JSON object's name and phone and sets the click handler. initData fetches
 * the list, copies every element of data into a new list, and gives it both to the phones field
 * and to the adapter. The click handler reads phones by position, so that field and the adapter
 * must hold the same list. A reply that is not a success toasts the error and, for a lapsed
 * session, returns to login.
 */
package com.zenvivio.electric.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenvivio.electric.R;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.base.BaseActivity;
import com.zenvivio.electric.sys.sysCommon;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系客服: the service phone numbers of this customer; tapping one opens the dialer with it.
 */
public class ServicePhoneActivity extends BaseActivity {

    private BaseQuickAdapter<JSONObject, BaseViewHolder> phoneAdapter;
    /**
     * Starts empty and is replaced, not appended to, when data arrives; the adapter starts with
     * this same instance.
     */
    private List<JSONObject> phones = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_service_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("联系客服");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rvPhone = (RecyclerView) findViewById(R.id.rv_service_phone);
        rvPhone.setLayoutManager(new LinearLayoutManager(this));
        phoneAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_service_phone, phones) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, JSONObject item) {
                // optString gives "" for a missing key, so a row without a name shows blank.
                holder.setText(R.id.tv_service_name, item.optString("name"));
                holder.setText(R.id.tv_service_phone, item.optString("phone"));
            }
        };
        phoneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones.get(position).optString("phone")));
                startActivity(dial);
            }
        });
        rvPhone.setAdapter(phoneAdapter);
    }

    private void initData() {
        sysCommon.showProgressDialog(this);
        // Note the order: sysCustomer first, then the token.
        ApiActions.getServicePhone(getResources().getString(R.string.sysCustomer), SharedPreferenceUtils.getToken(this), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                sysCommon.hideProgressDialog();
                try {
                    JSONObject result = new JSONObject(responseInfo.result);
                    if (1 == result.optInt("status")) {
                        List<JSONObject> list = new ArrayList<>();
                        JSONArray data = result.optJSONArray("data");
                        // A missing or non-array data gives an empty list; an element that is not
                        // an object makes getJSONObject throw, which the catch below handles.
                        for (int i = 0; data != null && i < data.length(); i++) {
                            list.add(data.getJSONObject(i));
                        }
                        // Assigned before setNewData, so the click handler indexes the same list
                        // the adapter shows.
                        phones = list;
                        phoneAdapter.setNewData(phones);
                    } else {
                        // optString returns "" when error is absent, and the toast is then empty.
                        String error = result.optString("error");
                        ToastUtil.showToast(mContext, error);
                        // An error mentioning 失效 is taken as a lapsed session: login opens and
                        // this screen closes.
                        if (error.contains("失效")) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // Covers a non-JSON body or a bad element in data; phones and the adapter keep
                    // their earlier contents.
                    ToastUtil.showToast(mContext, "数据错误,请稍后重试");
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
