/*
 * Holds the bar code search answer exactly as parsed. resultCode stays a string, so callers
 * compare it with "0" or "2" rather than as a number.
 */
package com.cyrarex.kakalib.api.beans;

import java.util.List;

import java.io.Serializable;

/**
 * Answer of a bar code search: result code ("0" found, "2" being updated), the product keyword, the code and its cards.
 */
public class BarcodeResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String resultCode;
    private String keyword;
    private String barcode;
    /**
     * Holds base cards whose runtime subclass depends on each card's cardNo, so readers test or
     * cast the elements before using subclass fields; it may be null when the answer has no cards.
     */
    private List<BaseCard> cardList;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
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

    public List<BaseCard> getCardList() {
        return cardList;
    }

    public void setCardList(List<BaseCard> cardList) {
        this.cardList = cardList;
    }
}
