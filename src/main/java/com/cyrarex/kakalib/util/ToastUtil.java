/*
 * Thin wrappers over Toast.makeText that skip a null context, so callers may pass one that is
 * already gone; the int overload takes a string resource id.
 */
package com.cyrarex.kakalib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts of the scanning library. A null context shows nothing.
 */
public class ToastUtil {

    public static void toastShortMsg(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toastShortMsg(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same null check, shown for Toast.LENGTH_LONG.
     */
    public static void toastLongMsg(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
