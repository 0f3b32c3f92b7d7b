/*
 * Immutable carrier that hands a picked coupon from one screen to another. The constructor takes
 * all nine values as strings, in the order the fields are declared, and each value is read back
 * only through its getter because no setter exists. Amounts and times stay as unparsed text, so
 * whoever reads them must parse them and handle bad values.
 */
package com.sytenia.bonedict.ui.user.event;

/**
 * EventBus event: the coupon picked in CouponActivity for the order being submitted.
 */
public class CouponEvent {

    private String accomplish;
    private String beginTime;
    private String couponCode;
    private String discount;
    private String endTime;
    private String gid;
    private String type;
    private String userId;
    private String inuse;

    /**
     * Every argument is a positional String, so swapping two of them, such as beginTime and
     * endTime, still compiles and goes unnoticed.
     */
    public CouponEvent(String accomplish, String beginTime, String couponCode, String discount, String endTime,
                       String gid, String type, String userId, String inuse) {
        this.accomplish = accomplish;
        this.beginTime = beginTime;
        this.couponCode = couponCode;
        this.discount = discount;
        this.endTime = endTime;
        this.gid = gid;
        this.type = type;
        this.userId = userId;
        this.inuse = inuse;
    }

    /** Minimum order amount for the coupon to apply. */
    public String getAccomplish() {
        return accomplish;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getCouponCode() {
        return couponCode;
    }

    /** Amount taken off. */
    public String getDiscount() {
        return discount;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGid() {
        return gid;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getInuse() {
        return inuse;
    }
}
