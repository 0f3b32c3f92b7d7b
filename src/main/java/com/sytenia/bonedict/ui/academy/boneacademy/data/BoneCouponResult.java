/*
 * Holds only an int code and a message text, with no field for coupon data, so a reader learns
 * success or failure and its text alone.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.data;

/**
 * Reply of /SD/academy/queryCouponList. No screen requests it.
 */
public class BoneCouponResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
