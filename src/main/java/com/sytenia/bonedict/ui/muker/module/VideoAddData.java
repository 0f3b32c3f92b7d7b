/*
 * Data holder for the reply to a watch-record post: a numeric code and a message, nothing else.
 */
package com.sytenia.bonedict.ui.muker.module;

/**
 * Reply of /SD/dataVideo/addData (watch record).
 */
public class VideoAddData {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
