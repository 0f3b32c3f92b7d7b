/*
 * Holder for a college's gid, level and title strings, reached only through getters and setters;
 * it carries the same gid and level as AcademyOnclikbean plus a title, but is not Serializable.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.data;

public class AcademyfragmentBean {
    private String CollegeGid;
    private String Level;
    private String collegeTitle;

    public String getCollegeGid() {
        return CollegeGid;
    }

    public void setCollegeGid(String collegeGid) {
        CollegeGid = collegeGid;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getCollegeTitle() {
        return collegeTitle;
    }

    public void setCollegeTitle(String collegeTitle) {
        this.collegeTitle = collegeTitle;
    }
}
