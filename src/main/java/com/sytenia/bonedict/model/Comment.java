/*
 * Plain Serializable holder of one reply: its id, text, author name, avatar value and creation
 * time, each a public String with a matching getter and setter.
 */
package com.sytenia.bonedict.model;

import java.io.Serializable;

/**
 * A story reply.
 */
public class Comment implements Serializable {
    public String gid;
    public String content;
    public String userName;
    public String avatar;
    /**
     * The time is stored as text with no parsing, so ordering or formatting it is left to the code
     * that reads the reply.
     */
    public String createTime;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
