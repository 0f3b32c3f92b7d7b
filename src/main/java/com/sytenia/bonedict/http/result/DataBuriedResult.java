package com.sytenia.bonedict.http.result;

/**
 * Answer to a tracking event: code and message only.
 */
public class DataBuriedResult extends ServiceResult {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
