/*
 * Holds an int status code, a message and result_data as a plain String, so the only outcome this
 * object carries beyond the code and message is that text.
 */
package com.sytenia.bonedict.http.result.subscribe;

import java.io.Serializable;

/**
 * Share of a column content recorded.
 */
public class ColumnShareResult implements Serializable {
    public int code;
    public String message;
    public String result_data;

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

    public String getResult_data() {
        return result_data;
    }

    public void setResult_data(String result_data) {
        this.result_data = result_data;
    }

}
