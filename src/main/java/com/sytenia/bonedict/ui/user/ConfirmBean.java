package com.sytenia.bonedict.ui.user;

/**
 * EventBus event posted when a real-name authentication was submitted.
 */
public class ConfirmBean {

    private boolean confirm;

    public boolean isConfirm() {
        return confirm;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }
}
