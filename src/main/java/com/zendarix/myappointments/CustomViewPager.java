package com.zendarix.myappointments;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The set-up wizard's pager. Its pages change only through setCurrentItem: the wizard holds a fake
 * drag open (beginFakeDrag), under which ViewPager takes no swipes from the user.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
