/*
 * Response envelope for a patient's plans: code, message and a result_data list of PlanDetailModel
 * entries, whose public leg, operDate and operationName fields tell the plans apart.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import java.util.List;

/**
 * The plans of one patient, one per leg (PlanDetailModel.leg "1" left, "2" right).
 */
public class PatientPlanDetailEntity {

    private String code;
    private String message;
    /**
     * Null when the response has no list; its order is whatever the response gives.
     */
    private List<PlanDetailModel> result_data;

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

    public List<PlanDetailModel> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<PlanDetailModel> result_data) {
        this.result_data = result_data;
    }

}
