/*
 * Maps the academy home data with no code or message wrapper: two lists of college content items
 * and one list of activities, each activity having a gid, picture and title.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.data;

import java.util.List;

public class SyteniaAcadeHomeBean {

    public List<CollegeContentListBean> contentList;
    public List<ActivityListBean> activityList;

    /**
     * Same item type as contentList but a separate list, so a consumer must read the one it needs.
     */
    public List<CollegeContentListBean> collegeContentList;

    /**
     * These inner classes are not static, so creating one by hand needs a SyteniaAcadeHomeBean
     * instance.
     */
    public class ActivityListBean {

        public String gid;
        public String pic;
        public String title;
    }

    public class CollegeContentListBean {

        public String title;
        public String author;
        public String hospital;
        public String url;
        public String pic;
        public String watchNumber;
        public int authType;
        public String collegeGid;
        public String collegeTitle;
        public String collegePic;
        public String liveTime;
        public String liveType; //直播类型 0直播中1已结束
        public String type;
        public int id;
    }
}
