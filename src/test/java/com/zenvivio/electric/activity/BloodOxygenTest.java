package com.zenvivio.electric.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvivio.electric.Host;
import com.zenvivio.electric.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Measurements: blood oxygen, heart rate and blood pressure screens. */
@RunWith(RobolectricTestRunner.class)
public class BloodOxygenTest {
    private Sensor sensor;

    // Blood oxygen: heart-rate readings become SpO2 values, a zero run over 4 s averages and uploads them.
    @Test
    public void bloodOxygenMeasuredAndUploaded() throws Exception {
        BloodOxygenActivity a = open(BloodOxygenActivity.class, Sensor.TYPE_HEART_RATE, "HLF_SPO2H");
        assertEquals("请将设备放置测量处", text(a, R.id.tvLastRecord));
        send(120);
        send(46);
        send(130);
        zeroRun();
        Host.until(() -> "测量结束,数据已提交".equals(text(a, R.id.tvLastRecord)));
        assertEquals("95", text(a, R.id.tvBloodOxy));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("95", Host.stored("HLF_SPO2H"));
    }

    // Rules (blood oxygen): a stop right after a reading under 45 bpm discards the run; a non-zero reading restarts the zero-run timer; stop + commit uploads;
    // commit during a run stops it first.
    @Test
    public void bloodOxygenDiscardAndRestartRules() throws Exception {
        BloodOxygenActivity a = open(BloodOxygenActivity.class, Sensor.TYPE_HEART_RATE, "HLF_SPO2H");
        send(46);
        send(40);
        assertEquals("0", text(a, R.id.tvBloodOxy));
        tap(a, R.id.tvStart);
        assertEquals("测量结束", text(a, R.id.tvLastRecord));
        assertEquals("0", text(a, R.id.tvBloodOxy));
        tap(a, R.id.tvStart);
        send(120);
        send(0);
        pause(2100);
        send(120);
        send(0);
        pause(2100);
        send(0);
        assertEquals("请将设备放置测量处", text(a, R.id.tvLastRecord));
        send(120);
        tap(a, R.id.tvStart);
        assertEquals("测量结果", text(a, R.id.tvLastRecord));
        assertEquals("99", text(a, R.id.tvBloodOxy));
        tap(a, R.id.tv_commit);
        Host.until(() -> "测量结束,数据已提交".equals(text(a, R.id.tvLastRecord)));
        assertEquals("99", Host.stored("HLF_SPO2H"));
        tap(a, R.id.tvStart);
        send(120);
        tap(a, R.id.tv_commit);
        assertEquals(false, shadowOf(manager()).hasListener(a));
        Host.until(() -> "测量结束,数据已提交".equals(text(a, R.id.tvLastRecord)));
    }

