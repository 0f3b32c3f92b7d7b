/*
 * Response envelope of the action catalogue: code and message describe the outcome, and
 * result_data carries the actions as ActionModel entries.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import java.util.List;

/**
 * The rehabilitation action catalogue (/SD/recovered/planOperList); code "1" is success.
 */
public class ActionEntity {

    private String code;
    private String message;
    /**
     * Stays null when the response carries no list, so callers check it before iterating.
     */
    private List<ActionModel> result_data;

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

    public List<ActionModel> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ActionModel> result_data) {
        this.result_data = result_data;
    }

}
