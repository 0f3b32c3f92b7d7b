/*
 * Public-field record of one user's team plan entry: contact details, clock and watch counts, and
 * two get-status codes.
 */
package com.sytenia.bonedict.ui.team.bean;

public class TeamPlanItem {

    public String userId;
    public String userName;
    public String userAvatars;
    public String userPhone;
    public int clockCount;
    public int watchCount;
    public int teamId;
    public int personGetStatus;
    public int teamGetStatus;
}
