/*
 * Public-field record of one team: id, user name, avatar, type, end time, people count.
 */
package com.sytenia.bonedict.ui.team.bean;

public class TeamBean {

    public int teamId;
    public String userName;
    public String userAvatars;
    public int type;
    public String endTime;
    public int peopleNumber;
}
