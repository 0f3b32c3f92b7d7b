/*
 * Plain data holder with public fields for a course's title, picture, author, ids and counts.
 */
package com.sytenia.bonedict.ui.team.bean;

public class CourseBean {

    public String title;
    public String pic;
    public String author;
    public String courseGid;
    public String videoGid;
    public int courseType;
    public int videoNum;
    public int type;
}
