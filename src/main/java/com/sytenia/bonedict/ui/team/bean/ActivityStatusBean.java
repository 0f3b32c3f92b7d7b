/*
 * Plain data holder with public fields for an activity: its times, ids, texts, status codes and
 * MemberBean list.
 */
package com.sytenia.bonedict.ui.team.bean;

import java.util.List;

public class ActivityStatusBean {

    public int teamStatus;
    public String activityStartTime;
    public String activityEndTime;
    public String activityGid;
    public String shareIntroduction;

    public String activityTitle;

    public String activityPic;

    public int activityStatus;


    public List<MemberBean> activityUsers;

}
