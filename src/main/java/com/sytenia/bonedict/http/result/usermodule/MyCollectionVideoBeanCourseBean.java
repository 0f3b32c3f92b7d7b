/*
 * Plain Serializable holder of one collected item: its id, title, type, avatar value and expert
 * name, all Strings that stay null until assigned.
 */
package com.sytenia.bonedict.http.result.usermodule;

import java.io.Serializable;

/**
 * A collected course or video.
 */
public class MyCollectionVideoBeanCourseBean implements Serializable {
    public String gid;
    public String title;
    /**
     * Kept as raw text, and nothing here checks or converts it, so any meaning of its values lies
     * with the code that reads it.
     */
    public String type;
    public String avatar;
    public String expertName;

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

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

}
