/*
 * Lays out all adapter rows side by side in one horizontal strip and scrolls the strip with the
 * view's own scroll offset. fill rebuilds every child from the adapter, with no view reuse, when
 * the adapter is set or reports a change. onMeasure gives each row its natural width and adds the
 * widths together, and onLayout places the rows edge to edge from x = 0. A gesture is taken over
 * once it moves past the touch slop, and each move after that becomes a clamped scrollTo.
 */
package com.zendarix.myappointments;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row, scrolled sideways by dragging (the social posts strip of the ratings
 * report). A tap on a row reaches the OnItemClickListener.
 */
public class TwoWayView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Set while the rows are built, so an adapter that notifies from getView does not rebuild again. */
    private boolean building;
    private float downX, lastX;
    /**
     * The system touch slop in pixels. A drag must move sideways further than this before the
     * strip takes the gesture from a row.
     */
    private final int touchSlop;

    /**
     * Both callbacks rebuild all the rows. The building flag stops a rebuild from starting inside
     * another one.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (!building) {
                fill();
            }
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public TwoWayView(Context context) {
        this(context, null);
    }

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its later changes stop rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // The scroll offset is reset because the new rows may be narrower than the old offset.
        scrollTo(0, 0);
        fill();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void fill() {
        building = true;
        // Each row is built anew by getView with a null convertView, so the adapter never gets a
        // view to reuse.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                final int position = i;
                final View row = adapter.getView(i, null, this);
                LayoutParams lp = row.getLayoutParams();
                // A row without layout params defaults to its own width and the strip's full
                // height.
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // addViewInLayout does not request a layout for each row. The requestLayout after
                // the loop lays out all the rows once.
                addViewInLayout(row, -1, lp, true);
                // This listener replaces any click listener the adapter set on the row. It reports
                // the row's position and id through performItemClick.
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performItemClick(row, position, adapter.getItemId(position));
                    }
                });
            }
        }
        building = false;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            // Width is measured as UNSPECIFIED, so each row keeps its natural width. Height
            // follows the parent's spec and the row's height param.
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    getChildMeasureSpec(heightMeasureSpec, 0, row.getLayoutParams().height));
            width += row.getMeasuredWidth();
            height = Math.max(height, row.getMeasuredHeight());
        }
        // For example, rows 120 and 80 wide give a width of 200, which resolveSize reduces to the
        // width available under an AT_MOST spec.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            // Rows are placed from x = 0 whatever left and top are. Scrolling moves them through
            // scrollX.
            row.layout(x, 0, x + row.getMeasuredWidth(), row.getMeasuredHeight());
            x += row.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Both are reset at the start of each gesture. downX measures the whole drag for
            // interception, and lastX measures each step for scrolling.
            downX = lastX = ev.getX();
        }
        // Returning true on a move past the slop sends the rest of the gesture to onTouchEvent.
        // Taps never pass the slop, so they still reach the rows.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // The content width is the right edge of the last row, since onLayout places the rows
            // edge to edge.
            int contentWidth = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
            int maxScroll = Math.max(0, contentWidth - getWidth());
            // Dragging left raises scrollX. For example, scrollX 50, lastX 300 and a new x of 280
            // give 70, which is then clamped to the range 0 to maxScroll.
            int x = (int) (getScrollX() + lastX - ev.getX());
            scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
        }
        lastX = ev.getX();
        // Returning true keeps the rest of the gesture's moves coming to this view.
        return true;
    }
}
