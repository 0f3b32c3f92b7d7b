/*
 * Three-level bean for an order reply: the top level holds a String status code and a message, and
 * ResultDataBean holds the order's ids, amounts and texts. ResultDataBean nests AcademyBean
 * (title, pic, begin and end dates, local and price), InvoiceBean and a list of
 * BoneAcademyOrderContentsBean entries. Only ResultDataBean and its two nested classes implement
 * Serializable, so the order can be serialized without the top-level reply. Every field is a plain
 * value behind an accessor; none of these classes checks or derives anything.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.data;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the offline-course order creation: the new order, its course, attendees, invoice and
 * amounts; code "1" is success.
 */
public class BoneAcademyCreateOrderResult {
    /**
     * Held as a String, so success is tested with "1".equals(code); == compares references and can
     * fail even when the text is 1.
     */
    private String code;
    private String message;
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
     * Serializing this bean also writes academy, invoice and each element of contents, so any
     * field added here or in a nested bean must have a Serializable type or be marked transient,
     * otherwise writeObject throws NotSerializableException.
     */
    public static class ResultDataBean implements Serializable {
        private String orderGid;
        private String orderNum;
        private int academyType;
        /**
         * price and totalPrice are float, while AcademyBean.price is a String, so comparing the
         * two needs Float.parseFloat on the latter, which throws NumberFormatException on empty or
         * non-numeric text and NullPointerException on null.
         */
        private float price;
        /**
         * Stored as given, not computed from price and the discount fields; the setters are
         * independent, so changing one amount leaves the others as they were.
         */
        private float totalPrice;
        /**
         * discount and discountNum are text, so any arithmetic with them also needs parsing first.
         */
        private String discount;
        private String discountNum;
        private String couponCode;
        private String markInfor;
        private String saleMessage;
        private String serviceTel;
        /**
         * academy and invoice are null on a new bean until set, so readers check them before use.
         */
        private AcademyBean academy;
        private InvoiceBean invoice;
        /**
         * getContents returns this same list object, so changes made through the returned list
         * change this bean.
         */
        private List<BoneAcademyOrderContentsBean> contents;

        public String getOrderGid() {
            return orderGid;
        }

        public void setOrderGid(String orderGid) {
            this.orderGid = orderGid;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        /**
         * A primitive int, so a new bean reads 0 until set.
         */
        public int getAcademyType() {
            return academyType;
        }

        public void setAcademyType(int academyType) {
            this.academyType = academyType;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(float totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDiscountNum() {
            return discountNum;
        }

        public void setDiscountNum(String discountNum) {
            this.discountNum = discountNum;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getMarkInfor() {
            return markInfor;
        }

        public void setMarkInfor(String markInfor) {
            this.markInfor = markInfor;
        }

        public String getSaleMessage() {
            return saleMessage;
        }

        public void setSaleMessage(String saleMessage) {
            this.saleMessage = saleMessage;
        }

        public String getServiceTel() {
            return serviceTel;
        }

        public void setServiceTel(String serviceTel) {
            this.serviceTel = serviceTel;
        }

        public AcademyBean getAcademy() {
            return academy;
        }

        public void setAcademy(AcademyBean academy) {
            this.academy = academy;
        }

        public InvoiceBean getInvoice() {
            return invoice;
        }

        public void setInvoice(InvoiceBean invoice) {
            this.invoice = invoice;
        }

        public List<BoneAcademyOrderContentsBean> getContents() {
            return contents;
        }

        /**
         * Course block of the order: every field is text, the dates included, so begindate and
         * enddate are neither parsed nor checked for order here.
         */
        public static class AcademyBean implements Serializable {
            private String title;
            private String pic;
            private String begindate;
            private String enddate;
            private String local;
            private String price;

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

            public String getBegindate() {
                return begindate;
            }

            public void setBegindate(String begindate) {
                this.begindate = begindate;
            }

            public String getEnddate() {
                return enddate;
            }

            public void setEnddate(String enddate) {
                this.enddate = enddate;
            }

            public String getLocal() {
                return local;
            }

            public void setLocal(String local) {
                this.local = local;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        /**
         * Invoice block, all text; holding taxpayerNumber as a String keeps the leading zeros and
         * letters that a numeric field would drop or reject.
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
    }
}
