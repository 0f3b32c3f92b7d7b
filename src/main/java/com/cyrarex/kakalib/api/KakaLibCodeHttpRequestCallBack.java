package com.cyrarex.kakalib.api;

/**
 * A request callback that remembers the scanned code it was sent for, so the answer can be shown
 * with it.
 */
public abstract class KakaLibCodeHttpRequestCallBack<T> extends HttpRequstCallback<T> {

    private String barCode;

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }
}
