/*
 * Builds the app's small dialogs. Most flows inflate R.layout.dialog_login_tips through tipsView,
 * which labels the buttons, falling back to the confirm and cancel strings. Both clicks go through
 * one handler that may dismiss the dialog and then passes the view to the caller. showPicture
 * builds the picture dialogs with a close button. Several show methods store their dialog in
 * sDialog so destroy() can close the most recent one.
 */
package com.sytenia.bonedict.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;

/**
 * Small dialogs: the yes/no prompt (R.layout.dialog_login_tips: content, yes, no) whose clicks go
 * to the caller's listener, tips, the law statement, coupon notice and WeChat QR pictures.
 */
public class DialogUtils {

    /**
     * Holds only the most recently stored dialog. showDialogDismiss and showCouponDialog do not
     * store theirs, so destroy() does not reach those.
     */
    private static Dialog sDialog;

    private static String orDefault(String text, String def) {
        // Null or empty text gives the default, so callers pass null to keep the standard button
        // labels.
        return TextUtils.isEmpty(text) ? def : text;
    }

    private static View tipsView(Context context, final Dialog dialog, final View.OnClickListener listener,
                                 String message, String yes, String no, boolean dismissOnClick) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_login_tips, null);
        ((TextView) view.findViewById(R.id.content)).setText(message);
        TextView yesView = (TextView) view.findViewById(R.id.yes);
        TextView noView = (TextView) view.findViewById(R.id.no);
        yesView.setText(orDefault(yes, context.getString(R.string.dialog_confirm)));
        noView.setText(orDefault(no, context.getString(R.string.dialog_cancle)));
        final boolean dismiss = dismissOnClick;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With dismissOnClick false, only the no button closes the dialog, and yes is left
                // to the listener. Dismissal happens before the listener runs, so the listener
                // sees a closed dialog.
                if (dismiss || v.getId() == R.id.no) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        yesView.setOnClickListener(click);
        noView.setOnClickListener(click);
        return view;
    }

    /**
     * Yes/no prompt (the login prompt and other confirmations). Either button closes it and is
     * passed to the listener, which tells them apart by id (R.id.yes / R.id.no); with no listener,
     * "yes" opens the login screen.
     */
    public static Dialog showLoginDialog(final Context context, View.OnClickListener listener, String message,
                                         String yes, String no) {
        if (listener == null) {
            // Without a listener, confirming opens the login screen.
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.yes) {
                        context.startActivity(new Intent(context, VerifyCodeLoginActivity.class));
                    }
                }
            };
        }
        // The dialog is created before its view so that tipsView's handler can dismiss it. Passing
        // true makes both buttons close it.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(tipsView(context, dialog, listener, message, yes, no, true));
        dialog.show();
        sDialog = dialog;
        return dialog;
    }

    public static Dialog showLoginDialog(Context context, View.OnClickListener listener) {
        return showLoginDialog(context, listener, context.getString(R.string.dialog_view_tips_login), null, null);
    }

    /**
     * Shows the caller's dialog as a yes/no prompt; "no" closes it, "yes" is left to the listener.
     */
    public static void showDialogDismiss(Dialog dialog, Context context, View.OnClickListener listener,
                                         String message, String yes, String no,
                                         DialogInterface.OnDismissListener onDismiss) {
        // The view is built around the caller's dialog. Content is set after show(), because for
        // an AlertDialog show() runs onCreate, which installs its own layout over any view set
        // earlier.
        View view = tipsView(context, dialog, listener, message, yes, no, false);
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        dialog.setContentView(view);
    }

    public static void showDialogDismiss(Dialog dialog, Context context, View.OnClickListener listener) {
        // Uses the login prompt text and default button labels, with no dismiss listener.
        showDialogDismiss(dialog, context, listener, context.getString(R.string.dialog_view_tips_login),
                null, null, null);
    }

    public static Dialog showTipsDialog(Context context, String message) {
        // A plain alert: the confirm button has no listener, so it only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.tip)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_confirm, null)
                .create();
        dialog.show();
        sDialog = dialog;
        return dialog;
    }

    /** Shows the column's law statement in the caller's dialog, closed by its button. */
    public static void showLawStatementDialog(final Dialog dialog, String lawStatement, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_login_tips, null);
        ((TextView) view.findViewById(R.id.content)).setText(lawStatement);
        // Only one button is shown, and setCancelable(false) ignores back and outside taps, so the
        // know button is the only way to close it.
        view.findViewById(R.id.no).setVisibility(View.GONE);
        TextView yes = (TextView) view.findViewById(R.id.yes);
        yes.setText(R.string.dialog_know);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(view);
        sDialog = dialog;
    }

    /** Tells the user a coupon was given; "yes" (view coupons) goes to the listener. */
    public static void showCouponDialog(Dialog dialog, Context context, View.OnClickListener listener,
                                        String discount, String accomplish, String beginTime, int type) {
        String message;
        // Type 1 uses the discount wording and any other type the cash wording. Both strings take
        // discount, accomplish and beginTime, in that order.
        if (type == 1) {
            message = context.getString(R.string.dialog_coupon_discount, discount, accomplish, beginTime);
        } else {
            message = context.getString(R.string.dialog_coupon_cash, discount, accomplish, beginTime);
        }
        // The yes label becomes the view-coupons text, no keeps the default cancel label, and both
        // buttons close the dialog.
        View view = tipsView(context, dialog, listener, message,
                context.getString(R.string.dialog_coupon_view), null, true);
        dialog.show();
        dialog.setContentView(view);
    }

    private static Dialog showPicture(Context context, String title, String picGidOrUrl, int fallbackText) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_picture, null);
        TextView titleView = (TextView) view.findViewById(R.id.dialog_picture_title);
        titleView.setText(TextUtils.isEmpty(title) ? context.getString(fallbackText) : title);
        ImageView image = (ImageView) view.findViewById(R.id.dialog_picture_image);
        // A gid or URL is turned into a full URL by StringUtils.getImageUrl. Without one, the
        // bundled QR drawable is shown.
        if (!TextUtils.isEmpty(picGidOrUrl)) {
            Glide.with(context).load(StringUtils.getImageUrl(picGidOrUrl)).into(image);
        } else {
            image.setImageResource(R.drawable.common_wx_code);
        }
        // Final so that the close button's handler can dismiss this dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        view.findViewById(R.id.dialog_picture_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        sDialog = dialog;
        return dialog;
    }

    /** The customer-service WeChat QR code. */
    public static Dialog showWxCodeDialog(Context context) {
        // Passes no title and no picture, so the default title and the bundled QR code are used.
        return showPicture(context, null, null, R.string.dialog_wx_code_title);
    }

    /** A WeChat group/contact picture with its title. */
    public static Dialog showWxPicDialog(Context context, String title, String pic) {
        return showPicture(context, title, pic, R.string.dialog_wx_code_title);
    }

    /** The WeChat code to claim a gift. */
    public static Dialog showGiftWxCodeDailog(Context context, String customPic) {
        return showPicture(context, null, customPic, R.string.dialog_gift_wx_code_title);
    }

    /** Closes the last dialog shown here and drops it. */
    public static void destroy() {
        if (sDialog != null && sDialog.isShowing()) {
            // Dismissing after the host window has gone throws IllegalArgumentException. That
            // exception is ignored, and the reference is cleared either way.
            try {
                sDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // window already gone
            }
        }
        sDialog = null;
    }
}
