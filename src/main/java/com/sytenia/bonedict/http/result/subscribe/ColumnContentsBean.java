/*
 * Holds one content item of a column: ids of the item and its parent, a title, address fields, a
 * status string, a view count, a read flag and an update time. All fields are public with
 * pass-through accessors, except audioUrl, which has only a getter.
 */
package com.sytenia.bonedict.http.result.subscribe;

import java.io.Serializable;

/**
 * An article or audio of a column; isRead marks a free trial read.
 */
public class ColumnContentsBean implements Serializable {
    public String gid;
    public String title;
    public String audioUrl;
    /**
     * type is an int while status is a String, so the two are compared differently: == for type
     * and equals for status.
     */
    public int type;
    public String parentGid;
    public String url;
    public String status;
    public int watchnum;
    /**
     * isRead is an int rather than a boolean, so a check tests a specific value; it reads 0 when
     * unset.
     */
    public int isRead;
    public String updateTime;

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

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getParentGid() {
        return parentGid;
    }

    public void setParentGid(String parentGid) {
        this.parentGid = parentGid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getWatchnum() {
        return watchnum;
    }

    public void setWatchnum(int watchnum) {
        this.watchnum = watchnum;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
