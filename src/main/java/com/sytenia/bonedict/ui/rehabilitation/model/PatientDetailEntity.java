/*
 * Response envelope for one patient: code and message plus a single PatientModel in result_data,
 * where PatientEntity carries a list.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

public class PatientDetailEntity {

    private String code;
    private String message;
    /**
     * Null when the response has no patient.
     */
    private PatientModel result_data;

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

    public PatientModel getResult_data() {
        return result_data;
    }

    public void setResult_data(PatientModel result_data) {
        this.result_data = result_data;
    }

}
