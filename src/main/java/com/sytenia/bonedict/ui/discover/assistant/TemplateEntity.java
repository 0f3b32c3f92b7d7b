/*
 * Response envelope for the template list: the server's code and message beside TemplateModel
 * rows, which carry only id, name and user name.
 */
package com.sytenia.bonedict.ui.discover.assistant;

import java.util.List;

public class TemplateEntity {

    private String code;
    private String message;
    private List<TemplateModel> result_data;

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

    public List<TemplateModel> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<TemplateModel> result_data) {
        this.result_data = result_data;
    }

}
