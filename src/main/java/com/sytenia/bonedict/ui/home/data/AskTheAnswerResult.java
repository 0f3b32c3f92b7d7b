/*
 * Response wrapper for the course list: an int code, a message, and a result_data block that holds
 * the items and a total count.
 */
package com.sytenia.bonedict.ui.home.data;

/**
 * 百问百答列表 /SD/course/queryCourses
 */
public class AskTheAnswerResult {
    public int code;
    public String message;
    /**
     * Stays null until it is set, so callers check it before reading the list.
     */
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

    /**
     * total is carried separately from list, so it need not equal list.size(); both read as empty
     * defaults (null and 0) when not set.
     */
    public static class ResultDataBean {
        public java.util.List<AskBean> list;
        public int total;

        public java.util.List<AskBean> getList() {
            return list;
        }

        public void setList(java.util.List<AskBean> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
