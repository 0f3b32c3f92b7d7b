/*
 * Holds one offer of a price card as text fields; the price string is not parsed here.
 */
package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/**
 * One offer on a price card; lowest is "1" for the cheapest online offer.
 */
public class Auction implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String price;
    /**
     * Compared as a string: only the value "1" marks the cheapest offer, and any other value or
     * null does not.
     */
    private String lowest;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLowest() {
        return lowest;
    }

    public void setLowest(String lowest) {
        this.lowest = lowest;
    }
}
