// Stand-in for MPAndroidChart's PieDataSet (not served on Maven Central): only the members this app
// calls. Appearance setters only store their values.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class PieDataSet {

    public enum ValuePosition { OUTSIDE_SLICE }

    private final List<PieEntry> values;
    private final String label;
    private int[] colors = {0xFF8CEAFF};
    private boolean drawIcons;
    private float sliceSpace;
    private MPPointF iconsOffset;
    private float selectionShift;
    private float valueTextSize;
    private ValuePosition xValuePosition;
    private ValuePosition yValuePosition;

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public boolean addEntry(PieEntry entry) {
        return values.add(entry);
    }

    public int getEntryCount() {
        return values.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    // Colours repeat by index modulo their count.
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setDrawIcons(boolean enabled) {
        this.drawIcons = enabled;
    }

    /**
     * MPAndroidChart clamps the slice space to 0–20 dp and converts it and the selection shift to
     * pixels; this stub stores both values unchanged, and the chart never reads them.
     */
    public void setSliceSpace(float spaceDp) {
        this.sliceSpace = spaceDp;
    }

    public void setIconsOffset(MPPointF offset) {
        this.iconsOffset = offset;
    }

    public void setSelectionShift(float shift) {
        this.selectionShift = shift;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setXValuePosition(ValuePosition position) {
        this.xValuePosition = position;
    }

    public void setYValuePosition(ValuePosition position) {
        this.yValuePosition = position;
    }
}
