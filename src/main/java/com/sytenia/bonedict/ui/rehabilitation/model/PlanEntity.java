/*
 * Response envelope with code, message and one PlanResultModel in result_data, with plain
 * accessors.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

public class PlanEntity {

    private String code;
    private String message;
    /**
     * Null when the response carries no result.
     */
    private PlanResultModel result_data;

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

    public PlanResultModel getResult_data() {
        return result_data;
    }

    public void setResult_data(PlanResultModel result_data) {
        this.result_data = result_data;
    }

}
