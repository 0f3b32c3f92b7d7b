/*
 * Data holder for the reply to a detail request. The status comes as code and message, and the
 * payload is a single VideoDetailModuleResult.
 */
package com.sytenia.bonedict.ui.muker.module;

import java.io.Serializable;

/**
 * Reply of the course / single-video detail requests; code "1" is success.
 */
public class VideoDetailModule implements Serializable {
    /**
     * code is text, so the success value has to be compared as a String, not as a number.
     */
    private String code;
    private String message;
    /**
     * Because the class is Serializable, every object reachable from this field must be
     * Serializable too before the reply can be serialized.
     */
    private VideoDetailModuleResult result_data;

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

    public VideoDetailModuleResult getResult_data() {
        return result_data;
    }

    public void setResult_data(VideoDetailModuleResult result_data) {
        this.result_data = result_data;
    }
}
