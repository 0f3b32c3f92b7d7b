/*
 * Models the answer to creating a column subscription order: a String code and message, and
 * result_data with the order's identifiers, times, price and contact details. The order data nests
 * two further holders, ColumnBean for the subscribed column and InvoiceBean for invoice details,
 * each reached only through result_data, so a reader must check every level for null before going
 * deeper. All levels are public-field Serializable holders that store values without checks or
 * conversion.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;

/**
 * Column subscription order created.
 */
public class SubscribeCreateOrderResult implements Serializable {
    /**
     * A String; compare it with equals.
     */
    public String code;
    public String message;
    /**
     * Null if never set; the first of three nulls to check, before column and invoice.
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
     * Static and Serializable; serializing the outer object walks into column and invoice too, so
     * both nested types must stay Serializable or writing throws NotSerializableException.
     */
    public static class ResultDataBean implements Serializable {
        public String gid;
        public String orderNum;
        public String createTime;
        /**
         * Kept as one String; nothing here splits or checks it.
         */
        public String contactGids;
        public String couponCode;
        /**
         * discount stays text even though totalPrice is a float, so combining them needs parsing,
         * which throws on null or malformed values.
         */
        public String discount;
        public String markInfor;
        public String overtime;
        public String serviceTel;
        /**
         * A float holds binary fractions, so a price like 0.1 is stored as the nearest float,
         * which reads 0.10000000149011612 when widened to double; formatting to a fixed number of
         * places hides those digits.
         */
        public float totalPrice;
        /**
         * Null unless set, so check it before reading the column's title or prices.
         */
        public ColumnBean column;
        /**
         * Null when the order carries no invoice; check it before reading any invoice field.
         */
        public InvoiceBean invoice;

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

        public String getContactGids() {
            return contactGids;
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

        public String getMarkInfor() {
            return markInfor;
        }

        public void setMarkInfor(String markInfor) {
            this.markInfor = markInfor;
        }

        public String getOvertime() {
            return overtime;
        }

        public void setOvertime(String overtime) {
            this.overtime = overtime;
        }

        public String getServiceTel() {
            return serviceTel;
        }

        public void setServiceTel(String serviceTel) {
            this.serviceTel = serviceTel;
        }

        public float getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(float totalPrice) {
            this.totalPrice = totalPrice;
        }

        public ColumnBean getColumn() {
            return column;
        }

        public InvoiceBean getInvoice() {
            return invoice;
        }

        public void setInvoice(InvoiceBean invoice) {
            this.invoice = invoice;
        }

        /**
         * Describes the subscribed column; its three prices are Strings, unlike the order's float
         * totalPrice, so each must be parsed before arithmetic.
         */
        public static class ColumnBean implements Serializable {
            public String gid;
            public String title;
            public String author;
            public String pic;
            public String intruduction;
            public String price;
            public String priceII;
            public String priceIII;
            /**
             * An int code whose values this class doesn't define; it reads 0 when never set.
             */
            public int timeType;

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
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

            public int getTimeType() {
                return timeType;
            }

            public void setTimeType(int timeType) {
                this.timeType = timeType;
            }

        }

        /**
         * Invoice details as six independent Strings; no field is required or checked, so any may
         * be null.
         */
        public static class InvoiceBean implements Serializable {
            public String name;
            public String telephone;
            public String location;
            public String content;
            public String detail;
            /**
             * Held as a String, which keeps leading zeros and any non-digit characters a numeric
             * type would lose.
             */
            public String taxpayerNumber;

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
