/*
 * Infers the soft keyboard from layout changes. onCreate registers a global layout listener on the
 * decor view. Each layout compares the visible window frame with the root height and reports a pop
 * or a close. onDestroy removes the listener. lastKeyboardHeight holds the last reported height so
 * that repeated layouts do not repeat callbacks.
 */
package com.sytenia.bonedict.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the window's visible height to tell when the soft keyboard opens or closes.
 */
public class KeyboardHelper {

    public interface OnKeyboardStatusChangeListener {
        void onKeyboardPop(int keyboardHeight);

        void onKeyboardClose(int keyboardHeight);
    }

    private final Activity activity;
    private View rootView;
    private int lastKeyboardHeight;
    private OnKeyboardStatusChangeListener listener;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    rootView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = rootView.getRootView().getHeight();
                    // This is the hidden strip below the visible frame. More than a fifth of the
                    // root counts as a keyboard: with a 2400 px root the threshold is 480, so 800
                    // px is open and a 150 px navigation bar is not.
                    int keyboardHeight = screenHeight - r.bottom;
                    boolean open = keyboardHeight > screenHeight / 5;
                    if (listener == null) {
                        return;
                    }
                    if (open && lastKeyboardHeight != keyboardHeight) {
                        listener.onKeyboardPop(keyboardHeight);
                        lastKeyboardHeight = keyboardHeight;
                    } else if (!open && lastKeyboardHeight > 0) {
                        listener.onKeyboardClose(lastKeyboardHeight);
                        lastKeyboardHeight = 0;
                    }
                }
            };

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate() {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void onDestroy() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    public void setOnKeyboardStatusChangeListener(OnKeyboardStatusChangeListener listener) {
        this.listener = listener;
    }
}
