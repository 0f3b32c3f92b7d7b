/*
 * Response envelope for one plan: code, message and a single PlanDetailModel in result_data, where
 * PatientPlanDetailEntity carries a list.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

public class PlanDetailEntity {

    private String code;
    private String message;
    /**
     * Null when the response carries no plan.
     */
    private PlanDetailModel result_data;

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

    public PlanDetailModel getResult_data() {
        return result_data;
    }

    public void setResult_data(PlanDetailModel result_data) {
        this.result_data = result_data;
    }

}
