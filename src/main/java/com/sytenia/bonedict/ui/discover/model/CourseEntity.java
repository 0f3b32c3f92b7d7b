/*
 * Read-only record of one course entry with its author, ids, type, date, text and media
 * references, all as strings. Fields have getters only, so values can be set only from inside the
 * class or by reflection, and unset fields read as null.
 */
package com.sytenia.bonedict.ui.discover.model;

public class CourseEntity {
    private String uid;
    private String userName;
    private String gid;
    private String courseId;
    private String type;
    private String date;
    private String detail;
    private String audio;
    private String pic;
    private String vid;
    private String videoPic;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getGid() {
        return gid;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getDetail() {
        return detail;
    }

    public String getAudio() {
        return audio;
    }

    public String getPic() {
        return pic;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoPic() {
        return videoPic;
    }
}
