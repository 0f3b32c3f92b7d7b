/*
 * Holds a daily clock-in campaign response: an int status code, a message, and one nested record.
 * The record mixes three int state values with share fields (picture, title, content, link) and
 * display fields of its own. Getters return fields as stored and setters assign them without
 * checks; every type implements Serializable.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;

/**
 * Daily clock-in campaign state and its share content.
 */
public class ClockInDialogResult implements Serializable {
    /**
     * An int code, reading 0 until set.
     */
    public int code;
    public String message;
    public ResultDataBean result_data;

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

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    /**
     * The three int values default to 0 and the String fields to null until set.
     */
    public static class ResultDataBean implements Serializable {
        /**
         * isJoin and isFinish are ints, not booleans, so callers compare them against numbers; no
         * range is enforced.
         */
        public int isJoin;
        public int isFinish;
        /**
         * An int kept as given; no bounds are checked here.
         */
        public int week;
        /**
         * The four share fields are separate from the record's own pic, title, content and url
         * below; each set is read and written independently.
         */
        public String sharePic;
        public String shareTitle;
        public String shareContent;
        public String shareUrl;
        public String pic;
        public String type;
        public String url;
        public String title;
        public String content;
        public String logintype;
        public String subType;

        public int getIsJoin() {
            return isJoin;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public int getWeek() {
            return week;
        }

        public String getSharePic() {
            return sharePic;
        }

        public void setSharePic(String sharePic) {
            this.sharePic = sharePic;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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

        public String getLogintype() {
            return logintype;
        }

        public void setLogintype(String logintype) {
            this.logintype = logintype;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

    }

}
