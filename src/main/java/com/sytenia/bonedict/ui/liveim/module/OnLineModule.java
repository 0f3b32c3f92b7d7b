/*
 * Plain data holder for the exhibit-list reply: code and message give the status, and result_data
 * holds a list of entries with title, picture, link and text. No method checks or copies anything.
 * getResult_data hands back the stored list reference itself, so a caller that edits the returned
 * list edits this object's list.
 */
package com.sytenia.bonedict.ui.liveim.module;

import java.util.List;

/**
 * Reply of /SD/live/getOnlineInfo: the exhibits of the online exhibition.
 */
public class OnLineModule {
    private int code;
    private String message;
    /**
     * Null until it is set, so a caller must check it before looping over it.
     */
    private List<ResultDataBean> result_data;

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

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultDataBean> result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        private String title;
        /**
         * photo has only a getter, so nothing in this class ever writes it.
         */
        private String photo;
        private String url;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhoto() {
            return photo;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
