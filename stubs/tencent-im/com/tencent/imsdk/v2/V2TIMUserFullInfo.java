/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a user's profile.
 */
package com.tencent.imsdk.v2;

/**
 * Profile fields; only same-package code can set the user id.
 */
public class V2TIMUserFullInfo {
    private String userID;
    private String nickName;
    private String faceUrl;
    private int level;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    void setUserID(String userID) {
        this.userID = userID;
    }
}
