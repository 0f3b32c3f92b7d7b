/*
 * Holds the response for a single video: a code, a message and a result_data object. result_data
 * carries the video's gid, title, thumbnail, play and download addresses, watch count, update
 * time, traffic and length. It is a plain holder with setters and getters and no logic, and unlike
 * the home page entities it does not implement Serializable.
 */
package com.sytenia.bonedict.ui.muker.module;

public class NormalViedoInfoModule {
    private String code;
    private String message;
    /**
     * Null until setResult_data runs, so callers reading its fields need to check it first.
     */
    private ResultDataEntity result_data;
    public void setCode(String code) {
        this.code = code;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setResult_data(ResultDataEntity result_data) {
        this.result_data = result_data;
    }
    public String getCode() {
        return code;
    }
    public String getMessage() {
        return message;
    }
    public ResultDataEntity getResult_data() {
        return result_data;
    }

    public static class ResultDataEntity {
        private String gid;
        private String avatar;
        private String title;
        /**
         * The only numeric field. Every other value, including updateTime, videoTraffic and
         * timerLength, is a string that must be parsed before use as a number or date.
         */
        private int watchNum;
        private String videoUrl;
        /**
         * Kept separately from videoUrl, so the address played and the address downloaded can
         * differ.
         */
        private String downloadUrl;
        private String updateTime;
        private String videoTraffic;
        private String timerLength;


        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWatchNum(int watchNum) {
            this.watchNum = watchNum;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setVideoTraffic(String videoTraffic) {
            this.videoTraffic = videoTraffic;
        }

        public void setTimerLength(String timerLength) {
            this.timerLength = timerLength;
        }

        public String getGid() {
            return gid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public int getWatchNum() {
            return watchNum;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getVideoTraffic() {
            return videoTraffic;
        }

        public String getTimerLength() {
            return timerLength;
        }
    }
}
