// Stand-in for the android-wheel library (kankan.wheel), which no registry serves: only what the
// app calls. A wheel adapter whose items are inflated from a layout and labelled with getItemText.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** No resource: the item layout's root is the text view, or the subclass labels the item itself. */
    public static final int NO_RESOURCE = 0;

    protected Context context;
    protected int itemResourceId;
    protected int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) return null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        }
        TextView text = null;
        if (itemTextResourceId != NO_RESOURCE) {
            text = (TextView) convertView.findViewById(itemTextResourceId);
        } else if (convertView instanceof TextView) {
            text = (TextView) convertView;
        }
        if (text != null) {
            CharSequence label = getItemText(index);
            text.setText(label == null ? "" : label);
        }
        return convertView;
    }
}
