/*
 * Custom view that draws a list of strings as a vertical picker, with the selected row centred
 * between two divider lines. Each MOVE event adds to offset, and moveRows turns every half-row of
 * offset into a one-row step of selected, firing selecting when the row changes and clamping at
 * both ends. On release the leftover offset is dropped, so the wheel snaps to the selected row and
 * endSelect reports it. setData resets to the first row; setDefault jumps to a row without
 * notifying the listener.
 */
package com.common.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: shows its data as a vertical wheel with the selected row in the middle. Dragging
 * moves it row by row (selecting), letting go settles on the middle row (endSelect).
 */
public class WheelView extends View {

    public interface OnSelectListener {
        void selecting(int id, String text);

        void endSelect(int id, String text);
    }

    // 显示的行数
    private static final int SHOW_COUNT = 5;

    private List<String> data = new ArrayList<String>();
    /**
     * Index of the centred row, kept within 0..size-1 by moveRows and setDefault; it stays 0 while
     * data is empty.
     */
    private int selected;
    /**
     * Row pitch in pixels, 40dp converted once in the constructor; moveRows steps offset by this
     * amount.
     */
    private float itemHeight;
    // 手指拖动的偏移, within half a row of the selected one
    private float offset;
    /**
     * Y of the previous touch event, so each MOVE adds only the change since the last one.
     */
    private float lastY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener onSelectListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        // Stores the caller's list object itself, so later changes to that list show up on the
        // next redraw.
        this.data = data;
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setDefault(int index) {
        // Out-of-range indexes are ignored, so this only works after setData; no listener is
        // called.
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public String getSelectedText() {
        // Returns "" while data is empty, since selected is then 0.
        return selected < data.size() ? data.get(selected) : "";
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height (5 × 40dp = 200dp) unless the parent's spec caps or fixes
        // it; the width follows the parent's spec.
        int height = resolveSize((int) (itemHeight * SHOW_COUNT), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        // 中间一行的上下分割线
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        for (int i = 0; i < data.size(); i++) {
            // Row i sits (i - selected) rows from the centre, shifted by the drag; e.g. selected
            // 3, i 5, itemHeight 120px and offset -30 put it 210px below the centre.
            float y = centerY + (i - selected) * itemHeight + offset;
            // Skips rows lying more than a row outside the view; the one-row margin keeps a row
            // that is only partly visible while dragging.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            boolean middle = i == selected;
            paint.setColor(middle ? 0xFF333333 : 0xFFAAAAAA);
            paint.setTextSize(middle ? textSize * 1.2f : textSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the mean of ascent and descent centres the glyphs on y, instead of using
            // y as the baseline.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the view returns false and does not take the gesture.
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // offset may go past half a row here, and moveRows brings it back into range right
                // away.
                offset += event.getY() - lastY;
                lastY = event.getY();
                moveRows();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Drops the leftover drag so the wheel snaps onto the already updated selected
                // row; endSelect also fires for a tap with no movement and on CANCEL.
                offset = 0;
                invalidate();
                if (onSelectListener != null) {
                    onSelectListener.endSelect(selected, getSelectedText());
                }
                break;
        }
        return true;
    }

    /**
     * Turns the drag offset into whole rows: dragging down shows earlier rows, up later ones.
     */
    private void moveRows() {
        int old = selected;
        // Worked case with itemHeight 120 and offset 200: offset becomes 80 and selected drops by
        // one; 80 is still above 60, so offset becomes -40 and selected drops again; two rows move
        // in one call.
        while (offset > itemHeight / 2 && selected > 0) {
            selected--;
            offset -= itemHeight;
        }
        // Mirror loop for upward drags. Both loops stop at the first or last row and leave the
        // remaining offset.
        while (offset < -itemHeight / 2 && selected < data.size() - 1) {
            selected++;
            offset += itemHeight;
        }
        // 到头后不再移动
        if (selected == 0 && offset > 0 || selected == data.size() - 1 && offset < 0) {
            // A pull past the first or last row is discarded, so the wheel does not drift beyond
            // its ends.
            offset = 0;
        }
        // Fires once per call with the final row, even when several rows were crossed in a single
        // move.
        if (old != selected && onSelectListener != null) {
            onSelectListener.selecting(selected, getSelectedText());
        }
    }
}
