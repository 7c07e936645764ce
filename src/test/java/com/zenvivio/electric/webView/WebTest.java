/*
 * Starts WebViewActivity and WebBaseActivity with extras built by page and checks the shown title,
 * the URL loaded by the WebView and the back button's visibility under isShowBack. It also checks
 * that a share right button opens a chooser wrapping an ACTION_SEND whose text holds the title and
 * URL.
 */
package com.zenvivio.electric.webView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvivio.electric.R;
import com.zenvivio.electric.activity.WebBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private static final String URL = "https://cloud.example/h5/article.html?id=7";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test // title and url shown, back per isShowBack, share button only for rightType share → chooser with title+url
    public void webPageTitleBackAndShare() {
        // isShowBack 1, showRight 1 and rightType share, so both the back and the right button are
        // expected to be visible.
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, page(WebViewActivity.class, 1, 1, "share")).setup().get();
        assertEquals("健康资讯", ((TextView) w.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(URL, shadowOf((WebView) w.findViewById(R.id.wv_web)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, w.findViewById(R.id.tv_back).getVisibility());
        View share = w.findViewById(R.id.tv_right);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser intent carries the real send intent in EXTRA_INTENT, which is where the title
        // and URL text are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("健康资讯"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(URL));
        w.findViewById(R.id.tv_back).performClick();
        assertTrue(w.isFinishing());

        // Here isShowBack is 0 and rightType is add; the back check accepts either INVISIBLE or
        // GONE, while the right button must be GONE although showRight is 1.
        WebBaseActivity other = Robolectric.buildActivity(WebBaseActivity.class, page(WebBaseActivity.class, 0, 1, "add")).setup().get();
        assertTrue(other.findViewById(R.id.tv_back).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, other.findViewById(R.id.tv_right).getVisibility());
    }

    /**
     * isShowBack and showRight go in as int extras, and url, title and rightType as strings.
     */
    private Intent page(Class<?> screen, int isShowBack, int showRight, String rightType) {
        return new Intent(app, screen).putExtra("url", URL).putExtra("title", "健康资讯")
                .putExtra("isShowBack", isShowBack).putExtra("showRight", showRight).putExtra("rightType", rightType);
    }
}
