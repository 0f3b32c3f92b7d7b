/*
 * Holds only a string status code and a message, with no result_data field, so the caller learns
 * the outcome from those two values alone.
 */
package com.sytenia.bonedict.http.result.integral;

import java.io.Serializable;

/**
 * Delivery address of an exchange set.
 */
public class UpdateOrderAddressResult implements Serializable {
    public String code;
    public String message;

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
