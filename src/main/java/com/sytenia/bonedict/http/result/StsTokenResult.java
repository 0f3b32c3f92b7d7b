/*
 * Carries short-lived storage credentials: an int code and message, and result_data with an access
 * key id, its secret, a security token and an expiration text.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;

/**
 * Temporary OSS credentials.
 */
public class StsTokenResult implements Serializable {
    /**
     * An int here, where several result classes in this package use a String, so it is compared
     * with == and reads 0 when never set.
     */
    public int code;
    public String message;
    public ResultDataBean result_data;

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

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean implements Serializable {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        /**
         * Kept as raw text; comparing it with the current time needs parsing first.
         */
        public String expiration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

    }

}
