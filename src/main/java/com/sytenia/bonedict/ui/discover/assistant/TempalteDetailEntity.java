/*
 * Response envelope for a single template's detail: the server's code and message around one
 * TemplateDetailModel rather than a list.
 */
package com.sytenia.bonedict.ui.discover.assistant;

public class TempalteDetailEntity {

    private String code;
    private String message;
    private TemplateDetailModel result_data;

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

    public TemplateDetailModel getResult_data() {
        return result_data;
    }

    public void setResult_data(TemplateDetailModel result_data) {
        this.result_data = result_data;
    }

}
