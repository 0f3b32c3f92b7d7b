/*
 * Wraps one page of live classes: a String code, a message, and a list of class records rather
 * than a single nested record. Each record holds a gid, title, type, avatar, live type, sequence
 * and begin time, all as Strings with plain accessors.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;
import java.util.List;

/**
 * One page of live classes.
 */
public class LiveCourseBean implements Serializable {
    public String code;
    public String message;
    /**
     * A list, so an empty page and an unset field differ: the first is an empty list, the second
     * null.
     */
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
        public String title;
        public String type;
        public String avatar;
        public String liveType;
        /**
         * Held as a String, so sorting on it compares text: "10" comes before "9" unless the
         * caller parses it first.
         */
        public String sequence;
        /**
         * Begin time is text; no parsing or time-zone handling happens here.
         */
        public String beginTime;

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

        public String getLiveType() {
            return liveType;
        }

        public void setLiveType(String liveType) {
            this.liveType = liveType;
        }

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

    }

}
