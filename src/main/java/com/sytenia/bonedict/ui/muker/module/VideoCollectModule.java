package com.sytenia.bonedict.ui.muker.module;

/**
 * Reply of collect and comment posts; code 1 is success.
 */
public class VideoCollectModule {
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
