/*
 * Holds the reply to a column order detail request: a status code, a message, and a ResultDataBean
 * carrying the order number, the product's title, picture and author, times, prices, the invoice,
 * a coupon and a list of named, timed entries. Every member is a plain getter or setter with no
 * logic. The data bean and all its nested beans implement Serializable, so the detail can be
 * handed on whole. The outer reply class does not implement it.
 */
package com.sytenia.bonedict.ui.muker.data;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the column (subscription) order detail; code "1" is success.
 */
public class SubscribeOrderResult {
    /**
     * A String here, so it must be compared with equals, not ==. VideoOrderDetailResult keeps its
     * code as an int.
     */
    private String code;
    private String message;
    /**
     * May be null. Nothing in this class fills a default, so callers check it before reading.
     */
    private ResultDataBean result_data;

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
     * To serialize, every field must be serializable too: the Strings, the ints, the nested beans
     * and the object stored in getAuthList, whose runtime list class must itself be serializable.
     */
    public static class ResultDataBean implements Serializable {
        private String orderNum;
        private String title;
        private String pic;
        private String author;
        /**
         * Both times are kept as the text received and are never parsed here.
         */
        private String createTime;
        private String overtime;
        /**
         * An int, so it reads 0 until something sets it.
         */
        private int timeType;
        /**
         * Unlike giveCount, which is an int, this count is text. Neither one has a setter, so only
         * code that writes fields directly can fill them.
         */
        private String columnCount;
        private int giveCount;
        /**
         * The getter and setter names follow this spelling as it stands.
         */
        private String intruduction;
        /**
         * All four amounts are Strings. Any sum or comparison needs parsing and a null check
         * first.
         */
        private String price;
        private String priceII;
        private String priceIII;
        private String totalprice;
        private String markInfo;
        private String serviceTel;
        /**
         * The invoice and the coupon can each be null.
         */
        private InvoiceBean invoice;
        private ResCouponBean resCoupon;
        /**
         * Has a getter but no setter. Because the field name starts with "get", its getter is
         * named getGetAuthList.
         */
        private List<GetAuthListBean> getAuthList;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOvertime() {
            return overtime;
        }

        public void setOvertime(String overtime) {
            this.overtime = overtime;
        }

        public int getTimeType() {
            return timeType;
        }

        public void setTimeType(int timeType) {
            this.timeType = timeType;
        }

        public String getColumnCount() {
            return columnCount;
        }

        public int getGiveCount() {
            return giveCount;
        }

        public String getIntruduction() {
            return intruduction;
        }

        public void setIntruduction(String intruduction) {
            this.intruduction = intruduction;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPriceII() {
            return priceII;
        }

        public void setPriceII(String priceII) {
            this.priceII = priceII;
        }

        public String getPriceIII() {
            return priceIII;
        }

        public void setPriceIII(String priceIII) {
            this.priceIII = priceIII;
        }

        public String getTotalprice() {
            return totalprice;
        }

        public void setTotalprice(String totalprice) {
            this.totalprice = totalprice;
        }

        public String getMarkInfo() {
            return markInfo;
        }

        public void setMarkInfo(String markInfo) {
            this.markInfo = markInfo;
        }

        public String getServiceTel() {
            return serviceTel;
        }

        public void setServiceTel(String serviceTel) {
            this.serviceTel = serviceTel;
        }

        public InvoiceBean getInvoice() {
            return invoice;
        }

        public void setInvoice(InvoiceBean invoice) {
            this.invoice = invoice;
        }

        public ResCouponBean getResCoupon() {
            return resCoupon;
        }

        public void setResCoupon(ResCouponBean resCoupon) {
            this.resCoupon = resCoupon;
        }

        /**
         * Returns the stored list itself, so a caller's changes alter this bean.
         */
        public List<GetAuthListBean> getGetAuthList() {
            return getAuthList;
        }

        /**
         * Has the same fields as VideoOrderDetailResult's InvoiceBean but is a separate type, so
         * an object of one cannot be assigned to the other.
         */
        public static class InvoiceBean implements Serializable {
            private String name;
            private String telephone;
            private String location;
            private String content;
            private String detail;
            private String taxpayerNumber;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getTaxpayerNumber() {
                return taxpayerNumber;
            }

            public void setTaxpayerNumber(String taxpayerNumber) {
                this.taxpayerNumber = taxpayerNumber;
            }
        }

        /**
         * The discount is text, not a number.
         */
        public static class ResCouponBean implements Serializable {
            private String couponCode;
            private String discount;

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
        }

        /**
         * One entry of getAuthList. Its createTime is kept as received.
         */
        public static class GetAuthListBean implements Serializable {
            private String name;
            private String createTime;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
