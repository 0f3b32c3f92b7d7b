/*
 * Holds a String code, a message and a url for the points mall, each with a plain getter and
 * setter.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;

/**
 * Auto-login URL of the points mall.
 */
public class DuiBaResult implements Serializable {
    public String code;
    public String message;
    /**
     * The URL sits at the top level, not inside a nested result_data record.
     */
    public String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
