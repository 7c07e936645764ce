/*
 * Reads the device heart-rate sensor, averages the non-zero readings and uploads that average once
 * for each parameter name given in the "type" extra. Pressing the start view goes through
 * initStart, which works as a toggle. The first press registers the listener through startTest,
 * and the next press unregisters it and turns the total and count into a JSON list of ParamBean.
 * Separately, onSensorChanged builds the same summary through submitData once zero readings have
 * lasted more than four seconds after data was gathered. That path posts a message whose handler
 * calls initCommit. clear resets the accumulators after every summary. onCheckPermissionsSuccess
 * can also start a test.
 */
package com.zenvivio.electric.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HeartRateActivity extends CheckPermissionsActivity implements SensorEventListener {

  @Bind(R.id.tvLastRecord)
  TextView tvLastRecord;
  @Bind(R.id.tvHeartRate)
  TextView tvHeartRate;
  @Bind(R.id.tv_title)
  TextView tvTitle;
  @Bind(R.id.tv_commit)
  TextView tv_commit;
  /**
   * Only its R.id matters, through the click binding.
   */
  private ImageView tvStart;
  private SensorManager sensorManager;
  private Sensor sensor;
  /**
   * Highest reading seen. clear does not reset it, so it carries over into later measurements.
   */
  private int higherInt;
  private final int maxInt = 999;
  /**
   * 999 is the "no non-zero reading yet" sentinel. initStart treats it, or 0, as a run without
   * usable data.
   */
  private int lowerInt = maxInt;
  private int avgInt;
  private boolean isTesting;
  /**
   * The running sum and count of non-zero readings. Their integer quotient is the reported
   * average.
   */
  int heartRateTotal;
  int countHeartRate;
  /**
   * Timestamp of the first zero in the current run of zero readings. It is empty when no such run
   * is in progress.
   */
  private String startTime = "";
  /**
   * Parameter names taken from the comma-separated "type" extra. Each one receives the same
   * average.
   */
  private String[] typeArray;
  private int SUCCESS = 1;
  private String type = "";
  /**
   * The JSON from the last summary. While it is empty, the commit view sends nothing, and
   * startTest empties it when a new run begins.
   */
  private String jsons = "";
  private List<Integer> integers = new ArrayList<>();

  @Override
  public int getLayout() {
    return R.layout.activity_heart_rate;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
  }

  private void initView() {
    tvTitle.setText("心率");
    // The activity must be started with a "type" extra, because split is called on it directly.
    // For example, "a,b" gives two names.
    type = getIntent().getStringExtra("type");
    typeArray = type.split(",");
  }

  @OnClick({
      R.id.img_back, R.id.tv_commit, R.id.tvStart
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.img_back:
        onBackPressed();
        break;
      case R.id.tvStart:
        initStart();
        break;
      case R.id.tv_commit:
        // A running measurement is stopped and summarised first; without a result nothing is sent.
        if (isTesting) initStart();
        if (ValidateUtil.isNotNull(jsons)) initCommit();
        break;
    }
  }

  private void initStart() {
    // getDefaultSensor returns null on a device without a heart-rate sensor. startTest then
    // reports failure and a toast is shown.
    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
    // isTesting decides between stop and start. On stop, a lowerInt of 0 or 999, a higherInt of 0
    // or a count of 0 all mean no usable reading, so 0 is shown and no JSON is built.
    if (isTesting) {
      endTest();
      // 显示平均心率
      if (lowerInt == 0 || lowerInt == maxInt || higherInt == 0 || countHeartRate == 0) {
        tvHeartRate.setText("0");
        tvLastRecord.setText("测量结束");
        clear();
      } else {
        // Integer division: for example, a total of 215 over 3 readings shows 71.
        avgInt = heartRateTotal / countHeartRate;
        tvHeartRate.setText(avgInt + "");
        tvLastRecord.setText("测量停止");
        tvHeartRate.setText(avgInt + "");
        tvLastRecord.setText("测量结果");
        // 组装测量信息
        List<ParamBean> paramBeans = new ArrayList<>();
        // Every name gets the same value. With type "a,b" and an average of 71, the list holds two
        // beans, both with the value "71".
        if (typeArray.length > 0) {
          for (int i = 0; i < typeArray.length; i++) {
            ParamBean paramBean = new ParamBean();
            paramBean.setParam(typeArray[i]);
            paramBean.setParamVal(avgInt + "");
            paramBeans.add(paramBean);
          }
        }
        Gson gson = new Gson();
        jsons = gson.toJson(paramBeans);
        // The accumulators are reset, but jsons is kept so that the commit view can still send it.
        clear();
      }
    } else {
      if (!startTest()) {
        ToastUtil.showToast(this, "注册Sensor失败");
      } else {
        tvHeartRate.setText("0");
        // The commit view only appears once a test has started.
        tv_commit.setVisibility(View.VISIBLE);
        tvLastRecord.setText("请将设备放置测量处");
      }
    }
  }

  /**
   * The token, the company id (empty by default) and the customer string are sent along with
   * jsons. The progress dialog is hidden in both callbacks. Only status 1 counts as success: it
   * posts REFRESH_DATA, hides the commit view and marks the data as sent. Any other status shows
   * the server's error text.
   */
  private void initCommit() {
    String token = SharedPreferenceUtils.getToken(this);
    String companyId = SharedPreferenceUtils.getString(this, "companyId", "");
    String sysCustomer = this.getResources().getString(R.string.sysCustomer);
    sysCommon.showProgressDialog(this);
    ApiActions.getHealthParamUpload(token, sysCustomer, companyId, jsons, new RequestCallBack<String>() {

      @Override
      public void onFailure(HttpException e, String s) {
        ToastUtil.showToast(mContext, "网络链接错误");
        sysCommon.hideProgressDialog();
      }

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        sysCommon.hideProgressDialog();
        Gson gson = new Gson();
        CommonRequestResultBean entityBean = gson.fromJson(responseInfo.result, CommonRequestResultBean.class);

        if (1 == entityBean.getStatus()) {
          ToastUtil.showToast(mContext, "提交成功");
          EventBus.getDefault().post(new CommonEvent(CommonEventKey.REFRESH_DATA));
          tv_commit.setVisibility(View.GONE);
          tvLastRecord.setText("测量结束" + ",数据已提交");
        } else {
          ToastUtil.showToast(mContext, entityBean.getError());
        }
      }

    });
  }

  /**
   * Returns false without changing isTesting when no manager or sensor is set. A successful
   * registration discards the previous result, so an old summary cannot be committed after a new
   * start.
   */
  private boolean startTest() {
    if (sensorManager == null || sensor == null) {
      return false;
    }
    if (sensorManager
        .registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)) {
      isTesting = true;
      jsons = "";
      return true;
    } else {
      isTesting = false;
      return false;
    }
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    switch (event.sensor.getType()) {
      case Sensor.TYPE_HEART_RATE:
        // The float reading is truncated to an int.
        int value = (int) event.values[0];
        L.e(" 心率：" + value);
        // update max & min
        if (value > higherInt) {
          higherInt = value;
        }
        if (value == 0) {

        } else {
          if (value < lowerInt) {
            lowerInt = value;
          }
        }

        if (value != 0) {
          try {
            heartRateTotal = heartRateTotal + value;
            countHeartRate = countHeartRate + 1;
          } catch (Exception e) {
            L.e("heartRateTotal数值超大,则重新计算");
            heartRateTotal = 0;    //测量总值
            countHeartRate = 1;  //测量次数
          }
        }

        tvHeartRate.setText(value + "");

        // value 为0 时，判断采集状态；持续超过4秒则提交
        if (value == 0 && heartRateTotal > 0 && countHeartRate > 1) {
          if (ValidateUtil.isNull(startTime)) {
            startTime = DateTimeUtils.timeStamp();
          } else {
            String endTime = DateTimeUtils.timeStamp();
            long startLong = Long.parseLong(startTime);
            long endLong = Long.parseLong(endTime);
            if (endLong - startLong > 4 * 1000) {
              submitData();
            }
          }

        } else {
          startTime = "";
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  /**
   * Same summary as the stop branch of initStart, but without its no-data check. The only caller
   * runs it when countHeartRate is above 1, so the division is never by zero.
   */
  private void submitData() {
    // 显示平均心率
    endTest();
    avgInt = heartRateTotal / countHeartRate;
    tvHeartRate.setText(avgInt + "");
    tvLastRecord.setText("测量停止");
    tvHeartRate.setText(avgInt + "");
    tvLastRecord.setText("测量结果");
    List<ParamBean> paramBeans = new ArrayList<>();
    if (typeArray.length > 0) {
      for (int i = 0; i < typeArray.length; i++) {
        ParamBean paramBean = new ParamBean();
        paramBean.setParam(typeArray[i]);
        paramBean.setParamVal(avgInt + "");
        paramBeans.add(paramBean);
      }
    }
    Gson gson = new Gson();
    jsons = gson.toJson(paramBeans);
    clear();
    if (ValidateUtil.isNotNull(jsons)) {
      // The upload goes through the handler as a message instead of being started directly from
      // inside the sensor callback.
      handler.sendEmptyMessage(SUCCESS);
    }
  }

  /**
   * The Handler is created without a looper argument, so it uses the looper of the thread that
   * constructs the activity.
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
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters the listener so the sensor stops delivering readings to an activity that is
    // gone.
    endTest();
  }

  protected void endTest() {
    // sensorManager stays null until a start or the permission callback, so endTest can run
    // before any test.
    if (sensorManager != null) {
      sensorManager.unregisterListener(this);
    }
    isTesting = false;
  }

  /**
   * higherInt and jsons are left as they are.
   */
  private void clear() {
    heartRateTotal = 0;    //测量总值
    countHeartRate = 0;  //测量次数
    avgInt = 0; //测量平均值
    startTime = "";
    lowerInt = maxInt;
  }

  @Override
  public void onCheckPermissionsSuccess() {
    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);

    if (!isTesting) {
      tvHeartRate.setText("0");
      tvLastRecord.setText("请将设备放置测量处");
    } else {
      return;
    }
    if (!startTest()) {
      ToastUtil.showToast(this, "注册Sensor失败");
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes the activity directly and returns true so the default back handling is
    // skipped. The listener is released through onDestroy.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
