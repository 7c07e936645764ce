package com.zenvivio.electric.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvivio.electric.R;
import com.zenvivio.electric.base.BaseActivity;

/**
 * Web page screen. Extras: url, title, isShowBack (int, 1 shows the back button), showRight (int)
 * with rightType; only rightType "share" has a right button, which shares the title and url.
 * isNet and needLocation are sent by the callers but change nothing here.
 */
public class WebBaseActivity extends BaseActivity implements View.OnClickListener {

    protected TextView tvBack;
    protected TextView tvTitle;
    protected TextView tvRight;
    protected WebView mWebView;

    protected String url = "";
    protected String title = "";

    @Override
    public int getLayout() {
        return R.layout.activity_web_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        mWebView = (WebView) findViewById(R.id.wv_web);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        tvTitle.setText(title);
        // isShowBack is an int here (the login screen reads a boolean of the same name).
        tvBack.setVisibility(intent.getIntExtra("isShowBack", 1) == 1 ? View.VISIBLE : View.INVISIBLE);
        boolean share = intent.getIntExtra("showRight", 0) == 1 && "share".equals(intent.getStringExtra("rightType"));
        tvRight.setVisibility(share ? View.VISIBLE : View.GONE);
        tvBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // Links open inside this page rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Callers that pass only a url get the page's own title.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, title);
                send.putExtra(Intent.EXTRA_TEXT, title + " " + url);
                startActivity(Intent.createChooser(send, "分享到"));
                break;
        }
    }
}
