/*
 * Holds a numeric code and a message text with matching getters and setters; the setters store
 * whatever value they are given.
 */
package com.sytenia.bonedict.ui.aliyun.vodplayerview.event;

/**
 * Reply of /SD/securityToken/getSecurityToken. No screen requests it.
 */
public class StsTokenModule {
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
