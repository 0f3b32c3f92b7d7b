/*
 * Holds only an int status code and a message, with no payload. The code reads 0 until assigned,
 * and both fields travel with the object under Java serialization.
 */
package com.sytenia.bonedict.model;

import java.io.Serializable;

/**
 * Points for a share.
 */
public class UpdateShareScoreBean implements Serializable {
    public int code;
    public String message;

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
