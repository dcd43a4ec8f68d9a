/*
 * Draws a detached copy of the current section header over the top of the list. On each scroll,
 * updatePinned walks back from the first visible row to the nearest header row. It builds and lays
 * out a copy of that header when the section changes, and measures how far the next visible header
 * has pushed into it. dispatchDraw then paints the copy after the rows, clipped at the top
 * padding, with a shadow only while the copy is not being pushed. An adapter that does not
 * implement PinnedSectionListAdapter gets no pinned header.
 */
package com.zendarix.pinnedListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section header rows (the rows of a view type the adapter calls pinned) stay at the
 * top while the rows of their section scroll under them; the next header pushes the pinned one
 * up and out.
 */
public class PinnedSectionListView extends ListView {

    /**
     * An adapter that tells which of its view types are section headers.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    /**
     * -1 goes together with pinnedView being null and means no header is pinned.
     */
    private int pinnedPosition = -1;
    /**
     * Always zero or negative: how many pixels the next header has pushed the copy upward.
     */
    private int translateY;
    private boolean shadowVisible = true;
    /**
     * A gradient that fades from translucent black to transparent, drawn below the copy.
     */
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x50000000, 0x00000000});
    private final int shadowHeight;

    private final OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            updatePinned(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 8dp converted to pixels.
        shadowHeight = (int) (8 * context.getResources().getDisplayMetrics().density);
        setOnScrollListener(onScrollListener);
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Clears the cached copy so a header built from the old adapter is never drawn over the
        // new one's rows.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // The cast assumes the adapter implements the interface; updatePinned checks this before
        // it calls here.
        return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinned(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || adapter.getCount() == 0 || visibleItemCount == 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        int section = -1;
        // The search starts at the first visible row, capped at the last index, and walks
        // backward. For example, with headers at 0 and 5 and first visible row 7, section becomes
        // 5.
        for (int i = Math.min(firstVisibleItem, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        View first = getChildAt(0);
        // A header that is itself fully in place needs no copy drawn over it.
        if (section < 0 || (section == firstVisibleItem && first != null && first.getTop() >= getListPaddingTop())) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        // A new copy is built only when the section changes. getView gets no convertView, so the
        // copy is separate from the list's own rows. It is measured to the list's inner width and
        // laid out at its natural height.
        if (section != pinnedPosition || pinnedView == null) {
            View v = adapter.getView(section, null, this);
            int width = getWidth() - getListPaddingLeft() - getListPaddingRight();
            v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            pinnedView = v;
            pinnedPosition = section;
        }
        translateY = 0;
        // Only the first header below the top row matters. Example: top padding 0, copy height 40,
        // next header top 25 gives translateY −15. A header at 40 or lower leaves it at 0.
        for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount && i < adapter.getCount(); i++) {
            if (isPinned(adapter, i)) {
                View next = getChildAt(i - firstVisibleItem);
                int bottom = getListPaddingTop() + pinnedView.getHeight();
                if (next != null && next.getTop() < bottom) {
                    translateY = next.getTop() - bottom;
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The copy is drawn after the rows, so it covers them.
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            int left = getListPaddingLeft();
            int top = getListPaddingTop();
            canvas.save();
            // The clip stops a pushed copy from drawing above the list's top padding. Its height
            // also covers the shadow strip.
            canvas.clipRect(left, top, left + pinnedView.getWidth(), top + pinnedView.getHeight() + shadowHeight);
            canvas.translate(left, top + translateY);
            drawChild(canvas, pinnedView, getDrawingTime());
            // The shadow shows only while the copy sits fully in place.
            if (shadowVisible && translateY == 0) {
                shadow.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + shadowHeight);
                shadow.draw(canvas);
            }
            canvas.restore();
        }
    }
}
