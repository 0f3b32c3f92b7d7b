/*
 * Response envelope for join applications: code, message and a result_data list of
 * RequestContactModel entries.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import java.util.List;

public class RequestContactEntity {

    private String code;
    private String message;
    /**
     * Null when the response has no list, so callers check it before iterating.
     */
    private List<RequestContactModel> result_data;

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

    public List<RequestContactModel> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<RequestContactModel> result_data) {
        this.result_data = result_data;
    }

}
