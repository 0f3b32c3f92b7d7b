/*
 * Holds a string status code, a message and result_data as a single String rather than a list or
 * object, so any structured value in it has to be read out of that text by the caller.
 */
package com.sytenia.bonedict.http.result.integral;

import java.io.Serializable;

/**
 * Points earned for a task.
 */
public class ObtainScoreResult implements Serializable {
    public String code;
    public String message;
    public String result_data;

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
