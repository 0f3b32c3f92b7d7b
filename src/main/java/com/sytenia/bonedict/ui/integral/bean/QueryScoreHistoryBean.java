/*
 * Holds the parsed point-history reply, where result_data is directly a list of entries, each with
 * the source text, the time text and the integer score of one change.
 */
package com.sytenia.bonedict.ui.integral.bean;

import java.util.List;

/**
 * Reply of /SD/score/queryScoreHistory: one page of point changes. code "1" means success.
 */
public class QueryScoreHistoryBean {

    private String code;
    private String message;
    /**
     * A list here rather than an object, unlike the other replies in this package.
     */
    private List<ResultDataBean> result_data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private String source;
        private String time;
        private int score;

        public String getSource() {
            return source;
        }

        public String getTime() {
            return time;
        }

        public int getScore() {
            return score;
        }
    }
}
