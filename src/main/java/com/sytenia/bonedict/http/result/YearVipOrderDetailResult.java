/*
 * Models the answer for one annual VIP order: a String code and message, and result_data holding
 * the order's fields. Those fields match YearVipCreateOrderResult's order fields one for one, with
 * an added int status, yet the classes share no type, so code handling both reads or copies each
 * separately. All values are public and stored unchecked.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;

/**
 * One annual-VIP order.
 */
public class YearVipOrderDetailResult implements Serializable {
    /**
     * A String; compare it with equals.
     */
    public String code;
    public String message;
    /**
     * Null if never set; check it before reading any order field.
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
     * Static and Serializable, so it is built without an outer instance and serializes along with
     * one.
     */
    public static class ResultDataBean implements Serializable {
        public String gid;
        public String orderNum;
        public String createTime;
        public String orderType;
        public String price;
        /**
         * price and totalPrice stay text; parsing them throws on null or malformed values.
         */
        public String totalPrice;
        public String serviceTel;
        public String pic;
        /**
         * Holds only the invoice's gid, not its details.
         */
        public String invoiceGid;
        public String vipType;
        public String title;
        /**
         * timeType and status are int codes whose values this class doesn't define; both read 0
         * when never set, so 0 can't be told from absent.
         */
        public int timeType;
        public int status;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getServiceTel() {
            return serviceTel;
        }

        public void setServiceTel(String serviceTel) {
            this.serviceTel = serviceTel;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getInvoiceGid() {
            return invoiceGid;
        }

        public void setInvoiceGid(String invoiceGid) {
            this.invoiceGid = invoiceGid;
        }

        public String getVipType() {
            return vipType;
        }

        public void setVipType(String vipType) {
            this.vipType = vipType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTimeType() {
            return timeType;
        }

        public void setTimeType(int timeType) {
            this.timeType = timeType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }

}
