/*
 * Public-field result combining team id and status, activity details, a MemberBean list,
 * TeamContentBean sections, last-activity fields and a person status.
 */
package com.sytenia.bonedict.ui.team.bean;

import java.util.List;

public class TeamsVideoListResult {

    public int teamId;
    public int teamStatus;
    public String activityEndTime;
    public String activityGid;
    public List<MemberBean> activityUsers;
    public List<TeamContentBean> content;

    public String activityTitle;

    public String activityPic;

    public int type;

    public String shareIntroduction;
    public int isLastActivity;

    public String lastActivityGid;

    public int personStatus;

}
