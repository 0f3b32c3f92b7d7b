/*
 * Holds a String code, a message and a list of column records from the subscribe package, each
 * exposed through a plain getter and setter.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.http.result.subscribe.QueryColumnListResultDataBean;
import java.io.Serializable;
import java.util.List;

/**
 * A page of academy columns.
 */
public class ColumnRelatedResult implements Serializable {
    public String code;
    public String message;
    /**
     * Null until set; callers that change the returned list change the one held here.
     */
    public List<QueryColumnListResultDataBean> result_data;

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

    public List<QueryColumnListResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<QueryColumnListResultDataBean> result_data) {
        this.result_data = result_data;
    }

}
