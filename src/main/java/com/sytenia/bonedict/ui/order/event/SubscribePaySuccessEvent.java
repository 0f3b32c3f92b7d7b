package com.sytenia.bonedict.ui.order.event;

/**
 * EventBus event carrying the outcome of a column subscription payment.
 */
public class SubscribePaySuccessEvent {
    private boolean success;

    public SubscribePaySuccessEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
