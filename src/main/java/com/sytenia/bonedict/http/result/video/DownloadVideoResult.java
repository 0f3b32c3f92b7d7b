/*
 * Carries an int status code, a message and a list of ResultDataBean entries, each giving one
 * video's id, title, URL and avatar value. The nested class is static and Serializable, so entries
 * are created without an outer instance and serialize along with the list.
 */
package com.sytenia.bonedict.http.result.video;

import java.io.Serializable;
import java.util.List;

/**
 * Download links of a course's videos.
 */
public class DownloadVideoResult implements Serializable {
    public int code;
    public String message;
    /**
     * Null until assigned. Once set, Java serialization succeeds only if the concrete list and
     * each entry are serializable.
     */
    public List<ResultDataBean> result_data;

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

    public static class ResultDataBean implements Serializable {
        public String videoId;
        public String title;
        /**
         * Stored exactly as given; no check is made that it forms a valid URL.
         */
        public String videoUrl;
        public String avatar;

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

    }

}
