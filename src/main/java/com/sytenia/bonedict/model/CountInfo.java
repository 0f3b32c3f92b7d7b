/*
 * Holds several counts and a score as Strings, each with a plain getter and setter and no default.
 * Any field not set stays null, and nothing here checks the text is numeric, so callers must
 * handle null or bad text before doing arithmetic.
 */
package com.sytenia.bonedict.model;

public class CountInfo {
    private String orderNum;
    private String meetCount;
    private String hisCount;
    private String textCount;
    private String patientCount;
    private String planCount;

    /**
     * Kept as text like the counts, so parse it before comparing or summing.
     */
    private String score;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getMeetCount() {
        return meetCount;
    }

    public String getHisCount() {
        return hisCount;
    }

    public String getTextCount() {
        return textCount;
    }

    public String getPatientCount() {
        return patientCount;
    }
    public void setMeetCount(String meetCount) {
        this.meetCount = meetCount;
    }

    public void setHisCount(String hisCount) {
        this.hisCount = hisCount;
    }

    public void setTextCount(String textCount) {
        this.textCount = textCount;
    }

    public void setPatientCount(String patientCount) {
        this.patientCount = patientCount;
    }

    public void setPlanCount(String planCount) {
        this.planCount = planCount;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPlanCount() {
        return planCount;
    }
}
