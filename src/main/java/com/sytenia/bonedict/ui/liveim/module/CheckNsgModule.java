/*
 * Holds the parsed message-check reply: an int code, a message, and a result block that pairs the
 * text to send with the text as first submitted. Every field here has a setter.
 */
package com.sytenia.bonedict.ui.liveim.module;

/**
 * Reply of /SD/course/checkMsg: the text to send (with words masked) and the original text.
 */
public class CheckNsgModule {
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

    public static class ResultDataBean {
        /**
         * Send this rather than originalText, so masked words stay masked in the chat.
         */
        private String text;
        private String originalText;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getOriginalText() {
            return originalText;
        }

        public void setOriginalText(String originalText) {
            this.originalText = originalText;
        }
    }
}
