/*
 * Feeds a list of CustomerRating items to an Android list view, one row per item. For each row,
 * getView fills the name, rating bar, comment, service and rating date from the item at that
 * position. The list reference is stored, not copied, so later changes to it appear once the view
 * redraws.
 */
package com.zendarix.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zendarix.myappointments.R;

import java.util.List;

public class CustomListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<CustomerRating> Items;

    public CustomListAdapter(Activity act, List<CustomerRating> items) {
        this.activity = act;
        this.Items = items;
    }

    @Override
    public int getCount() {
        return Items.size();
    }

    @Override
    public Object getItem(int object) {
        return Items.get(object);
    }

    @Override
    public long getItemId(int id) {
        // The position itself serves as the id, so an id follows the slot rather than the item
        // when the list changes.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched from the activity on the first getView call and reused for every
        // later row.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A row is inflated only when the list view has no recycled view to pass in. Recycled rows
        // still repeat every findViewById and setText below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row, null);

        Log.e("CustomListAdapter", "CustomListAdapter");

        TextView name = (TextView) convertView.findViewById(R.id.customername);
        RatingBar ratebar = (RatingBar) convertView.findViewById(R.id.customerrating);
        TextView comment = (TextView) convertView.findViewById(R.id.comment);
        TextView services = (TextView) convertView.findViewById(R.id.service);
        TextView ratedon = (TextView) convertView.findViewById(R.id.ratedon);

        // Both fonts are loaded from assets on every getView call, so fonts/Candara.ttf and
        // fonts/Candara Bold.ttf must exist under assets.
        Typeface normal = Typeface.createFromAsset(comment.getContext().getAssets(), "fonts/Candara.ttf");
        Typeface bold = Typeface.createFromAsset(name.getContext().getAssets(), "fonts/Candara Bold.ttf");
        name.setTypeface(bold);
        comment.setTypeface(normal);
        services.setTypeface(bold);
        ratedon.setTypeface(bold);

        CustomerRating m = Items.get(position);

        name.setText(m.getCustomer_name());
        comment.setText(m.getComment());
        // Adds fixed labels around the data: a service of X shows as "Service Received: X", and
        // the date shows inside " (Rated on: ... ) " with a space on each side.
        services.setText("Service Received: " + m.getService());
        ratebar.setRating(m.getRating());
        ratedon.setText(" (Rated on: " + m.getRatedondate() + ") ");

        return convertView;

    }
}
