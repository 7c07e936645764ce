/*
 * Asks the server whether a newer app version exists, downloads that APK through the system
 * DownloadManager and opens the installer once the download completes. getNewVersion stores the
 * caller's callback and posts getNewVerionAPP to the handler. That method registers
 * CompleteReceiver, requests version info through ApiMainActions and passes the decision and the
 * download URL to doBack. doBack either reports onSuccess, or enqueues a download (after a
 * PopWindow prompt or directly) and records its id in downloadId. CompleteReceiver matches the
 * finished id, rebuilds the file path from the same fields used for the request, checks package
 * name and signatures, and starts the install.
 */
package com.zenvivio.electric.activity.CheckVersion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenvivio.electric.R;
import com.zenvivio.electric.api.ApiMainActions;
import com.zenvivio.electric.bean.VersionBean;
import com.zenvivio.electric.utils.PopWindow;
import com.zenvivio.electric.utils.ToastUtil;
import com.zenvivio.electric.utils.VersionCallBackInterface;
import com.zenvivio.electric.utils.VersionCommon;
import com.maning.updatelibrary.MNUpdateApkFileProvider;
import com.maning.updatelibrary.utils.MNUtils;

import java.io.File;
import java.sql.Timestamp;
import java.util.Arrays;

/**
 * 版本更新
 * 默认强制更新，不更新不能使用
 */
