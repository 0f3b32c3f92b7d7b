/*
 * Holds the two lists returned for a user's collected videos, a course list and a video list, both
 * made of MyCollectionVideoBeanCourseBean items and exposed through plain getters and setters.
 */
package com.sytenia.bonedict.http.result.usermodule;

import java.util.List;

/**
 * 我的收藏-视频-list<bean>
 */
public class MyCollectionVideoBean {

    // 视频list
    private List<MyCollectionVideoBeanCourseBean> courseList;
    /**
     * Same element type as courseList; the setters store the passed list itself, so callers share
     * it.
     */
    private List<MyCollectionVideoBeanCourseBean> videoList;

    public List<MyCollectionVideoBeanCourseBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<MyCollectionVideoBeanCourseBean> courseList) {
        this.courseList = courseList;
    }

    public List<MyCollectionVideoBeanCourseBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<MyCollectionVideoBeanCourseBean> videoList) {
        this.videoList = videoList;
    }
}
