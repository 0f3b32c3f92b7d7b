/*
 * Holds one course entry as flat public fields, each with a getter and setter and no logic or
 * validation. Most values are strings, even counts such as watchNum and total; only videoNum is an
 * int. Being Serializable, an entry can be passed whole through Java serialization.
 */
package com.sytenia.bonedict.http;

import java.io.Serializable;

/**
 * A course on the video tab.
 */
public class HomeVideoGroupVideoResult implements Serializable {
    public String gid;
    public String title;
    public String type;
    public String avatar;
    /**
     * A String, not a number: formatting it as a count or doing arithmetic needs parsing by the
     * caller, which fails on null or non-digit text.
     */
    public String watchNum;
    public String expertName;
    public String tagType;
    /**
     * Primitive int, so it defaults to 0 when never set and can't be null, unlike the string
     * counts beside it.
     */
    public int videoNum;
    public String total;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(String watchNum) {
        this.watchNum = watchNum;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
