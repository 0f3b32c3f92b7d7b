/*
 * Carries a String status code, a message and one ResultDataBean describing a doctor. It covers
 * identity, avatar, membership, job title, workplace, major, profile text, follow, fan and like
 * figures, a like state and a status. The nested class is static and Serializable, so it
 * serializes with the wrapper.
 */
package com.sytenia.bonedict.model;

import java.io.Serializable;

/**
 * A doctor's home page header.
 */
public class QueryPhysicianHomeBean implements Serializable {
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

    public static class ResultDataBean implements Serializable {
        public String userId;
        public String name;
        public String avatars;
        /**
         * annualmembership is read and written as plain text; no values are checked here.
         */
        public String annualmembership;
        /**
         * jobtitle has a getter but no setter, and its lowercase spelling differs from User's
         * jobTitle, so the two classes do not share accessor names for it.
         */
        public String jobtitle;
        public String hospital;
        public String department;
        /**
         * local, hospital and department are separate Strings with no link between them.
         */
        public String local;
        public String major;
        public String descript;
        /**
         * attentionCount and fansCount are ints, so they read 0 when never set and can be used in
         * arithmetic directly. likeCount is a String and must be parsed first.
         */
        public int attentionCount;
        public int fansCount;
        /**
         * likeCount and likeStatus are both Strings; likeStatus has a getter only, so outside
         * changes go through the public field.
         */
        public String likeCount;
        public String likeStatus;
        /**
         * status is a String, and nothing here limits it to a fixed set of values.
         */
        public String status;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatars() {
            return avatars;
        }

        public void setAvatars(String avatars) {
            this.avatars = avatars;
        }

        public String getAnnualmembership() {
            return annualmembership;
        }

        public void setAnnualmembership(String annualmembership) {
            this.annualmembership = annualmembership;
        }

        public String getJobtitle() {
            return jobtitle;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getLocal() {
            return local;
        }

        public void setLocal(String local) {
            this.local = local;
        }

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public String getDescript() {
            return descript;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public int getAttentionCount() {
            return attentionCount;
        }

        /**
         * Plain setter with no range check; a negative count is stored as given.
         */
        public void setAttentionCount(int attentionCount) {
            this.attentionCount = attentionCount;
        }

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public String getLikeStatus() {
            return likeStatus;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

}
