// Stand-in for MPAndroidChart's PieData (not served on Maven Central): only the members this app calls.
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;
    private int valueTextColor;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }
}
