// Stand-in for AndroidAutoSize: autoConvertDensity sets the screen density so that the screen's
// width (or height) measures sizeInDp dp, in the activity's and the application's display metrics.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSize {

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        if (activity == null || sizeInDp <= 0) {
            return;
        }
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        int screenPx = isBaseOnWidth ? activityMetrics.widthPixels : activityMetrics.heightPixels;
        if (screenPx <= 0) {
            return;
        }
        float fontScale = activityMetrics.density > 0 ? activityMetrics.scaledDensity / activityMetrics.density : 1f;
        float targetDensity = screenPx / sizeInDp;
        apply(activityMetrics, targetDensity, fontScale);
        Resources appResources = activity.getApplication() != null ? activity.getApplication().getResources() : null;
        if (appResources != null && appResources.getDisplayMetrics() != activityMetrics) {
            apply(appResources.getDisplayMetrics(), targetDensity, fontScale);
        }
    }

    /**
     * Sets only density, densityDpi and scaledDensity; AndroidAutoSize also rewrites xdpi for its
     * subunits, which this stub leaves unchanged.
     */
    private static void apply(DisplayMetrics metrics, float density, float fontScale) {
        metrics.density = density;
        metrics.densityDpi = (int) (density * 160);
        metrics.scaledDensity = density * fontScale;
    }

    private AutoSize() {
    }
}
