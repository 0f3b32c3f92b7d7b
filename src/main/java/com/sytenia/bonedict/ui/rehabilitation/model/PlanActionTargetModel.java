/*
 * Stores one stage of an action's target as five strings: the day range, the group and repetition
 * counts, and the duration. Parsing is left to whoever reads them.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import java.io.Serializable;

/**
 * One target stage of an action: from beginDay to endDay, gCount groups of eCount, each lasting duration.
 */
public class PlanActionTargetModel implements Serializable {

    private String beginDay;
    private String endDay;
    /**
     * Counts and days are text, so parse them before comparing or adding them; as text, "10" sorts
     * before "9".
     */
    private String gCount;
    private String eCount;
    private String duration;

    public String getBeginDay() {
        return beginDay;
    }

    public void setBeginDay(String beginDay) {
        this.beginDay = beginDay;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public String getgCount() {
        return gCount;
    }

    public void setgCount(String gCount) {
        this.gCount = gCount;
    }

    public String geteCount() {
        return eCount;
    }

    public void seteCount(String eCount) {
        this.eCount = eCount;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

}
