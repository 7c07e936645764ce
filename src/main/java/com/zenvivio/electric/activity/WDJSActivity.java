/*
 * Lists the family members of the current user's group, fetched with the stored token and
 * companyId. Its add button and each row's edit button open the add/edit screen. The fetched list
 * is held both in members and in the adapter, so a row position indexes the same entry in both.
 * The screen registers with EventBus in onCreate, unregisters in onDestroy, and refetches the
 * whole list whenever a member-edit event arrives.
 */
package com.zenvivio.electric.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenvivio.electric.R;
import com.zenvivio.electric.adapter.WdjsAdapter;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.base.BaseActivity;
import com.zenvivio.electric.bean.RelationShipBean;
import com.zenvivio.electric.data.CommonEventKey;
import com.zenvivio.electric.sys.sysCommon;
import com.zenvivio.electric.utils.CommonEvent;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的家属: the family members of the user's group. Adding and editing happen in XZJSActivity,
 * which posts event 24 after each change; the list then reloads.
 */
public class WDJSActivity extends BaseActivity implements View.OnClickListener {

    private WdjsAdapter wdjsAdapter;
    /**
     * Starts empty and is replaced, not appended to, on each successful load. Row clicks index it
     * by adapter position.
     */
    private List<RelationShipBean> members = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_wdjs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so events posted while the edit screen covers this
        // one still reach it.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的家属");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_wdjs_add).setOnClickListener(this);
        RecyclerView rvWdjs = (RecyclerView) findViewById(R.id.rv_wdjs);
        rvWdjs.setLayoutManager(new LinearLayoutManager(this));
        wdjsAdapter = new WdjsAdapter(this);
        wdjsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_wdjs_edit) {
                    Intent intent = new Intent(mContext, XZJSActivity.class);
                    intent.putExtra(XZJSActivity.EXTRA_CODE.I_TYPE, XZJSActivity.EXTRA_CODE.I_EDIT);
                    // Edit and delete address the member by its account username.
                    intent.putExtra(XZJSActivity.EXTRA_CODE.S_USER_NAME, members.get(position).getUsername());
                    // The whole bean is passed as a Serializable extra, along with the username,
                    // so the edit screen receives both.
                    intent.putExtra(XZJSActivity.EXTRA_CODE.O_MEMBER, members.get(position));
                    startActivity(intent);
                }
            }
        });
        rvWdjs.setAdapter(wdjsAdapter);
    }

    private void initData() {
        sysCommon.showProgressDialog(this);
        String token = SharedPreferenceUtils.getToken(this);
        // This is "" when no companyId was ever stored, or after account cancellation has emptied
        // it.
        String companyId = SharedPreferenceUtils.getString(this, "companyId", "");
        ApiActions.getFamilyList(token, companyId, getResources().getString(R.string.sysCustomer), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is hidden before parsing, so neither a parse error nor a non-1 status
                // leaves it showing.
                sysCommon.hideProgressDialog();
                try {
                    JSONObject result = new JSONObject(responseInfo.result);
                    if (1 == result.optInt("status")) {
                        JSONArray data = result.optJSONArray("data");
                        // A missing data array is parsed as "[]". For example, {"status":1} gives
                        // an empty list, so the adapter gets an empty list rather than null.
                        members = new Gson().fromJson(data == null ? "[]" : data.toString(), new TypeToken<List<RelationShipBean>>() {
                        }.getType());
                        // members itself goes to the adapter, so positions in onItemChildClick
                        // match this list.
                        wdjsAdapter.setNewData(members);
                    } else {
                        String error = result.optString("error");
                        ToastUtil.showToast(mContext, error);
                        // An error text containing 失效 is treated as an ended session. The user is
                        // sent to login and this screen closes. Any other error only shows the
                        // toast.
                        if (error.contains("失效")) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the block, such as malformed JSON or a Gson type mismatch,
                    // ends up here with a generic message.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_wdjs_add:
                Intent intent = new Intent(mContext, XZJSActivity.class);
                intent.putExtra(XZJSActivity.EXTRA_CODE.I_TYPE, XZJSActivity.EXTRA_CODE.I_ADD);
                startActivity(intent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent commonEvent) {
        // Only MEMBER_EDIT triggers a reload; other event keys are ignored. Each reload shows the
        // progress dialog again and fetches the full list.
        if (commonEvent.getKey() == CommonEventKey.MEMBER_EDIT) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
