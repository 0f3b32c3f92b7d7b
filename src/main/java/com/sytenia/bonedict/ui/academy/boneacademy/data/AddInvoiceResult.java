/*
 * Plain reply bean: an int status code, a message and a nested object that carries only the new
 * invoice's gid.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.data;

/**
 * Reply of creating an invoice request; code 1 is success, result_data names the new invoice.
 */
public class AddInvoiceResult {
    /**
     * An int, unlike the String code of the academy list, order and hub replies, so it is compared
     * with == 1 rather than equals("1").
     */
    private int code;
    private String message;
    private ResultDataBean result_data;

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

    /**
     * result_data is null on a new bean, so getGid is reached only after a null check on it.
     */
    public static class ResultDataBean {
        private String gid;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }
    }
}
