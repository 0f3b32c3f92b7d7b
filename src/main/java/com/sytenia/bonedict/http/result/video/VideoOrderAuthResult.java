/*
 * Carries a String status code, a message and one ResultDataBean per bought order. Each entry
 * pairs a course id and title with a video id, title and avatar, plus a creation time, a total
 * price and a nested list of ExpertNamesBean names. All three levels are static Serializable
 * classes, so the full tree serializes together.
 */
package com.sytenia.bonedict.http.result.video;

import java.io.Serializable;
import java.util.List;

/**
 * Videos and courses the user bought.
 */
public class VideoOrderAuthResult implements Serializable {
    public String code;
    public String message;
    public List<ResultDataBean> result_data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultDataBean> result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean implements Serializable {
        public String gid;
        /**
         * Course and video ids sit side by side in each entry; nothing here ties them together or
         * requires either one to be set.
         */
        public String courseGid;
        public String courseTitle;
        public String videoGid;
        public String videoTitle;
        public String videoAvatar;
        /**
         * Creation time and total price are both kept as Strings, so any date parsing or price
         * arithmetic happens where they are read, and a malformed value passes through here
         * unchanged.
         */
        public String createTime;
        public String totalPrice;
        public List<ExpertNamesBean> expertNames;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getCourseGid() {
            return courseGid;
        }

        public void setCourseGid(String courseGid) {
            this.courseGid = courseGid;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public void setCourseTitle(String courseTitle) {
            this.courseTitle = courseTitle;
        }

        public String getVideoGid() {
            return videoGid;
        }

        public void setVideoGid(String videoGid) {
            this.videoGid = videoGid;
        }

        /**
         * videoTitle and videoAvatar have getters only; as public fields, they can still be
         * assigned directly.
         */
        public String getVideoTitle() {
            return videoTitle;
        }

        public String getVideoAvatar() {
            return videoAvatar;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        /**
         * Returns the held list itself, or null if never assigned; each element wraps one expert's
         * name.
         */
        public List<ExpertNamesBean> getExpertNames() {
            return expertNames;
        }

        public static class ExpertNamesBean implements Serializable {
            public String expertName;

            public String getExpertName() {
                return expertName;
            }

            public void setExpertName(String expertName) {
                this.expertName = expertName;
            }

        }

    }

}
