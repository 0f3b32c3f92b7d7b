/*
 * Holds the hot keyword response: a string code and message and a plain list of keyword strings,
 * all kept as given.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * The global search's hot keywords (/SD/globalSearch/getHotTag).
 */
public class HomeSearchHotTagResult implements Serializable {
    private String code;
    private String message;
    /**
     * Null until set. setResult_data keeps the caller's list itself, so its order and any repeats
     * stay as received.
     */
    private List<String> result_data;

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

    public List<String> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<String> result_data) {
        this.result_data = result_data;
    }

}
