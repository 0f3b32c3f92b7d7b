/*
 * Holds one pay entry as an integer id plus two string identifiers, one for a video and one for a
 * course; the constructor sets all three at once and each can later be read or replaced through
 * its own getter and setter.
 */
package com.sytenia.bonedict.ui.web.bean;

public class StudyWeekPayItemBean {
    private int id;
    private String videoGid;
    private String courseGid;

    /**
     * No argument is checked, so null strings and any id are kept as given.
     */
    public StudyWeekPayItemBean( int id, String videoGid, String courseGid) {
        this.id = id;
        this.videoGid = videoGid;
        this.courseGid = courseGid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoGid() {
        return videoGid;
    }

    public void setVideoGid(String videoGid) {
        this.videoGid = videoGid;
    }

    public String getCourseGid() {
        return courseGid;
    }

    public void setCourseGid(String courseGid) {
        this.courseGid = courseGid;
    }
}
