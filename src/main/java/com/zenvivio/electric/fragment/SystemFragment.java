/*
 * Shows a web page in the fragment's WebView, built on each initData call from the saved login
 * token, the sysCustomer string resource and the saved company id.
 */
package com.zenvivio.electric.fragment;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvivio.electric.R;
import com.zenvivio.electric.base.BaseFragment;
import com.zenvivio.electric.utils.SharedPreferenceUtils;

/**
 * 建议 tab: the health-assessment page, the same one the Mine tab's 健康评估 row opens.
 */
public class SystemFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        // Empty string when nobody is logged in, so the page is then requested with an empty
        // token.
        String token = SharedPreferenceUtils.getToken(getActivity());
        String sysCustomer = getResources().getString(R.string.sysCustomer);
        String companyId = SharedPreferenceUtils.getString(getActivity(), "companyId", "");
        String url = "https://o2o-h5.example/h5/lls_h5/report/#/healthAssessment?app=android&u=https://api-cloud.example/api/hlf-lls/&sysCustomer="
                + sysCustomer + "&token=" + token + "&companyId=" + companyId;

        WebView webView = (WebView) mView.findViewById(R.id.wv_system);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // Wide viewport with overview mode lets the page's own viewport settings apply and fits it
        // to the screen width.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps links opening inside this WebView rather than in an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
