/*
 * Carries a success flag and a VIP type string as a plain mutable value object; the constructor
 * sets both, and nothing here checks or interprets the type string.
 */
package com.sytenia.bonedict.ui.order.event;

public class YearVipPaySuccessEvent {
    private boolean success;
    private String vipType;

    public YearVipPaySuccessEvent(boolean success, String vipType) {
        this.success = success;
        this.vipType = vipType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}
