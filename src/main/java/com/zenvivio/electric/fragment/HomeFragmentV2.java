/*
 * Shows a home screen with a two-column grid of health parameters and a list of articles, reloaded
 * from the server on each resume, swipe refresh or REFRESH_DATA event. Every reload goes through
 * initHealthData, which either sends a first-time user to a health-record web page or starts
 * LoadData and getInfoData. Their callbacks fill the shared lists that the adapters and click
 * handlers read. The grid follows the order and selection saved under PARAM_ORDER when there is
 * one, and otherwise shows at most eight parameters. The full parameter list goes to
 * EditParamActivity for editing, and tapping a grid row or an article opens WebViewActivity with a
 * URL built from that item's data.
 */
package com.zenvivio.electric.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.zenvivio.electric.activity.LoginActivity;
import com.zenvivio.electric.adapter.MainArticleAdapter;
import com.zenvivio.electric.adapter.MainParamAdapterV2;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.base.BaseFragment;
import com.zenvivio.electric.bean.HomeInfoBean;
import com.zenvivio.electric.bean.HomeParameterBean;
import com.zenvivio.electric.bean.ItemParamDataBean;
import com.zenvivio.electric.data.CommonEventKey;
import com.zenvivio.electric.utils.CommonEvent;
import com.zenvivio.electric.utils.EventBusUtils;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.utils.SystemInfoUtils;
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

public class HomeFragmentV2 extends BaseFragment {
    @Bind(R.id.rv_param)
    RecyclerView rv_param;
    @Bind(R.id.rv_article)
    RecyclerView rv_article;
    @Bind(R.id.img_scan)
    ImageView imgScan;
    @Bind(R.id.tv_edit)
    TextView tv_edit;
    @Bind(R.id.remain_content)
    TextView remainContent;
    @Bind(R.id.tv_alarm_Tip)
    TextView tv_alarm_Tip;
    @Bind(R.id.tv_jktx)
    TextView tvJktx;
    @Bind(R.id.sr_manage)
    SwipeRefreshLayout mSwipeLayout;
    private MainParamAdapterV2 paramAdapter;
    private MainArticleAdapter articleAdapter;
    /**
     * Holds every parameter entry, selected or not, for EditParamActivity. LoadData either
     * replaces it with a new list or makes it the same list object as paramOrderBeans.
     */
    private List<ItemParamDataBean> itemParamDataBeans = new ArrayList<>();
    /**
     * Holds the saved order and selection, read from the PARAM_ORDER preference on each reload.
     * When ValidateUtil accepts it, it decides which parameters show and in what order.
     */
    private List<ItemParamDataBean> paramOrderBeans = new ArrayList<>();
    /**
     * Holds the rows shown in the grid, and LoadData hands this list to paramAdapter, so a click
     * position indexes straight into it.
     */
    private List<HomeParameterBean.DataBean> dataList = new ArrayList<>();
    /**
     * Holds the articles from the last accepted getInfoData response, and article clicks read ids
     * from it by position.
     */
    private List<HomeInfoBean.DataBean> homeInfoBeans = new ArrayList<>();
    /**
     * token and companyId are set in LoadData and read again when the parameter click URL is
     * built, so they hold the values from the last reload.
     */
    private String token;
    private String companyId;
    private String systemModel = "";
    private String deviceBrand = "";
    private String sysCustomer = "";
    @Override
    public int getLayoutId() {
        return R.layout.fragment_ll_home_v2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // 绑定到butterknife
        ButterKnife.bind(this, mView);
        // 将fragment注册到事件操作总线
        EventBusUtils.register(this);
        // These calls come after binding because initAdapter and initListener use the bound views;
        // the EventBus registration above is undone in onDestroyView.
        initAdapter();
        initListener();
        return mView;
    }

    private void initAdapter() {
        // Both adapters start empty and get data only from the network callbacks.
        paramAdapter=new MainParamAdapterV2(getActivity());
        rv_param.setFocusableInTouchMode(false);
        rv_param.setLayoutManager(new GridLayoutManager(getActivity(),2));
        rv_param.setAdapter(paramAdapter);
        rv_article.setLayoutManager(new LinearLayoutManager(getActivity()));
        articleAdapter=new MainArticleAdapter(R.layout.item_artical_view);
        rv_article.setAdapter(articleAdapter);
        rv_article.setFocusableInTouchMode(false);
    }

