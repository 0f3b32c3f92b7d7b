/*
 * Holds only the status code and message of the membership-offer response, both kept as text
 * exactly as received.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;

/**
 * The annual membership offer (/SD/textbook/getCouponInfo).
 */
public class YearVipInfoResult implements Serializable {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
