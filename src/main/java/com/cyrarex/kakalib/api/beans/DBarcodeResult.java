package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/**
 * Answer of the QR link search: the link's real content and its safety ("black", "white" or unknown).
 */
public class DBarcodeResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private String urlSafe;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrlSafe() {
        return urlSafe;
    }

    public void setUrlSafe(String urlSafe) {
        this.urlSafe = urlSafe;
    }
}
