// Stand-in for MPAndroidChart's PieChart (v2 API), which no package registry serves: a View that
// draws its data as a pie, one slice per entry in the data set's colours, with the hole, values,
// legend and description as set. It does not rotate and takes no touches.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Legend legend = new Legend();
    private PieData data;
    private boolean usePercentValues, drawHole = true;
    private String description = "Description";

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    /**
     * Empty here, so the setting is ignored; in MPAndroidChart this switch enables or disables
     * turning the pie by touch.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * Also ignored in this stub; in MPAndroidChart it turns all touch gestures on the chart on or
     * off.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDescription(String desc) {
        description = desc;
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float textSize = 12 * density;
        paint.setTextSize(textSize);
        if (data == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getEntries();
        List<String> labels = data.getXVals();
        float total = 0;
        for (Entry e : entries) total += e.getVal();

        float legendHeight = legend.isEnabled() ? (textSize * 1.5f) * Math.min(entries.size(), 4) : 0;
        float size = Math.min(getWidth(), getHeight() - legendHeight) - 8 * density;
        if (size <= 0) return;
        float cx = getWidth() / 2f, cy = (getHeight() - legendHeight) / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);

        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total > 0 ? 360f * entries.get(i).getVal() / total : 0;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (data.isDrawValuesEnabled() && sweep > 0) {
                double mid = Math.toRadians(angle + sweep / 2);
                float r = size * (drawHole ? 0.38f : 0.3f);
                float value = usePercentValues ? 100f * entries.get(i).getVal() / total : entries.get(i).getVal();
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(data.getValueTextSize() * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(data.format(value), cx + (float) (r * Math.cos(mid)), cy + (float) (r * Math.sin(mid)), paint);
                paint.setTextSize(textSize);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, size / 4, paint);
        }
        if (legend.isEnabled()) {
            paint.setTextAlign(Paint.Align.LEFT);
            float y = getHeight() - legendHeight + textSize;
            for (int i = 0; i < entries.size(); i++) {
                int label = entries.get(i).getXIndex();
                if (label >= labels.size()) continue;
                float x = (i / 4) * getWidth() / 2f + 4 * density;
                float row = y + (i % 4) * textSize * 1.5f;
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, row - textSize * 0.8f, x + textSize * 0.8f, row, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(labels.get(label), x + textSize * 1.2f, row, paint);
            }
        }
        if (description != null && !description.isEmpty()) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - 4 * density, getHeight() - 4 * density, paint);
        }
    }
}
