package com.cyrarex.kakalib.views;

/**
 * Told when a scan dialog is dismissed or cancelled (back key / outside touch).
 */
public interface IKaDialogCallback {

    void onDismiss();

    void onCancel();
}
