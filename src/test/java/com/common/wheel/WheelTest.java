/*
 * Drives the wheel picker dialog under Robolectric. Each test opens it over a bare activity with
 * three items, drags the wheel or leaves it, then presses confirm or cancel. It then checks the
 * text written into the target TextView and the CommonEvent objects collected from the default
 * EventBus. The test registers itself on the bus before each test and unregisters after it, and
 * onEvent appends each posted CommonEvent to a list that the assertions index in posting order.
 */
package com.common.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenvivio.electric.R;
import com.zenvivio.electric.utils.CommonEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty in each one.
     */
    private final List<CommonEvent> events = new ArrayList<>();
    private Activity activity;
    private TextView target;

    @Subscribe
    public void onEvent(CommonEvent e) {
        events.add(e);
    }

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        target = new TextView(activity);
        // Registration happens before any dialog is shown, so the event posted by a confirm click
        // has already reached onEvent when the assertions run.
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
    }

    // The wheel shows the preset, a drag selects the next row, sure shows and posts it (key 5).
    @Test
    public void dragSelectsRowAndSurePostsIt() {
        Dialog d = show("女");
        assertEquals("性别", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        WheelView wheel = d.findViewById(R.id.wheel_data);
        assertEquals("女", wheel.getSelectedText());
        // One row is taken as 40 dp in pixels; at density 1 that is 40 px, so the drag below goes
        // from y 120 to y 72, 1.2 rows upward, and the selection is expected to step from the
        // preset second item to the third.
        float row = 40 * activity.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 3 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 1.8f * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 1.8f * row, 0));
        assertEquals("保密", wheel.getSelectedText());
        d.findViewById(R.id.tv_confirm).performClick();
        assertFalse(d.isShowing());
        assertEquals("保密", target.getText().toString());
        assertEquals(1, events.size());
        assertEquals(5, events.get(0).getKey());
        assertEquals("保密", events.get(0).getValue());
    }

    // Rules: no preset and no drag takes the first row; a preset and no drag keeps it; cancel closes without posting.
    @Test
    public void noPresetTakesFirstRowAndCancelPostsNothing() {
        Dialog d = show("");
        d.findViewById(R.id.tv_cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals(0, events.size());
        // The cancel posted nothing, so the confirm below adds the first event at index 0 and the
        // preset confirm after it lands at index 1.
        d = show("");
        d.findViewById(R.id.tv_confirm).performClick();
        assertEquals("男", target.getText().toString());
        assertEquals("男", events.get(0).getValue());
        show("保密").findViewById(R.id.tv_confirm).performClick();
        assertEquals("保密", target.getText().toString());
        assertEquals("保密", events.get(1).getValue());
    }

    private Dialog show(String preset) {
        WheelViewDialog.show(activity, target, preset, "性别", new ArrayList<>(Arrays.asList("男", "女", "保密")));
        return ShadowDialog.getLatestDialog();
    }
}
