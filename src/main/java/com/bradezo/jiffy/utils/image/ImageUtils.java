/*
 * Every public method builds its background through getDrawable, a left-to-right GradientDrawable
 * whose radius and stroke are scaled by screen density, and sets it on the view. The pressed
 * variants wrap two such drawables in a StateListDrawable. Single-color calls pass the color
 * twice, so both ends of the gradient match.
 */
package com.bradezo.jiffy.utils.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Gives views rounded backgrounds. Radius and border width are in dp.
 */
public class ImageUtils {

    public enum Types {
        LEFT_TOP_RIGHT_TOP
    }

    /**
     * Returns the varargs array itself, so colors can be written inline where an int[] is
     * expected; convertToIntArray(a, b) gives {a, b}.
     */
    public static int[] convertToIntArray(int... colors) {
        return colors;
    }

    public static void setRoundedBackground(Context context, int color, float radius, View view) {
        // The same color at both gradient ends gives a flat fill; a transparent stroke of width 0
        // draws no border.
        view.setBackground(getDrawable(context, new int[]{color, color}, radius, Color.TRANSPARENT, 0));
    }

    public static void setRoundedBackground(Context context, int[] colors, float radius, View view) {
        view.setBackground(getDrawable(context, colors, radius, Color.TRANSPARENT, 0));
    }

    /**
     * pressedColors is the gradient shown while the view is pressed.
     */
    public static void setRoundedBackground(Context context, int[] colors, int[] pressedColors, float radius, View view) {
        view.setBackground(getStateDrawable(context, colors, pressedColors, radius, Color.TRANSPARENT, 0));
    }

    public static void setRoundedBackgroundWithBorder(Context context, int color, int borderColor, int borderWidth, float radius, View view) {
        view.setBackground(getDrawable(context, new int[]{color, color}, radius, borderColor, borderWidth));
    }

    public static void setRoundedBackgroundWithBorder(Context context, int[] colors, int[] pressedColors, float radius, int borderColor, int borderWidth, View view) {
        view.setBackground(getStateDrawable(context, colors, pressedColors, radius, borderColor, borderWidth));
    }

    /**
     * A border only; the inside stays transparent.
     */
    public static void setRoundedBorder(Context context, int borderColor, int borderWidth, float radius, View view) {
        view.setBackground(getDrawable(context, new int[]{Color.TRANSPARENT, Color.TRANSPARENT}, radius, borderColor, borderWidth));
    }

    /**
     * Rounds only the two corners that type names.
     */
    public static void setRoundedBackground2Side(Context context, int color, float radius, View view, Types type) {
        GradientDrawable drawable = getDrawable(context, new int[]{color, color}, 0, Color.TRANSPARENT, 0);
        // setCornerRadii takes pixels, so radius is scaled here. The 0 radius given to getDrawable
        // is replaced by the array below.
        float r = radius * context.getResources().getDisplayMetrics().density;
        // The array holds x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top two corners are rounded; radius 8 at density 2 gives 16 px.
        drawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        view.setBackground(drawable);
    }

    private static StateListDrawable getStateDrawable(Context context, int[] colors, int[] pressedColors, float radius, int borderColor, int borderWidth) {
        StateListDrawable drawable = new StateListDrawable();
        // Pressed must be added first: StateListDrawable uses the first matching state set, and
        // the empty set below matches every state, so the reverse order would never show
        // pressedColors.
        drawable.addState(new int[]{android.R.attr.state_pressed}, getDrawable(context, pressedColors, radius, borderColor, borderWidth));
        drawable.addState(new int[]{}, getDrawable(context, colors, radius, borderColor, borderWidth));
        return drawable;
    }

    private static GradientDrawable getDrawable(Context context, int[] colors, float radius, int borderColor, int borderWidth) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        // Radius is given in dp and scaled to pixels; 4 dp at density 2.5 becomes 10 px.
        drawable.setCornerRadius(radius * density);
        // The stroke width is rounded to whole pixels, so 1 dp at density 1.5 gives 2 px; a width
        // of 0 draws no stroke.
        drawable.setStroke(Math.round(borderWidth * density), borderColor);
        return drawable;
    }
}
