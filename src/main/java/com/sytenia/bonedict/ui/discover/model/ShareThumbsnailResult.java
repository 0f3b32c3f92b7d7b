package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;

/**
 * The share picture of a resource (/SD/common/wxPicSelect).
 */
public class ShareThumbsnailResult implements Serializable {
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
