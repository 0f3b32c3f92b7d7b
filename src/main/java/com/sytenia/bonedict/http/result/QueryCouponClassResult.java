/*
 * Models the server's answer to a coupon query: a String code and message at the top, and
 * result_data splitting the user's coupons into a not-used list and a used list. Each level is a
 * plain Serializable holder with public fields beside its getters, so callers may read or write
 * either way, and nothing checks or converts a value. NotUsedBean and UsedBean declare the same
 * nine String fields yet are separate types, so one can't stand in for the other. With no
 * serialVersionUID declared, the JVM derives one from each class's members, so changing a field
 * makes copies serialized earlier unreadable.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;
import java.util.List;

/**
 * The user's coupons, unused and used.
 */
public class QueryCouponClassResult implements Serializable {
    /**
     * A String, so test it with equals; == compares identity and can be false for equal text.
     */
    public String code;
    public String message;
    /**
     * Null whenever it was never set, so check it before calling getNotUsed or getUsed.
     */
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
     * Static, so it is created without any outer instance; it must stay Serializable, since
     * serializing the outer object reaches it and would throw NotSerializableException otherwise.
     */
    public static class ResultDataBean implements Serializable {
        /**
         * The declared List type isn't Serializable, so serialization works only if the list
         * object held here is, as an ArrayList is.
         */
        public List<NotUsedBean> notUsed;
        public List<UsedBean> used;

        /**
         * Returns the stored list itself, not a copy, so changes made through it change this
         * object; null if never set.
         */
        public List<NotUsedBean> getNotUsed() {
            return notUsed;
        }

        public List<UsedBean> getUsed() {
            return used;
        }

        /**
         * Its fields match UsedBean one for one, but the types are unrelated, so code handling
         * both lists reads each type on its own or copies the fields across.
         */
        public static class NotUsedBean implements Serializable {
            public String gid;
            public String userId;
            public String couponCode;
            /**
             * discount, beginTime and endTime stay raw text; any arithmetic or date comparison
             * needs parsing first, which fails on null or malformed values.
             */
            public String discount;
            public String accomplish;
            public String beginTime;
            public String endTime;
            public String type;
            public String inuse;

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getCouponCode() {
                return couponCode;
            }

            public void setCouponCode(String couponCode) {
                this.couponCode = couponCode;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getAccomplish() {
                return accomplish;
            }

            public void setAccomplish(String accomplish) {
                this.accomplish = accomplish;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getInuse() {
                return inuse;
            }

            public void setInuse(String inuse) {
                this.inuse = inuse;
            }

        }

        public static class UsedBean implements Serializable {
            public String gid;
            public String userId;
            public String couponCode;
            public String discount;
            public String accomplish;
            public String beginTime;
            public String endTime;
            public String type;
            public String inuse;

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getCouponCode() {
                return couponCode;
            }

            public void setCouponCode(String couponCode) {
                this.couponCode = couponCode;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getAccomplish() {
                return accomplish;
            }

            public void setAccomplish(String accomplish) {
                this.accomplish = accomplish;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getInuse() {
                return inuse;
            }

            public void setInuse(String inuse) {
                this.inuse = inuse;
            }

        }

    }

}
