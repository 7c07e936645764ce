/*
 * Shows the reminders in a RecyclerView. onCreate builds the list and its row binding, then
 * initData fetches page "1" of size "10" with the saved token and companyId, showing a progress
 * dialog until the callback runs. On status 1 the rows replace the adapter's data, or the empty
 * label shows. Otherwise a non-blank server error is toasted, and an error containing 失效 returns
 * the user to login. A network failure only shows a toast.
 */
package com.zenvivio.electric.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.utils.ValidateUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenvivio.electric.R;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.base.BaseActivity;
import com.zenvivio.electric.entities.HomeAlarm;
import com.zenvivio.electric.sys.sysCommon;
import com.zenvivio.electric.utils.DateTimeUtils;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.utils.ToastUtil;

/**
 * 健康提醒: the newest reminders (first page, ten) of the user's group.
 */
public class AlarmInfoActivity extends BaseActivity {

    private TextView tvEmpty;
    /**
     * Built with null data, so the list stays empty until setNewData.
     */
    private BaseQuickAdapter<HomeAlarm.DataBean, BaseViewHolder> alarmAdapter;

    @Override
    public int getLayout() {
        return R.layout.activity_alarm_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initData, because its callback uses tvEmpty and alarmAdapter.
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("健康提醒");
        tvEmpty = (TextView) findViewById(R.id.tv_alarm_empty);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rvAlarm = (RecyclerView) findViewById(R.id.rv_alarm);
        rvAlarm.setLayoutManager(new LinearLayoutManager(this));
        alarmAdapter = new BaseQuickAdapter<HomeAlarm.DataBean, BaseViewHolder>(R.layout.item_alarm_info, null) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, HomeAlarm.DataBean item) {
                // Name, value and unit are joined with one space after the name, e.g. name X,
                // value 72 and unit U show as "X 72U".
                holder.setText(R.id.tv_alarm_name, item.getName() + " " + item.getParamVal() + item.getUnit());
                holder.setText(R.id.tv_alarm_time, DateTimeUtils.timeStampMonthDate3(item.getCreateTim()));
                holder.setText(R.id.tv_alarm_content, item.getAlarm());
            }
        };
        rvAlarm.setAdapter(alarmAdapter);
    }

    private void initData() {
        sysCommon.showProgressDialog(this);
        String token = SharedPreferenceUtils.getToken(this);
        // Falls back to "" when no companyId has been saved.
        String companyId = SharedPreferenceUtils.getString(this, "companyId", "");
        ApiActions.getAlarmInfo(token, getResources().getString(R.string.sysCustomer), companyId, "1", "10", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                sysCommon.hideProgressDialog();
                HomeAlarm homeAlarm = new Gson().fromJson(responseInfo.result, HomeAlarm.class);
                if (1 == homeAlarm.getStatus()) {
                    boolean hasAlarm = ValidateUtil.isAbsList(homeAlarm.getData());
                    // Set on each successful reply, so the empty label shows whenever data is null
                    // or empty.
                    tvEmpty.setVisibility(hasAlarm ? View.GONE : View.VISIBLE);
                    // With no reminders the adapter keeps its earlier rows, which are empty on the
                    // first load.
                    if (hasAlarm) {
                        alarmAdapter.setNewData(homeAlarm.getData());
                    }
                } else if (ValidateUtil.isNotNull(homeAlarm.getError())) {
                    // Reached only when status is not 1 and the error text is non-blank; a blank
                    // error shows nothing.
                    ToastUtil.showToast(mContext, homeAlarm.getError());
                    // An error containing 失效 is taken as a lapsed session: login opens and this
                    // screen closes.
                    if (homeAlarm.getError().contains("失效")) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Hidden on failure too, so the dialog never stays over the screen.
                sysCommon.hideProgressDialog();
                ToastUtil.showToast(mContext, "网络链接错误");
            }
        });
    }
}
