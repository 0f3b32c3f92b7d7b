/*
 * Public-field record of one past activity, with ids, status codes, texts and HistoryTeamBean
 * entries.
 */
package com.sytenia.bonedict.ui.team.bean;

import java.util.List;

public class HistoryBean {

    public String activityGid;
    public String activityTitle;
    public int status;
    public int type;
    public String shareIntroduction;
    public String activityPic;
    public List<HistoryTeamBean> teamUser;

}
