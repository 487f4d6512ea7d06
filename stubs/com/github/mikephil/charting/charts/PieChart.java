// Stand-in for MPAndroidChart's PieChart (not served on Maven Central): only the members this app
// calls. A plain view that draws one arc slice per entry, sized by the entry's share of the total.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private PieData data;
    // Sweep angle of each slice, computed from the data by notifyDataSetChanged().
    private float[] drawAngles = new float[0];
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public PieData getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        drawAngles = new float[set.getEntryCount()];
        for (int i = 0; i < drawAngles.length; i++) {
            drawAngles[i] = total == 0f ? 0f : set.getEntryForIndex(i).getValue() / total * 360f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the filled slices are drawn; unlike MPAndroidChart, no entry labels, values,
        // description or legend appear.
        if (data == null) {
            return;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        circle.set(left, top, left + size, top + size);
        paint.setStyle(Paint.Style.FILL);
        // Slices start at the top and go clockwise.
        float angle = 270f;
        for (int i = 0; i < drawAngles.length; i++) {
            paint.setColor(data.getDataSet().getColor(i));
            canvas.drawArc(circle, angle, drawAngles[i], true, paint);
            angle += drawAngles[i];
        }
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * MPAndroidChart draws the hole and the transparent circle; here this flag and both radii are
     * only stored, and onDraw never reads them, so the chart is always a full pie.
     */
    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }
}
