/*
 * Data holder for the reply that carries a signed Alipay order string; code and message describe
 * the outcome and result_data carries orderInfo.
 */
package com.sytenia.bonedict.ui.muker.module;

/**
 * Reply of /SD/reward/getAliOrderInfo: the signed order string handed to the Alipay SDK.
 */
public class PayForAlipayMoudle {
    /**
     * code is kept as text, so any success check has to compare it as a String.
     */
    private String code;
    private String message;
    private ResultDataBean result_data;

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

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        /**
         * orderInfo has a getter but no setter, so only code that writes the field directly can
         * fill it.
         */
        private String orderInfo;

        public String getOrderInfo() {
            return orderInfo;
        }
    }
}
