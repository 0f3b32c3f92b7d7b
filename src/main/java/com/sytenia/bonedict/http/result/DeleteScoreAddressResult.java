/*
 * Carries only a String status code and message for deleting a points-mall address; there is no
 * result_data field at all.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;

/**
 * Points-mall address deleted.
 */
public class DeleteScoreAddressResult implements Serializable {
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