    // Heart rate: readings are averaged and uploaded after a zero run over 4 s; the home tab then shows the new reading.
    @Test
    public void heartRateMeasuredAndUploaded() throws Exception {
        HeartRateActivity a = open(HeartRateActivity.class, Sensor.TYPE_HEART_RATE, "HLF_HR");
        Host.stepService();
        RecyclerView params = Robolectric.buildActivity(MainActivity.class).setup().get()
                .getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.rv_param);
        Host.until(() -> params.getChildCount() == 4);
        send(70);
        send(72);
        send(75);
        zeroRun();
        Host.until(() -> "测量结束,数据已提交".equals(text(a, R.id.tvLastRecord)));
        assertEquals("72", text(a, R.id.tvHeartRate));
        assertEquals("72", Host.stored("HLF_HR"));
        Host.until(() -> "72".equals(shown(params, "心率")));
    }

    // Rules (heart rate): zeros are not averaged, a stop without readings gives 0, a second run averages only its own readings,
    // commit during a run sends that run's average; no permission → no test.
    @Test
    public void heartRateRules() throws Exception {
        HeartRateActivity a = open(HeartRateActivity.class, Sensor.TYPE_HEART_RATE, "HLF_HR");
        tap(a, R.id.tvStart);
        assertEquals("测量结束", text(a, R.id.tvLastRecord));
        tap(a, R.id.tvStart);
        send(70);
        send(0);
        send(74);
        tap(a, R.id.tvStart);
        assertEquals("72", text(a, R.id.tvHeartRate));
        assertEquals("测量结果", text(a, R.id.tvLastRecord));
        tap(a, R.id.tvStart);
        send(80);
        send(84);
        tap(a, R.id.tvStart);
        assertEquals("82", text(a, R.id.tvHeartRate));
        tap(a, R.id.tv_commit);
        Host.until(() -> "测量结束,数据已提交".equals(text(a, R.id.tvLastRecord)));
        assertEquals("82", Host.stored("HLF_HR"));
        tap(a, R.id.tvStart);
        send(90);
        send(94);
        tap(a, R.id.tv_commit);
        assertEquals("92", text(a, R.id.tvHeartRate));
        Host.until(() -> "测量结束,数据已提交".equals(text(a, R.id.tvLastRecord)));
        assertEquals("92", Host.stored("HLF_HR"));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BODY_SENSORS);
        HeartRateActivity denied = Robolectric.buildActivity(HeartRateActivity.class,
                new Intent().putExtra("type", "HLF_HR")).setup().get();
        assertEquals(Manifest.permission.BODY_SENSORS, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        denied.onRequestPermissionsResult(0, new String[]{Manifest.permission.BODY_SENSORS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未获得传感器权限，无法测量", ShadowToast.getTextOfLatestToast());
        assertEquals(false, shadowOf(manager()).hasListener(denied));
    }

    // Blood pressure: pressure pairs (high, low) sampled from the start, averaged after 4 s and uploaded low/high;
    // the start button then starts a new run and stops it with its result; a sensor with one value shows no low reading.
    @Test
    public void pressureMeasuredAndUploaded() throws Exception {
        PressureActivity a = open(PressureActivity.class, Sensor.TYPE_PRESSURE, "HLF_DBP,HLF_SBP");
        send(120, 80);
        send(124, 84);
        pause(4100);
        send(122, 82);
        Host.until(() -> "测量结束,数据已提交".equals(text(a, R.id.tvLastRecord)));
        assertEquals("82/122", text(a, R.id.tvPressure));
        assertEquals("122", Host.stored("HLF_SBP"));
        assertEquals("82", Host.stored("HLF_DBP"));
        tap(a, R.id.tvStart);
        assertEquals("请将设备放置测量处", text(a, R.id.tvLastRecord));
        send(130, 90);
        send(134, 94);
        tap(a, R.id.tvStart);
        assertEquals("测量结果", text(a, R.id.tvLastRecord));
        assertEquals("92/132", text(a, R.id.tvPressure));
        tap(a, R.id.tvStart);
        send(1013);
        assertEquals("0/1013", text(a, R.id.tvPressure));
    }

    // Rules (blood pressure): readings of zero are not averaged and the 4 s timer starts only once both series hold a value.
    @Test
    public void pressureRules() throws Exception {
        PressureActivity a = open(PressureActivity.class, Sensor.TYPE_PRESSURE, "HLF_DBP,HLF_SBP");
        send(0, 80);
        pause(2100);
        send(120, 0);
        pause(2100);
        send(124, 84);
        assertEquals("84/124", text(a, R.id.tvPressure));
        assertEquals("请将设备放置测量处", text(a, R.id.tvLastRecord));
        pause(2100);
        send(126, 86);
        Host.until(() -> "测量结束,数据已提交".equals(text(a, R.id.tvLastRecord)));
        assertEquals("83/123", text(a, R.id.tvPressure));
        assertEquals("83", Host.stored("HLF_DBP"));
    }

    /** A fresh signed-in account, the sensor granted and present, and the screen opened as toMeasure opens it. */
    private <T extends Activity> T open(Class<T> screen, int sensorType, String type) throws Exception {
        String phone = Host.newAccount("pw1234");
        Host.login(phone, "pw1234");
        Host.grant(Manifest.permission.BODY_SENSORS);
        sensor = ShadowSensor.newInstance(sensorType);
        shadowOf(manager()).addSensor(sensor);
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("type", type)).setup().get();
    }

    private static SensorManager manager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private void send(float... values) {
        shadowOf(manager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).setTimestamp(System.nanoTime()).build());
    }

    /** The finger leaves the sensor: zero readings over more than 4 s. */
    private void zeroRun() throws InterruptedException {
        send(0);
        pause(4100);
        send(0);
    }

    /** Real time passes: the screens time the zero run with the wall clock. */
    private static void pause(int ms) throws InterruptedException {
        Thread.sleep(ms);
    }

    /** A tap, then the main looper runs (ButterKnife ignores a second click until then). */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The value a home-tab row shows. */
    private static String shown(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.equals(text(rv.getChildAt(i), R.id.tv_item_title))) return text(rv.getChildAt(i), R.id.tv_index_num);
        }
        return null;
    }
}
