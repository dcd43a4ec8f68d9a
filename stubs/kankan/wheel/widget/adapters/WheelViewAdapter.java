// Stand-in for the android-wheel library (kankan.wheel), which no registry serves: only what the
// app calls. The items a wheel shows.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
