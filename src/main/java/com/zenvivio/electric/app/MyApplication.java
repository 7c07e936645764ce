/*
 * Starts app-wide services when the process starts: it opens the shared xUtils database, turns on
 * Baidu statistics, and starts JPush when the manifest metadata holds a push key. It keeps itself,
 * its application context and the database handle in static fields, so any code can reach them
 * through static getters. These return null until onCreate has run. The HTTP helper is built
 * lazily on first request, and the room list is an in-memory list held by the instance.
 */
package com.zenvivio.electric.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.zenvivio.electric.entities.RoomInfo;
import com.zenvivio.electric.utils.SysUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    private static MyApplication myApplication;
    public static String APP_ID = "";
    private String JPUSH_APPKEY;
    private static HttpUtils httpUtils;
    private static BitmapUtils bitmapUtils;
    private static DbUtils dbUtils;
    private static Context mContext;
    /**
     * Starts empty rather than null; the setter replaces the reference and the getter hands out
     * the live list, so callers share and can change it.
     */
    private List<RoomInfo> roomInfoList = new ArrayList<>();

    public static BitmapUtils getBitmapUtilsInstance() {
        return bitmapUtils;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        myApplication = this;
        // Builds a path under external storage ending in packageName.db, and mkdirs creates it as
        // a directory; only its last segment, the name, is passed to DbUtils.
        String dbDir = Environment.getExternalStorageDirectory() + "/o2obdsh/" + getApplicationContext().getPackageName() + ".db";
        File file = new File(dbDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        dbUtils = DbUtils.create(this, file.getName());
        dbUtils.configAllowTransaction(true);
        //百度数据统计
        initBaidu();

        // Runs after database and Baidu setup; a missing push key only skips push init, it does
        // not stop startup.
        initJiguang();
    }

    public static DbUtils getDbUtils() {
        return dbUtils;
    }

    public static void setDbUtils(DbUtils dbUtils) {
        MyApplication.dbUtils = dbUtils;
    }

    public static MyApplication getInstance() {
        return myApplication;
    }

    public static Context getContext() {
        return mContext;
    }

    public List<RoomInfo> getRoomInfoList() {
        return roomInfoList;
    }

    public void setRoomInfoList(List<RoomInfo> roomInfoList) {
        this.roomInfoList = roomInfoList;
    }

    /**
     * 初始化极光推送
     */
    private void initJiguang() {
        //JPush
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            JPUSH_APPKEY = appInfo.metaData.getString("JPUSH_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            System.out.println("---------------极光推送Key不对-----------------");
        }
        // A NameNotFoundException leaves JPUSH_APPKEY null, so this check also skips push init in
        // that case.
        if (!TextUtils.isEmpty(JPUSH_APPKEY)) {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
        }
    }

    private void initBaidu() {
        StatService.setOn(this, 1);
        // A zero delay and the APP_START strategy send statistics logs at each app start.
        StatService.setLogSenderDelayed(0);
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);
        //调试百度统计
        StatService.setDebugOn(true);
        String version = com.baidu.mobstat.StatService.getSdkVersion();
        SysUtils.print("百度统计已启动:sdk version is: " + version);
    }

    public static HttpUtils getHttpUtilsInstance() {
        // The first caller builds the helper with 10000 as its timeout argument, and later callers
        // get that same instance.
        if (httpUtils == null) {
            httpUtils = new HttpUtils(10000);
        }
        return httpUtils;
    }

    /**
     * Repeats the push setup of initJiguang and also fills the static APP_ID from the APP_ID
     * metadata entry, leaving it as the empty string when the package lookup fails.
     */
    private void init() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils(10000);
        }

        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            APP_ID = appInfo.metaData.getString("APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            System.out.println("---------------系统标识未配置-----------------");
        }

        //JPush
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            JPUSH_APPKEY = appInfo.metaData.getString("JPUSH_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            System.out.println("---------------极光推送Key不对-----------------");
        }
        if (!TextUtils.isEmpty(JPUSH_APPKEY)) {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
        }


    }
}
