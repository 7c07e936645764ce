/* Stand-in for Baidu Mobile Statistics' StatService: the analytics service is not rebuilt; calls
   are accepted and, with debug on, written to the log. Nothing is sent. */
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";
    private static boolean debugOn;

    public static void setOn(Context context, int flag) {
        log("setOn " + flag);
    }

    public static void setLogSenderDelayed(int delaySeconds) {
        log("setLogSenderDelayed " + delaySeconds);
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int timeInterval, boolean onlyWifi) {
        log("setSendLogStrategy " + strategy + " " + timeInterval + " " + onlyWifi);
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    /**
     * Gives a fixed text in this stub, unlike the real SDK, which returns its version number.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void onResume(Context context) {
        log("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getSimpleName());
    }

    public static void onResume(Fragment fragment) {
        log("onResume " + fragment.getClass().getSimpleName());
    }

    private static void log(String text) {
        if (debugOn) {
            Log.d(TAG, text);
        }
    }
}
