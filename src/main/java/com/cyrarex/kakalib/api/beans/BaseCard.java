package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/**
 * One card of a code search answer; cardNo tells its kind (see KakaLibMTopParserHelper.BaseCardDeserializer).
 */
public class BaseCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
