/*
 * Carries a success flag and an integer change count as a plain mutable value object, set by the
 * constructor and open to change through setters; nothing here posts or consumes it.
 */
package com.sytenia.bonedict.ui.order.event;

public class VideoPaySuccessEvent {
    private boolean success;
    private int mylearningChange;

    public VideoPaySuccessEvent(boolean success, int mylearningChange) {
        this.success = success;
        this.mylearningChange = mylearningChange;
    }

    public int getMylearningChange() {
        return mylearningChange;
    }

    public void setMylearningChange(int mylearningChange) {
        this.mylearningChange = mylearningChange;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
