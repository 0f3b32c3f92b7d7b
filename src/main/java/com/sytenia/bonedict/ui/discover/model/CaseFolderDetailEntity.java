/*
 * Response envelope for one v1 case record: the server's code and message around a
 * CaseFolderDetailModel. Unlike the other envelopes here, it is Serializable, so the whole reply
 * can go in an intent extra.
 */
package com.sytenia.bonedict.ui.discover.model;

public class CaseFolderDetailEntity implements java.io.Serializable {

    private String code;
    private String message;
    private CaseFolderDetailModel result_data;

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

    public CaseFolderDetailModel getResult_data() {
        return result_data;
    }

    public void setResult_data(CaseFolderDetailModel result_data) {
        this.result_data = result_data;
    }

}
