/*
 * Wraps an int status code, a message and a ResultDataBean whose columnList holds the bought
 * columns. The nested class is Serializable too, so the whole graph can be written with Java
 * serialization, provided the stored list is serializable.
 */
package com.sytenia.bonedict.http.result.subscribe;

import java.io.Serializable;
import java.util.List;

/**
 * Columns the user bought.
 */
public class QueryOrderListResult implements Serializable {
    public int code;
    public String message;
    public ResultDataBean result_data;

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

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean implements Serializable {
        public List<ColumnListBean> columnList;

        /**
         * Returns the held list itself, not a copy, so edits by callers change this object.
         */
        public List<ColumnListBean> getColumnList() {
            return columnList;
        }

    }

}
