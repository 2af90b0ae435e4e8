// Stand-in for com.github.mikephil.charting.animation.Easing (MPAndroidChart, not served): the easing curve the app animates with.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public interface EasingFunction extends TimeInterpolator {
    }

    /** Elastic ease in and out: the value overshoots and settles at both ends. */
    public static final EasingFunction EaseInOutElastic = t -> {
        if (t == 0f || t == 1f) return t;
        double p = 0.45, s = p / 4, u = 2 * t - 1;
        double wave = Math.sin((u - s) * 2 * Math.PI / p);
        return (float) (u < 0 ? -0.5 * Math.pow(2, 10 * u) * wave : 0.5 * Math.pow(2, -10 * u) * wave + 1);
    };
}
