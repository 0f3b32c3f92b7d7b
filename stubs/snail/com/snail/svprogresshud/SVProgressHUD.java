// Stand-in for the SVProgressHUD port (com.snail.svprogresshud): a small modal progress dialog with
// a message, one per screen, shown by showInView and closed by dismiss.
package com.snail.svprogresshud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class SVProgressHUD {
    private static final Map<Context, ProgressDialog> sDialogs = new WeakHashMap<Context, ProgressDialog>();

    /** isShowMask: true blocks touches on the screen below while the HUD shows. */
    public static void showInView(Context context, String string, boolean isShowMask) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        ProgressDialog dialog = sDialogs.get(context);
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            sDialogs.put(context, dialog);
        }
        dialog.setMessage(string);
        dialog.setCancelable(!isShowMask);
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Context context) {
        ProgressDialog dialog = context == null ? null : sDialogs.remove(context);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window is already gone with its activity
            }
        }
    }
}
