/*
 * Hosts the app's main screen of four bottom tabs; each tab click restyles all four icon and label
 * pairs and calls generateFragment, which reuses fragments by tag and hides the one shown before.
 * onCreate also registers for EventBus, a connectivity receiver and a local push-message receiver,
 * binds a step-counting service polled every 3000 ms, uploads the step JSON held in shared
 * preferences, and starts a one-second ticker. onDestroy releases each of these. The back key must
 * be pressed twice within 2000 ms to send the app to the home screen.
 */
package com.zenvivio.electric.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.common.utils.ValidateUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenvivio.electric.JPush.ExampleUtil;
import com.zenvivio.electric.R;
import com.zenvivio.electric.activity.CheckVersion.CheckVersionV2;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.base.BaseActivity;
import com.zenvivio.electric.bean.ParamBean;
import com.zenvivio.electric.data.CommonEventKey;
import com.zenvivio.electric.entities.CommonRequestResultBean;
import com.zenvivio.electric.fragment.CommonFragment;
import com.zenvivio.electric.fragment.HomeFragmentV2;
import com.zenvivio.electric.fragment.MineFragment;
import com.zenvivio.electric.fragment.SystemFragment;
import com.zenvivio.electric.utils.CommonEvent;
import com.zenvivio.electric.utils.MethodUtils;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.utils.ToastUtil;
import com.zenvivio.electric.utils.VersionCallBackInterface;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    @Bind(R.id.ll_container)
    LinearLayout llContainer;
    @Bind(R.id.ib_home)
    ImageButton ibHome;
    @Bind(R.id.tv_home)
    TextView tvHome;
    @Bind(R.id.rbtn_home)
    LinearLayout rbtnHome;
    @Bind(R.id.rbtn_home_par)
    LinearLayout rbtnHomePar;
    @Bind(R.id.ib_shebei)
    ImageButton ibShebei;
    @Bind(R.id.tv_shebei)
    TextView tvShebei;
    @Bind(R.id.rbtn_system)
    LinearLayout rbtnSystem;
    @Bind(R.id.rbtn_system_par)
    LinearLayout rbtnSystemPar;
    @Bind(R.id.ib_tongji)
    ImageButton ibTongji;
    @Bind(R.id.tv_tongji)
    TextView tvTongji;
    @Bind(R.id.rbtn_common)
    LinearLayout rbtnCommon;
    @Bind(R.id.rbtn_common_par)
    LinearLayout rbtnCommonPar;
    @Bind(R.id.ib_me)
    ImageButton ibMe;
    @Bind(R.id.tv_me)
    TextView tvMe;
    @Bind(R.id.rbtn_mine)
    LinearLayout rbtnMine;
    @Bind(R.id.rbtn_mine_par)
    LinearLayout rbtnMinePar;
    @Bind(R.id.ll_main_container)
    LinearLayout llMainContainer;

    /**
     * Filled lazily by generateFragment, getFragment or addFragment, whichever runs first; all
     * three share it.
     */
    private FragmentManager mManager;//Fragment的管理器
    /**
     * Tag of the fragment now shown; null until the first generateFragment, so that call has
     * nothing to hide.
     */
    private String lastKey = null;  //  上一次的key标识
    private NetworkChangeReceiver networkChangeReceiver;
    private IntentFilter intentFilter;

    /**
     * 计步器
     */
    private static final int REFRESH_STEP_WHAT = 0;
    /**
     * Stays null until onServiceConnected runs, which is why the poll checks it before each remote
     * call.
     */
    private ISportStepInterface iSportStepInterface;
    /**
     * Kept so onDestroy can unbind the same connection object that bindService was given.
     */
    private ServiceConnection stepConnection;
    // 控制计步的频率
    private long TIME_INTERVAL_REFRESH = 3000;
    /**
     * Created during construction on the main thread, so its messages, handled by
     * TodayStepCounterCall, run on the main looper.
     */
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());
    /**
     * Last step count read from the service; compared in each poll to decide whether to store a
     * new value.
     */
    private int mStepSum;
    /**
     * Posts timeRunnable each second; separate from mDelayHandler so onDestroy can cancel each
     * loop alone.
     */
    private Handler handler = new Handler();


    @Override
    public int getLayout() {
        return R.layout.ll_main_layout;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the home tab at launch; lastKey is still null, so only a show is committed, with
        // nothing hidden.
        generateFragment("home", HomeFragmentV2.class);
        EventBus.getDefault().register(this);

        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);

        // The service callbacks are posted to this main thread and cannot run before onCreate
        // returns, so initSubmit uploads the stepNumJson stored by an earlier session, or an empty
        // string on first launch.
        initView();
        initData();
        initListener();
        initStep();
        initSubmit();
    }



    private void initStep() {
        // 初始化计步模块
        TodayStepManager.startTodayStepService(getApplication());
        // 开启计步Service，同时绑定Activity进行aidl通信
        Intent intent = new Intent(this, TodayStepService.class);
        // Starting as well as binding keeps the service alive after onDestroy unbinds it.
        startService(intent);
        bindService(intent, stepConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Turns the raw binder into the AIDL interface through which step counts are read.
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                try {
                    // If this remote call throws, mStepSum stays at its previous value and nothing
                    // is stored, but the poll below is still scheduled.
                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                    updateStepCount();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Starts the poll loop; each handled message schedules the next one, 3000 ms
                // later.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, BIND_AUTO_CREATE);

        // Starts the one-second elapsed-time ticker that timeRunnable keeps going.
        handler.post(timeRunnable);
    }


    private void initSubmit() {
        String token = SharedPreferenceUtils.getToken(this);
        String companyId = SharedPreferenceUtils.getString(this, "companyId", "");
        String sysCustomer = getResources().getString(R.string.sysCustomer);
        String jsons = SharedPreferenceUtils.getString(this, "stepNumJson", "");
        // Uploads only when ValidateUtil.isNull is false for both token and companyId; otherwise
        // no request is made.
        if (!ValidateUtil.isNull(token) && !ValidateUtil.isNull(companyId)) {
            ApiActions.getHealthParamUpload(token, sysCustomer, companyId, jsons, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Gson gson = new Gson();
                    CommonRequestResultBean resultBean = gson.fromJson(responseInfo.result, CommonRequestResultBean.class);
                    // A status of 1 makes EventBus subscribers reload with REFRESH_DATA; any other
                    // status does nothing.
                    if (1 == resultBean.getStatus()) {
                        EventBus.getDefault().post(new CommonEvent(CommonEventKey.REFRESH_DATA));
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A failure only shows a toast; the upload is not retried in this activity.
                    ToastUtil.showToast(mContext, "网络链接错误");
                }
            });
        }

    }

    /**
     * Each of the four tab handlers sets its own icon and label to the selected state and the
     * other three to unselected, then switches fragments; a new tab must update all four pairs in
     * every handler.
     */
    public void initListener() {
        rbtnHomePar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                ibHome.setImageResource(R.drawable.ic_lls_health_check);  //设置大图标
                tvHome.setTextColor(getResources().getColor(R.color.ll_bottom_commonselect)); //设置小标题颜色
                ibShebei.setImageResource(R.drawable.ic_lls_advice_not_check);
                tvShebei.setTextColor(getResources().getColor(R.color.ll_bottom_common));

                ibMe.setImageResource(R.drawable.ic_lls_mine_not_check);
                tvMe.setTextColor(getResources().getColor(R.color.ll_bottom_common));
                ibTongji.setImageResource(R.drawable.ic_lls_market_not_check);
                tvTongji.setTextColor(getResources().getColor(R.color.ll_bottom_common));
                // The key must match the one used in onCreate so the same home fragment is found
                // by tag rather than added again.
                MainActivity.this.generateFragment("home", HomeFragmentV2.class);
            }
        });
        rbtnSystemPar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                //将图标切换成可点击状态
                ibShebei.setImageResource(R.drawable.ic_lls_advice_check);
                //设置这几个图标的点击颜色
                tvShebei.setTextColor(getResources().getColor(R.color.ll_bottom_commonselect));

                ibMe.setImageResource(R.drawable.ic_lls_mine_not_check);
                tvMe.setTextColor(getResources().getColor(R.color.ll_bottom_common));
                ibTongji.setImageResource(R.drawable.ic_lls_market_not_check);
                tvTongji.setTextColor(getResources().getColor(R.color.ll_bottom_common));
                //将其他图设置为非可点击状态
                ibHome.setImageResource(R.drawable.ic_lls_health_not_check);  //设置大图标
                tvHome.setTextColor(getResources().getColor(R.color.ll_bottom_common)); //设置小标题颜色
                MainActivity.this.generateFragment("system", SystemFragment.class);
            }
        });
        rbtnCommonPar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                //将图标切换成可点击状态
                ibTongji.setImageResource(R.drawable.ic_lls_market_check);
                //设置这几个图标的点击颜色
                tvTongji.setTextColor(getResources().getColor(R.color.ll_bottom_commonselect));
                //将其他图设置为非可点击状态
                ibShebei.setImageResource(R.drawable.ic_lls_advice_not_check);
                tvShebei.setTextColor(getResources().getColor(R.color.ll_bottom_common));
                ibMe.setImageResource(R.drawable.ic_lls_mine_not_check);
                tvMe.setTextColor(getResources().getColor(R.color.ll_bottom_common));
                ibHome.setImageResource(R.drawable.ic_lls_health_not_check);
                tvHome.setTextColor(getResources().getColor(R.color.ll_bottom_common));
                // Posted before generateFragment, so only subscribers registered at that moment
                // receive it.
                EventBus.getDefault().post(new CommonEvent(CommonEventKey.REFRESH_H5));
                MainActivity.this.generateFragment("common", CommonFragment.class);
            }
        });
        rbtnMinePar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                //将图标切换成可点击状态
                ibMe.setImageResource(R.drawable.ic_lls_mine_check);
                //设置这几个图标的点击颜色
                tvMe.setTextColor(getResources().getColor(R.color.ll_bottom_commonselect));

                ibShebei.setImageResource(R.drawable.ic_lls_advice_not_check);
                tvShebei.setTextColor(getResources().getColor(R.color.ll_bottom_common));
                ibTongji.setImageResource(R.drawable.ic_lls_market_not_check);
                tvTongji.setTextColor(getResources().getColor(R.color.ll_bottom_common));
                //将其他图设置为非可点击状态
                ibHome.setImageResource(R.drawable.ic_lls_health_not_check);
                tvHome.setTextColor(getResources().getColor(R.color.ll_bottom_common));
                MainActivity.this.generateFragment("mine", MineFragment.class);
            }
        });
    }

    //加载fragment
    protected void generateFragment(String key, Class clazz) {
        if (mManager == null) {
            mManager = getSupportFragmentManager();
        }
        Fragment mFragment = null;
        Fragment lastFragment = null;
        // When the manager holds no fragments, both lookups are skipped and mFragment and
        // lastFragment stay null, so a new fragment is created.
        if (mManager.getFragments() != null && mManager.getFragments().size() > 0) {
            mFragment = getFragment(key);
            if (!TextUtils.isEmpty(lastKey)) {
                lastFragment = getFragment(lastKey);
            }
        }
        // New fragments are built by reflection, so each tab class needs a public no-argument
        // constructor.
        if (mFragment == null) {
            try {
                mFragment = (Fragment) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Adds in a separate transaction committed before the show below, tagged with key so
            // later getFragment calls find it.
            addFragment(mFragment, key);
        }
        // Tapping the current tab again gives the same fragment for both: with lastKey "home" and
        // key "home", the transaction hides and then shows the home fragment, so it stays visible.
        if (lastFragment != null) {
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.hide(lastFragment).show(mFragment);
            // commitAllowingStateLoss does not throw after the activity state has been saved, but
            // a tab switch made then may be lost when the state is restored.
            transaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.show(mFragment);
            transaction.commitAllowingStateLoss();
        }
        // Recorded after the show, so the next switch hides this fragment.
        lastKey = key;
    }

    /**
     * Returns null when no fragment carries the tag.
     */
    private Fragment getFragment(String key) {
        if (mManager == null) {
            mManager = getSupportFragmentManager();
        }
        return mManager.findFragmentByTag(key);
    }

    public void addFragment(Fragment fragment, String tag) {
        if (mManager == null) {
            mManager = getSupportFragmentManager();
        }

        FragmentTransaction transaction = mManager.beginTransaction();//开启一个事务
        // The fragment goes into ll_container under tag; commit only schedules the transaction, so
        // it is attached after this method returns.
        transaction.add(R.id.ll_container, fragment, tag);
        transaction.commit();
    }

    private void initView() {
        registerMessageReceiver();  //用于接收自定义消息的广播
        try {
            // The push alias is set only when a loginName is stored; any exception from the push
            // library is swallowed, so the screen still opens.
            if (!(TextUtils.isEmpty(SharedPreferenceUtils.getString(this, "loginName", "")))) {
                // The result code of the alias call is reported to mAliasCallback.
                JPushInterface.setAliasAndTags(getApplicationContext(), SharedPreferenceUtils.getString(this, "loginName", ""), null, mAliasCallback);
            }
        } catch (Exception e) {

        }
    }

    private void initData() {
        MethodUtils.getO2OToken(this);     //获得O2O token
        //app 版本更新
        new CheckVersionV2(this).getNewVersion(new VersionCallBackInterface() {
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

    /**
     * 更新步数
     */
    private void updateStepCount() {
        // Stores the count in two forms; for 5230 steps, stepNumJson gets a JSON array of one
        // ParamBean with param HLF_SETPNOS and value "5230", and stepNum gets "5230". initSubmit
        // uploads the JSON form on a later launch.
        List<ParamBean> paramBeans = new ArrayList<ParamBean>();
        ParamBean paramBean = new ParamBean();
        paramBean.setParam("HLF_SETPNOS");
        paramBean.setParamVal("" + mStepSum);
        paramBeans.add(paramBean);
        String jsons = new Gson().toJson(paramBeans);
        SharedPreferenceUtils.putString(this, "stepNumJson", jsons);
        SharedPreferenceUtils.putString(this, "stepNum", "" + mStepSum);
    }

    /**
     * Converts milliseconds to an H:M:S string; 3725000 ms gives 3725 s, so h=1, m=2, s=5 and the
     * result is "01:02:05". Hours do not wrap at 24, and %02d is only a minimum width, so
     * 360000000 ms gives "100:00:00".
     */
    public static String getFormatHMS(long time) {
        time = time / 1000;            //总秒数
        int s = (int) (time % 60);        //秒
        int m = (int) (time / 60 % 60);   //分
        int h = (int) (time / 3600);    //时
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as consumed, so the default back handling, which would
        // finish the activity, never runs.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast; a second press 1500
            // ms later is not over 2000, so it goes to the home screen, while a press 2500 ms
            // later shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // 退到后台 模拟Home按键
                Intent home = new Intent(Intent.ACTION_MAIN);
                // Launching the home intent only moves this task to the background; the activity
                // is not finished.
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
        } else {
            // Keys other than a back key down go to the default handling.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 极光推送
     */
    public static boolean isForeground = false;

    /**
     * Intent extra names read by MessageReceiver; a sender must use the same names for its values
     * to be found.
     */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_TITLE = "title";

    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    /**
     * Senders must use this exact action string, or MessageReceiver ignores their broadcast.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    private void init() {
        // 初始化 JPush
        JPushInterface.init(getApplicationContext());
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
        // app's process reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Builds "message : <text>" plus an "extras : <text>" line only when ExampleUtil.isEmpty is
     * false for the extras; any exception while reading the intent is swallowed.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    private void setCostomMsg(String msg) {
    }


    //for jpush
    @Override
    public void onResume() {
        super.onResume();
        // Static, so it reflects whichever MainActivity instance last resumed or paused.
        isForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    /**
     * Runs on the main thread; only CANCEL_ACCOUNT is handled, by finishing this activity, and
     * every other key is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent commonEvent){
        switch (commonEvent.getKey()){
            case CommonEventKey.CANCEL_ACCOUNT:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus keeps a reference to the
        // destroyed activity. The receivers, the step service and the step poll and tick are
        // released the same way.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkChangeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // Unbinding ends this activity's connection, but the service, started with startService,
        // keeps running.
        unbindService(stepConnection);
        // A null token removes every pending message, including the next scheduled step poll.
        mDelayHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(timeRunnable);
    }

    //  for jpush
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        // Each code ends in one println with the error prefix; code 0 prints its message bare
        // before that, and 6002 is given its own timeout text.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    System.out.println(logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
            }
            System.out.println("极光error ：" + logs);
        }
    };

    /**
     * Returning false lets the Handler's own handleMessage also run after this callback.
     */
    class TodayStepCounterCall implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_STEP_WHAT: {
                    // 定时获取计步数据，步数变化时保存
                    if (null != iSportStepInterface) {
                        // If the remote call throws, step keeps the last count, so nothing is
                        // stored.
                        int step = mStepSum;
                        try {
                            step = iSportStepInterface.getCurrentTimeSportStep();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // Preferences are written only when the count changed: a read of 1215
                        // after 1200 stores 1215, while a second read of 1200 writes nothing.
                        if (mStepSum != step) {
                            mStepSum = step;
                            updateStepCount();
                        }
                    }
                    // Re-posted on every message, whether or not the read succeeded, so polling
                    // continues until onDestroy clears the handler.
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                }
                break;
            }
            return false;
        }
    }

    private Runnable timeRunnable = new Runnable() {

        @Override
        public void run() {

            // Advances by 1000 per one-second tick, in milliseconds, the unit getFormatHMS expects.
            elapsedMillis = elapsedMillis + 1000;
            // Each run re-posts itself one second later until isPause is true; the run that sees
            // it true still adds its 1000 ms, then stops.
            if (!isPause) {
                //继续下一次计时
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Read only by timeRunnable to decide whether to post its next tick.
     */
    private boolean isPause = false;
    private long elapsedMillis = 0;

    /**
     * On each connectivity broadcast, posts NET_FAIL with "1" when a network is connected and "0"
     * when none is, and shows a matching toast; if the ConnectivityManager is null, nothing is
     * posted.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    EventBus.getDefault().post(new CommonEvent(CommonEventKey.NET_FAIL, "1"));
                    ToastUtil.showToast(MainActivity.this, "当前网络已连接");
                    if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                        EventBus.getDefault().post(new CommonEvent(CommonEventKey.NET_FAIL, "0"));
                        ToastUtil.showToast(MainActivity.this, "当前网络不可用");
                    }
                } else {
                    // 当前网络未连接
                    EventBus.getDefault().post(new CommonEvent(CommonEventKey.NET_FAIL, "0"));
                    ToastUtil.showToast(MainActivity.this, "当前网络未连接");
                }
            }
        }
    }

    // '返回'事件的最后一次操作时间
    private long exitTime = 0;
}
