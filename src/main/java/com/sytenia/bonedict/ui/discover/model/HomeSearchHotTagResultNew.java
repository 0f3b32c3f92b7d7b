/*
 * Holds the newer hot keyword response. Each list entry is a ResultDataBean that pairs a keyword
 * with a sub keyword instead of being a bare string.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * The global search's hot keywords with their sub keyword (/SD/globalSearch/getHotTag with a version).
 */
public class HomeSearchHotTagResultNew implements Serializable {
    private String code;
    private String message;
    /**
     * Differs from HomeSearchHotTagResult only in this list's element type, so code that reads one
     * result cannot read the other without changes.
     */
    private List<ResultDataBean> result_data;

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

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultDataBean> result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean implements Serializable {
        private String keyword;
        /**
         * Has a getter but no setter, so outside code can read the sub keyword but not assign it.
         */
        private String subKeyword;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getSubKeyword() {
            return subKeyword;
        }

    }
}
