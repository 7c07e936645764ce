/*
 * Takes a blood-pressure reading from the device's pressure sensor and uploads the averaged
 * result. Sampling starts as soon as the activity is created, and each sensor event records the
 * high and low values. Once both kinds of value have arrived, a timer runs until more than 4000
 * timestamp units pass; submitData then averages the samples, stores them as JSON in jsons and
 * posts a message whose handler calls initCommit to upload them. The start button toggles
 * sampling, and the commit button stops any run and uploads whatever jsons holds. The fields
 * isTesting, jsons, startTime and the two sample lists carry this state between the callbacks.
 */
package com.zenvivio.electric.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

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

public class PressureActivity extends CheckPermissionsActivity implements SensorEventListener {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_commit)
    TextView tv_commit;
    @Bind(R.id.tvPressure)
    TextView tvPressure;
    @Bind(R.id.tvLastRecord)
    TextView tvLastRecord;


    /**
     * Set in onCheckPermissionsSuccess. sensor stays null when the device has no pressure sensor,
     * which makes startTest fail.
     */
    private SensorManager sensorManager;
    private Sensor sensor;
    private String startTime = "";                //测量开始的时间
    /**
     * lowerInt and higherInt hold only the latest event's values, and clear resets them to 0.
     * SUCCESS is the message code the handler reacts to.
     */
    private int lowerInt, higherInt, SUCCESS = 1;
    private boolean isTesting;                  //是否在测量中
    private String type = "";
    private String[] typeArray;                 //type按逗号拆分
    /**
     * The result of the last finished run, as a JSON array of ParamBean. startTest empties it when
     * a run starts, so the commit button has nothing to send until that run is summarised.
     */
    private String jsons = "";
    /**
     * Every positive reading of the current run; these are averaged at the end of the run and
     * emptied by clear.
     */
    private List<Integer> higherInts = new ArrayList<Integer>();
    private List<Integer> lowerInts = new ArrayList<Integer>();


    /**
     * Bound to the thread that creates the activity, so the message from submitData runs
     * initCommit after onSensorChanged has returned, not inside it.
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
    public int getLayout() {
        return R.layout.activity_pressure;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sampling is started before initView sets typeArray; typeArray is only read later, when a
        // run is summarised.
        onCheckPermissionsSuccess();
        initView();
    }

    private void initView() {
        tvTitle.setText("血压");
        type = getIntent().getStringExtra("type");
        // The comma-separated names from the type extra. When results are built, index 0 labels
        // the low average and index 1 the high one.
        typeArray = type.split(",");
    }

    @OnClick({R.id.img_back, R.id.tv_commit, R.id.tvStart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // The on-screen back image goes through onBackPressed, while the hardware back key
                // is handled by onKeyDown.
                onBackPressed();
                break;
            case R.id.tv_commit:
                // A running measurement is stopped and summarised first; without a result nothing
                // is sent.
                if (isTesting) initStart();
                if (ValidateUtil.isNotNull(jsons)) initCommit();
                break;
            case R.id.tvStart:
                initStart();
                break;
        }
    }

    /**
     * Sends jsons as it stands at call time. It is the empty string from the start of a run until
     * its result has been assembled.
     */
    private void initCommit() {
        String token = SharedPreferenceUtils.getToken(PressureActivity.this);
        String companyId = SharedPreferenceUtils.getString(PressureActivity.this, "companyId", "");
        String sysCustomer = getResources().getString(R.string.sysCustomer);
        sysCommon.showProgressDialog(PressureActivity.this);
        // On success, a bean status of 1 means the data was accepted: a REFRESH_DATA event is
        // posted for other screens and the commit button is hidden. Any other status shows the
        // server's error text. The progress dialog is hidden on both success and failure.
        ApiActions.getHealthParamUpload(token, sysCustomer, companyId, jsons, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                sysCommon.hideProgressDialog();
                Gson gson = new Gson();
                CommonRequestResultBean bean = gson.fromJson(responseInfo.result, CommonRequestResultBean.class);
                if (1 == bean.getStatus()) {
                    ToastUtil.showToast(mContext, "提交成功");
                    EventBus.getDefault().post(new CommonEvent(CommonEventKey.REFRESH_DATA));
                    tvLastRecord.setText("测量结束,数据已提交");
                    tv_commit.setVisibility(View.GONE);
                } else {
                    ToastUtil.showToast(mContext, bean.getError());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToast(mContext, "网络链接错误");
                sysCommon.hideProgressDialog();
            }
        });
    }

    /**
     * 开始
     */
    private void initStart() {
        // Works as a toggle: while testing it stops and summarises the run, otherwise it starts a
        // new one.
        if (isTesting) {
            //测量中
            endTest();
            // This checks the last raw readings held in the fields.
            if (lowerInt != 0 && higherInt != 0) {
                tvLastRecord.setText("测量结束");
                int higherSum = 0, higherI = 0;      //高压均值
                if (ValidateUtil.isAbsList(higherInts) && higherInts.size() > 0) {
                    for (int i = 0; i < higherInts.size(); i++) {
                        higherSum += higherInts.get(i);
                    }
                    // Integer division truncates: samples 120, 118 and 121 sum to 359, giving 119.
                    // Zero readings were never added to the list, so they don't pull the average
                    // down.
                    higherI = higherSum / higherInts.size();
                }
                int lowerSum = 0, lowerI = 0;    //低压均值
                if (ValidateUtil.isAbsList(lowerInts) && lowerInts.size() > 0) {
                    for (int i = 0; i < lowerInts.size(); i++) {
                        lowerSum += lowerInts.get(i);
                    }
                    lowerI = lowerSum / lowerInts.size();
                }
                tvPressure.setText(lowerI + "/" + higherI);
                tvLastRecord.setText("测量结果");
                List<ParamBean> paramBeans = new ArrayList<ParamBean>();
                // With fewer than two names the list stays empty and jsons becomes "[]".
                if (typeArray.length > 1) {
                    ParamBean paramLower = new ParamBean();
                    paramLower.setParam(typeArray[0]);
                    paramLower.setParamVal("" + lowerI);
                    ParamBean paramHigher = new ParamBean();
                    paramHigher.setParam(typeArray[1]);
                    paramHigher.setParamVal("" + higherI);
                    paramBeans.add(paramLower);
                    paramBeans.add(paramHigher);
                }
                jsons = new Gson().toJson(paramBeans);
                clear();
            } else {
                // The last event lacked a low or a high reading, so no result is built. jsons
                // stays as startTest left it, which blocks a commit.
                tvPressure.setText("0");
                tvLastRecord.setText("测量结束");
                clear();
            }
        } else {
            tvPressure.setText("0");
            tvLastRecord.setText("请将设备放置测量处");
            // The commit button is shown again, because a previous successful upload hid it.
            tv_commit.setVisibility(View.VISIBLE);
            boolean isStart = startTest();
            if (!isStart) {
                ToastUtil.showToast(this, "注册Sensor失败");
            }
        }
    }

    /*
     * 开始血压采样
     * 成功返回true
     */
    private boolean startTest() {
        // Succeeds only when both a manager and a pressure sensor exist and registration is
        // accepted. SENSOR_DELAY_GAME asks for frequent events.
        if (sensorManager != null && sensor != null) {
            if (sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)) {
                isTesting = true;
                jsons = "";
            } else {
                isTesting = false;
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_PRESSURE:
                // values[0] is taken as the high reading and values[1] as the low one. The casts
                // drop the fractions. A sensor with one value gives no low reading.
                higherInt = (int) event.values[0];
                lowerInt = event.values.length > 1 ? (int) event.values[1] : 0;
                tvPressure.setText(lowerInt + "/" + higherInt);
                // Zero or negative readings are shown on screen but not kept for the average.
                if (higherInt > 0) {
                    higherInts.add(higherInt);
                }
                if (lowerInt > 0) {
                    lowerInts.add(lowerInt);
                }
                //高压和低压都有数据后才开始计时
                if (higherInts.size() > 0 && lowerInts.size() > 0) {
                    // startTime marks the first event where both lists have data, and later events
                    // measure from it. Example: with a start of 1000, an event at 5001 gives 4001,
                    // which ends the run.
                    if (ValidateUtil.isNull(startTime)) {
                        startTime = DateTimeUtils.timeStamp();
                    } else {
                        String endTime = DateTimeUtils.timeStamp();
                        long startLong = Long.parseLong(startTime);
                        long endLong = Long.parseLong(endTime);
                        long time = endLong - startLong;
                        //计时超过4秒，当测量结束处理，提交数据
                        if (time > 4000) {
                            // submitData unregisters the listener, so this run takes no further
                            // samples.
                            submitData();
                        }
                    }
                } else {
                    // The timer stays unset until both kinds of reading have arrived, so the
                    // window only counts time with complete data.
                    startTime = "";
                }
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 提交数据
     */
    private void submitData() {
        // Uses the same averaging and JSON building as the stop branch of initStart. It is entered
        // from the timer instead, and skips the check on the last raw values.
        endTest();
        int higherSum = 0, higherI = 0;      //高压均值
        if (ValidateUtil.isAbsList(higherInts) && higherInts.size() > 0) {
            for (int i = 0; i < higherInts.size(); i++) {
                higherSum += higherInts.get(i);
            }
            higherI = higherSum / higherInts.size();
        }
        int lowerSum = 0, lowerI = 0;    //低压均值
        if (ValidateUtil.isAbsList(lowerInts) && lowerInts.size() > 0) {
            for (int i = 0; i < lowerInts.size(); i++) {
                lowerSum += lowerInts.get(i);
            }
            lowerI = lowerSum / lowerInts.size();
        }
        tvLastRecord.setText("测量结束");
        tvPressure.setText(lowerI + "/" + higherI);
        tvLastRecord.setText("测量结果");
        List<ParamBean> paramBeans = new ArrayList<ParamBean>();
        if (typeArray.length > 1) {
            ParamBean paramLower = new ParamBean();
            paramLower.setParam(typeArray[0]);
            paramLower.setParamVal("" + lowerI);
            ParamBean paramHigher = new ParamBean();
            paramHigher.setParam(typeArray[1]);
            paramHigher.setParamVal("" + higherI);
            paramBeans.add(paramLower);
            paramBeans.add(paramHigher);
        }
        jsons = new Gson().toJson(paramBeans);
        clear();

        // A second endTest. The listener is already gone, so it only repeats the reset of
        // isTesting.
        endTest();
        if (ValidateUtil.isNotNull(jsons)) {
            // Uploads automatically, unlike the stop branch of initStart, which waits for
            // tv_commit.
            handler.sendEmptyMessage(SUCCESS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so the sensor stops delivering events to a destroyed activity.
        endTest();
    }

    /*
     * 结束血压采样
     */
    protected void endTest() {
        if (sensorManager != null) {
            // unregisterListener(this) removes this listener from every sensor it was registered
            // for.
            sensorManager.unregisterListener(this);
        }
        isTesting = false;
    }

    /**
     * Resets the per-run state but leaves jsons, so a finished result survives for a later commit.
     */
    private void clear() {
        startTime = "";                //测量开始的时间
        lowerInt = 0;
        higherInt = 0;
        if (ValidateUtil.isAbsList(higherInts)) {
            higherInts.clear();
        }
        if (ValidateUtil.isAbsList(lowerInts)) {
            lowerInts.clear();
        }
    }

    @Override
    public void onCheckPermissionsSuccess() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        // Only starts a run when none is going, so a repeated permission callback does not
        // register twice.
        if (!isTesting) {
            tvPressure.setText("0");
            tvLastRecord.setText("请将设备放置测量处");
            boolean isStart = startTest();
            if (!isStart) {
                ToastUtil.showToast(this, "注册Sensor失败");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key finishes the activity directly, and onDestroy then unregisters
            // the sensor.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
