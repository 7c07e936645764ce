/*
 * Shows the user's stored name, phone and avatar, and turns taps on profile rows into screen
 * launches. onCreateView lets the base class produce mView, registers with the event bus, then
 * fills the header from SharedPreferences. A BASIC_INFO event on the main thread re-reads the same
 * values and redraws the header. onClick reads the stored token and shop settings, then switches
 * on the tapped id to open a native activity, a web screen with a built query string, or the login
 * screen after clearing part of the session. The fragment stays on the bus until onDestroy.
 */
package com.zenvivio.electric.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.zenvivio.electric.R;
import com.zenvivio.electric.activity.AlarmInfoActivity;
import com.zenvivio.electric.activity.CheckVersion.PackageUtils;
import com.zenvivio.electric.activity.FeedBackActivity;
import com.zenvivio.electric.activity.LoginActivity;
import com.zenvivio.electric.activity.MeActivity;
import com.zenvivio.electric.activity.ServicePhoneActivity;
import com.zenvivio.electric.activity.WDJSActivity;
import com.zenvivio.electric.activity.WebBaseActivity;
import com.zenvivio.electric.base.BaseFragment;
import com.zenvivio.electric.data.CommonEventKey;
import com.zenvivio.electric.data.SharedPreferenceKey;
import com.zenvivio.electric.utils.CommonEvent;
import com.zenvivio.electric.utils.EventBusUtils;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.views.CircleImageView;
import com.zenvivio.electric.webView.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Field names must match the binder's assignments, and every id must exist in
     * fragment_ll_mine, or binding fails.
     */
    @Bind(R.id.img_scan)
    ImageView imgScan;
    @Bind(R.id.tv_edit)
    TextView tvEdit;
    @Bind(R.id.iv_mine_header)
    CircleImageView ivMineHeader;
    @Bind(R.id.tv_mine_name)
    TextView tvMineName;
    @Bind(R.id.tv_mine_phone)
    TextView tvMinePhone;
    @Bind(R.id.rl_mine_title)
    RelativeLayout rlMineTitle;
    @Bind(R.id.rl_mine_jkpg)
    RelativeLayout rlMineJkpg;
    @Bind(R.id.rl_mine_jkda)
    RelativeLayout rlMineJkda;
    @Bind(R.id.rl_mine_wdjs)
    RelativeLayout rlMineWdjs;
    @Bind(R.id.rl_mine_jktx)
    RelativeLayout rlMineJktx;
    @Bind(R.id.rl_mine_wddd)
    RelativeLayout rlMineWddd;
    @Bind(R.id.rl_mine_wddz)
    RelativeLayout rlMineWddz;
    @Bind(R.id.rl_mine_lxkf)
    RelativeLayout rlMineLxkf;
    @Bind(R.id.rl_mine_yjfk)
    RelativeLayout rlMineYjfk;
    @Bind(R.id.rl_mine_gywm)
    RelativeLayout rlMineGywm;
    /**
     * The rl_mine_exit element must be a TextView or a subclass of one, or the binder's cast
     * fails.
     */
    @Bind(R.id.rl_mine_exit)
    TextView rlMineExit;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mView, returned below, is never assigned here, so it comes from this base call. initData
        // writes to tvMineName and the other header views, so they must already be bound when it
        // runs.
        super.onCreateView(inflater,container,savedInstanceState);

        // This registration pairs with the unregister in onDestroy, not onDestroyView, so events
        // keep arriving between those two callbacks.
        EventBusUtils.register(this);

        initView();
        initData();
        return mView;

    }

    private void initView() {
    }


    /**
     * The layout returned here must contain every id the binder looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_ll_mine;
    }

    @Override
    public void initData() {
        // Missing keys default to empty strings, so a fresh install shows a blank name and phone
        // instead of failing.
        String realName = SharedPreferenceUtils.getString(getActivity(), "realName", "");
        String userphone = SharedPreferenceUtils.getString(getActivity(), "userPhone", "");
        tvMineName.setText(realName);
        tvMinePhone.setText(userphone);

        // If the avatar load fails, the default head icon is shown. Unlike the event refresh, this
        // load keeps Glide's default animation.
        Glide.with(getActivity()).load(SharedPreferenceUtils.getString(getActivity(), "userAvatar", ""))
                .error(R.drawable.icon_default_head).into(ivMineHeader);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent commonEvent) {
        // Only BASIC_INFO is handled; any other key passes through the switch without effect. The
        // name is read through SharedPreferenceKey.realName here but through the literal
        // "realName" in initData, so both must name the same entry for the header to agree.
        switch (commonEvent.getKey()) {
            case CommonEventKey.BASIC_INFO:
                tvMineName.setText(SharedPreferenceUtils.getString(getActivity(), SharedPreferenceKey.realName, ""));
                tvMinePhone.setText(SharedPreferenceUtils.getString(getActivity(), "userPhone", ""));
                // dontAnimate swaps the avatar directly with no transition.
                Glide.with(this.getActivity()).load(SharedPreferenceUtils.getString(getActivity(), "userAvatar", ""))
                        .dontAnimate().error(R.drawable.icon_default_head).into(ivMineHeader);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregisters from the default EventBus, so EventBusUtils.register must use that same
        // bus for it to take effect.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @OnClick({R.id.rl_mine_title, R.id.rl_mine_jkpg, R.id.rl_mine_jkda, R.id.rl_mine_wdjs, R.id.rl_mine_jktx, R.id.rl_mine_wddd, R.id.rl_mine_wddz, R.id.rl_mine_lxkf, R.id.rl_mine_yjfk, R.id.rl_mine_gywm, R.id.rl_mine_exit})
    @Override
    public void onClick(View v) {
        // Every tap reads the token, the customer string and all shop values up front, even for
        // rows that use none of them. Missing entries become empty strings and then appear as
        // empty parameters in the built URLs.
        String token = SharedPreferenceUtils.getToken(getActivity());
        String sysCustomer = getResources().getString(R.string.sysCustomer);

        String O2OToken = SharedPreferenceUtils.getString(getActivity(), "O2OToken", "");
        String companyId = SharedPreferenceUtils.getString(getActivity(), "companyId", "");
        String shopUrl = SharedPreferenceUtils.getString(getActivity(), "ShopURL", "");
        String shopId = SharedPreferenceUtils.getString(getActivity(), "ShopId", "");
        String sysAppKey = SharedPreferenceUtils.getString(getActivity(), "SysAppKey", "");
        String encrypApiKey = SharedPreferenceUtils.getString(getActivity(), "EncrypApiKey", "");
        String loginName = SharedPreferenceUtils.getString(getActivity(), "loginName", "");
        String url;
        switch (v.getId()) {
            case R.id.rl_mine_title:
                // intent is declared in this case and reused by later cases, which Java allows
                // because all cases of a switch share one scope. Each case assigns it before use.
                Intent intent = new Intent(mContext, MeActivity.class);
                startActivity(intent);
                break;
            // 健康评估
            case R.id.rl_mine_jkpg:
                intent = new Intent(mContext, WebViewActivity.class);
                // Values are appended as stored. For example, token abc and companyId 7 end the
                // URL with &token=abc&companyId=7.
                url = "https://o2o-h5.example/h5/lls_h5/report/#/healthAssessment?app=android&u=https://api-cloud.example/api/hlf-lls/&sysCustomer="
                        + sysCustomer + "&token=" + token + "&companyId=" + companyId;
                intent.putExtra("url", url);
                intent.putExtra("title", "健康评估");
                intent.putExtra("isNet", 1);
                intent.putExtra("isShowBack", 1);
                intent.putExtra("showRight", 0);
                intent.putExtra("needLocation", 0);
                startActivity(intent);
                break;
            // 健康档案
            case R.id.rl_mine_jkda:
                // Unlike the assessment page, this one opens in WebBaseActivity, leaves out
                // companyId, and asks for a right-side button of type add.
                intent = new Intent(mContext, WebBaseActivity.class);
                url = "https://o2o-h5.example/h5/lls_h5/report/#/healthRecord?app=android&u=https://api-cloud.example/api/hlf-lls/&sysCustomer="
                        + sysCustomer + "&token=" + token;
                intent.putExtra("url", url);
                intent.putExtra("title", "健康档案");
                intent.putExtra("isNet", 1);
                intent.putExtra("isShowBack", 1);
                intent.putExtra("showRight", 1);
                intent.putExtra("rightType", "add");
                intent.putExtra("needLocation", 0);
                startActivity(intent);
                break;
            case R.id.rl_mine_wdjs:
                Intent jsintent = new Intent(mContext, WDJSActivity.class);
                startActivity(jsintent);
                break;
            case R.id.rl_mine_jktx:
                Intent alarmIntent = new Intent(mContext, AlarmInfoActivity.class);
                startActivity(alarmIntent);
                break;
            case R.id.rl_mine_wddd:
                // O2O商城-”我的订单“
                url = "https://o2o-h5.example/h5/o2o_singleShop_h5/orderList.html?u=" + shopUrl + "&token=" + O2OToken +
                        "&shopId=" + shopId + "&encrypApiKey=" + encrypApiKey + "&username=" + loginName + "&sysAppKey=" + sysAppKey;
                // The order-list URL built just above carries the O2O token and shop settings
                // rather than the login token, so it depends on those keys having been stored.
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "我的订单");
                intent.putExtra("isNet", 1);
                intent.putExtra("isShowBack", 1);
                intent.putExtra("showRight", 0);
                intent.putExtra("needLocation", 0);
                startActivity(intent);
                break;
            case R.id.rl_mine_wddz:
                // This takes the same parameters as the order list, but the web screen is asked
                // for a right-side button of type address.
                url = "https://o2o-h5.example/h5/o2o_singleShop_h5/addressList.html?u=" + shopUrl + "&token=" + O2OToken +
                        "&shopId=" + shopId + "&encrypApiKey=" + encrypApiKey + "&username=" + loginName + "&sysAppKey=" + sysAppKey;
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "我的地址");
                intent.putExtra("isNet", 1);
                intent.putExtra("isShowBack", 1);
                intent.putExtra("showRight", 1);
                intent.putExtra("rightType", "address");
                intent.putExtra("needLocation", 0);
                startActivity(intent);
                break;
            case R.id.rl_mine_lxkf:
                // The support and feedback screens are plain activities started from
                // getActivity(), while the other cases use mContext.
                Intent intKe = new Intent(getActivity(), ServicePhoneActivity.class);
                startActivity(intKe);
                break;
            case R.id.rl_mine_yjfk:
                Intent intFeed = new Intent(getActivity(), FeedBackActivity.class);
                startActivity(intFeed);
                break;
            case R.id.rl_mine_gywm:
                // The version name gets a v prefix, so a version name of 1.2.3 produces
                // version=v1.2.3.
                String appVersion = PackageUtils.getAppVersionName(getActivity());
                url = "http://o2o-h5.example/h5/aboutUs/aboutUs.html?u=https://api-cloud.example/api/hlf-lls/&sysCustomer=" +
                        sysCustomer + "&version=v" + appVersion + "&type=aboutus&app=lls&color=green";
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "关于我们");
                intent.putExtra("isNet", 1);
                intent.putExtra("isShowBack", 1);
                intent.putExtra("showRight", 0);
                intent.putExtra("needLocation", 0);
                startActivity(intent);
                break;
            case R.id.rl_mine_exit:
                // LoginActivity is started before the host activity finishes. Only the token and
                // companyId are cleared; the name, phone, avatar and shop values stay stored.
                startActivity(new Intent(mContext, LoginActivity.class));
                SharedPreferenceUtils.saveToken(mContext, "");
                SharedPreferenceUtils.putString(mContext, "companyId", "");
                getActivity().finish();
                break;
        }
    }
}
