package com.zenvivio.electric.webView;

import com.zenvivio.electric.activity.WebBaseActivity;

/**
 * The web page screen most callers open; everything is done by WebBaseActivity.
 */
public class WebViewActivity extends WebBaseActivity {
}
