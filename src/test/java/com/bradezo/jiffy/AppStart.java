package com.bradezo.jiffy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start, run by the README's start command: the launcher activity under Robolectric,
 * the splash run out, then every shown text, field and button of the screen printed.
 */
public class AppStart extends JobTest {

    @Test
    public void start() {
        View root = launch().getWindow().getDecorView();
        System.out.println("Screen after the splash:");
        print(root);
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName()
                    + (view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "")
                    + ": " + text.getText() + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("  field: " + ((TextView) view).getHint());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
