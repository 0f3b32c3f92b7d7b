/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a group's profile as one member sees it
 * (getRole is that member's role: 200 member, 300 admin, 400 owner).
 */
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    private String groupID;
    private String groupName;
    private String notification;
    private int role;
    private int memberCount;

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getNotification() {
        return notification;
    }

    public int getRole() {
        return role;
    }

    public int getMemberCount() {
        return memberCount;
    }

    void fill(String groupID, String groupName, String notification, int role, int memberCount) {
        this.groupID = groupID;
        this.groupName = groupName;
        this.notification = notification;
        this.role = role;
        this.memberCount = memberCount;
    }
}
