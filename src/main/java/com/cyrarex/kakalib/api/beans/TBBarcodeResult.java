/*
 * Holds the shopping-site bar code answer as parsed strings. It adds two checks: hasKeyWord and
 * hasAnyPrice, which reads the price strings as numbers once their last character is dropped.
 */
package com.cyrarex.kakalib.api.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Answer of the shopping-site bar code search. The prices come with a unit character at the end
 * (e.g. "12.50元"), which the readers strip.
 */
public class TBBarcodeResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;
    private String keyword;
    private String barcode;
    private String offline;
    private String online;
    private String pic;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public boolean hasKeyWord() {
        return !TextUtils.isEmpty(keyword);
    }

    public boolean hasAnyPrice() {
        // True when at least one of the two prices parses above zero. For example, "0元" and null
        // give false, while "0元" and "3.5元" give true.
        return price(offline) > 0 || price(online) > 0;
    }

    /**
     * Drops the final character and parses the rest as a float, so "12.50元" gives 12.5. Anything
     * null, empty, a single character such as "元", or not numeric after trimming, such as "abc元",
     * gives -1.
     */
    private static float price(String value) {
        if (TextUtils.isEmpty(value) || value.length() < 2) {
            return -1;
        }
        try {
            return Float.parseFloat(value.substring(0, value.length() - 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
