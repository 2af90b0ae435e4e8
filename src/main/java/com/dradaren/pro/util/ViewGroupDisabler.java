package com.dradaren.pro.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Enables or disables a view group and every view below it, e.g. to block input while loading.
 */
public class ViewGroupDisabler {

    public static void disableViewGroup(ViewGroup viewGroup) {
        setEnabled(viewGroup, false);
    }

    public static void enableViewGroup(ViewGroup viewGroup) {
        setEnabled(viewGroup, true);
    }

    /**
     * Disabling a parent alone does not stop its children taking clicks, so every descendant is
     * walked. Null views are skipped.
     */
    private static void setEnabled(View view, boolean enabled) {
        if (view == null) return;
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) setEnabled(group.getChildAt(i), enabled);
        }
    }
}
