package org.zalratra.adappmobile.font;

import android.util.DisplayMetrics;

/**
 * Holds the screen metrics; getInstance keeps the first one built.
 */
public class Sizes {
    public final DisplayMetrics displayMetrics;

    private static Sizes sizes;

    public Sizes(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    public static Sizes getInstance(DisplayMetrics displayMetrics) {
        if (sizes == null) {
            sizes = new Sizes(displayMetrics);
        }
        return sizes;
    }
}
