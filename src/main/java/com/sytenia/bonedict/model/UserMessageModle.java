/*
 * Carries a String status code, a message and one page of messages as a list of ResultDataBean
 * entries, each holding an id, type, title, content, sender name, avatar value and time. The
 * nested class is static and Serializable, so entries serialize along with the wrapper when the
 * concrete list does.
 */
package com.sytenia.bonedict.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's messages (one page).
 */
public class UserMessageModle implements Serializable {
    public String code;
    public String message;
    /**
     * Null until assigned. An empty page and an absent page differ here: one is an empty list, the
     * other null.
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
        /**
         * type is a String with no fixed set of values checked here, so branching on it compares
         * text.
         */
        public String type;
        public String title;
        public String content;
        public String userName;
        public String avatar;
        /**
         * time is stored as text with no parsing, so sorting or formatting it happens where it is
         * read.
         */
        public String time;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

    }

}
