/*
 * Carries a String status code, a message and the collected articles as a list of
 * MyCollectionArticalBean items. Unlike several sibling results, the code here is a String, so
 * callers compare it with equals rather than ==.
 */
package com.sytenia.bonedict.http.result.usermodule;

import java.io.Serializable;
import java.util.List;

/**
 * The user's collected articles.
 */
public class MyCollectionArtical implements Serializable {
    public String code;
    public String message;
    public List<MyCollectionArticalBean> result_data;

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

    public List<MyCollectionArticalBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<MyCollectionArticalBean> result_data) {
        this.result_data = result_data;
    }

}
