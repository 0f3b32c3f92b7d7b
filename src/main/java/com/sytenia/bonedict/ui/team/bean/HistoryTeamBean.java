/*
 * Public-field record of one team member; its fields match MemberBean's, yet it is a separate
 * type.
 */
package com.sytenia.bonedict.ui.team.bean;

public class HistoryTeamBean {
    public String userId;
    public String userName;
    public String userAvatars;
    public String userPhone;
    public int personStatus;
    public int clockCount;
    public int teamId;
    public int teamStatus;

}
