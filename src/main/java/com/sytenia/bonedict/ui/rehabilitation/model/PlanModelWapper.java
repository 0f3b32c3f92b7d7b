package com.sytenia.bonedict.ui.rehabilitation.model;

import java.util.List;

/**
 * A titled group of plans for the plan list (team plans, standard plans).
 */
public class PlanModelWapper {

    private String planGroupName;
    private List<PlanModel> planModels;

    public String getPlanGroupName() {
        return planGroupName;
    }

    public void setPlanGroupName(String planGroupName) {
        this.planGroupName = planGroupName;
    }

    public List<PlanModel> getPlanModels() {
        return planModels;
    }

    public void setPlanModels(List<PlanModel> planModels) {
        this.planModels = planModels;
    }

}
