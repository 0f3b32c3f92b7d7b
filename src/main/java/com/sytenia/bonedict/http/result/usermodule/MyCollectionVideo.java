/*
 * Wraps a String status code, a message and a single MyCollectionVideoBean as result_data, not a
 * list. Java serialization of this object requires that bean's class to be Serializable too
 * whenever result_data is non-null.
 */
package com.sytenia.bonedict.http.result.usermodule;

import java.io.Serializable;

/**
 * The user's collected courses and videos.
 */
public class MyCollectionVideo implements Serializable {
    public String code;
    public String message;
    public MyCollectionVideoBean result_data;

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

    public MyCollectionVideoBean getResult_data() {
        return result_data;
    }

    public void setResult_data(MyCollectionVideoBean result_data) {
        this.result_data = result_data;
    }

}
