// Stand-in for MPAndroidChart's Description (not served on Maven Central): only the members this app calls.
package com.github.mikephil.charting.components;

import android.graphics.Paint;

public class Description {

    private String text = "Description Label";
    private Paint.Align textAlign = Paint.Align.RIGHT;

    public void setText(String text) {
        this.text = text;
    }

    public void setTextAlign(Paint.Align align) {
        this.textAlign = align;
    }
}
