/*
 * Data holder for a course's playlist reply. The status comes as code and message, and the payload
 * is a list of VideoPlayItemModule groups, each holding its own videos.
 */
package com.sytenia.bonedict.ui.muker.module;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /SD/course/queryCourseVideoList: the chapter groups of one course, each with its videos.
 */
public class VideoPlayListModule implements Serializable {
    private int code;
    private String message;
    /**
     * The list keeps the order the server sends. It is null when the reply has no result_data.
     * Every element must be Serializable for the whole module to be serialized.
     */
    private List<VideoPlayItemModule> result_data;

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

    public List<VideoPlayItemModule> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<VideoPlayItemModule> result_data) {
        this.result_data = result_data;
    }
}
