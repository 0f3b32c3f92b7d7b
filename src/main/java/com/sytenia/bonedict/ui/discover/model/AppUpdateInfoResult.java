/*
 * Holds the app update response: a status code and message plus a Result_data object with the
 * Android version, iOS version and update notes. All members are plain getter and setter pairs
 * with no checks, so any field left unset reads as null.
 */
package com.sytenia.bonedict.ui.discover.model;

/**
 * android 应用更新信息
 */
public class AppUpdateInfoResult {

    /**
     * "code": "20000",
     * "result_data": {
     * "androidVersion": "1.1.4",
     * "updateIntro": "1. some bug fix",
     * "iosVersion": "1.1.5"
     * },
     * "message": "返回结果成功"
     */
    private Result_data result_data;
    private String message;
    /**
     * code is kept as text, so compare it as a string.
     */
    private String code;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public void setResult_data(Result_data result_data) {
        this.result_data = result_data;
    }

    public Result_data getResult_data() {
        return this.result_data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * Result_data is an inner, non-static class, so code outside must create it through an
     * existing AppUpdateInfoResult, as outer.new Result_data().
     */
    public class Result_data {
        private String androidVersion;
        private String iosVersion;
        private String updateIntro;

        public void setAndroidVersion(String androidVersion) {
            this.androidVersion = androidVersion;
        }

        public String getAndroidVersion() {
            return this.androidVersion;
        }

        public void setIosVersion(String iosVersion) {
            this.iosVersion = iosVersion;
        }

        public String getIosVersion() {
            return this.iosVersion;
        }

        public void setUpdateIntro(String updateIntro) {
            this.updateIntro = updateIntro;
        }

        public String getUpdateIntro() {
            return this.updateIntro;
        }

    }
}
