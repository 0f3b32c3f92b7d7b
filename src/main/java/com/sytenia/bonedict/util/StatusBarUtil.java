/*
 * Colours an activity's status bar with a colour darkened by an alpha, and on Android M and later
 * turns on dark status icons when the given colour is light. It can also put a transparent spacer,
 * as tall as the status bar, at the top of a layout that is drawn under the bar.
 */
package com.sytenia.bonedict.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring.
 */
public class StatusBarUtil {

    /**
     * With 112 out of 255, each channel is scaled by 1 - 112/255, about 0.561.
     */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 112;
    /**
     * Lets addTransParentStatusView find a spacer it added earlier, so the spacer is added only
     * once.
     */
    private static final int FAKE_STATUS_BAR_VIEW_ID = 0x7f0c0fff;

    /** Colours the status bar, darkened by statusBarAlpha (0..255). */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only when the window draws its system bar backgrounds and
        // the translucent status flag is cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Lightness is judged on the colour as passed, not on the darkened colour that was
            // set.
            if (isLight(color)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    public static void setColor(Activity activity, int color) {
        setColor(activity, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    public static void setColorNoTranslucent(Activity activity, int color) {
        setColor(activity, color, 0);
    }

    /** Puts a transparent bar-high view at the top of the given layout (for full-screen pages). */
    public static void addTransParentStatusView(Activity activity, ViewGroup parent) {
        if (parent == null) {
            return;
        }
        // Returning here keeps repeated calls from stacking more spacers.
        View existing = parent.findViewById(FAKE_STATUS_BAR_VIEW_ID);
        if (existing != null) {
            return;
        }
        View statusView = new View(activity);
        statusView.setId(FAKE_STATUS_BAR_VIEW_ID);
        statusView.setBackgroundColor(Color.TRANSPARENT);
        // Index 0 places the spacer above every existing child.
        parent.addView(statusView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's status bar dimension by name; when the resource is missing the
        // height is 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static boolean isLight(int color) {
        // Weighted luma from 0 to 1: white gives 1.0 and pure red gives 0.299, and only values
        // above 0.7 count as light.
        double lum = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return lum > 0.7;
    }

    private static int calculateStatusColor(int color, int alpha) {
        // Alpha 0 returns the colour untouched, including its own alpha byte.
        if (alpha == 0) {
            return color;
        }
        // Example with alpha 112: a is about 0.561, so a channel of 200 becomes (int)(112.16 +
        // 0.5) = 112. The result is always fully opaque.
        float a = 1 - alpha / 255f;
        int red = (int) (((color >> 16) & 0xff) * a + 0.5);
        int green = (int) (((color >> 8) & 0xff) * a + 0.5);
        int blue = (int) ((color & 0xff) * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
