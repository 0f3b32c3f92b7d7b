/*
 * JSON reply model with read-only fields: an int status code, a message, and a single result_data
 * object, not a list, holding the stored invoice's gid, type, title, taxpayer number and phone.
 */
package com.sytenia.bonedict.ui.yearvip.module;

/**
 * Reply of /SD/academy/getInvoiceInfo: one stored invoice request. type "1" company, "2" personal.
 * code 1 means success.
 */
public class InvoiceModule {

    private int code;
    private String message;
    private ResultDataBean result_data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private String gid;
        /**
         * type is text, so checks against "1" or "2" must use string equality, not ==.
         */
        private String type;
        /** Invoice title (company or person name). */
        private String detail;
        private String taxpayerNumber;
        private String telephoneNum;

        public String getGid() {
            return gid;
        }

        public String getType() {
            return type;
        }

        public String getDetail() {
            return detail;
        }

        public String getTaxpayerNumber() {
            return taxpayerNumber;
        }

        public String getTelephoneNum() {
            return telephoneNum;
        }
    }
}