    @Override
    public void initData() {
    }


    /**
     * Every reload starts here. The FIRST_TIME flag defaults to 0, and only the value 1 takes the
     * health-record path; any other value reloads both lists.
     */
    private void initHealthData() {
        int FIRST_TIME = SharedPreferenceUtils.getInt(mContext, "FIRST_TIME", 0);
        String token = SharedPreferenceUtils.getToken(getActivity());
        sysCustomer = getResources().getString(R.string.sysCustomer);
        // On this path neither list is loaded. The page gets the token read just above, and finish
        // closes the hosting activity.
        if(FIRST_TIME==1){
            // 首次进入时打开健康档案页面
            Intent intent =new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", "https://h5.example/h5/lls_h5/report/#/healthRecordDetailsOne?u=https://api.example/api/hlf-lls/&sysCustomer=" + sysCustomer + "&app=android&status=registered&token=" + token);
            intent.putExtra("title","健康档案详情");
            intent.putExtra("isNet",1);
            intent.putExtra("isShowBack",0);
            intent.putExtra("showRight",0);
            intent.putExtra("needLocation",0);
            startActivity(intent);
            getActivity().finish();
        }else {
            // With the default "[]", Gson yields an empty list when nothing is saved. It replaces
            // paramOrderBeans before LoadData starts, so the response handler sees the latest
            // saved order.
            String paramOrder= SharedPreferenceUtils.getString(mContext,"PARAM_ORDER","[]");
            paramOrderBeans=new Gson().fromJson(paramOrder, new TypeToken<List<ItemParamDataBean>>() {}.getType());
            // The two requests run independently, and their callbacks may arrive in either order.
            // The model and brand read next are only used later, when a grid row is clicked.
            LoadData();
            getInfoData();
            systemModel = SystemInfoUtils.getSystemModel();
            deviceBrand = SystemInfoUtils.getDeviceBrand();

        }

    }

