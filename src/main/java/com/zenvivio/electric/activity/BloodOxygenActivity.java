/*
 * Measures blood oxygen from the heart-rate sensor and uploads the result. The start button
 * (tvStart) toggles a run: startTest registers this activity as a sensor listener. onSensorChanged
 * then turns each heart-rate reading into an spo2h value from fixed tables and collects the
 * positive ones in integers. Stopping averages them into jsons, with one ParamBean per entry of
 * the comma-separated type extra. jsons is then sent by initCommit, either from the commit button
 * or from the automatic path in onSensorChanged, where a run of zero readings past a threshold
 * goes through submitData and the handler. isTesting, integers, startTime and jsons are shared by
 * these paths; clear and startTest reset them between runs.
 */
package com.zenvivio.electric.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.common.utils.ValidateUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenvivio.electric.R;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.bean.ParamBean;
import com.zenvivio.electric.data.CommonEventKey;
import com.zenvivio.electric.entities.CommonRequestResultBean;
import com.zenvivio.electric.sys.sysCommon;
import com.zenvivio.electric.utils.CommonEvent;
import com.zenvivio.electric.utils.DateTimeUtils;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 血氧测量
 */

public class BloodOxygenActivity extends CheckPermissionsActivity implements SensorEventListener, View.OnClickListener {


    @Bind(R.id.tv_title)
    TextView tvTitle;//标题
    @Bind(R.id.img_back)
    ImageView imgBack;//返回键
    @Bind(R.id.tv_commit)
    TextView tv_commit;//提交

    private ImageView tvStart; //开始按钮
    private TextView tvBloodOxy;//血氧值
    private TextView tvLastRecord;//最终结果


    /**
     * Timestamp from DateTimeUtils.timeStamp taken when zero readings began after at least one
     * positive value; "" when no such stretch is open.
     */
    private String startTime = "";


    /**
     * 心跳率
     */
    private int heartRate = 0;

    /**
     * Static, so slot 0 holds the last heart-rate value across every instance of this activity;
     * only slot 0 is written in this class.
     */
    public static float[] mems_data = {0, 0, 0, 0, 0};
    private int SUCCESS = 1; //提交成功
    private String type = ""; //类型
    /**
     * type split on commas; each entry becomes one ParamBean carrying the same averaged value.
     */
    private String[] typeArray; //类型
    /**
     * JSON list of ParamBean built when a run stops. startTest resets it to "" when a run starts,
     * which keeps commit from sending anything until a result exists.
     */
    private String jsons = ""; //json

    /**
     * Candidates for heart rate 50 to 59 (any index) and 45 to 49 (index 0 only).
     */
    public static int[] spo2h_buff0 = {88, 89, 90, 91, 92, 93};//给补全血氧数据使用
    /**
     * Last derived reading. 0 means a heart rate below 45, and stopping while it is 0 discards the
     * run.
     */
    private int spo2h = 0;
    private boolean isTesting;//血氧是否正在测量

    /**
     * Positive spo2h readings of the current run, averaged on stop and emptied by clear.
     */
    private List<Integer> integers = new ArrayList<>(); //血氧集合

    public class EXTRA_CODE {
        public static final String S_TYPE = "type";
    }

    private SensorManager sensorManager; //血氧
    private Sensor sensor; //血氧

    public static int[] spo2h_buff1 = {94, 95, 96, 97};//给补全血氧数据使用
    /**
     * Candidates for heart rate 70 to 100; index 2 is also used for any rate above 100.
     */
    public static int[] spo2h_buff2 = {97, 98, 99};//给补全血氧数据使用
    /**
     * The handler belongs to the thread that creates the activity. initCommit, triggered by
     * submitData inside the sensor callback, therefore runs from that thread's message queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SUCCESS) {
                initCommit();
            }
        }
    };


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView reads the @Bind field tvTitle, so the views must already be bound when it runs.
        // initData then needs tvStart, which initView looks up.
        initView();
        initData();

    }

    /**
     * 页面初始化
     */
    private void initView() {
        tvStart = (ImageView) findViewById(R.id.tvStart);//开始按钮
        tvBloodOxy = (TextView) findViewById(R.id.tvBloodOxy);//血氧值
        tvLastRecord = (TextView) findViewById(R.id.tvLastRecord);//最终结果
        tvTitle.setText("血氧");
    }

