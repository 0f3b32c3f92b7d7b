/*
 * Holds two lists of PlanModel, a team list and a default list, each with a getter and a setter;
 * both stay null until set.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import java.util.List;

public class PlanResultModel {

  private List<PlanModel> teamList;
  private List<PlanModel> defaultList;

  public List<PlanModel> getTeamList() {
    return teamList;
  }

  public void setTeamList(List<PlanModel> teamList) {
    this.teamList = teamList;
  }

  public List<PlanModel> getDefaultList() {
    return defaultList;
  }

  public void setDefaultList(List<PlanModel> defaultList) {
    this.defaultList = defaultList;
  }
}
