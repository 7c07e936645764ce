/*
 * Shows the privacy agreement in a dark-themed dialog that does not close on outside taps,
 * rendering fixed HTML text in a WebView. show inflates item_agreement, then initData calls
 * getRichText, which fills richText and calls initWebView to configure the WebView and load that
 * text as wrapped by getHtmlData. Only after that is the dialog created and shown. Two overloads
 * of setOnPopConfirmListener, told apart by parameter type, register the confirm and full-view
 * callbacks, and both are read at click time.
 */
package com.zenvivio.electric.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivio.electric.R;
import com.zenvivio.electric.data.RICH_TEXT_TYPE;

public class AgreementPop {
    private Context context;
    private ViewHolder holder;
    private OnConfirmClickListener onConfirmClickListener;
    private OnFullClickListener onFullClickListener;
    private AlertDialog dialog;

    private AlertDialog.Builder builder;
    /**
     * Starts empty and is filled by getRichText before initWebView reads it.
     */
    private String richText = "";

    public void setOnPopConfirmListener(OnConfirmClickListener clickListener) {
        this.onConfirmClickListener = clickListener;
    }

    /**
     * Same name as the overload above; the interface type of the argument decides which field is
     * set.
     */
    public void setOnPopConfirmListener(OnFullClickListener clickListener) {
        this.onFullClickListener = clickListener;
    }

    public AgreementPop(Context context) {
        this.context = context;
    }

    private void initData() {
        getRichText(RICH_TEXT_TYPE.RICH_TEXT_AGREEMENT);
    }

    public void show() {
        LayoutInflater factory = LayoutInflater.from(context);
        builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        View convertView = factory.inflate(R.layout.item_agreement, null);
        holder = new ViewHolder();
        holder.tv_sure = convertView.findViewById(R.id.tv_sure);
        holder.mWebView = convertView.findViewById(R.id.mWebView);
        holder.ll_full = convertView.findViewById(R.id.ll_full);
        // Runs before the dialog exists; the holder views are already bound, so the WebView is set
        // up and loaded while still detached.
        initData();
        dialog = builder.create();
        // Outside taps do not close the dialog, so the user has to act through its controls; the
        // back key is not blocked here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Window window = dialog.getWindow();
        window.setContentView(convertView);
        window.setBackgroundDrawable(new ColorDrawable());
        holder.tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss sits inside the null check, so tapping confirm with no confirm listener
                // leaves the dialog open.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onClick();
                    dialog.dismiss();
                }
            }
        });
        holder.ll_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-view callback does not dismiss, so the dialog stays showing after it
                // runs.
                if (onFullClickListener != null) {
                    onFullClickListener.onClick();
                }
            }
        });
    }

    private void initWebView() {
        // All settings are applied before the loadDataWithBaseURL call at the end, so the page
        // renders with them.
        WebSettings webSetting = holder.mWebView.getSettings();
        webSetting.setAllowFileAccess(true);//　　　设置可以访问文件
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 　　　　自适应
        webSetting.setUseWideViewPort(true);//设置页面自适应
        webSetting.setSupportMultipleWindows(false);//是否支持多窗口，默认false
        webSetting.setLoadWithOverviewMode(true);// 　//缩放至屏幕的大小
        webSetting.setAppCacheEnabled(true);//启用应用缓存
        webSetting.setDomStorageEnabled(true);//开启 DOM storage API 功能

        //javascript支持
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // 不可缩放
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        webSetting.setDisplayZoomControls(false);
        //缓存文件最大值
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置缓存的路径
        String appCachePath = context.getDir("appcache", 0).getPath();
        webSetting.setAppCachePath(appCachePath);
        //设置数据库路径
        webSetting.setDatabasePath(context.getDir("databases", 0).getPath());
        //设置定位数据库路径
        webSetting.setGeolocationDatabasePath(context.getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This switch is process-wide and affects every WebView in the app, so only a debuggable
            // build turns it on.
            WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // setMixedContentMode exists only from API 21, hence this version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        String encodedHtml = getHtmlData(richText);
        // A null base URL loads the page as about:blank, and the encoding is given as utf-8 so the
        // Chinese text displays correctly.
        holder.mWebView.loadDataWithBaseURL(null, encodedHtml, "text/html", "utf-8", null);
    }

    /**
     * 将内容转化为 webview 展示的 html 内容
     *
     * @param bodyHTML 内容
     * @return String
     */
    private String getHtmlData(String bodyHTML) {
        // head 中的 style 标签设置 html 中图片的最大宽度，单位 % ，即最大值为屏幕宽度。
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head>";
        // For example "<p>x</p>" becomes <html>, the head above, then
        // <body><p>x</p></body></html>; the viewport meta fits the page to device width and blocks
        // user scaling.
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * 获取协议内容
     */
    private void getRichText(int type) {
        richText = "<p>欢迎您使用智能健康管理，感谢您对智能健康管理APP的信任！请您充分阅读并理解《隐私权保护政策》:</p>" +
                "<p>&nbsp;&nbsp;&nbsp;&nbsp;1：为了您浏览，下载或更新APP及缓存相关文件，我们会申请存储权限，同时，为了安全风控所需，我们会申请系统权限设备信息，日志信息。</p>" +
                "<p>&nbsp;&nbsp;&nbsp;&nbsp;2：为了更好的向您提供优质服务，发布信息，注册成功，相互交流，搜索查询等相关服务，我们根据您使用服务的具体功能的需要，在应用启动，运行时收集您设备上的照片，媒体内容和文件，通讯录等必要的个人信息。" +
                "您有权拒绝提供这些信息，但这将导致您无法使用相关特定功能。</p>" +
                "<p>&nbsp;&nbsp;&nbsp;&nbsp;3：我们会努力采取各种安全技术保护您的个人信息，为经您同意，我们不会从第三方获取，共享或对外提供您的信息。</p>" +
                "<p>&nbsp;&nbsp;&nbsp;&nbsp;4：我们尊重您的选择权，您可以访问，更正，删除您的个人信息并管理您的授权，我们也为您提供注销，投诉渠道。</p>";
        // Called right after the assignment, since initWebView reads richText to build the page.
        initWebView();
    }

    static class ViewHolder {
        private TextView tv_sure;
        private WebView mWebView;
        private LinearLayout ll_full;
    }

    public interface OnConfirmClickListener {
        void onClick();
    }

    public interface OnFullClickListener {
        void onClick();
    }
}
