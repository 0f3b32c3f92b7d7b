package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;

/**
 * The plain answer of a request that changes something: code "1" is success, message says why not.
 */
public class NetworkEntity implements Serializable {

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
