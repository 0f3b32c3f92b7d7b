/*
 * Wraps an int code, a message and one ResultDataBean for the coupon. status and type are ints
 * that read 0 until set, so 0 can't be told from a missing value, while discount, accomplish and
 * beginTime stay unparsed text.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.data;

/**
 * Reply of the coupon query: the coupon the user may get or use; code 1 is success.
 */
public class QueryCouponResult {
    private int code;
    private String message;
    private ResultDataBean result_data;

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
     * Unlike the payloads of the order replies in this package, this one does not implement
     * Serializable, so Java serialization of it fails with NotSerializableException.
     */
    public static class ResultDataBean {
        private int status;
        private String discount;
        private String accomplish;
        private String beginTime;
        private int type;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
