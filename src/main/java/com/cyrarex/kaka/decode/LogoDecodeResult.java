package com.cyrarex.kaka.decode;

import java.io.Serializable;

/**
 * The logo search answer (parsed from the "data" part of the API reply). An empty content means
 * no logo matched.
 */
public class LogoDecodeResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
