/*
 * Holds the user's posts response: an int code, a message, and a nested record with honour and
 * assistance values and a list of channel posts. Unlike most results here it extends ServiceResult
 * rather than implementing Serializable directly.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.model.ChannelPost;
import java.io.Serializable;
import java.util.List;

/**
 * The user's posts with the honour and assistance counts.
 */
public class MyPostResult extends ServiceResult {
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
        /**
         * Both values are Strings; parse them before any arithmetic.
         */
        public String honour;
        public String assistance;
        /**
         * Null until set; the getter returns this list itself.
         */
        public List<ChannelPost> post;

        public String getHonour() {
            return honour;
        }

        public String getAssistance() {
            return assistance;
        }

        public List<ChannelPost> getPost() {
            return post;
        }

        public void setPost(List<ChannelPost> post) {
            this.post = post;
        }

    }

}
