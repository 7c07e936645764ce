/*
 * Shows a shop page in a WebView and links that page to native screens. initData builds the shop
 * address from values saved in shared preferences, and initView configures the WebView, installs
 * the JYJSInterface bridge and the chrome client, and loads the address. Page scripts call the
 * bridge to open web, measurement, payment or login screens, or to close the host activity.
 * File-chooser requests from the page are held in one of two callback fields until
 * onActivityResult delivers the chosen image. EventBus messages reload the page or toggle the
 * failure layout.
 */
package com.zenvivio.electric.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.common.utils.ValidateUtil;
import com.zenvivio.electric.R;
import com.zenvivio.electric.activity.BloodOxygenActivity;
import com.zenvivio.electric.activity.HeartRateActivity;
import com.zenvivio.electric.activity.LoginActivity;
import com.zenvivio.electric.activity.MainActivity;
import com.zenvivio.electric.activity.PressureActivity;
import com.zenvivio.electric.activity.pay.PaymentActivity;
import com.zenvivio.electric.base.BaseFragment;
import com.zenvivio.electric.data.CommonEventKey;
import com.zenvivio.electric.data.SharedPreferenceKey;
import com.zenvivio.electric.utils.CommonEvent;
import com.zenvivio.electric.utils.EventBusUtils;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.webView.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonFragment extends BaseFragment {


    @Bind(R.id.mWebView)
    WebView mWebView;
    @Bind(R.id.rl_fail)
    RelativeLayout rlFail;

    /**
     * Pending callback from the older openFileChooser path, which expects a single Uri; it is
     * cleared once a result is delivered.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser, which expects an array of Uris; onActivityResult
     * checks it before uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code given to startActivityForResult and matched in onActivityResult, so results of
     * other requests are ignored.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Shop page address. It starts empty, initData fills it, and it is reused for each REFRESH_H5
     * reload and by openNewNativePage.
     */
    private String url="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This registration is paired with the unregister in onDestroyView; onEventMainThread
        // receives events only between the two calls.
        EventBusUtils.register(this);
        initView();
        initData();
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ll_market;
    }

    @Override
    public void initData() {
        // Each read falls back to an empty string when the key was never saved, so a missing value
        // produces an empty query parameter such as "token=" rather than the text null.
        String ShopURL = SharedPreferenceUtils.getString(this.getActivity(), SharedPreferenceKey.ShopURL, "");
        String ShopId = SharedPreferenceUtils.getString(this.getActivity(), SharedPreferenceKey.ShopID, "");
        String SysAppKey = SharedPreferenceUtils.getString(this.getActivity(), SharedPreferenceKey.SysAppKey, "");
        String EncrypApiKey = SharedPreferenceUtils.getString(this.getActivity(), SharedPreferenceKey.EncrypApiKey, "");
        String O2OToken =SharedPreferenceUtils.getString(this.getActivity(), SharedPreferenceKey.O2OToken, "");
        String loginName = SharedPreferenceUtils.getString(this.getActivity(), SharedPreferenceKey.loginName, "");
        // Values are joined without URL encoding and inserted exactly as stored; for example,
        // ShopURL "a" and O2OToken "t" give "...categoryList.html?u=a&token=t&shopId=...".
        url = "https://o2o.shop-platform.example/h5/o2o_singleShop_h5/categoryList.html?u=" + ShopURL + "&token=" + O2OToken + "&shopId=" + ShopId + "&encrypApiKey=" + EncrypApiKey + "&username=" + loginName+"&sysAppKey="+SysAppKey;
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // These calls override the zoom settings made above. The last call wins, so the page ends
        // up with zoom and its on-screen controls turned off.
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0, which is private mode, creates the folder under the app's data
        // directory if it is absent and returns it.
        webSetting.setAppCachePath(this.getActivity().getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getActivity().getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getActivity().getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // setMixedContentMode exists only from API 21, hence the version check. ALWAYS_ALLOW lets
        // an https page load http subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.getSettings().setBlockNetworkImage(false);
        // Exposes the methods of JYJSInterface that carry @JavascriptInterface to page script
        // under the global name JYJSInterface; on API 17 and later only annotated methods can be
        // called.
        mWebView.addJavascriptInterface(new JYJSInterface(), "JYJSInterface");
        // The chrome client captures the page's file-chooser requests and routes them to
        // openImageChooserActivity.
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the subscription opened in onCreateView, so events stop arriving once the views
        // below are released.
        EventBus.getDefault().unregister(this);
        // After this call mWebView and rlFail are null, so nothing may touch them until the view
        // is created again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // A cancelled picker or missing data gives null. For example, pressing back returns
            // RESULT_CANCELED, so result is null.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // Only one pending callback is answered, the array form first. Passing null tells the
            // WebView that nothing was chosen, and clearing the field lets the next chooser
            // request set it again.
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
          if(url==null){
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        // These are not overrides. Older WebView versions look them up by name and pick an
        // overload by how many arguments the platform passes; all three store the callback in
        // uploadMessage.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            openImageChooserActivity();
            // Returning true tells the WebView that the app will call filePathCallback itself,
            // which happens later in onActivityResult.
            return true;
        }
    };

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "选择图片"), FILE_CHOOSER_RESULT_CODE);
    }

    public class JYJSInterface {
        @JavascriptInterface
        public void sayHello(String str) {
            Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void openNewPage(String title, int isShowBack, int isNet, String url, int needLocation) {
            // Passes each argument unchanged as an extra keyed by its parameter name.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("isNet", isNet);
            intent.putExtra("isShowBack", isShowBack);
            intent.putExtra("needLocation", needLocation);
            startActivity(intent);
        }
        @JavascriptInterface
        public  void toMeasure(String param){
            Intent intent=null;
            // Checks run in order and use contains, so the first match wins and the whole param
            // goes on as the type extra. For example, "HLF_HR" opens HeartRateActivity, "HLF_SBP"
            // opens PressureActivity, and a param containing none of the codes leaves intent null,
            // so nothing starts.
            if(param.contains("HLF_SPO2H")){
                //血氧
                intent=new Intent(getActivity(), BloodOxygenActivity.class);
                intent.putExtra("type", param);
            }else if(param.contains("HLF_HR")){
                //心率
                intent=new Intent(getActivity(), HeartRateActivity.class);
                intent.putExtra("type", param);
            }else if(param.contains("HLF_DBP")||param.contains("HLF_SBP")){
                //血压
                intent=new Intent(getActivity(), PressureActivity.class);
                intent.putExtra("type", param);
            }
            if (intent != null) {
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void openNewNativePage(String param, String title,String data) {
            if("success".equals(data)){
            }
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // This method has no url parameter, so url here is the fragment's shop address field;
            // param, title and data do not change what is opened.
            intent.putExtra("url", url);
            startActivity(intent);
        }

        @JavascriptInterface
        public void closePage(String param, String extra) {
            // Param "1" starts LoginActivity before the host activity finishes; any other value
            // only finishes it.
            if("1".equals(param)){
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
            getActivity().finish();
        }

        @JavascriptInterface
        public void closePage(String param) {
            getActivity().finish();
            // finish only asks the activity to close, so the rest of this method still runs. Only
            // this exact label resets FIRST_TIME to 0 and starts MainActivity.
            if (param.equals("健康评估")) {
                SharedPreferenceUtils.putInt(mContext, SharedPreferenceKey.FIRST_TIME, 0);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void openPayPage(String wxpay,String orderNo, String totalPrice) {
            // The order number and total price are passed through as strings, and the page type is
            // always S_LLS.
            Intent intent = new Intent(getActivity(), PaymentActivity.class);
            intent.putExtra(PaymentActivity.EXTRA_CODE.S_ORDER, orderNo);
            intent.putExtra(PaymentActivity.EXTRA_CODE.S_MONEY, totalPrice);
            intent.putExtra(PaymentActivity.EXTRA_CODE.S_TYPE, PaymentActivity.S_PAGE_CODE_CODE.S_LLS);
            startActivity(intent);
        }

        @JavascriptInterface
        public void hideLeftBackButton() {
            getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {


                        }
                    }
            );

        }

        @JavascriptInterface
        public void showLeftBackButton() {
            getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {


                        }
                    }
            );
        }

        @JavascriptInterface
        public void changeTitle(final String title) {
            getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {


                        }
                    }
            );
        }

        @JavascriptInterface
        public void showTitle() {
            getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {

                        }
                    }
            );
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, so the WebView and rlFail can be changed
     * here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent msg) {
        switch (msg.getKey()) {
            case CommonEventKey.REFRESH_H5://刷新商城数据
                // Reloads the address built in initData. Preference values that changed since then
                // are not picked up unless initData runs again.
                mWebView.loadUrl(url);
                break;
            case CommonEventKey.NET_FAIL:
                // Value "1" hides the failure layout, and any other value that passes
                // ValidateUtil.isNotNull shows it. Otherwise visibility is left as it is, and any
                // key other than these two does nothing.
                if(ValidateUtil.isNotNull(msg.getValue())){
                    if("1".equals(msg.getValue())){
                        rlFail.setVisibility(View.GONE);
                    } else {
                        rlFail.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }
}