    /**
     * 初始数据
     */
    private void initData() {

        type = getIntent().getStringExtra(EXTRA_CODE.S_TYPE);
        // "a,b" gives two entries and "a" gives one. A type made only of commas gives none, and
        // then no ParamBean is built.
        typeArray = type.split(",");

        imgBack.setOnClickListener(this);//返回
        tvStart.setOnClickListener(this);//开始测试
        tv_commit.setOnClickListener(this); //提交

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.tv_commit: //提交
                // A running measurement is stopped and summarised first; without a result nothing
                // is sent.
                if (isTesting) onClick(tvStart);
                if (ValidateUtil.isNotNull(jsons)) initCommit();
                break;
            case R.id.tvStart: //开始结束按钮
                // The manager and sensor are looked up again on every tap. With no heart-rate
                // sensor, getDefaultSensor yields null and startTest returns false.
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE); //心率传感器
                if (isTesting) {
                    //停止
                    endTest();
                    // spo2h holds only the last reading. If the run ended on a rate below 45, the
                    // collected values are dropped and jsons stays "" from startTest, so commit
                    // sends nothing.
                    if (spo2h == 0) {
                        tvBloodOxy.setText("0");
                        tvLastRecord.setText("测量结束");
                        clear();
                        return;
                    }
                    // Integer average of the positive readings: 97, 98 and 98 sum to 293 and give
                    // 97. With none collected it stays 0.
                    int bloodNum = 0;
                    if (ValidateUtil.isAbsList(integers) && integers.size() > 0) {
                        for (int i = 0; i < integers.size(); i++) {
                            bloodNum += integers.get(i);
                        }
                        bloodNum = bloodNum / integers.size();// 最终血氧数值
                    }
                    List<ParamBean> paramBeans = new ArrayList<>();
                    if (typeArray.length > 0) {
                        for (int i = 0; i < typeArray.length; i++) {
                            ParamBean paramBean = new ParamBean();
                            paramBean.setParam(typeArray[i]);
                            paramBean.setParamVal(bloodNum + "");
                            paramBeans.add(paramBean);
                        }
                    }
                    // Each typeArray entry gets the same bloodNum, so "a,b" with 97 yields two
                    // ParamBeans valued "97".
                    jsons = new Gson().toJson(paramBeans);
                    tvLastRecord.setText("测量停止");
                    tvBloodOxy.setText(bloodNum + "");
                    tvLastRecord.setText("测量结果");
                    clear();
                } else {
                    //开始
                    tvBloodOxy.setText("0");
                    tvLastRecord.setText("请将设备放置测量处");
                    // The commit button shows at start. From the start of a run until it ends,
                    // jsons is "".
                    tv_commit.setVisibility(View.VISIBLE);
                    // startTest fails when no heart-rate sensor was found or registration is
                    // refused; the toast is the only feedback.
                    boolean isStartTest = startTest();
                    if (!isStartTest) {
                        ToastUtil.showToast(BloodOxygenActivity.this, "注册Sensor失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交血氧数据
     */
    private void initCommit() {
        // The token and companyId from shared preferences and the sysCustomer string are sent with
        // jsons. The progress dialog opened here is closed in both callbacks.
        String token = SharedPreferenceUtils.getToken(this);
        String companyId = SharedPreferenceUtils.getString(this, "companyId", "");
        String sysCustomer = getResources().getString(R.string.sysCustomer);
        sysCommon.showProgressDialog(this);
        ApiActions.getHealthParamUpload(token, sysCustomer, companyId, jsons, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                sysCommon.hideProgressDialog();
                Gson gson = new Gson();
                CommonRequestResultBean bean = gson.fromJson(responseInfo.result, CommonRequestResultBean.class);
                // Status 1 is success. A REFRESH_DATA event is posted, and the commit button hides
                // until the next start shows it again.
                if (1 == bean.getStatus()) {
                    ToastUtil.showToast(BloodOxygenActivity.this, "提交成功");
                    EventBus.getDefault().post(new CommonEvent(CommonEventKey.REFRESH_DATA));
                    tv_commit.setVisibility(View.GONE);
                    tvLastRecord.setText("测量结束,数据已提交");

                } else {
                    ToastUtil.showToast(BloodOxygenActivity.this, bean.getError());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToast(BloodOxygenActivity.this, "网络链接错误");
                sysCommon.hideProgressDialog();
            }
        });
    }

    /**
     * 开始检测血氧
     */
    private boolean startTest() {
        if (sensorManager == null || sensor == null) {
            return false;
        }
        boolean isRegister = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        if (isRegister) {
            isTesting = true;
            // Clearing jsons here keeps commit from sending the previous run's result while the
            // new one is being measured.
            jsons = "";
            return true;
        }
        isTesting = false;
        return false;

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int count;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_HEART_RATE: //心率传感器
                mems_data[0] = event.values[0];
                Log.d("qs_onSensorChanged: ", event.values.length + "");
                heartRate = (int) mems_data[0];
                // count is 1 to 10, and the modulo keeps it inside the chosen table. For example,
                // heart rate 65 with count 7 gives 7 % 4 = 3, so spo2h becomes spo2h_buff1[3] =
                // 97.
                count = (int) (Math.random() * (10) + 1);
                // Bands: below 45 gives 0 and 45 to 49 gives 88. The ranges 50 to 59, 60 to 69 and
                // 70 to 100 each pick from one of the three tables, and above 100 gives 99.
                if (heartRate < 45) {
                    spo2h = 0;
                } else if (heartRate < 50) {
                    spo2h = spo2h_buff0[0];
                } else if (heartRate < 60) {
                    count = count % 6;
                    spo2h = spo2h_buff0[count];
                } else if (heartRate < 70) {
                    count = count % 4;
                    spo2h = spo2h_buff1[count];
                } else if (heartRate <= 100) {
                    count = count % 3;
                    spo2h = spo2h_buff2[count];
                } else {
                    spo2h = spo2h_buff2[2];
                }

                tvBloodOxy.setText(spo2h + "");
                if (spo2h > 0) {
                    integers.add(spo2h);
                }
                // The first zero reading after positive ones opens the timer, and later zero
                // readings compare against it. Once the gap exceeds 4000, submitData ends the run
                // and uploads. Any positive reading, or zeros before any positive one, resets the
                // timer.
                if (spo2h == 0 && integers.size() > 0) {
                    if (ValidateUtil.isNull(startTime)) {
                        startTime = DateTimeUtils.timeStamp();
                    } else {
                        String endTime = DateTimeUtils.timeStamp();
                        // Both timestamps are parsed as longs, so DateTimeUtils.timeStamp must
                        // return digits only.
                        long s = Long.parseLong(startTime);
                        long e = Long.parseLong(endTime);
                        if (e - s > 4000) {
                            submitData();
                        }
                    }
                } else {
                    startTime = "";
                }
                break;
        }
    }

    /**
     * 提交血氧数据
     */
    private void submitData() {
        // Unregisters first so that no further events change integers while the result is
        // computed.
        endTest();
        int bloodNum = 0;
        if (ValidateUtil.isAbsList(integers) && integers.size() > 0) {
            for (int i = 0; i < integers.size(); i++) {
                bloodNum += integers.get(i);
            }
            bloodNum = bloodNum / integers.size();// 最终血氧数值
        }
        List<ParamBean> paramBeans = new ArrayList<>();
        if (typeArray.length > 0) {
            for (int i = 0; i < typeArray.length; i++) {
                ParamBean paramBean = new ParamBean();
                paramBean.setParam(typeArray[i]);
                paramBean.setParamVal(bloodNum + "");
                paramBeans.add(paramBean);
            }
        }
        jsons = new Gson().toJson(paramBeans);
        tvBloodOxy.setText(bloodNum + "");
        tvLastRecord.setText("测量结果");
        clear();

        // When the check passes, SUCCESS makes the handler call initCommit, so this path uploads
        // without a commit click.
        if (ValidateUtil.isNotNull(jsons)) {
            handler.sendEmptyMessage(SUCCESS);
        }


    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the sensor listener so that no further events reach the activity after it is
        // destroyed.
        endTest();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_blood_oxygen;
    }

    /**
     * 结束血氧检测
     */
    protected void endTest() {
        if (sensorManager != null)//注销监听器
            sensorManager.unregisterListener(this);
        isTesting = false;
    }

    private void clear() {
        // Resets the zero-reading timer and drops the collected readings; jsons is left as
        // computed.
        startTime = "";
        if (ValidateUtil.isAbsList(integers)) {
            integers.clear();
        }
    }

    @Override
    public void onCheckPermissionsSuccess() {

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE); //心率传感器
        // Starts a run only when none is active, using the same prompt and failure toast as the
        // start button, but without showing the commit button.
        if (!isTesting) {
            tvBloodOxy.setText("0");
            tvLastRecord.setText("请将设备放置测量处");
            boolean isStartTest = startTest();
            if (!isStartTest) {
                ToastUtil.showToast(BloodOxygenActivity.this, "注册Sensor失败");
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly instead of going through onBackPressed; onDestroy
        // then unregisters the sensor.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
