package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/**
 * Answer of the shopping-site QR search: the address the scanned link leads to.
 */
public class TBDBarcodeResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String targetURL;

    public String getTargetURL() {
        return targetURL;
    }

    public void setTargetURL(String targetURL) {
        this.targetURL = targetURL;
    }
}
