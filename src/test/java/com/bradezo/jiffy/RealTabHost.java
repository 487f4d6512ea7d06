package com.bradezo.jiffy;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Takes the place of Robolectric's own TabHost and TabSpec shadows, which keep tabs in a list of
 * their own and never fill the TabWidget, so the real TabHost runs (robolectric.properties names
 * both classes).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
