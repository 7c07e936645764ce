/*
 * Checks the home tab against server data. A new account uploads readings, the main screen is
 * built, and the tab's view is found by its fragment tag. Rows in the parameter and article lists
 * are located by their title text. Pull-to-refresh is triggered by calling the
 * SwipeRefreshLayout's listener, after which newly uploaded values appear. One test edits the
 * article seed file on disk and restores it in a finally block. Other tests cover empty and
 * out-of-range readings with their colours, answers that arrive after the screen is destroyed, and
 * an expired token.
 */
package com.zenvivio.electric.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivio.electric.Host;
import com.zenvivio.electric.R;
import com.zenvivio.electric.activity.LoginActivity;
import com.zenvivio.electric.activity.MainActivity;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.webView.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Expected ARGB text colours: GREEN for a normal alarm label, YELLOW for an abnormal one.
     */
    private static final int GREEN = 0xFF32C35C, YELLOW = 0xFFF39800;
    private final Context app = RuntimeEnvironment.getApplication();

    @Test // readings with icons, whole notes, alarm tip and all four articles laid out; rows and articles open detail pages; pull-to-refresh reloads,
          // reused article rows show just their own pictures
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsHealthData() throws Exception {
        // A fresh account per test keeps readings uploaded by other tests out of the lists.
        Host.login(Host.newAccount("pw8888"), "pw8888");
        Host.upload("[{\"param\":\"HLF_HR\",\"paramVal\":\"120\"}]");
        View home = home();
        RecyclerView params = home.findViewById(R.id.rv_param), articles = home.findViewById(R.id.rv_article);
        // Four parameter rows and the four seeded articles must be laid out before any row is
        // read.
        Host.until(() -> params.getChildCount() == 4 && articles.getChildCount() == 4);
        for (int i = 0; i < 4; i++) {
            ImageView icon = params.getChildAt(i).findViewById(R.id.img_item);
            // Each icon is awaited separately, since its drawable may be set after the row is laid
            // out.
            Host.until(() -> icon.getDrawable() != null);
        }
        TextView note = row(params, "血压").findViewById(R.id.tv_note);
        assertEquals("正常范围90-139/60-89mmHg", note.getText().toString());
        // With native graphics the note wraps to two lines. The height check makes sure the view
        // is tall enough to show both lines.
        assertEquals(2, note.getLineCount());
        assertTrue(note.getHeight() >= note.getLayout().getHeight());
        assertEquals("120", text(row(params, "心率"), R.id.tv_index_num));
        assertEquals("心率偏高", text(row(params, "心率"), R.id.tv_item_alarm));
        // The tip lists each abnormal value with its unit, followed by three spaces.
        assertEquals("心率120次/分   ", text(home, R.id.tv_alarm_Tip));
        assertEquals("您有1项指标异常：心率偏高，请注意复测", text(home, R.id.remain_content));

        row(params, "心率").performClick();
        Intent detail = last();
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("心率", detail.getStringExtra("title"));
        assertTrue(detail.getStringExtra("url").startsWith("https://"));
        // The detail URL carries the company id and the parameter code followed by a comma.
        assertTrue(detail.getStringExtra("url").contains("&companyId=" + pref("companyId") + "&params=HLF_HR,&dataSource=app,"));
        View article = null;
        for (int i = 0; i < articles.getChildCount(); i++) {
            // The article order is not assumed, so the row is found by its head text.
            if ("如何正确测量血压".equals(text(articles.getChildAt(i), R.id.article_item_head))) article = articles.getChildAt(i);
        }
        assertEquals("1024阅读", text(article, R.id.tv_readCount));
        article.performClick();
        detail = last();
        assertEquals("健康详情", detail.getStringExtra("title"));
        // The article detail page is addressed by the article's id at the end of the URL.
        assertTrue(detail.getStringExtra("url").endsWith("&id=10"));

        // A normal value of 72 must replace 120 and switch the alarm label to normal after a
        // refresh.
        Host.upload("[{\"param\":\"HLF_HR\",\"paramVal\":\"72\"}]");
        refresh(home);
        Host.until(() -> "72".equals(text(row(params, "心率"), R.id.tv_index_num)));
        assertEquals("正常", text(row(params, "心率"), R.id.tv_item_alarm));

        // Editing this file changes what the article request returns, as the wait for five rows
        // shows.
        Path file = Paths.get("target/cloud-data/articles.json");
        byte[] seed = Files.readAllBytes(file);
        // The escaped quotes keep the img tags valid inside a JSON string value.
        String img = "<img src=\\\"https://cloud.example/files/article12.jpg\\\"/>", three = img + img + img;
        String s = new String(seed, "UTF-8"), item = "{\"sysCustomer\": \"hlf-lls\", \"recommendLevel\": \"1\", \"detailContent\": \"" + three + "\", ";
        // Both new items are inserted right after the first opening bracket in the file.
        int at = s.indexOf('[') + 1;
        try {
            Files.write(file, (s.substring(0, at) + item + "\"id\": 15, \"title\": \"新15\"}, " + item + "\"id\": 14, \"title\": \"新14\"}, "
                    + s.substring(at)).getBytes("UTF-8"));
            refresh(home);
            Host.until(() -> articles.getChildCount() == 5);
        } finally {
            // The seed is written back even if the wait fails, so later tests see the original
            // articles.
            Files.write(file, seed);
        }
        int[] pictures = {R.id.img_article_fir, R.id.img_article_sec, R.id.img_article_thir};
        // Unused picture slots must be INVISIBLE, so a reused row must not keep pictures from an
        // earlier item.
        for (int i = 0; i < 5; i++) {
            View a = articles.getChildAt(i);
            // For example, a head starting with 新 gives n = 3, so slots 0 to 2 must be VISIBLE. A
            // head starting with 秋季 gives n = 1, which leaves slots 1 and 2 INVISIBLE. Any other
            // head gives n = 0.
            int n = text(a, R.id.article_item_head).startsWith("新") ? 3 : text(a, R.id.article_item_head).startsWith("秋季") ? 1 : 0;
            for (int k = 0; k < 3; k++) assertEquals(k < n ? View.VISIBLE : View.INVISIBLE, a.findViewById(pictures[k]).getVisibility());
        }
    }

    @Test // rules: empty items, alarm colours/texts from the ranges, the 血压 pair, 步数 from the phone, tip lists two items;
          // answers that come after the main screen closed are dropped
    public void alarmStatesAndPressurePair() throws Exception {
        Host.login(Host.newAccount("pw8888"), "pw8888");
        View home = home();
        RecyclerView params = home.findViewById(R.id.rv_param);
        Host.until(() -> params.getChildCount() == 4);
        // Set after the first load. The steps row shows 345 only after the refresh below, even
        // though 1000 is uploaded as the step count.
        SharedPreferenceUtils.putString(app, "stepNum", "345");
        // Before any upload, the pressure value is empty and the alarm labels are hidden.
        assertEquals("", text(row(params, "血压"), R.id.tv_index_num));
        assertEquals(View.INVISIBLE, row(params, "血压").findViewById(R.id.tv_item_alarm).getVisibility());
        assertEquals(View.INVISIBLE, row(params, "心率").findViewById(R.id.tv_item_alarm).getVisibility());
        assertEquals("暂无健康数据，快去测量吧", text(home, R.id.remain_content));

        // Worked example against the note's range of 90-139/60-89: 150 is above 139 and 95 is
        // above 89, so both pressure parts are high. Oxygen 90 is flagged low and heart rate 72 is
        // normal.
        Host.upload("[{\"param\":\"HLF_SBP\",\"paramVal\":\"150\"},{\"param\":\"HLF_DBP\",\"paramVal\":\"95\"},"
                + "{\"param\":\"HLF_SPO2H\",\"paramVal\":\"90\"},{\"param\":\"HLF_HR\",\"paramVal\":\"72\"},"
                + "{\"param\":\"HLF_SETPNOS\",\"paramVal\":\"1000\"}]");
        refresh(home);
        Host.until(() -> "150/95".equals(text(row(params, "血压"), R.id.tv_index_num)));
        View bp = row(params, "血压"), hr = row(params, "心率"), spo2 = row(params, "血氧"), steps = row(params, "步数");
        assertEquals("收缩压偏高，舒张压偏高", text(bp, R.id.tv_item_alarm));
        assertEquals(YELLOW, ((TextView) bp.findViewById(R.id.tv_item_alarm)).getCurrentTextColor());
        assertEquals(View.VISIBLE, bp.findViewById(R.id.tv_item_alarm).getVisibility());
        // In this state the pressure row's title label is hidden.
        assertEquals(View.INVISIBLE, bp.findViewById(R.id.tv_param_title).getVisibility());
        assertEquals("mmHg", text(bp, R.id.tv_index_unit));
        assertEquals("血氧偏低", text(spo2, R.id.tv_item_alarm));
        assertEquals(YELLOW, ((TextView) spo2.findViewById(R.id.tv_item_alarm)).getCurrentTextColor());
        assertEquals("正常", text(hr, R.id.tv_item_alarm));
        assertEquals(GREEN, ((TextView) hr.findViewById(R.id.tv_item_alarm)).getCurrentTextColor());
        assertEquals("345", text(steps, R.id.tv_index_num));
        assertEquals(View.INVISIBLE, steps.findViewById(R.id.tv_item_alarm).getVisibility());
        // Oxygen comes before pressure in the tip, and each value is followed by its unit and
        // three spaces.
        assertEquals("血氧90%   血压150/95mmHg   ", text(home, R.id.tv_alarm_Tip));
        // The count is 2 because the two pressure parts form one item joined by a comma, while
        // separate items are joined by a semicolon.
        assertEquals("您有2项指标异常：血氧偏低；收缩压偏高，舒张压偏高，请注意复测", text(home, R.id.remain_content));

        // A second main screen starts a refresh and is destroyed at once. The sleep and the idle
        // let the late answer arrive, and the test passes only if that answer is dropped without a
        // crash.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        refresh(left.get().getSupportFragmentManager().findFragmentByTag("home").getView());
        left.destroy();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test // rule: an expired token on the home tab sends the user to login
    public void expiredTokenGoesToLogin() throws Exception {
        Host.cloud();
        // A token the server treats as expired.
        SharedPreferenceUtils.saveToken(app, "expired0token");
        SharedPreferenceUtils.putString(app, "companyId", "10001");
        Host.stepService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen finishes itself after the rejection and starts login, which the next two
        // checks confirm.
        Host.until(main::isFinishing);
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        assertEquals(LoginActivity.class.getName(), last().getComponent().getClassName());
    }

    private View home() {
        Host.stepService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main.getSupportFragmentManager().findFragmentByTag("home").getView();
    }

    /**
     * The listener is read from the private mListener field because setting the refreshing state
     * on SwipeRefreshLayout does not call it.
     */
    private static void refresh(View home) {
        // the user pulls the list down
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(home.findViewById(R.id.sr_manage), "mListener")).onRefresh();
    }

    /**
     * Throws instead of returning null, so a missing row fails with its name in the message.
     */
    private static View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.equals(text(rv.getChildAt(i), R.id.tv_item_title))) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String pref(String key) {
        return SharedPreferenceUtils.getString(app, key, "");
    }

    /**
     * Pops one started intent. Each call consumes it, so calls must follow the clicks in the same
     * order.
     */
    private Intent last() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
