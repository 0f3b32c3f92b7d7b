/*
 * Data holder for the reply that carries a server-prepared WeChat payment request.
 * WxPayUtils.doPay copies each WxpayResult field one to one into the SDK's PayReq.
 */
package com.sytenia.bonedict.ui.muker.module;

/**
 * Reply of /SD/reward/getWXPayReq: the signed parameters the WeChat SDK needs to open its pay screen.
 */
public class WXPayModule {
    private int code;
    private String message;
    private WxpayResult result_data;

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

    public WxpayResult getResult_data() {
        return result_data;
    }

    public void setResult_data(WxpayResult result_data) {
        this.result_data = result_data;
    }

    /**
     * Only getters are declared, so these values come straight from the reply and are not meant to
     * be edited on the client.
     */
    public static class WxpayResult {
        private String appId;
        private String partnerId;
        private String prepayId;
        /**
         * Maps to PayReq.packageValue, the SDK's name for the package parameter.
         */
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        /**
         * The server's signature over the other fields is forwarded unchanged. If any of those
         * fields were altered before sending, the signature would no longer match them.
         */
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
