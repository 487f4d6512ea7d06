package com.bradezo.jiffy.utils.core;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class CoreUtils {

    /**
     * Adds the fragment over the container and onto the back stack, so Back removes it.
     */
    public static void addFragment(FragmentActivity activity, int containerId, Fragment fragment) {
        addFragment(activity, containerId, fragment, 0, 0);
    }

    /**
     * As above, with animations (0 for none): enter runs when it is added, exit when Back
     * removes it.
     */
    public static void addFragment(FragmentActivity activity, int containerId, Fragment fragment, int enter, int exit) {
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enter, exit, enter, exit)
                .add(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }

    public static void setCustomFont(Context context, TextView textView, int fontRes) {
        textView.setTypeface(ResourcesCompat.getFont(context, fontRes));
    }
}
