/*
 * Pairs a team id with its list of TeamPlanItem entries; no logic.
 */
package com.sytenia.bonedict.ui.team.bean;

import java.util.List;

public class TeamPlanBean {

    public int teamId;
    public List<TeamPlanItem> activityUsers;

}
