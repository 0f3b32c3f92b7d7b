/*
 * Static helpers shared across screens: dp-to-pixel conversion and screen size, short number, byte
 * and date text, hiding the keyboard, dimming the window, a double-click guard, PNG encoding,
 * starts gated on login, and a tracking call whose reply is ignored. The only shared state is
 * lastClickTime, guarded by the class lock through synchronized.
 */
package com.sytenia.bonedict.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * General helpers: sizes, number and date formats, login-gated navigation, tracking events.
 */
public class Utils {

    /**
     * Time of the last accepted click in ms. It starts at 0, so the first call is never a double
     * click.
     */
    private static long lastClickTime;

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds a positive result to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dipToPx(int dip) {
        // Uses the system resources, so no Context is needed; the density is that of the whole
        // device.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Screen size in pixels (x = width, y = height). */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** 12345 -> "1.2万"; smaller numbers unchanged; empty -> "0". */
    public static String getFormatNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return "0";
        }
        try {
            // The text is trimmed before parsing; text that is not a number, such as "abc", comes
            // back unchanged.
            return getFormatNumber(Long.parseLong(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static String getFormatNumber(long number) {
        // Negative values and values up to 9999 are printed as plain digits, while 10000 gives
        // "1.0万".
        if (number < 10000) {
            return String.valueOf(number);
        }
        // DecimalFormat uses the default locale's symbols, so the decimal separator can be a
        // comma.
        return new DecimalFormat("0.0").format(number / 10000.0) + "万";
    }

    public static void hideInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to close the keyboard from.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Byte count as "1.5MB" (with "/s" for a speed). */
    public static String speedFormat(long bytes, boolean isSpeed) {
        String unit;
        double value;
        // Units step by 1024: 1572864 bytes is 1.5 × 1024², shown as "1.5MB". Values under 1024
        // read like "512.0B".
        if (bytes >= 1024L * 1024 * 1024) {
            value = bytes / (1024.0 * 1024 * 1024);
            unit = "GB";
        } else if (bytes >= 1024L * 1024) {
            value = bytes / (1024.0 * 1024);
            unit = "MB";
        } else if (bytes >= 1024) {
            value = bytes / 1024.0;
            unit = "KB";
        } else {
            value = bytes;
            unit = "B";
        }
        String s = new DecimalFormat("0.0").format(value) + unit;
        return isSpeed ? s + "/s" : s;
    }

    /** Starts the intent when signed in, otherwise the login screen. */
    public static void selectSkip(Context context, Intent intent) {
        // Login is checked at call time. When signed out, the given intent is dropped and is not
        // handed to the login screen.
        if (AuthManager.getInstance().isAuthenticated()) {
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(context, VerifyCodeLoginActivity.class));
        }
    }

    /** Opens the screen when signed in, otherwise the login screen. */
    public static void jumpLoginOrNot(Context context, Class<?> target) {
        selectSkip(context, new Intent(context, target));
    }

    public static String millisecsToDateString(long millis, String format) {
        // A new SimpleDateFormat is made on each call, so no formatter is shared across threads.
        // An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /** Millisecond text to a date; text that is not a number is returned as it is. */
    public static String millisecsToDateString(String millis, String format) {
        // Null or empty text gives "".
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        try {
            return millisecsToDateString(Long.parseLong(millis.trim()), format);
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /** Whether the view is (partly) on screen. */
    public static boolean getLocalVisibleRect(Context context, View view, int offsetY) {
        Point p = getScreenMetrics(context);
        // getLocalVisibleRect overwrites this rect with the visible part, so its screen-sized
        // start value is replaced.
        Rect rect = new Rect(0, 0, p.x, p.y);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Stores the view's y position in its window as the view's tag, replacing any tag it had.
        view.setTag(location[1]);
        return view.getLocalVisibleRect(rect);
    }

    /** Dims (alpha < 1) or restores the window behind a popup. */
    public static void setWindowBackGroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Only exactly 1f clears the dim flag; any other value turns dimming on.
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    public static int changeAlpha(int color, float fraction) {
        // The fraction is clamped to 0..1 and scales the colour's own alpha: alpha 255 with 0.5
        // gives 127.
        int alpha = (int) (Color.alpha(color) * Math.max(0f, Math.min(1f, fraction)));
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** True when called again within 800 ms. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // Clicks at 1000 and 1500 ms make the second one true. Because lastClickTime is not
        // updated on a true result, the 800 ms are counted from the last accepted click.
        if (now - lastClickTime < 800) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value. The bitmap is recycled only after
        // compress, since a recycled bitmap cannot be read.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /** Sends a tracking event (module, sub-module, position, detail) with the device info. */
    public static void addDataBuried(String moduleType, String subModuleType, int locationType, String detail) {
        // The info string is split on commas. With fewer than 9 fields nothing is sent, and a
        // third field that is not an int makes parseInt throw NumberFormatException.
        String[] infos = AppUtils.getDataBuriedInfo(moduleType, subModuleType, locationType, detail).split(",");
        if (infos.length < 9) {
            return;
        }
        DataBuriedManager.getInstance().addDataBuried(infos[0], infos[1], Integer.parseInt(infos[2]),
                infos[3], infos[4], infos[5], infos[6], infos[7], infos[8],
                new Callback<DataBuriedResult>() {
                    // Both callbacks are empty, so neither the server's result nor any network
                    // error is acted on.
                    @Override
                    public void success(DataBuriedResult result, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }
}
