/*
 * Reply with a string code, a message and a nested result_data object that wraps a list of
 * PostComment under lstreply. The code is a String here, while most sibling results use an int.
 * Callers reach the comments through getResult_data().getLstreply(), and both steps hold null
 * until something is set.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.model.PostComment;

import java.util.List;

public class CommentListBean {

    private ResultDataBean result_data;
    private String message;
    private String code;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Nested wrapper that gives the result_data.lstreply structure its own type, so the comment
     * list sits one level below the reply.
     */
    public static class ResultDataBean {
        private List<PostComment> lstreply;

        public List<PostComment> getLstreply() {
            return lstreply;
        }

        public void setLstreply(List<PostComment> lstreply) {
            this.lstreply = lstreply;
        }

    }
}
