/*
 * Response envelope for the time-grouped cloud records: the server's code and message beside
 * ResultValue groups. Unlike CaseFolderDetailEntity, it is not Serializable.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.util.List;

/**
 * The cloud records grouped by time.
 */
public class CaseFolderItemEntity_new {

    private String code;
    private String message;
    private List<ResultValue> result_data;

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

    public List<ResultValue> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultValue> result_data) {
        this.result_data = result_data;
    }

}
