/*
 * Splash screen that shows a first-run agreement, then loads a remote splash image with a seconds
 * countdown and opens either the login page or the main page. onCreate runs initView, which reads
 * the stored install flag and the views, then initPop either shows the agreement popup or saves
 * state and fetches startup info directly. Accepting the agreement takes the same save-and-fetch
 * path, and its full-agreement link opens the privacy entry in a web view. A successful fetch
 * starts a handler countdown alongside an Rx timer, and the timer or the skip button calls
 * openMainPage, which stops the countdown and routes by the stored token.
 */
package com.zenvivio.electric.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.common.utils.ValidateUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenvivio.electric.R;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.base.BaseActivity;
import com.zenvivio.electric.bean.ProtocolBean;
import com.zenvivio.electric.entities.StartupBean;
import com.zenvivio.electric.utils.NetworkUtils;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.views.AgreementPop;
import com.zenvivio.electric.webView.WebViewActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class FlashActivity extends BaseActivity implements View.OnClickListener {
    //    背景图
    private ImageView iv_main;
    //跳过
    private LinearLayout ll_skip;
    //    网络提醒
    private RelativeLayout rl_fail;
    private TextView tv_time;
    /**
     * recLen is the number drawn in the countdown text; initData resets it to the server's
     * sleepTime before counting starts.
     */
    private int recLen = 3;

    // 闪屏导航页图片地址
    private String guideUrl = "";
    // 默认3秒 可读取闪屏导航页sleepTime
    private int sleepTime = 3;

    private AgreementPop agreementPop;
    // 判断是否安装
    private boolean isInstall = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initPop();
    }

    private void initPop() {
        // 如果没安装,显示
        if (!isInstall) {
            agreementPop = new AgreementPop(this);
            agreementPop.show();
            initPopClick();
        } else  {
            saveInstallState();
            initData();
        }
    }

    private void initPopClick() {
        // popwindow的点击回调
        if (agreementPop != null) {
            // 为点击同意添加回调
            agreementPop.setOnPopConfirmListener(new AgreementPop.OnConfirmClickListener() {
                @Override
                public void onClick() {
                    saveInstallState();
                    initData();
                }
            });
            // 为点击完整协议添加回调
            agreementPop.setOnPopConfirmListener(new AgreementPop.OnFullClickListener() {
                @Override
                public void onClick() {
                    getRichText();
                }
            });
        }
    }
    private void getRichText() {
        // 获取协议
        ApiActions.getRichText(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    ProtocolBean protocolBean = new Gson().fromJson(responseInfo.result, ProtocolBean.class);
                    if (protocolBean != null && ValidateUtil.isAbsList(protocolBean.getData())) {
                        // 这里就只取隐私政策了
                        List<ProtocolBean.DataBean> data = protocolBean.getData();
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getName().contains("隐私政策")) {
                                // 获取的id 前加协议页面地址
                                // 这里不需要加入 token 不需要加入地理位置信息
                                String url = "http://o2o.host.example/h5/lls_h5/report/index.html#/agreementContents?sysCustomer=hlf-lls&type=" + data.get(i).getId();
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("url",url);
                                intent.putExtra("title",data.get(i).getName());
                                intent.putExtra("isNet",1);
                                intent.putExtra("isShowBack",1);
                                intent.putExtra("showRight",0);
                                intent.putExtra("needLocation",0);
                                startActivity(intent);
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {

            }
        });
    }

    // 安装后设置安装状态为真
    private void saveInstallState() {
        // Writing only when the flag was false avoids rewriting the preference on every launch;
        // the isInstall field itself is left as it was.
        if (!isInstall) {
            SharedPreferenceUtils.saveInstallState(this, true);
        }
    }

    private void initView() {
        isInstall = SharedPreferenceUtils.getInstallState(this);
        iv_main = (ImageView) findViewById(R.id.iv_main);
        ll_skip = (LinearLayout) findViewById(R.id.ll_skip);
        rl_fail = (RelativeLayout) findViewById(R.id.rl_fail);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_skip.setOnClickListener(this);
        // The failure banner only reflects the network check at start; startup data is still
        // requested along the same paths either way.
        boolean checkNet = NetworkUtils.checkNet(this);
        if (checkNet) {
            rl_fail.setVisibility(View.GONE);
        } else {
            rl_fail.setVisibility(View.VISIBLE);
        }

    }

    private void initData() {
        String sysCustomer = getResources().getString(R.string.sysCustomer);
        // Only a parsed response with status 1 starts the countdown and the timer; any other
        // status, an empty result or a failed request leaves the screen waiting, and only the skip
        // button then moves on.
        ApiActions.getStartUpInfo(sysCustomer, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    StartupBean startupBean = new Gson().fromJson(responseInfo.result, StartupBean.class);
                    if (startupBean != null && 1 == startupBean.getStatus()) {
                        // A status-1 response is expected to carry info; its sleepTime replaces
                        // the default of 3 and also seeds the countdown.
                        guideUrl = startupBean.getInfo().getGuideUrl();
                        sleepTime = startupBean.getInfo().getSleepTime();
                        recLen = sleepTime;
                        initTimeTask();// 加载图片并开启定时跳转
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
            }
        });

    }

    private void initTimeTask() {
        // If the image cannot be loaded, the app icon is shown in its place.
        Glide.with(this).load(guideUrl).error(R.mipmap.icon_app).into(iv_main);
        // The first tick is posted one second ahead, so with sleepTime 3 the text reads 2s, 1s and
        // 0s at one, two and three seconds, the last tick landing as the timer fires.
        handler.postDelayed(runnable, 1000);
        // The timer emits once after sleepTime seconds on the main thread; the isFinishing check
        // keeps it from opening a second page when skip has already finished the activity.
        Observable.timer(sleepTime, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (!isFinishing()) openMainPage();
                    }
                });

    }


    @Override
    public int getLayout() {
        return R.layout.activity_flash;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_skip:
                // Skipping cancels the pending tick and navigates at once, without waiting for the
                // timer or for startup data.
                handler.removeCallbacks(runnable);
                openMainPage();

                break;
        }
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick lowers recLen by one, shows it, and reposts itself one second later until
            // the value reaches exactly zero.
            recLen--;
            tv_time.setText(recLen + "s");
            if (recLen == 0) {
            } else {
                handler.postDelayed(this, 1000);
            }

        }
    };

    private void openMainPage() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // An empty stored token opens LoginActivity with isShowBack false, and any other token
        // opens MainActivity; both paths finish the splash so back does not return to it.
        if (SharedPreferenceUtils.getToken(mContext).equalsIgnoreCase("")) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("isShowBack", false);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // StatService is told of each pause and resume so page statistics follow the activity
        // lifecycle.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
