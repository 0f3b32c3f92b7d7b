package com.sytenia.bonedict.ui.academy.boneacademy.data;

/**
 * Reply of adding or changing an attendee; code 1 is success.
 */
public class BoneAddPersonResult {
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
