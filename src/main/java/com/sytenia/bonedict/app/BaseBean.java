package com.sytenia.bonedict.app;

import java.io.Serializable;

/**
 * Envelope shared by many results: an int code (1 = success for these services) and a message.
 */
public class BaseBean implements Serializable {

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
