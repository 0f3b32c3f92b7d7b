/*
 * Plain data holder for one course item in a list result. It can be filled through the public
 * fields or through the getter and setter pairs.
 */
package com.sytenia.bonedict.ui.home.data;

/**
 * 百问百答里的一个视频课程；courseType 1 收费、2 免费
 */
public class AskBean {
    public String gid;
    public String title;
    public String avatar;
    public String expert;
    /**
     * total is a string here, unlike the int total on the list result that holds these items.
     */
    public String total;
    /**
     * Being an int, watchNum reads 0 when it is never set, while the string fields read null.
     */
    public int watchNum;
    /**
     * Kept as a string, so checks against the values 1 and 2 compare text, not numbers.
     */
    public String courseType;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getExpert() {
        return expert;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }
}
