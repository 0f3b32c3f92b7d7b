package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;

/**
 * The share picture of a resource (/SD/common/wxPicSelect), carried in result_data as in the
 * app's other single-value answers.
 */
public class ShareThumbsnailResult implements Serializable {
    private String code;
    private String message;
    private String result_data;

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

    public String getResult_data() {
        return result_data;
    }

    public void setResult_data(String result_data) {
        this.result_data = result_data;
    }

}
