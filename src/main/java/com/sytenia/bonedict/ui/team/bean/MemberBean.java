/*
 * Public-field record of one member: user details, status codes, clock count and team id.
 */
package com.sytenia.bonedict.ui.team.bean;

public class MemberBean {

    public String userId;
    public String userName;
    public String userAvatars;
    public String userPhone;
    public int personStatus;
    public int clockCount;
    public int teamId;
    public int teamStatus;

}
