package com.zendarix.myappointments;

import android.content.Context;
import android.util.AttributeSet;

/** A picture shown in a circle (profile pictures in the rating rows): the same view as CircularImageView. */
public class RoundedImageView extends CircularImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
