/*
 * Stateless static helpers used across screens. The toast helpers skip a null context, and the
 * string version also skips empty text. The dialog helpers build, show and return Android dialogs
 * and dismiss them before calling a listener. The rest read display metrics, package and network
 * state, compute MD5, read EXIF rotation, toggle the soft keyboard, and pass image addresses to
 * the shared universal-image-loader instance, which must be configured before displayImage is
 * called.
 */
package com.sytenia.bonedict.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Assorted Android helpers: toasts, dialogs, sizes, versions, keyboard and image display.
 */
public class AndTools {

    /** Buttons of {@link #showDialog}. */
    public interface DialogListener {
        void onDialogDoneClick();

        void onDialogCancelClick();
    }

    public static void showToast(Context context, String msg) {
        // Null or empty text shows nothing, so callers may pass a server message without checking
        // it first.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        // resId must name a string resource; an unknown id throws Resources.NotFoundException.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the dialog at once and returns it, so callers can keep the reference for
     * dismissDialog. Touching outside never cancels it, and cancelable only governs the back key.
     */
    public static ProgressDialog showProgress(Context context, String title, String message,
                                              boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        // An empty title leaves the dialog untitled instead of showing a blank title bar.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        // Null or already hidden dialogs are skipped, so calling this twice does nothing extra.
        if (dialog != null && dialog.isShowing()) {
            // dismiss throws IllegalArgumentException when the dialog's window has already been
            // detached, such as after its activity finished, and that case is swallowed here.
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // window already gone
            }
        }
    }

    /**
     * Builds, shows and returns a two-button alert. Each button dismisses the dialog first and
     * then calls the listener, which may be null to ignore clicks. Cancelling with the back key
     * calls neither listener method, because no cancel listener is set.
     */
    public static Dialog showDialog(Context context, String title, String message, String done,
                                    String cancel, final DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDialogDoneClick();
                }
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDialogCancelClick();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** Asks the user to log in; confirming opens the login screen. */
    public static void showLoginDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.tip)
                .setMessage(R.string.dialog_view_tips_login)
                .setPositiveButton(R.string.go_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        context.startActivity(new Intent(context, VerifyCodeLoginActivity.class));
                    }
                })
                .setNegativeButton(R.string.cancel_message, null)
                .show();
    }

    /**
     * The cast truncates toward zero. On a density-2.0 screen, 1.5 dp gives 3 px, while 1.3 dp
     * gives 2.6, returned as 2.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** dp to px with the system display metrics. */
    public static float dp2px(float dp) {
        // Uses the system resources, so no Context is needed, and the result keeps its fraction,
        // unlike the int overload.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                android.content.res.Resources.getSystem().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        // Reads the metrics of the current configuration, so the width changes when the screen
        // rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name at run time. When it is absent the id is 0 and the
        // method returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        // actionBarSize resolves only when the context's theme defines it; otherwise 0 is
        // returned. For example, 56dp at density 3.0 converts to 168 px.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return TypedValue.complexToDimensionPixelSize(tv.data, dm);
        }
        return 0;
    }

    public static String getVerName(Context context) {
        try {
            // Flag 0 requests no extra package details, which is enough to read versionName. An
            // empty string marks failure.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVerCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A return of 0 marks failure, since the package lookup threw.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline. A
        // network that exists but is still connecting also returns false.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isCompatibleApiLevel(int apiLevel) {
        // Compares against the running device's API level. For example, isCompatibleApiLevel(23)
        // is true on API 23 and above.
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    /** Lower-case hex MD5 of the text. */
    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The text is hashed as UTF-8 bytes, so non-ASCII input gives the same digest as other
            // systems that hash the UTF-8 form.
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to 0..255 and printed as two lower-case hex digits, giving
                // 32 characters in all. For example, byte -1 becomes 255 and prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Both failures return null, the same as null input, so callers must check for null.
            return null;
        }
    }

    /** Rotation (0/90/180/270) recorded in a JPEG's EXIF data. */
    public static int getImageRotatedDegrees(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A file without an orientation tag reads as ORIENTATION_NORMAL and gives 0. Flipped
            // and transposed orientations also fall through to 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file counts as unrotated instead of failing.
            return 0;
        }
    }

    public static void showKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first so the keyboard has a focused view to type into.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so any view in the same window works. A view not
            // attached to a window has a null token, and nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to use, so nothing happens.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideKeyboard(activity, focus);
        }
    }

    public static void hideSoftKeyboard(Context context, List<View> views) {
        if (views == null) {
            return;
        }
        // Null entries are skipped by the single-view overload.
        for (View v : views) {
            hideKeyboard(context, v);
        }
    }

    /** Shows a server picture (gid or full URL) in the view with universal-image-loader. */
    public static void displayImage(ImageView imageView, String gidOrUrl, DisplayImageOptions options) {
        if (imageView == null) {
            return;
        }
        // Empty input passes a null URI, which makes the loader show the options' empty-URI image,
        // if one is set, instead of loading anything.
        String url = TextUtils.isEmpty(gidOrUrl) ? null : StringUtils.getImageUrl(gidOrUrl);
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void displayImage(ImageView imageView, String gidOrUrl) {
        // Null options make the loader fall back to its default display options.
        displayImage(imageView, gidOrUrl, null);
    }

    /** Shows a drawable resource through the same loader (so the options' displayer applies). */
    public static void displayImage(ImageView imageView, int resId, DisplayImageOptions options) {
        if (imageView == null) {
            return;
        }
        ImageLoader.getInstance().displayImage("drawable://" + resId, imageView, options);
    }
}
