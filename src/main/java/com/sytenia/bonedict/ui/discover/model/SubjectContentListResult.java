/*
 * Holds a content list answer as a code, a message and a list of flat ResultDataBean records. Each
 * record has one int, type, beside ten String fields; watchNum, readNumber and resNum are text, so
 * they are null when unset and must be parsed before any arithmetic. The records are returned in
 * the order the list holds them and are not copied.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * The textbook contents of a category (/SD/textbook/queryContentList).
 */
public class SubjectContentListResult implements Serializable {
    private String code;
    private String message;
    private List<ResultDataBean> result_data;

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

    /**
     * One bean class serves every entry of the list, so any field that is never set stays null, or
     * 0 for type.
     */
    public static class ResultDataBean implements Serializable {
        private String gid;
        private String title;
        private String pic;
        /**
         * As an int field, type reads 0 before it is set, so an unset type cannot be told apart
         * from a type of 0.
         */
        private int type;
        private String name;
        private String author;
        private String avatar;
        /**
         * Returned exactly as stored; nothing here parses or checks it.
         */
        private String createTime;
        private String watchNum;
        private String readNumber;
        /**
         * Spelled with a capital N and kept as a String, while SubjectListBean in
         * HomeSearchPageResult has an int resnum, so a value copied across needs converting.
         */
        private String resNum;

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

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getWatchNum() {
            return watchNum;
        }

        public void setWatchNum(String watchNum) {
            this.watchNum = watchNum;
        }

        public String getReadNumber() {
            return readNumber;
        }

        public void setReadNumber(String readNumber) {
            this.readNumber = readNumber;
        }

        public String getResNum() {
            return resNum;
        }

        public void setResNum(String resNum) {
            this.resNum = resNum;
        }

    }
}
