/*
 * Holds an int status code, a message and one QueryColumnResultDataBean as result_data. Since this
 * class is Serializable, writing it out also requires that bean to be serializable whenever
 * result_data is not null.
 */
package com.sytenia.bonedict.http.result.subscribe;

import java.io.Serializable;

/**
 * A column with its contents.
 */
public class QueryColumnResult implements Serializable {
    public int code;
    public String message;
    public QueryColumnResultDataBean result_data;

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

    public QueryColumnResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(QueryColumnResultDataBean result_data) {
        this.result_data = result_data;
    }

}
