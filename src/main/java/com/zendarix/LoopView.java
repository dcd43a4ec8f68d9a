/*
 * Draws a list of strings as a wheel. The selected item sits on the middle row between two lines,
 * with rows above and below plus one extra row each side for rows sliding in. A drag adds to a
 * pixel offset; each full row of drag becomes one step of the selection, with the remainder kept
 * in the offset. Release rounds the remainder to the nearer row.
 */
package com.zendarix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A wheel picker: the items stand in a column with the selected one in the middle; dragging up or
 * down turns the wheel one row at a time, and on release it settles on the nearest row. With
 * setCanLoop(true) it wraps from the last item to the first.
 */
public class LoopView extends View {

    /**
     * The measured height is five rows.
     */
    private static final int VISIBLE = 5;

    private ArrayList<String> dataList = new ArrayList<String>();
    private boolean canLoop = true;
    /**
     * Index into dataList. setInitPosition stores it without a range check; setDataList clamps it.
     */
    private int selected;
    /**
     * After each move, the while loops keep this within one row either side of zero.
     */
    private float offset;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18F);
    }

    public void setInitPosition(int position) {
        selected = position;
        invalidate();
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setDataList(ArrayList<String> list) {
        dataList = list;
        // An empty list gives max(0, min(selected, -1)), which is 0.
        selected = Math.max(0, Math.min(selected, list.size() - 1));
        invalidate();
    }

    public int getSelectedItem() {
        return selected;
    }

    private float rowHeight() {
        // For example, 18sp at density 2 is 36px text, a 64.8px row and a measured height of
        // 324px.
        return paint.getTextSize() * 1.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * VISIBLE);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = dataList.size();
        if (n == 0) return;
        float row = rowHeight();
        float centre = getHeight() / 2f;
        // VISIBLE / 2 is 2, so i runs from -3 to 3: the five visible rows plus one partly shown
        // row at each edge.
        for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
            int index = selected + i;
            if (canLoop) {
                // Wraps both ways; with n = 10, index -1 becomes 9 and 10 becomes 0.
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = centre + i * row + offset;
            // The middle row is dark only while the offset is under half a row; past that the next
            // row is about to take its place.
            paint.setColor(i == 0 && Math.abs(offset) < row / 2 ? Color.parseColor("#212121") : Color.parseColor("#9E9E9E"));
            // Shifting by half of ascent plus descent centres the text vertically on y.
            canvas.drawText(dataList.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(Color.parseColor("#1565C0"));
        canvas.drawLine(0, centre - row / 2, getWidth(), centre - row / 2, paint);
        canvas.drawLine(0, centre + row / 2, getWidth(), centre + row / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = dataList.size();
        if (n == 0) return false;
        float row = rowHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Each full row dragged moves the selection by one; dragging down shows earlier items.
                while (offset >= row) {
                    offset -= row;
                    step(-1);
                }
                while (offset <= -row) {
                    offset += row;
                    step(1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release with 35.2 left, which is over half of 64.8, steps back once more before
                // the offset returns to 0.
                if (offset > row / 2) step(-1);
                else if (offset < -row / 2) step(1);
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void step(int by) {
        int n = dataList.size();
        int next = selected + by;
        if (canLoop) {
            selected = ((next % n) + n) % n;
        } else {
            // Without looping the selection stops at the first and last items.
            selected = Math.max(0, Math.min(next, n - 1));
        }
    }
}
