/*
 * Holds one campaign response: a code and message as strings beside a nested bean with the
 * campaign picture, title and share text. Both classes are Serializable holders of public fields
 * with no logic or checks, so callers may read a field directly or through its getter.
 */
package com.sytenia.bonedict.http;

import java.io.Serializable;

/**
 * Campaign (registration gift / red packets) info.
 */
public class ADActivityResult implements Serializable {
    /**
     * Kept as a String rather than a number, so a caller testing it must compare text.
     */
    public String code;
    public String message;
    public ResultDataBean result_data;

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

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    /**
     * Nested payload; the reference is null when it was never set, so check getResult_data()
     * before reading any field.
     */
    public static class ResultDataBean implements Serializable {
        public String activityPic;
        public String activityTitle;
        public String shareIntroduction;

        public String getActivityPic() {
            return activityPic;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public void setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
        }

        public String getShareIntroduction() {
            return shareIntroduction;
        }

        public void setShareIntroduction(String shareIntroduction) {
            this.shareIntroduction = shareIntroduction;
        }

    }

}
