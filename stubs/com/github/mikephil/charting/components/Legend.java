// Stand-in for MPAndroidChart's Legend (not served on Maven Central): only the members this app calls.
// The settings are stored; this stand-in draws no legend.
package com.github.mikephil.charting.components;

public class Legend {

    /**
     * Each enum has only the constant this app uses; MPAndroidChart's also has others, such as
     * TOP, CENTER, VERTICAL and RIGHT_TO_LEFT.
     */
    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { LEFT }

    public enum LegendOrientation { HORIZONTAL }

    public enum LegendDirection { LEFT_TO_RIGHT }

    private LegendVerticalAlignment verticalAlignment;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendOrientation orientation;
    private LegendDirection direction;
    private boolean wordWrapEnabled;
    private boolean drawInside;
    private float yOffset;

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        this.verticalAlignment = value;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        this.horizontalAlignment = value;
    }

    public void setOrientation(LegendOrientation value) {
        this.orientation = value;
    }

    public void setDirection(LegendDirection value) {
        this.direction = value;
    }

    public void setWordWrapEnabled(boolean enabled) {
        this.wordWrapEnabled = enabled;
    }

    public void setDrawInside(boolean value) {
        this.drawInside = value;
    }

    public void setYOffset(float offset) {
        this.yOffset = offset;
    }
}
