/*
 * Carries a text code, a message and result_data, a list with one ResultDataBean per item of the
 * page, null until set. Each item holds id, title, pic, author, hospital, type and url as text and
 * authType and watchNumber as ints; neither this reply nor its items implement Serializable.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.data;

import java.util.List;

/**
 * Reply of /SD/college/queryCourseList: one page of a college's contents; code "1" is success.
 */
public class AcademyVoidListResult {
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

    public static class ResultDataBean {
        /**
         * id is text, so it is compared with equals rather than ==, and a value like "007" keeps
         * its leading zeros.
         */
        private String id;
        private String title;
        private String pic;
        private String author;
        private String hospital;
        /**
         * type is text while authType is an int, so the two are checked in different ways, a
         * string comparison against a numeric one.
         */
        private String type;
        private String url;
        /**
         * authType and watchNumber are 0 until set, so a zero can't be told from a missing value.
         */
        private int authType;
        /**
         * An int tops out at 2147483647; a larger count would not fit.
         */
        private int watchNumber;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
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

        public int getAuthType() {
            return authType;
        }

        public void setAuthType(int authType) {
            this.authType = authType;
        }

        public int getWatchNumber() {
            return watchNumber;
        }

        public void setWatchNumber(int watchNumber) {
            this.watchNumber = watchNumber;
        }
    }
}
