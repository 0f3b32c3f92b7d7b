/*
 * Serializable plan with its id, name, slogan and list of actions. Three public fields add the
 * leg, operation date and operation name.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import java.io.Serializable;
import java.util.List;

/**
 * A plan with its actions. leg, operDate and operationName are set for a patient's plan.
 */
public class PlanDetailModel implements Serializable {

    private String gid;
    private String name;
    private String slogan;
    /**
     * List of PlanActionModel entries. It is null until set, so check it before iterating.
     */
    private List<PlanActionModel> lstOper;
    /**
     * Public fields without accessors; they stay null unless someone assigns them.
     */
    public String leg;
    public String operDate;
    public String operationName;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public List<PlanActionModel> getLstOper() {
        return lstOper;
    }

    public void setLstOper(List<PlanActionModel> lstOper) {
        this.lstOper = lstOper;
    }

}
