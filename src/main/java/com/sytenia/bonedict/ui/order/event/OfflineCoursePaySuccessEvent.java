package com.sytenia.bonedict.ui.order.event;

/**
 * EventBus event carrying the outcome of a offline course payment.
 */
public class OfflineCoursePaySuccessEvent {
    private boolean success;

    public OfflineCoursePaySuccessEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
