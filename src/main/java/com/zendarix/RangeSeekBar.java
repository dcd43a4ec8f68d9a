/*
 * Holds the selection as two ints between the absolute bounds and converts between values and x
 * positions. The track spans the width minus a padding of one and a half thumb radii on each side.
 * A touch picks one thumb, and each move sets it to the value under the finger, never past the
 * other thumb. The listener is called only when a value changes, and receives the values as
 * Integer objects through an unchecked cast.
 */
package com.zendarix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that picks a range of whole values between a fixed minimum and maximum
 * (the working hours of a part of the day). Dragging a thumb moves it in steps of one and tells
 * the listener the new range; the two thumbs may not cross.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Told of the selected range each time the user moves a thumb to another value.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    /**
     * The bounds are kept as T but used only through intValue, so fractions are cut off.
     */
    private final T absoluteMin, absoluteMax;
    private int selectedMin, selectedMax;
    private OnRangeSeekBarChangeListener<T> listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Chosen on ACTION_DOWN and kept for the whole gesture.
     */
    private boolean draggingMin;
    /**
     * False after UP or CANCEL, so later moves do nothing until the next DOWN.
     */
    private boolean dragging;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMin = absoluteMinValue;
        this.absoluteMax = absoluteMaxValue;
        this.selectedMin = absoluteMinValue.intValue();
        // A new bar selects the full range.
        this.selectedMax = absoluteMaxValue.intValue();
        this.density = context.getResources().getDisplayMetrics().density;
        setFocusable(true);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public void setSelectedMinValue(T value) {
        // Clamped to the absolute bounds only, not against selectedMax; setSelectedMaxValue
        // likewise does not check selectedMin.
        selectedMin = Math.max(absoluteMin.intValue(), Math.min(value.intValue(), absoluteMax.intValue()));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        selectedMax = Math.min(absoluteMax.intValue(), Math.max(value.intValue(), absoluteMin.intValue()));
        invalidate();
    }

    private float thumbRadius() {
        // 10dp, from the screen density read in the constructor.
        return 10 * density;
    }

    private float valueToX(int value) {
        // At density 2 the radius is 20 and the pad is 30. With width 300 the track is 240 wide,
        // so for the range 0..8 the value 2 sits at 30 + 0.25 * 240 = 90.
        float pad = thumbRadius() * 1.5f;
        int range = absoluteMax.intValue() - absoluteMin.intValue();
        // An empty range puts every value at the left pad rather than dividing by zero.
        float frac = range == 0 ? 0 : (value - absoluteMin.intValue()) / (float) range;
        return pad + frac * (getWidth() - 2 * pad);
    }

    private int xToValue(float x) {
        float pad = thumbRadius() * 1.5f;
        float width = getWidth() - 2 * pad;
        // The fraction is clamped to 0..1, so a finger beyond either end gives the bound; a width
        // of zero or less gives the minimum.
        float frac = width <= 0 ? 0 : Math.max(0, Math.min(1, (x - pad) / width));
        // Rounds to the nearest value. In the example above, x = 110 gives 80 / 240 * 8 = 2.67,
        // which rounds to 3.
        return absoluteMin.intValue() + Math.round(frac * (absoluteMax.intValue() - absoluteMin.intValue()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit the bar asks for 200dp.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (200 * density) : MeasureSpec.getSize(widthMeasureSpec);
        // Four radii tall, 40dp, unless the parent fixes the height exactly.
        int height = (int) (thumbRadius() * 4);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float left = valueToX(absoluteMin.intValue()), right = valueToX(absoluteMax.intValue());
        float minX = valueToX(selectedMin), maxX = valueToX(selectedMax);
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.parseColor("#BDBDBD"));
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(Color.parseColor("#1565C0"));
        canvas.drawLine(minX, cy, maxX, cy, paint);
        canvas.drawCircle(minX, cy, thumbRadius(), paint);
        canvas.drawCircle(maxX, cy, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer the finger is taken; when both sit on the same value, the one
                // that can still move in the finger's direction.
                float dMin = Math.abs(x - valueToX(selectedMin)), dMax = Math.abs(x - valueToX(selectedMax));
                // Both thumbs on value 5 at x 150: a finger at 140 takes the min thumb and a
                // finger at 160 takes the max thumb, each free to move that way.
                draggingMin = dMin < dMax || (dMin == dMax && x < valueToX(selectedMin));
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The chosen thumb jumps to the touched value at once, not only when the finger
                // moves.
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveTo(x);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    dragging = false;
                    // Calls performClick at the end of a drag, which runs any click listener.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        int value = xToValue(x);
        int oldMin = selectedMin, oldMax = selectedMax;
        if (draggingMin) {
            // The min thumb cannot pass the max one; a drag beyond it holds both on the same
            // value.
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        // The listener is not called when the finger moves within the same value.
        if (oldMin != selectedMin || oldMax != selectedMax) {
            invalidate();
            if (listener != null) {
                listener.onRangeSeekBarValuesChanged(this, valueOf(selectedMin), valueOf(selectedMax));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private T valueOf(int value) {
        return (T) Integer.valueOf(value);
    }
}
