/*
 * Drives the home screen's parameter editor from start to finish under Robolectric. It logs in,
 * waits for MainActivity's home fragment to show four parameter rows, clicks the edit link and
 * builds EditParamActivity from the captured intent. In the editor it unselects two rows,
 * reselects one and drags the first row to the end, then decodes the JSON saved under PARAM_ORDER.
 * Afterwards the resumed main screen, a freshly built main screen and a reopened editor must all
 * show only the selected names in the saved order. drag simulates a press-and-move on a row's
 * handle, and names joins the row titles.
 */
package com.zenvivio.electric.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvivio.electric.Host;
import com.zenvivio.electric.R;
import com.zenvivio.electric.utils.SharedPreferenceUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditParamTest {

    @Test // 编辑 lists every item selected; unselect, reselect, drag to reorder; saved to PARAM_ORDER and shown on home
    public void editHomeParameters() throws Exception {
        Host.login(Host.DEMO_USER, Host.DEMO_PASSWORD);
        Host.stepService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View home = main.get().getSupportFragmentManager().findFragmentByTag("home").getView();
        RecyclerView homeRows = home.findViewById(R.id.rv_param);
        Host.until(() -> homeRows.getChildCount() == 4);
        // Drains intents already queued on the main activity, so the read after the edit click
        // returns the editor's intent and not one started during setup.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
        }
        home.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(main.get()).getNextStartedActivity();
        // Pauses main while the editor is in front; main.resume() further down brings it back to
        // reload the home list.
        main.pause();

        EditParamActivity screen = Robolectric.buildActivity(EditParamActivity.class, edit).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_param_selected);
        Host.until(() -> rv.getChildCount() == 4);
        assertEquals("步数,心率,血氧,血压", names(rv, R.id.tv_param_title, true));
        // By the titles asserted above, rows 1 and 2 are 心率 and 血氧. Unselected rows keep their
        // places, as the expected saved order below shows.
        rv.getChildAt(1).findViewById(R.id.iv_param_delete).performClick();
        rv.getChildAt(2).findViewById(R.id.iv_param_delete).performClick();
        // The condition is already true, so only the processing Host.until does before its check
        // matters here.
        Host.until(() -> true);
        // An unselected row shows its add icon and hides ll_select, which is the visibility
        // names(..., true) uses to skip it.
        assertEquals(View.VISIBLE, rv.getChildAt(2).findViewById(R.id.iv_param_add).getVisibility());
        assertEquals(View.INVISIBLE, rv.getChildAt(2).findViewById(R.id.ll_select).getVisibility());
        rv.getChildAt(2).findViewById(R.id.iv_param_add).performClick();
        Host.until(() -> true);
        // Moves 步数 from first to last: 步数,心率,血氧,血压 becomes 心率,血氧,血压,步数.
        drag(rv, 0, 3);
        JSONArray order = new JSONArray(SharedPreferenceUtils.getString(screen, "PARAM_ORDER", "[]"));
        StringBuilder saved = new StringBuilder();
        for (int i = 0; i < order.length(); i++) {
            // Appends "+" after a selected name and "-" after an unselected one, so a single
            // string checks both order and selection.
            saved.append(order.getJSONObject(i).getString("name")).append(order.getJSONObject(i).getBoolean("select") ? "+" : "-");
        }
        assertEquals("心率-血氧+血压+步数+", saved.toString());
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());

        main.resume();
        // Home lists only selected parameters: four saved entries minus the unselected 心率 leaves
        // three rows.
        Host.until(() -> homeRows.getChildCount() == 3 && names(homeRows, R.id.tv_item_title, false).equals("血氧,血压,步数"));

        // a newly started main screen keeps the choice though its step upload's event 32 reloads the tab; 编辑 opens with it
        main.pause().stop().destroy();
        // Only create runs here, so the wait below falls between create and the rest of the
        // lifecycle.
        ActivityController<MainActivity> restart = Robolectric.buildActivity(MainActivity.class).create();
        Thread.sleep(1000); // the step upload's answer comes in as the screen starts, so two loads overlap
        MainActivity again = restart.start().postCreate(null).resume().visible().get();
        View home2 = again.getSupportFragmentManager().findFragmentByTag("home").getView();
        RecyclerView rows2 = home2.findViewById(R.id.rv_param);
        Thread.sleep(1000);
        Host.until(() -> true);
        assertEquals("血氧,血压,步数", names(rows2, R.id.tv_item_title, false));
        home2.findViewById(R.id.tv_edit).performClick();
        RecyclerView reopened = Robolectric.buildActivity(EditParamActivity.class, shadowOf(again).getNextStartedActivity()).setup().get().findViewById(R.id.rv_param_selected);
        Host.until(() -> reopened.getChildCount() == 4);
        // The editor still lays out all four rows, but only the three selected ones pass the
        // ll_select filter.
        assertEquals("血氧,血压,步数", names(reopened, R.id.tv_param_title, true));
    }

    /** The user holds the move handle of row from and drags it down past row to. */
    private static void drag(RecyclerView rv, int from, int to) {
        // Row indices are child positions, so both rows must currently be laid out.
        View row = rv.getChildAt(from);
        View handle = row.findViewById(R.id.iv_param_move);
        // x lies half a handle width in from the list's right edge, which expects the handle at
        // the row's right end; y is the row's vertical centre.
        float x = rv.getWidth() - handle.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // Travels the gap between the two rows' bottoms plus a quarter row, so the drop crosses
        // the target. With 100px rows dragged from 0 to 3, endY = y + 300 + 25.
        float endY = y + rv.getChildAt(to).getBottom() - row.getBottom() + row.getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        // The DOWN event gives the drag its start point before the long click begins the drag.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        handle.performLongClick();
        // Moves in 5px steps and runs 20ms of main-looper time after each, so handlers posted
        // during the drag can run.
        for (float yy = y; yy <= endY; yy += 5) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, yy, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, endY, 0));
        // Runs posted work from the drop before the test reads PARAM_ORDER.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads only children currently attached to the list. With selectedOnly it skips rows whose
     * ll_select is not VISIBLE, and it joins the rest with commas and no trailing separator.
     */
    private static String names(RecyclerView rv, int id, boolean selectedOnly) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (selectedOnly && row.findViewById(R.id.ll_select).getVisibility() != View.VISIBLE) continue;
            s.append(s.length() == 0 ? "" : ",").append(((TextView) row.findViewById(id)).getText());
        }
        return s.toString();
    }
}
