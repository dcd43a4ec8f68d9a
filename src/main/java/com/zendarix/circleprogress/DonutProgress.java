/*
 * Draws a full grey ring and then, over it, an arc from the top going clockwise for the share
 * progress/max. Progress is clamped to 0..max at draw time, so values out of range draw an empty
 * or a full ring.
 */
package com.zendarix.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows progress out of max: the finished part in one colour, from the top clockwise,
 * the rest in another. Progress above max shows a full ring.
 */
public class DonutProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * setMax ignores values of zero or below, so max stays positive and the division in onDraw is
     * safe.
     */
    private int max = 100, progress;
    private int finishedStrokeColor = Color.rgb(66, 145, 241), unfinishedStrokeColor = Color.rgb(204, 204, 204);

    public DonutProgress(Context context) {
        super(context);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the smaller side; a 200px view gets a 20px ring.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        // Insetting by half the stroke keeps the ring inside the view bounds.
        float inset = stroke / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(unfinishedStrokeColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(finishedStrokeColor);
        // Starting at -90 degrees puts the start at the top. Progress 25 of 100 sweeps 90 degrees,
        // and negative progress sweeps nothing.
        canvas.drawArc(oval, -90, 360f * Math.max(0, Math.min(progress, max)) / max, false, paint);
    }
}
