package com.sytenia.bonedict.ui.academy.boneacademy.data;

/**
 * Posted when a payment finishes. type 1 is a WeChat payment; paySuccess tells whether it went through.
 */
public class PaySuccessEvent {
    public boolean paySuccess;
    public int type;

    public PaySuccessEvent(boolean paySuccess, int type) {
        this.paySuccess = paySuccess;
        this.type = type;
    }

    public boolean getPaySuccess() {
        return paySuccess;
    }

    public int getType() {
        return type;
    }
}
