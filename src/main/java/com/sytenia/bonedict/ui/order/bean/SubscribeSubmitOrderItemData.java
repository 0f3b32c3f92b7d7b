/*
 * Holds one selectable item's time type, price and recommend flag, all set together by the
 * constructor and changeable afterwards through setters.
 */
package com.sytenia.bonedict.ui.order.bean;

public class SubscribeSubmitOrderItemData {

    private String timeType;
    /**
     * The price is kept as a string, so any parsing or formatting is left to the code that reads
     * it.
     */
    private String price;
    private boolean recommend;



    public SubscribeSubmitOrderItemData(String timeType, String price, boolean recommend) {
        this.timeType = timeType;
        this.price = price;
        this.recommend = recommend;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }


}
