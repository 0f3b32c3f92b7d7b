package com.cyrarex.kakalib.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.taobao.imagebinder.ImageBinder;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the scan result dialogs. A tap on the dialog's content closes it and is passed to the
 * listener set with setOnClickListener; closing and cancelling are reported to the
 * IKaDialogCallback.
 */
public class KaDialogFragment extends DialogFragment implements View.OnClickListener {

    private IKaDialogCallback kaCallback;
    private View.OnClickListener onClickListener;
    private boolean isShow;

    public void setKaCallback(IKaDialogCallback callback) {
        this.kaCallback = callback;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Dialogs that show a product picture get the image loader here.
     */
    public void setImageBinder(ImageBinder imageBinder) {
    }

    /**
     * True from show until the dialog is dismissed.
     */
    public boolean isShow() {
        return isShow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        isShow = true;
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        isShow = true;
        return super.show(transaction, tag);
    }

    @Override
    public void onClick(View v) {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (kaCallback != null) {
            kaCallback.onCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShow = false;
        if (kaCallback != null) {
            kaCallback.onDismiss();
        }
    }
}
