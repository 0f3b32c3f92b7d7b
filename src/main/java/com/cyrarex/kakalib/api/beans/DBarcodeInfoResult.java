package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/**
 * What is shown for a scanned link: its real content and whether it is on the black or the white
 * list. Parsed from the URL safety check, or made from a QR link search answer.
 */
public class DBarcodeInfoResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String URL_BLACK = "black";
    public static final String URL_WHITE = "white";

    private String content;
    private String urlSafe;

    public DBarcodeInfoResult() {
    }

    public DBarcodeInfoResult(DBarcodeResult result) {
        if (result != null) {
            this.content = result.getContent();
            this.urlSafe = result.getUrlSafe();
        }
    }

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

    public boolean isUrlBlack() {
        return URL_BLACK.equals(urlSafe);
    }

    public boolean isUrlWhite() {
        return URL_WHITE.equals(urlSafe);
    }
}
