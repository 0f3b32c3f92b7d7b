/*
 * Wraps one page of the video tab: a String code, a message, and a nested record holding a total
 * and the page's video entries.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.http.HomeVideoGroupVideoResult;
import java.io.Serializable;
import java.util.List;

/**
 * One page of the video tab.
 */
public class HomeVideoGroupResult implements Serializable {
    public String code;
    public String message;
    public ResultDataBean result_data;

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

    public static class ResultDataBean implements Serializable {
        /**
         * Read separately from videoList; this class never checks that it matches the list's size.
         */
        public int total;
        /**
         * Elements come from the http package's HomeVideoGroupVideoResult; the getter returns this
         * list reference, and it is null until set.
         */
        public List<HomeVideoGroupVideoResult> videoList;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<HomeVideoGroupVideoResult> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<HomeVideoGroupVideoResult> videoList) {
            this.videoList = videoList;
        }

    }

}
