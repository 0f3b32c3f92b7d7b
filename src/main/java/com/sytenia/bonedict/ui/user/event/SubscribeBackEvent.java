/*
 * Holds one mutable boolean flag, set by the constructor and later replaced through the setter.
 */
package com.sytenia.bonedict.ui.user.event;

public class SubscribeBackEvent {
    private boolean back;

    public SubscribeBackEvent(boolean back) {
        this.back = back;
    }

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }
}
