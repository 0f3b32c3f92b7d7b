/*
 * Shows a two-item AlertDialog, camera then album, and forwards the choice to a
 * FetchPhotoClickListener. The dialog is built on the first show and reused after that. The
 * listener is read at click time, so setting it after the dialog exists still takes effect. The
 * negative button and cancelling by back or an outside touch both call cancelClick.
 */
package com.sytenia.bonedict.ui.discover.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sytenia.bonedict.R;

/**
 * The "take a picture / choose from the album" menu of the picture lists. Each choice goes to the
 * FetchPhotoClickListener; backing out or cancelling calls cancelClick.
 */
public class FetchPhotoDialog {

    public interface FetchPhotoClickListener {
        void fetchFromCameraClick();

        void fetchFromAblumClick();

        void cancelClick();
    }

    private final Context mContext;
    /**
     * May be null; every callback checks it, so with no listener a choice just closes the dialog.
     */
    private FetchPhotoClickListener mListener;
    private AlertDialog mDialog;

    public FetchPhotoDialog(Context context) {
        mContext = context;
    }

    public void setFetchPhoteClickListener(FetchPhotoClickListener listener) {
        mListener = listener;
    }

    public void show() {
        if (mDialog == null) {
            // Item order sets the meaning of which in the click handler: index 0 is the camera,
            // any other index the album.
            String[] items = {mContext.getString(R.string.take_a_picture), mContext.getString(R.string.choose_a_picture)};
            mDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.choose_pic_tools)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mListener == null) {
                                return;
                            }
                            if (which == 0) {
                                mListener.fetchFromCameraClick();
                            } else {
                                mListener.fetchFromAblumClick();
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel_message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mListener != null) {
                                mListener.cancelClick();
                            }
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (mListener != null) {
                                mListener.cancelClick();
                            }
                        }
                    })
                    .create();
        }
        mDialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show or when the dialog is already hidden, so callers need
        // not track its state.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
