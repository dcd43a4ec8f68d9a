// Stand-in for the android-wheel library (kankan.wheel), which no registry serves: only what the
// app calls. A horizontal wheel: the adapter's items in a row that scrolls sideways; tapping an
// item makes it the current one, and the row is rebuilt around it (the adapter is asked for every
// item again, as a turning wheel asks for the items it shows).
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class HorizontalWheelView extends HorizontalScrollView {

    private final LinearLayout row;
    private WheelViewAdapter adapter;
    private int currentItem;

    public HorizontalWheelView(Context context) {
        this(context, null);
    }

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        rebuild();
    }

    private void rebuild() {
        row.removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            View item = adapter.getItem(i, null, row);
            if (item == null) continue;
            final int index = i;
            item.setBackgroundColor(i == currentItem ? Color.parseColor("#E3F2FD") : Color.TRANSPARENT);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            row.addView(item);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (currentItem < row.getChildCount()) {
                    View current = row.getChildAt(currentItem);
                    smoothScrollTo(Math.max(0, current.getLeft() - (getWidth() - current.getWidth()) / 2), 0);
                }
            }
        });
    }
}
