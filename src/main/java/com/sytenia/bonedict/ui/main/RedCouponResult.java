/*
 * Plain data holder for the coupon reply, with no logic. Unlike the liveim replies, code here is a
 * String, so callers compare it as text. Each coupon carries gid, discount, couponCode, type,
 * accomplish, beginTime and endTime, all kept as raw Strings. Any arithmetic on discount or
 * comparison of the dates needs a parse by the caller.
 */
package com.sytenia.bonedict.ui.main;

import java.util.List;

/**
 * Answer of GET /SD/spreadActivity/queryActivityCoupon: the coupons won in the red-packet rain.
 */
public class RedCouponResult {

    /**
     * A String, so status checks use equals on the text, and it is null if never set.
     */
    private String code;
    private String message;
    /**
     * Null until it is set. The getter returns the stored list itself, not a copy.
     */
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
        private String gid;
        /**
         * discount is text, so it must be parsed before any arithmetic.
         */
        private String discount;
        private String couponCode;
        private String type;
        private String accomplish;
        /**
         * beginTime and endTime are kept exactly as given. No date parsing or validity check
         * happens in this class.
         */
        private String beginTime;
        private String endTime;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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
    }
}
