/*
 * Carries only the server's code and message with no payload, so the caller judges the toggle's
 * outcome from the code alone.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;

/**
 * The answer to a follow/collect toggle (conference, textbook).
 */
public class CollectConferenceResultModel implements Serializable {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
