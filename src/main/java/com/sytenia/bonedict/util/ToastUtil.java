/*
 * Shows toasts from a string or a string resource. Every public method passes into show with a
 * duration and a centring choice, and show skips a null context or empty text. Some methods behave
 * the same: showToastShort, showShortToast and toastShortMsg; likewise showToastLong and
 * toastLongMsg.
 */
package com.sytenia.bonedict.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast helpers.
 */
public class ToastUtil {

    private static void show(Context context, CharSequence msg, int duration, boolean middle) {
        // A null context or null or empty text shows nothing and throws nothing. text() returns
        // null for a null context, so the resource overloads stop here too.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The toast is built on the application context rather than on the context passed in.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        if (middle) {
            // Centred with zero offsets; otherwise the platform's default position is used.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    private static String text(Context context, int resId) {
        // getString throws Resources.NotFoundException for an unknown resource id.
        return context == null ? null : context.getString(resId);
    }

    public static void showToastShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, false);
    }

    public static void showToastShort(Context context, int resId) {
        show(context, text(context, resId), Toast.LENGTH_SHORT, false);
    }

    public static void showShortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, false);
    }

    public static void showShortToast(Context context, int resId) {
        show(context, text(context, resId), Toast.LENGTH_SHORT, false);
    }

    public static void showToastLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG, false);
    }

    public static void showToastLong(Context context, int resId) {
        show(context, text(context, resId), Toast.LENGTH_LONG, false);
    }

    public static void showToastInScreenMiddle(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, true);
    }

    public static void showToastInScreenMiddle(Context context, int resId) {
        show(context, text(context, resId), Toast.LENGTH_SHORT, true);
    }

    /**
     * duration goes to Toast unchanged and is expected to be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showMessage(Context context, String msg, int duration) {
        show(context, msg, duration, false);
    }

    public static void showMessage(Context context, int resId, int duration) {
        show(context, text(context, resId), duration, false);
    }

    public static void toastShortMsg(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, false);
    }

    public static void toastLongMsg(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG, false);
    }
}
