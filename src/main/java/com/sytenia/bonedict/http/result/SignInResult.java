/*
 * Models the answer to a sign-in request: a String code and message, and result_data holding an
 * info text and the score as an int; the fields are public, so the getters and setters are
 * optional ways in.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;

/**
 * Sign-in (daily points) answer: code "1" = signed in now, "0" = not logged in.
 */
public class SignInResult implements Serializable {
    /**
     * Compare with equals, not ==, since the code values are Strings.
     */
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
        public String info;
        /**
         * An int, so a score never set reads 0 and can't be told apart from a real 0.
         */
        public int score;

        public String getInfo() {
            return info;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

    }

}
