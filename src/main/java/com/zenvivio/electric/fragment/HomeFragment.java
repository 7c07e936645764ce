/*
 * Drives the home screen: a list of health parameter rows with an alert summary, and an article
 * list. initData rebuilds the excluded-name map from shared preferences, starts the parameter
 * request and installs both adapters, with two placeholder article rows. A successful response
 * drops the excluded names, packs the rest into adapter rows and re-runs initListener.
 * initListener wires the edit screen, pull-to-refresh and the detail-page click. Pull-to-refresh
 * and the REFRESH_DATA event both re-run initData. Views are bound and the EventBus subscription
 * made in onCreateView; onDestroyView undoes both.
 */
package com.zenvivio.electric.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.utils.ValidateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenvivio.electric.R;
import com.zenvivio.electric.activity.EditParamActivity;
import com.zenvivio.electric.adapter.MainArticleAdapter;
import com.zenvivio.electric.adapter.MainParamAdapter;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.base.BaseFragment;
import com.zenvivio.electric.bean.AdapterItemParamData;
import com.zenvivio.electric.bean.AlarmTipBean;
import com.zenvivio.electric.bean.HomeInfoBean;
import com.zenvivio.electric.bean.ItemParamDataBean;
import com.zenvivio.electric.bean.MainParamDataBean;
import com.zenvivio.electric.data.CommonEventKey;
import com.zenvivio.electric.utils.CommonEvent;
import com.zenvivio.electric.utils.EventBusUtils;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.utils.ToastUtil;
import com.zenvivio.electric.webView.WebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {

    @Bind(R.id.img_scan)
    ImageView imgScan;
    @Bind(R.id.rv_param)
    RecyclerView rv_param;
    @Bind(R.id.rv_article)
    RecyclerView rv_article;
    @Bind(R.id.sr_manage)
    SwipeRefreshLayout mSwipeLayout;
    @Bind(R.id.tv_edit)
    TextView tv_edit;
    @Bind(R.id.remain_content)
    TextView remainContent;
    @Bind(R.id.tv_blood_pressure)
    TextView tvBloodPressure;
    @Bind(R.id.tv_heart_rate)
    TextView tvHeartRate;

    /**
     * Both adapters are created anew on each initData run, so these fields change on every
     * refresh.
     */
    private MainParamAdapter paramAdapter;
    private MainArticleAdapter articleAdapter;
    private Map<String, ItemParamDataBean> unCheckedParam; //未选择的参数
    /**
     * Parameter items left after exclusion, before packing into rows. The edit button sends this
     * list to the edit screen.
     */
    private List<ItemParamDataBean> list = new ArrayList<>();
    /**
     * Rows shown by paramAdapter. Type 1 holds one or two items (bean1, bean2); type 2 holds one
     * item in bean1. The detail click reads rows from here by adapter position.
     */
    private List<AdapterItemParamData> dataList = new ArrayList<>();
    /**
     * Set by LoadData and later read by the detail-page click to build its query string.
     */
    private String token, companyId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ll_home;
    }

    @Override
    public void initData() {
        //先获取保存的未选择的指标
        String strNotSelect = SharedPreferenceUtils.getString(mContext, "PARAM_ORDER", "[]");
        // The default "[]" parses to an empty list when nothing was saved, so the map then starts
        // empty and nothing is excluded.
        List<ItemParamDataBean> itemParamDataBeans = new Gson().fromJson(strNotSelect, new TypeToken<List<ItemParamDataBean>>() {
        }.getType());
        // A saved entry without a name is kept under the null key. With duplicate names, the last
        // entry wins.
        unCheckedParam = new HashMap<>();
        for (int i = 0; i < itemParamDataBeans.size(); i++) {
            unCheckedParam.put(itemParamDataBeans.get(i).getName(), itemParamDataBeans.get(i));
        }

        //参数列表数据
        LoadData();
        rv_param.setLayoutManager(new LinearLayoutManager(getActivity()));
        paramAdapter = new MainParamAdapter();
        rv_param.setAdapter(paramAdapter);
        rv_param.setFocusableInTouchMode(false);

        //资讯列表数据
        rv_article.setLayoutManager(new LinearLayoutManager(getActivity()));
        articleAdapter = new MainArticleAdapter(R.layout.item_artical_view);
        rv_article.setAdapter(articleAdapter);
        rv_article.setFocusableInTouchMode(false);

        // The two empty beans make two placeholder article rows.
        List<HomeInfoBean.DataBean> placeholders = new ArrayList<>();
        placeholders.add(new HomeInfoBean.DataBean());
        placeholders.add(new HomeInfoBean.DataBean());
        articleAdapter.setNewData(placeholders);


    }

    /**
     * Shows the first two valList entries as name+value+unit, e.g. "X" + "80" + "bpm" gives
     * "X80bpm". With fewer than two entries both texts keep their old content. The alarm text is
     * set whenever a tip came.
     */
    private void getHealthIndex(AlarmTipBean alarmTip) {
        if (alarmTip == null) return;
        if (ValidateUtil.isAbsList(alarmTip.getValList())) {
            if (alarmTip.getValList().size() > 1) {
                String nameLeft = alarmTip.getValList().get(0).getName();
                String valueLeft = alarmTip.getValList().get(0).getValues();
                String unitLeft = alarmTip.getValList().get(0).getUnit();

                String nameRight = alarmTip.getValList().get(1).getName();
                String valueRight = alarmTip.getValList().get(1).getValues();
                String unitRight = alarmTip.getValList().get(1).getUnit();
                tvBloodPressure.setText(nameLeft + valueLeft + unitLeft);
                tvHeartRate.setText(nameRight + valueRight + unitRight);
            }
        }
        remainContent.setText(alarmTip.getAlarm());
    }

    private void LoadData() {
        // Re-read on every load so a changed token or company id is picked up for the request and
        // the click URL.
        token = SharedPreferenceUtils.getToken(mContext);
        companyId = SharedPreferenceUtils.getString(mContext, "companyId", "");
        String sysCustomer = getActivity().getResources().getString(R.string.sysCustomer);
        ApiActions.getMainHealthParamData(token, companyId, sysCustomer, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The spinner is stopped before any parsing, on both the success and the failure
                // path. An answer that comes after the views are gone is dropped.
                if (getView() == null) return;
                mSwipeLayout.setRefreshing(false);
                if (responseInfo != null && responseInfo.result != null) {
                    MainParamDataBean mainParamDataBean = new Gson().fromJson(responseInfo.result, MainParamDataBean.class);
                    if (mainParamDataBean != null) {
                        // Status 1 means success. Any other status shows the server's error text,
                        // and only if it is non-empty; the rows stay as they were.
                        if (mainParamDataBean.getStatus() == 1) {
                            getHealthIndex(mainParamDataBean.getAlarmTip());  //预警信息
                            //健康指标
                            List<ItemParamDataBean> allList = mainParamDataBean.getData();
                            // An empty data list leaves the previous rows and listeners untouched.
                            if (allList.size() > 0) {
                                // Later duplicates by name replace earlier ones. values() comes
                                // back in HashMap order, so row order need not follow the
                                // server's order. A nameless item is skipped below.
                                Map<String, ItemParamDataBean> allParam = new HashMap<>();
                                for (int i = 0; i < allList.size(); i++) {
                                    allParam.put(allList.get(i).getName(), allList.get(i));
                                }
                                // Each saved excluded name is taken out, so those parameters get
                                // no row and are not sent to the edit screen.
                                for (String name : unCheckedParam.keySet()) {
                                    if (allParam.containsKey(name)) {
                                        allParam.remove(name);
                                    }
                                }
                                // dataList is emptied in place rather than replaced.
                                dataList.clear();
                                // A fresh ArrayList, so the Serializable cast in the edit click
                                // always holds.
                                list = new ArrayList<>(allParam.values());
                                List<ItemParamDataBean> tmpList = new ArrayList<>(); //临时list保存第一个行的数据
                                for (int i = 0; i < list.size(); i++) {
                                    // Null items and items with an empty name are skipped and
                                    // never reach a row.
                                    if (list.get(i) != null && !ValidateUtil.isNull(list.get(i).getName())) {
                                        // Packing example: for items A, B, L, C, where L has the
                                        // name compared here, A and B make a type 1 row (A, B). L
                                        // then makes a type 2 row. C is left alone at the end and
                                        // becomes a type 1 row (C, null). With A, L, B the pending
                                        // A is flushed alone before L's row. The result is (A,
                                        // null), L, (B, null).
                                        if (list.get(i).getName().equals("血脂")) {
                                            // A single pending item is flushed before the
                                            // full-width row, so order around it is kept.
                                            if (ValidateUtil.isAbsList(tmpList)) {
                                                if (tmpList.size() < 2) {
                                                    dataList.add(new AdapterItemParamData(1, tmpList.get(0), null));
                                                    tmpList.clear();
                                                }
                                            }
                                            dataList.add(new AdapterItemParamData(2, list.get(i), null));
                                        } else {
                                            tmpList.add(list.get(i));
                                            if (ValidateUtil.isAbsList(tmpList)) {
                                                // Two pending items always form one paired row, then
                                                // the buffer starts over.
                                                if (tmpList.size() >= 2) {
                                                    dataList.add(new AdapterItemParamData(1, tmpList.get(0), tmpList.get(1)));
                                                    tmpList.clear();
                                                }
                                            }
                                        }
                                        // This flush only runs when the last element passes the
                                        // check above. It handles a lone pending item at the end
                                        // of the list.
                                        if (i == list.size() - 1) {
                                            if (tmpList.size() == 1) {
                                                dataList.add(new AdapterItemParamData(1, tmpList.get(0), null));
                                                tmpList.clear();
                                            }
                                        }
                                    }
                                }
                                paramAdapter.setNewData(dataList);
                                // The item-child click handler is only attached when paramAdapter
                                // is non-null. Running initListener here gives the adapter created
                                // by the latest initData its handler.
                                initListener();
                            }
                        } else if (ValidateUtil.isNotNull(mainParamDataBean.getError())) {
                            ToastUtil.showToast(getActivity(), mainParamDataBean.getError());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Same guard as on the success path: no view, no UI update.
                if (getView() == null) return;
                mSwipeLayout.setRefreshing(false);
                ToastUtil.showToast(getActivity(), "网络链接错误");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @Bind fields through HomeFragment$$ViewBinder from the view held in mView.
        // Everything below uses those fields.
        ButterKnife.bind(this, mView);
        // Paired with the unregister in onDestroyView, so events are only handled while the view
        // exists.
        EventBusUtils.register(this);
        initListener();
        return mView;
    }

    /**
     * May run more than once, from onCreateView and after each successful load. Each call replaces
     * the earlier listeners rather than adding to them.
     */
    private void initListener() {
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent editParamIntent = new Intent();
                editParamIntent.setClass(getActivity(), EditParamActivity.class);
                // Passes the filtered items, not the packed rows.
                editParamIntent.putExtra("paramList", (Serializable)list);
                startActivity(editParamIntent);
            }
        });
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh re-runs the whole initData path, including the saved exclusions.
                // The spinner stops when the request's callback runs.
                initData();
            }
        });

        //指标详情跳转
        if (paramAdapter != null) {
            paramAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    String dataSource = "";
                    StringBuilder params = new StringBuilder();
                    // rl_all and rl_left both read bean1; rl_right reads bean2. For params p1 and
                    // p2, each value gets a trailing comma, giving "p1,p2,". dataSource ends as
                    // the last param's value. With null or empty params both stay empty. Other
                    // view ids leave them empty too, and the page still opens.
                    switch (view.getId()) {
                        case R.id.rl_all:
                            if (dataList.get(position).getItemParamDataBean1().getParams() != null &&
                                    dataList.get(position).getItemParamDataBean1().getParams().size() > 0) {
                                for (int i = 0; i < dataList.get(position).getItemParamDataBean1().getParams().size(); i++) {
                                    String param = dataList.get(position).getItemParamDataBean1().getParams().get(i).getParam();
                                    dataSource = dataList.get(position).getItemParamDataBean1().getParams().get(i).getDataSource();
                                    params.append(param + ",");
                                }
                            }
                            break;
                        case R.id.rl_left:
                            if (dataList.get(position).getItemParamDataBean1().getParams() != null &&
                                    dataList.get(position).getItemParamDataBean1().getParams().size() > 0) {
                                for (int i = 0; i < dataList.get(position).getItemParamDataBean1().getParams().size(); i++) {
                                    String param = dataList.get(position).getItemParamDataBean1().getParams().get(i).getParam();
                                    dataSource = dataList.get(position).getItemParamDataBean1().getParams().get(i).getDataSource();
                                    params.append(param + ",");
                                }
                            }
                            break;
                        case R.id.rl_right:
                            if (dataList.get(position).getItemParamDataBean2().getParams() != null &&
                                    dataList.get(position).getItemParamDataBean2().getParams().size() > 0) {
                                for (int i = 0; i < dataList.get(position).getItemParamDataBean2().getParams().size(); i++) {
                                    String param = dataList.get(position).getItemParamDataBean2().getParams().get(i).getParam();
                                    dataSource = dataList.get(position).getItemParamDataBean2().getParams().get(i).getDataSource();
                                    params.append(param + ",");
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // The token, company id, joined params and data source are concatenated into
                    // the page's query string as they are.
                    intent.putExtra("url", "https://h5host.example/h5/lls_h5/detail_h5/recordsDataList.html?u=https://apihost.example/api/hlf-lls&token=" +
                            token + "&sysCustomer=hlf-lls&" + "companyId=" + companyId + "&params=" + params.toString() + "&dataSource=" + dataSource);
                    intent.putExtra("title", "详情");
                    // These flags and the title are read by WebViewActivity.
                    intent.putExtra("isNet", 1);
                    intent.putExtra("isShowBack", 1);
                    intent.putExtra("needLocation", 0);
                    startActivity(intent);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent commonEvent) {
        // Only REFRESH_DATA is acted on; other keys fall through unhandled. The MAIN thread mode
        // lets initData touch views here.
        switch (commonEvent.getKey()) {
            case CommonEventKey.REFRESH_DATA:
                initData();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. The network callbacks check getView() because an answer can
        // still arrive after this.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
