/*
 * Order record with total price, coupon, discount, status and order number fields, plus a nested
 * InvoiceBean holding invoice details. createTime is a boxed Long, so it stays null when the reply
 * leaves it out.
 */
package com.sytenia.bonedict.http.result;

public class GoodOrderBean {

    public String totalprice;
    public InvoiceBean invoice;
    public String couponCode;
    public String markInfor;
    public String couponGid;
    public String serviceTel;
    public String orderType;
    public String discount;
    public int status;
    public String orderNum;
    public Long createTime;
    public String orderGid;

    /**
     * Invoice details placed under the order's invoice field; every value in it is a string.
     */
    public static class InvoiceBean {
        public String taxpayerNumber;
        public String telephone;
        public String name;
        public String content;
        public String detail;
        public String location;
    }
}
