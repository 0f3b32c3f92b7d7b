// Stand-in for the in-house copy of Android-ObservableScrollView: helpers.
package com.example.hanhanliu.observascrolllibary;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ScrollUtils {

    /** value limited to [minValue, maxValue]. */
    public static float getFloat(float value, float minValue, float maxValue) {
        return Math.min(maxValue, Math.max(minValue, value));
    }

    /** Runs runnable once, after the next layout of view. */
    public static void addOnGlobalLayoutListener(final View view, final Runnable runnable) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }

    private ScrollUtils() {
    }
}
