/* Stand-in for TodayStepCounter's TodayStepService: counts today's steps from the step counter
   sensor (or the step detector when there is no counter) and hands the count out through
   ISportStepInterface. The count is kept in preferences so it survives a restart of the service. */
package com.today.step.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodayStepService extends Service implements SensorEventListener {
    private static final String PREFS = "today_step";
    private static final String KEY_DAY = "day";
    private static final String KEY_STEPS = "steps";

    private SensorManager sensorManager;
    private SharedPreferences prefs;
    private String day;
    private int todaySteps;
    // 计步器读数中今天开始计数的基准；每次启动后的第一次读数重新定
    private boolean hasBase;
    private int base;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return currentSteps();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        day = prefs.getString(KEY_DAY, today());
        todaySteps = prefs.getInt(KEY_STEPS, 0);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        String now = today();
        if (!now.equals(day)) {
            day = now;
            todaySteps = 0;
            hasBase = false;
        }
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            int reading = (int) event.values[0];
            // The counter runs since boot: the first reading (or one after a reboot reset it)
            // becomes the base, keeping the steps already counted today.
            if (!hasBase || reading < base) {
                base = reading - todaySteps;
                hasBase = true;
            }
            todaySteps = reading - base;
        } else {
            todaySteps++;
        }
        prefs.edit().putString(KEY_DAY, day).putInt(KEY_STEPS, todaySteps).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    private int currentSteps() {
        return today().equals(day) ? todaySteps : 0;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
