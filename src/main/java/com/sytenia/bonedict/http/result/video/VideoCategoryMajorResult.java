/*
 * Wraps an int status code, a message and a list of VideoCategoryMajorResultBean items as
 * result_data. The int code reads 0 when never set, while the list stays null, so it needs a null
 * check before iteration.
 */
package com.sytenia.bonedict.http.result.video;

import java.io.Serializable;
import java.util.List;

/**
 * Categories with sub-categories.
 */
public class VideoCategoryMajorResult implements Serializable {
    public int code;
    public String message;
    public List<VideoCategoryMajorResultBean> result_data;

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

    public List<VideoCategoryMajorResultBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<VideoCategoryMajorResultBean> result_data) {
        this.result_data = result_data;
    }

}
