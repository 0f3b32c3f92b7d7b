/*
 * Serializable, so a patient can travel whole in an intent extra. The patient fields (p*), tDay
 * and remind have getters only, while id, name and info of the template can also be set in place.
 * getRemind hands out the stored list itself.
 */
package com.sytenia.bonedict.ui.discover.assistant;

import java.io.Serializable;
import java.util.List;

/**
 * A ward-round patient (p*: id, name, sex "1"/"0", bed) with its template (t*) and the day's reminders.
 */
public class AssistantPatientModule implements Serializable {

    private String pId;
    private String pName;
    private String pSex;
    private String pNo;
    private String tId;
    private String tName;
    private String tInfo;
    private String tDay;
    private List<String> remind;

    public String getpId() {
        return pId;
    }

    public String getpName() {
        return pName;
    }

    public String getpSex() {
        return pSex;
    }

    public String getpNo() {
        return pNo;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String gettInfo() {
        return tInfo;
    }

    public void settInfo(String tInfo) {
        this.tInfo = tInfo;
    }

    public String gettDay() {
        return tDay;
    }

    public List<String> getRemind() {
        return remind;
    }

}
