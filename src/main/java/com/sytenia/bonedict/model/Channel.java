/*
 * Plain Serializable holder of one channel's id, name, slogan, total count and avatar value, all
 * public Strings that stay null until assigned.
 */
package com.sytenia.bonedict.model;

import java.io.Serializable;

/**
 * A case channel (forum section).
 */
public class Channel implements Serializable {
    public String gid;
    public String name;
    public String slogan;
    /**
     * A count kept as a String, so it must be parsed before any arithmetic. It has a getter but no
     * setter.
     */
    public String allCount;
    public String avatar;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getAllCount() {
        return allCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