@SuppressLint("HandlerLeak")
public class CheckVersionV2 {
    private static final String TAG = "CheckVersion";
    protected Activity context;
    private VersionCallBackInterface callBackInterface;
    private DownloadManager downloadManager;
    private CompleteReceiver completeReceiver;
    /**
     * Captured once at construction, so the request in doBack and the path rebuilt in
     * CompleteReceiver produce the same timestamped file name.
     */
    private Timestamp now = new Timestamp(System.currentTimeMillis()); //当前时间
    /**
     * filePath and fileName both come from the FILE_PATH meta-data in initConfig, and stay empty
     * if that lookup throws NameNotFoundException.
     */
    private String filePath = "";
    private String fileName = "";
    private String fileNameTime = "(" + now + ")";
    private String fileType = ".apk";
    private String appName = "";
    private String versionname;
    /**
     * updateCode and note are filled from the server response when info is present; protected, so
     * subclasses can read them.
     */
    protected String updateCode = "";
    protected String note = "";
    /**
     * Stays 0 until a download is enqueued; CompleteReceiver compares broadcast ids against it,
     * and doCancel passes it to remove.
     */
    private long downloadId = 0;
    /**
     * Set by the second constructor, then replaced by the server's isShow flag whenever an update
     * is found.
     */
    private boolean isShowAlter = true;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the instance must
     * be created on a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler();
    private DownloadManagerPro downloadManagerPro;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getNewVerionAPP();
        }
    };
    /**
     * Replaced by the server's isForce flag when an update is found; its negation is passed to
     * PopWindow.show, and when false the caller is told onSuccess and doCancel right after the
     * prompt is shown.
     */
    private boolean isForce = true;

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Keeps the default isShowAlter of true, so an update shows a prompt unless the server
     * response turns it off.
     */
    public CheckVersionV2(Activity context) {
        this.context = context;
        this.versionname = PackageUtils.getAppVersionName(context);
        initConfig();
    }

    /**
     * 构造方法
     * 设置是否弹框显示版本更新提醒，如果为true版本更新时弹出框后。如果用户点击取消下载，onSuccess回调返回
     * <p>
     * 如果为false 直接开始下载。不管用户是否点击取消下载，onSuccess回调返回
     *
     * @param context
     * @param isShowAlter
     */
    public CheckVersionV2(Activity context, boolean isShowAlter) {
        this.context = context;
        this.isShowAlter = isShowAlter;
        this.versionname = PackageUtils.getAppVersionName(context);
        initConfig();
    }

    /**
     * 初始化参数说明：
     * AndroidManifest.xml中的meta-data "FILE_PATH" 同时作为下载目录和下载文件名字
     * 系统名字(状态栏显示app名字)
     * appName = getApplicationName(context);
     */
    private void initConfig() {
        // Only NameNotFoundException is caught; in that case filePath, fileName and appName keep
        // their empty defaults.
        String filepath;
        try {
            filepath = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("FILE_PATH");
            filePath = filepath;
            fileName = filepath;
            appName = getApplicationName(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            System.out.println("----------------------软件更新配置不正确");
        }
    }

    /**
     * Returns the label the system shows for this app, used as the prefix of the download
     * notification title.
     */
    private String getApplicationName(Context context) {
        PackageManager pm = null;
        ApplicationInfo applicationInfo = null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) pm.getApplicationLabel(applicationInfo);
    }

    /**
     * The callback must be stored before the runnable runs, because every response path in
     * getNewVerionAPP and doBack reports through it. A zero delay still runs it as a later message
     * on the handler's thread.
     */
    public void getNewVersion(VersionCallBackInterface callBackInterface) {
        this.callBackInterface = callBackInterface;
        handler.postDelayed(runnable, 0);
    }

    private void getNewVerionAPP() {
        // A new receiver is created and registered before the request is sent, so it is already
        // listening when doBack enqueues a download.
        completeReceiver = new CompleteReceiver();
        context.registerReceiver(this.completeReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The sysCustomer string resource is sent as the request parameter; the response arrives
        // as a JSON string.
        ApiMainActions.getNewVersion(context.getResources().getString(R.string.sysCustomer), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    System.out.println("获取更新返回结果：" + result);
                    Gson gson = new Gson();
                    VersionBean bean = gson.fromJson(responseInfo.result, VersionBean.class);
                    // Status 1 is the only accepted status; any other value unregisters the
                    // receiver and reports onFail.
                    if (1 == bean.getStatus()) {
                        //判断版本有无更新
                        if (bean.getInfo() != null) {
                            // versionCode is the numeric value compared with the installed build;
                            // updateCode is only the display version kept for the prompt.
                            String versionCode = bean.getInfo().getCurrVersionCode();
                            updateCode = bean.getInfo().getCurrVersion();
                            note = bean.getInfo().getNote();
                            boolean isUpdate = false;
                            // An empty version code means no update. A non-numeric code throws,
                            // and the catch below releases the receiver and reports onFail.
                            if (!TextUtils.isEmpty(versionCode)) {
                                int appVersion = PackageUtils.getAppVersionCode(context);
                                int vCode = Integer.parseInt(versionCode);
                                // Example: installed code 12 with server "13" gives 12 - 13 = -1,
                                // so an update is offered; server "12" gives 0 and installed 14
                                // gives 2, so neither is offered.
                                if (appVersion - vCode < 0) {
                                    isUpdate = true;
                                    if(isUpdate) {
                                        // The server's show and force flags are only applied when
                                        // an update is found; otherwise the constructor's values
                                        // remain.
                                        isShowAlter = 1 == bean.getInfo().getIsShow();
                                        isForce = 1 == bean.getInfo().getIsForce();
                                    }
                                }
                            }
                            doBack(isUpdate, bean.getInfo().getUpdateUrl());
                        } else {
                            // Info being null means there is nothing to compare, so the caller
                            // gets onSuccess and the receiver is released.
                            callBackInterface.onSuccess();
                            try {
                                context.unregisterReceiver(completeReceiver);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // If this throws, onFail here is skipped, but the outer catch still calls
                        // unregisterReceiver and onFail.
                        context.unregisterReceiver(completeReceiver);
                        callBackInterface.onFail();
                    }
                } catch (Exception e) {
                    // Catches JSON parse errors, the Integer.parseInt failure, and anything thrown
                    // by doBack or the callbacks outside doBack's own catch blocks.
                    e.printStackTrace();
                    unregisterReceiver();
                    callBackInterface.onFail();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only onFail is reported; the receiver stays registered until unregisterReceiver
                // is called.
                callBackInterface.onFail();
            }
        });
    }

    /**
     * Three outcomes: no update gives onSuccess, an update with a null or empty URL gives
     * onSuccess, and an update with a URL leads to a prompt or an immediate download.
     */
    private void doBack(boolean isUpdate, final String url) {
        if (isUpdate) {

            if (url == null || "".equalsIgnoreCase(url)) {
                // 下载地址为空，释放注册的下载监听器
                callBackInterface.onSuccess();
                context.unregisterReceiver(completeReceiver);
                return;
            } else {
                // DownloadManagerPro is built here but only downloadManager is used by the paths
                // below.
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                downloadManagerPro = new DownloadManagerPro(downloadManager);
                /**
                 * downFileName 下载文件的完整命名
                 */
                final String downFileName = fileName + fileNameTime + fileType;
                // The full name is fileName, then "(" plus the timestamp text plus ")", then
                // ".apk", e.g. fileName "app" gives "app(<timestamp>).apk". The directory is
                // created under public external storage because setDestinationInExternalPublicDir
                // writes into it; the mkdirs result is not checked.
                File folder = Environment.getExternalStoragePublicDirectory(filePath);// 选取配置的目录存放文件
                if (!folder.exists() || !folder.isDirectory()) {
                    folder.mkdirs();
                }

                try {
                    if (isShowAlter) {
                        final PopWindow popWindow = new PopWindow(context);
                        // Showing a window on an activity that is finishing can fail, so nothing
                        // is shown and no callback is made in that case.
                        if (context.isFinishing()) {
                            return;
                        }
                        // Off WiFi only the prompt text changes; the other show arguments are the
                        // same in both branches.
                        if (VersionCommon.isNotWifi(context)) {
                            popWindow.show("版本升级", "发现最新版本，您处于非WiFi环境，是否现在更新？", false, true, !isForce, new VersionCallBackInterface() {
                                public void onSuccess() {
                                    popWindow.dismiss();
                                }

                                public void onFail() {
                                    // Rejecting the prompt tells the caller doCancel and closes
                                    // the window without touching any download.
                                    callBackInterface.doCancel();
                                    popWindow.dismiss();
                                }

                                @Override
                                public void doSure() {
                                    callBackInterface.doSure();
                                    try {
                                        // An unavailable download manager only produces a toast;
                                        // the enqueue below is still attempted.
                                        if (!isDownloadManagerAvailable(context)) {
                                            ToastUtil.showToast(context,
                                                    "您的下载管理器被禁用，无法下载更新");
                                        }
                                    } catch (Exception e) {

                                    }

                                    try {
                                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                                        request.setDestinationInExternalPublicDir(filePath, downFileName);
                                        request.setTitle(appName + "下载更新");
                                        request.setDescription("新版本新气象");
                                        // 1 is VISIBILITY_VISIBLE_NOTIFY_COMPLETED, so the
                                        // notification shows during the download and stays after
                                        // it completes.
                                        request.setNotificationVisibility(1);
                                        request.setVisibleInDownloadsUi(false);
                                        // This id is what CompleteReceiver waits for; enqueuing
                                        // again overwrites it, so only the latest download is
                                        // installed.
                                        downloadId = downloadManager.enqueue(request);
                                        ToastUtil.showToast(context, "正在更新，请稍后...");
                                    } catch (Exception e) {
                                        ToastUtil.showToast(context, "更新失败,请联系客服");
                                    }
                                }

                                @Override
                                public void doCancel() {
                                    callBackInterface.doCancel();
                                    // If nothing was enqueued, downloadId is still 0 and that
                                    // value is what gets passed to remove.
                                    downloadManager.remove(downloadId);
                                    popWindow.dismiss();
                                    try {
                                        context.unregisterReceiver(completeReceiver);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } else {
                            if (context.isFinishing()) {
                                return;
                            }
                            // Unlike the non-WiFi prompt, onFail and doCancel here do not dismiss
                            // the window themselves.
                            popWindow.show("版本升级", "发现最新版本，是否现在更新？", false, true, !isForce, new VersionCallBackInterface() {
                                public void onSuccess() {
                                    popWindow.dismiss();
                                }

                                public void onFail() {
                                    callBackInterface.doCancel();
                                }

                                @Override
                                public void doSure() {
                                    callBackInterface.doSure();
                                    try {
                                        if (!isDownloadManagerAvailable(context)) {
                                            ToastUtil.showToast(context,
                                                    "您的下载管理器被禁用，无法下载更新");
                                        }
                                    } catch (Exception e) {

                                    }

                                    try {
                                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                                        request.setDestinationInExternalPublicDir(filePath, downFileName);
                                        request.setTitle(appName + "下载更新");
                                        request.setDescription("新版本新气象");
                                        request.setNotificationVisibility(1);
                                        request.setVisibleInDownloadsUi(false);
                                        downloadId = downloadManager.enqueue(request);
                                        ToastUtil.showToast(context, "正在更新，请稍后...");
                                    } catch (Exception e) {
                                        ToastUtil.showToast(context, "更新失败,请联系客服");
                                    }
                                }

                                @Override
                                public void doCancel() {
                                    callBackInterface.doCancel();
                                    downloadManager.remove(downloadId);
                                    try {
                                        context.unregisterReceiver(completeReceiver);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                        // For a non-forced update the caller gets onSuccess and doCancel
                        // immediately after the prompt appears, without waiting for the user's
                        // choice; a forced update leaves all callbacks to the prompt's buttons.
                        if (!isForce) {
                            callBackInterface.onSuccess();
                            callBackInterface.doCancel();
                        }
                    } else {
                        /**
                         * 不弹框直接更新逻辑处理
                         **/
                        try {
                            // With no prompt the caller is told doSure first, then the download is
                            // enqueued, and onSuccess follows whether or not the enqueue
                            // succeeded.
                            callBackInterface.doSure();

                            try {
                                if (!isDownloadManagerAvailable(context)) {
                                    ToastUtil.showToast(context,
                                            "您的下载管理器被禁用，无法下载更新");
                                }
                            } catch (Exception e) {

                            }

                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                            request.setDestinationInExternalPublicDir(filePath, downFileName);
                            request.setTitle(appName + "下载更新");
                            request.setDescription("新版本新气象");
                            request.setNotificationVisibility(1);
                            request.setVisibleInDownloadsUi(false);

                            downloadId = downloadManager.enqueue(request);

                            ToastUtil.showToast(context, "正在更新，请稍后...");
                        } catch (Exception e) {
                            ToastUtil.showToast(context, "更新失败,请联系客服");
                        }
                        callBackInterface.onSuccess();
                    }
                } catch (Exception e) {
                    // Reached by exceptions from PopWindow creation or display that the inner
                    // catches do not handle.
                    ToastUtil.showToast(context, "更新失败，请重新登陆");
                    e.printStackTrace();
                }
            }
        } else {
            System.out.println("没有新版本需要更新");
            // The null checks let this run even when getNewVerionAPP did not set up a receiver; an
            // already-unregistered receiver only logs its exception.
            if (context != null && completeReceiver != null) {
                try {
                    context.unregisterReceiver(completeReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 动作上一级,执行注册中传进来的接口 （onSuccess 方法）
            callBackInterface.onSuccess();
        }
    }

    /**
     * 下载完成广播接收器，下载完成后安装
     */
    class CompleteReceiver extends BroadcastReceiver {
        /**
         * ACTION_DOWNLOAD_COMPLETE is broadcast for every download on the device, so the id check
         * filters out all but this one; -1 is returned when the extra is missing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (completeDownloadId == downloadId) {
                DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Intent install = new Intent(Intent.ACTION_VIEW);
                // A null URI means the download did not produce a file, and in that case the
                // receiver is only unregistered.
                Uri downloadFileUri = dManager.getUriForDownloadedFile(downloadId);
                if (downloadFileUri != null) {
                    final String downFileName = fileName + fileNameTime + fileType;
                    // Rebuilds the same location the request used, external storage root plus
                    // filePath plus the timestamped name, e.g. "<root>/app/app(<timestamp>).apk"
                    // when FILE_PATH is "app".
                    String url = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + filePath + "/" + downFileName;
                    // Installation only starts when the APK's package name and signatures match
                    // the running app; otherwise the user sees a failure toast.
                    if (isSignedLikeInstalledApp(context, url)) {
                        installAPK(context, url);
                    } else {
                        ToastUtil.showToast(context, "更新失败,请联系客服");
                    }
                    Log.d(TAG, "onReceive: " + url);
                }
                // Unregisters the outer completeReceiver field once the matching download is
                // handled, so later broadcasts are not received.
                context.unregisterReceiver(completeReceiver);
            }
        }
    }

    /**
     * Android 各版本通用安装解决方案
     *
     * @param context
     * @param filePath
     */
    public static void installAPK(Context context, String filePath) {
        try {
            // Adjusts the file's permissions so the installer can read it; any exception in this
            // method is only logged.
            MNUtils.changeApkFileMode(new File(filePath));
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            File file = new File(filePath);
            Uri uri;
            //判读版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //provider authorities
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // From Android N, file URIs cannot be passed to other apps, so a content URI is
                // used with authority packageName + ".updateFileProvider", e.g.
                // "com.example.app.updateFileProvider", which must match a provider declared in
                // the manifest.
                String authority = context.getPackageName() + ".updateFileProvider";
                uri = MNUpdateApkFileProvider.getUriForFile(context, authority, file);
            } else {
                // Below Android N a plain file URI is passed to the installer.
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, "installAPK: " + e);
        }
    }

    /**
     * 下载的安装包与当前应用包名及签名一致时返回 true
     */
    private static boolean isSignedLikeInstalledApp(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo reads the APK file without installing it; null means the file
            // is missing or not a valid package.
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // The APK must carry at least one signature, and the arrays must match element by
            // element in the same order; any exception also yields false.
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            Log.d(TAG, "isSignedLikeInstalledApp: " + e);
            return false;
        }
    }

    /**
     * 安装应用
     */
    private static boolean install(Context context, String filePath) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        // Requires an existing regular file with non-zero length before the installer is started.
        if (file == null || file.length() <= 0 || !file.exists() || !file.isFile()) {
            return false;
        }
        // The URI is a file URI built directly from the path, as the installAPK branch does below
        // Android N.
        i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        return true;
    }

    /**
     * 销毁下载广播接收器，防止内存内泄触点
     */
    public void unregisterReceiver() {
        try {
            // Exceptions are ignored, including the one thrown when the receiver was never
            // registered or is already unregistered.
            context.unregisterReceiver(completeReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * 设备下载管理器是否可用
     *
     * @param context
     * @return
     */
    public static boolean isDownloadManagerAvailable(Context context) {
        try {
            // Below Gingerbread this always returns false, and any exception, such as the
            // downloads package being missing, also returns false.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                int state = context.getPackageManager()
                        .getApplicationEnabledSetting(
                                "com.android.providers.downloads");
                // True only when the downloads provider's enabled state is none of DISABLED_USER,
                // DISABLED or DISABLED_UNTIL_USED, e.g. DEFAULT or ENABLED; the setting is re-read
                // before each comparison.
                if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {// 被禁用
                    state = context.getPackageManager()
                            .getApplicationEnabledSetting(
                                    "com.android.providers.downloads");
                    if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {// 被禁用
                        state = context.getPackageManager()
                                .getApplicationEnabledSetting(
                                        "com.android.providers.downloads");
                        if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {// 被禁用
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
