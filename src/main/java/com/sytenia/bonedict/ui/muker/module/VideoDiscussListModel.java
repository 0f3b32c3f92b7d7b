/*
 * Data holder for one page of comments: a numeric status plus a list of VideoDiscuss entries. Each
 * entry carries its author, text, time and location, plus the name and text of the comment it
 * answers, if any.
 */
package com.sytenia.bonedict.ui.muker.module;

import java.util.List;

/**
 * Reply of /SD/course/queryCommentList; code 1 is success.
 */
public class VideoDiscussListModel {
    private int code;
    private String message;
    /**
     * Stays null when the reply carries no list, so callers must check it before iterating.
     */
    private List<VideoDiscuss> result_data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<VideoDiscuss> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<VideoDiscuss> result_data) {
        this.result_data = result_data;
    }

    /**
     * One comment as the server sends it. All fields are plain strings, and no parsing or
     * formatting happens here.
     */
    public static class VideoDiscuss {
        private String gid;
        private String avatar;
        private String userName;
        private String content;
        /**
         * Kept as the raw text from the server. Any conversion to a date or a display format is
         * left to the caller.
         */
        private String createTime;
        private String location;
        /**
         * beReplyUserName and beReplyContent have getters but no setters, unlike the other fields.
         * They describe the comment this one replies to and can be null when it replies to none.
         */
        private String beReplyUserName;
        private String beReplyContent;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getBeReplyUserName() {
            return beReplyUserName;
        }

        public String getBeReplyContent() {
            return beReplyContent;
        }
    }
}
