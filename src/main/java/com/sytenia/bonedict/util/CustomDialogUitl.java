/*
 * Builds a dialog from a layout and fills it through bind(), which looks up optional views by id
 * and applies whatever title, message, centring and button handling is set so far. The setters
 * store values in the pending fields and call bind() again, so text set before or after creation
 * reaches the views. Button handlers are installed once per view and read leftClick and rightClick
 * when clicked, so those two setters need no rebind.
 */
package com.sytenia.bonedict.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sytenia.bonedict.R;

/**
 * Dialog over a layout. Without a layout it uses R.layout.dialog_custom_tips: a title, a message
 * and two buttons (leftTextView cancels, rightTextView confirms), which close the dialog unless a
 * click listener is set.
 */
public class CustomDialogUitl extends Dialog {

    private final int layoutRes;
    private CharSequence pendingTitle;
    private CharSequence pendingMessage;
    private boolean centerMessage;
    private View.OnClickListener leftClick;
    private View.OnClickListener rightClick;

    public CustomDialogUitl(Context context) {
        this(context, R.layout.dialog_custom_tips);
    }

    public CustomDialogUitl(Context context, int layoutRes) {
        super(context);
        this.layoutRes = layoutRes;
        // The no-title feature has to be requested before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is 80% of the screen, for example 864 px on a 1080 px display. The
            // transparent window background lets the layout's own shape show.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        bind();
    }

    /** Full-width dialog over the layout, placed at the gravity (e.g. a bottom sheet). */
    public CustomDialogUitl(Context context, int layoutRes, int gravity) {
        // Runs the two-argument constructor first, then replaces its 80% width with MATCH_PARENT
        // at the given gravity.
        this(context, layoutRes);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = gravity;
            window.setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds again after creation. Buttons that already have a listener are skipped by the
        // hasOnClickListeners check, so repeated binds never stack handlers.
        bind();
    }

    private void bind() {
        TextView title = findViewById(R.id.title);
        // Views missing from a custom layout are skipped. A null pending value leaves the layout's
        // own text in place.
        if (title != null && pendingTitle != null) {
            title.setText(pendingTitle);
        }
        TextView message = findViewById(R.id.dialog_custom_message);
        if (message != null) {
            if (pendingMessage != null) {
                message.setText(pendingMessage);
            }
            // Centring only goes one way, because nothing here resets the gravity.
            if (centerMessage) {
                message.setGravity(Gravity.CENTER);
            }
        }
        View left = findViewById(R.id.leftTextView);
        if (left != null && !left.hasOnClickListeners()) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is chosen at click time, and without one the button just closes
                    // the dialog. A caller's listener replaces that close, so it has to dismiss
                    // the dialog itself if needed.
                    if (leftClick != null) {
                        leftClick.onClick(v);
                    } else {
                        dismiss();
                    }
                }
            });
        }
        View right = findViewById(R.id.rightTextView);
        if (right != null && !right.hasOnClickListeners()) {
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightClick != null) {
                        rightClick.onClick(v);
                    } else {
                        dismiss();
                    }
                }
            });
        }
    }

    public void setTitleText(String text) {
        pendingTitle = text;
        bind();
    }

    public void setMessage(String text) {
        pendingMessage = text;
        bind();
    }

    /** Centres the message text. */
    public void setCenterMessShow() {
        centerMessage = true;
        bind();
    }

    public void setLeftClick(View.OnClickListener listener) {
        leftClick = listener;
    }

    public void setRightClick(View.OnClickListener listener) {
        rightClick = listener;
    }
}
