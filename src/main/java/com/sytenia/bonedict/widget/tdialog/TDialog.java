/*
 * Wraps a DialogFragment whose settings the nested Builder writes straight into its fields; show()
 * then adds it to the fragment manager. onCreateView inflates the layout and passes a
 * BindViewHolder over it to the bind listener. It then hooks each registered id to the click
 * listener. onStart applies the size, dim, gravity and a transparent window background. The
 * settings live only in fields, not in the arguments bundle, so they are lost when the system
 * recreates the fragment.
 */
package com.sytenia.bonedict.widget.tdialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sytenia.bonedict.widget.tdialog.base.BindViewHolder;
import com.sytenia.bonedict.widget.tdialog.listener.OnBindViewListener;
import com.sytenia.bonedict.widget.tdialog.listener.OnViewClickListener;

/**
 * Dialog fragment built from a layout: the bind listener fills its views, and clicks on the
 * registered view ids go to the click listener. Built with {@link Builder}.
 */
public class TDialog extends DialogFragment {

    private static final String TAG = "TDialog";

    /**
     * Set only by Builder, and show() needs it.
     */
    private FragmentManager fragmentManager;
    private int layoutRes;
    /**
     * WRAP_CONTENT by default. Builder.setWidth takes pixel sizes or the MATCH_PARENT and
     * WRAP_CONTENT constants, because the value is written straight into the window's layout
     * params.
     */
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    private float dimAmount = 0.2f;
    private int gravity = Gravity.CENTER;
    /**
     * Applied in onCreateView through setCanceledOnTouchOutside, so it covers only taps outside
     * the window, not the back key.
     */
    private boolean cancelableOutside = true;
    private int[] clickIds;
    private OnBindViewListener onBindViewListener;
    private OnViewClickListener onViewClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && layoutRes == 0) {
            // recreated without its builder settings: nothing to show
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // requestWindowFeature has to run before any content is added, which is why it runs
            // here and not in onStart.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(cancelableOutside);
        }
        View view = inflater.inflate(layoutRes, container, false);
        final BindViewHolder holder = new BindViewHolder(view);
        // The bind listener runs before the click hooks are set. It gets the same holder the click
        // listener will get, so any views it cached are reused.
        if (onBindViewListener != null) {
            onBindViewListener.bindView(holder);
        }
        if (clickIds != null) {
            for (int id : clickIds) {
                View v = view.findViewById(id);
                // Ids that are not found in the layout are skipped without an error.
                if (v != null) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clicked) {
                            if (onViewClickListener != null) {
                                onViewClickListener.onViewClick(holder, clicked, TDialog.this);
                            }
                        }
                    });
                }
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog or its window may be absent, for example when the fragment is not shown as a
        // dialog; then none of the window settings are applied.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        // With a transparent background the layout's own shape and corners show, instead of the
        // default dialog frame around them.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.dimAmount = dimAmount;
        params.gravity = gravity;
        window.setAttributes(params);
    }

    public TDialog show() {
        // commitAllowingStateLoss lets show() run after the state is saved without throwing, but
        // the add can be lost if the activity is then recreated.
        fragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
        return this;
    }

    @Override
    public void dismiss() {
        // Sent through dismissAllowingStateLoss so that dismissing after onSaveInstanceState does
        // not throw.
        dismissAllowingStateLoss();
    }

    public static class Builder {
        /**
         * Each Builder fills one TDialog instance, and create() returns that same object every
         * time it is called.
         */
        private final TDialog dialog = new TDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        public Builder setLayoutRes(int layoutRes) {
            dialog.layoutRes = layoutRes;
            return this;
        }

        public Builder setWidth(int width) {
            dialog.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            dialog.height = height;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            dialog.dimAmount = dimAmount;
            return this;
        }

        public Builder setGravity(int gravity) {
            dialog.gravity = gravity;
            return this;
        }

        public Builder setCancelableOutside(boolean cancelable) {
            dialog.cancelableOutside = cancelable;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener listener) {
            dialog.onBindViewListener = listener;
            return this;
        }

        public Builder addOnClickListener(int... ids) {
            // Replaces any ids passed before, so all the ids must go in one call.
            dialog.clickIds = ids;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            dialog.onViewClickListener = listener;
            return this;
        }

        public TDialog create() {
            return dialog;
        }
    }
}
