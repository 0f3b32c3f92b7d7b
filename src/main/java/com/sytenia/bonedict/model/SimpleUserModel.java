/*
 * Holds a user's id, name and avatar; ChannelManageModel lists these in lstuser.
 */
package com.sytenia.bonedict.model;

public class SimpleUserModel {
    public String userId;
    public String userName;
    /**
     * 头像
     */
    public String userAvatars;

}