    /**
     * 获取文章
     */
    private void getInfoData(){
        // Requests articles for sysCustomer with the fixed arguments "1" and "5".
        com.zenvivio.electric.apiService.ApiActions.getMainInfoData(sysCustomer, "1","5", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Drops the response once the fragment has no view, because the bound views are
                // null after unbinding.
                if (getView() == null || responseInfo == null || responseInfo.result == null) {
                    return;
                }
                HomeInfoBean homeInfoBean = new Gson().fromJson(responseInfo.result, HomeInfoBean.class);
                if (null == homeInfoBean) {
                    return;
                } else {
                    // Only status 1 with a list that ValidateUtil.isAbsList accepts replaces the
                    // articles; otherwise the previous ones stay on screen.
                    if (homeInfoBean.getStatus() == 1) {
                        if(ValidateUtil.isAbsList(homeInfoBean.getData())){
                            homeInfoBeans=homeInfoBean.getData();
                            articleAdapter.setNewData(homeInfoBean.getData());
                        }
                    }
                    // Listeners are attached again after every parsed response, whatever the
                    // status.
                    initListener();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

    /**
     * 获取风险指数
     * @param homeParameterBean
     */
    private void getHealthIndex(HomeParameterBean homeParameterBean){
        // Returns without touching either text view when the bean or its alarm tip is missing.
        if (homeParameterBean == null || homeParameterBean.getAlarmTip() == null) return;
        if(homeParameterBean!=null&&ValidateUtil.isAbsList(homeParameterBean.getAlarmTip().getValList())){
           StringBuilder builder= new StringBuilder();
            // The loop breaks after index 1, so at most two values appear. For entries A/1/x,
            // B/2/y and C/3/z the text becomes "A1x   B2y   " and C is dropped.
            for (int i = 0; i <homeParameterBean.getAlarmTip().getValList().size(); i++) {
                String name= homeParameterBean.getAlarmTip().getValList().get(i).getName();
                String value= homeParameterBean.getAlarmTip().getValList().get(i).getValues();
                String unit= homeParameterBean.getAlarmTip().getValList().get(i).getUnit();
                builder.append(name+value+unit+"   ");
                if(i>=1){
                    break;
                }
            }
            tv_alarm_Tip.setText(builder.toString());
        }
        // The alarm text is set even when the value list is rejected, and in that case
        // tv_alarm_Tip keeps its earlier text.
        remainContent.setText(homeParameterBean.getAlarmTip().getAlarm());
    }

    /**
     * 获取健康参数列表
     */
    private void LoadData() {
        // The token, companyId and sysCustomer values are read again on every reload before the
        // request.
        token = SharedPreferenceUtils.getToken(mContext);
        companyId = SharedPreferenceUtils.getString(mContext, "companyId", "");
        sysCustomer = getActivity().getResources().getString(R.string.sysCustomer);
        ApiActions.getMainHealthParamData(token,companyId, sysCustomer,  new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The view check comes first because mSwipeLayout is null after unbinding. The
                // spinner then stops before any parsing, so it also ends for empty responses.
                if (getView() == null) return;
                mSwipeLayout.setRefreshing(false);
                if (responseInfo == null || responseInfo.result == null) {
                    return;
                }
                HomeParameterBean homeParameterBean = new Gson().fromJson(responseInfo.result, HomeParameterBean.class);
                if (null == homeParameterBean) {
                    return;
                } else {
                    if (homeParameterBean.getStatus() == 1) {
                        // The alarm tip updates before the list check below, so it still changes
                        // when the parameter list is empty and the method returns without touching
                        // the grid.
                        getHealthIndex(homeParameterBean);

                        // Indexes the server parameters by name, and if two share a name the later
                        // one wins.
                        Map<String, HomeParameterBean.DataBean> dataBeanMap = new HashMap<>();
                        if (!ValidateUtil.isAbsList(homeParameterBean.getData()) || homeParameterBean.getData().size() <= 0) {
                            return;
                        }
                        // The rows are cleared only after the check above, so an empty response
                        // leaves the previous grid rows in place.
                        dataList.clear();
                        itemParamDataBeans = new ArrayList<>();
                        for (int i = 0; i < homeParameterBean.getData().size(); i++) {
                            dataBeanMap.put(homeParameterBean.getData().get(i).getName(), homeParameterBean.getData().get(i));
                        }
                        // A saved order wins: rows follow its sequence, skipping entries that are
                        // unselected or missing from the server data. For a saved order A
                        // (selected), B (unselected), C (selected) and server data holding only A
                        // and B, the grid shows just A.
                        if(ValidateUtil.isAbsList(paramOrderBeans)&&paramOrderBeans.size()>=0){
                            itemParamDataBeans=paramOrderBeans;
                            for (int i = 0; i < paramOrderBeans.size(); i++) {
                                if (dataBeanMap.containsKey(paramOrderBeans.get(i).getName())&&paramOrderBeans.get(i).isSelect()) {
                                    dataList.add(dataBeanMap.get(paramOrderBeans.get(i).getName()));
                                }
                            }
                        }else {
                            // 首页数据大于8个，取前8个放入本地排版
                            for (int i = 0; i < homeParameterBean.getData().size(); i++) {
                                ItemParamDataBean paramDataBean=new ItemParamDataBean();
                                paramDataBean.setName(homeParameterBean.getData().get(i).getName());
                                paramDataBean.setIcon(homeParameterBean.getData().get(i).getIcon());
                                if(homeParameterBean.getData().size()>8){
                                    if(i<=7){
                                        paramDataBean.setSelect(true);
                                        dataList.add(homeParameterBean.getData().get(i));
                                    }else {
                                        paramDataBean.setSelect(false);
                                    }
                                }else {
                                    paramDataBean.setSelect(true);
                                    dataList.add(homeParameterBean.getData().get(i));
                                }
                                itemParamDataBeans.add(paramDataBean);
                            }
                        }
                        // The grid gets dataList, and the listeners are attached again so that
                        // clicks read the rebuilt lists.
                        paramAdapter.setNewData(dataList);
                        initListener();
                    } else {
                        // Any other status shows the server error as a toast. An error containing
                        // 失效 also opens LoginActivity and closes the hosting activity.
                        if (ValidateUtil.isNotNull(homeParameterBean.getError())) {
                            ToastUtil.showToast(getActivity(), homeParameterBean.getError());
                            if (ValidateUtil.isNotNull(homeParameterBean.getError()) && homeParameterBean.getError().contains("失效")) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request only shows a toast and stops the spinner, so the previous lists
                // stay on screen.
                if (getView() == null) return;
                ToastUtil.showToast(getActivity(),"网络链接错误");
                mSwipeLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Runs once after binding and again after each parsed response, so handlers may be set many
     * times. Each handler reads the shared fields when it fires, not when it is attached.
     */
    private void initListener() {
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editParamIntent = new Intent();
                editParamIntent.setClass(getActivity(), EditParamActivity.class);
                // Sends the whole current parameter list, including unselected entries, to the
                // editor.
                editParamIntent.putExtra("paramList", (Serializable) itemParamDataBeans);
                startActivity(editParamIntent);
            }
        });

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe runs the full reload, which can also take the first-time web-page path.
                initHealthData();
            }
        });
        if (articleAdapter != null) {
            articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Builds the article page URL from the id at the tapped position in
                    // homeInfoBeans, which getInfoData sets together with the adapter's data.
                    sysCustomer = getResources().getString(R.string.sysCustomer);
                    Intent intent =new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", "http://h5.example/h5/lls_h5/report/#/informationContents?sysCustomer="+sysCustomer+"&id="+homeInfoBeans.get(position).getId());
                    intent.putExtra("title","健康详情");
                    intent.putExtra("isNet",1);
                    intent.putExtra("isShowBack",1);
                    intent.putExtra("showRight",1);
                    intent.putExtra("rightType","share");
                    intent.putExtra("needLocation",0);
                    startActivity(intent);
                }
            });
        }
        if (paramAdapter != null) {
            paramAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    StringBuilder dataSource=new StringBuilder();
                    StringBuilder params=new StringBuilder();
                    // Reads the tapped row from dataList, the same list handed to paramAdapter in
                    // LoadData, so the positions match.
                    String valueShowType=dataList.get(position).getValueShowType();
                    if(dataList.get(position).getParams()!=null&&dataList.get(position).getParams().size()>0){
                        // Adds a trailing comma after each param and each data source. Params p1
                        // and p2 with sources d1 and d2 give "p1,p2," and "d1,d2,"; with no params
                        // both stay empty.
                        for (int i = 0; i <dataList.get(position).getParams().size() ; i++) {
                            String param=dataList.get(position).getParams().get(i).getParam();
                            dataSource.append(dataList.get(position).getParams().get(i).getDataSource()+",");
                            params.append(param+",");
                        }
                    }
                    String app ="android";
                    // The app value changes from android to laolaishou when the model or brand
                    // read during the last reload contains either of the two markers checked here.
                    if (systemModel.contains("MIWANG") || deviceBrand.contains("MIWANG")||systemModel.contains("HY01") || deviceBrand.contains("HY01")) {
                        app = "laolaishou";
                    }
                    // The query carries the token and companyId from the last LoadData, and the
                    // title extra, set on the same line, is the row's name.
                    intent.putExtra("url", "https://h5.example/h5/lls_h5/detail_h5/recordsDataList.html?u=https://api.example/api/hlf-lls/&token=" + token + "&sysCustomer=" +sysCustomer + "&valueShowType=" +
                            valueShowType + "&app="+app+"&companyId="+companyId+"&params="+params.toString()+ "&dataSource="+dataSource.toString());                    intent.putExtra("title",dataList.get(position).getName());
                    intent.putExtra("isNet",1);
                    intent.putExtra("isShowBack",1);
                    intent.putExtra("showRight",1);
                    intent.putExtra("rightType","share");
                    intent.putExtra("needLocation",0);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads, so a PARAM_ORDER saved while the fragment was hidden is applied
        // here.
        initHealthData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent commonEvent) {
        // Only REFRESH_DATA triggers a reload and other keys are ignored. ThreadMode.MAIN delivers
        // the event on the main thread, where views may be changed.
        switch (commonEvent.getKey()) {
            case CommonEventKey.REFRESH_DATA:
                initHealthData();
                break;
            default:
                break;
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which the getView checks in the callbacks guard
        // against. Unregistering stops events from reaching a fragment that has no views.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


}
