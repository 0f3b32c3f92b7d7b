/*
 * Holds an int status code, a message and a list of top-level QueryColumnListResultDataBean
 * entries. That class must stay Serializable, or serializing this wrapper with a non-empty list
 * throws NotSerializableException.
 */
package com.sytenia.bonedict.http.result.subscribe;

import java.io.Serializable;
import java.util.List;

/**
 * One page of columns.
 */
public class QueryColumnListResult implements Serializable {
    public int code;
    public String message;
    public List<QueryColumnListResultDataBean> result_data;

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

    public List<QueryColumnListResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<QueryColumnListResultDataBean> result_data) {
        this.result_data = result_data;
    }

}
