/*
 * Holds the parsed points-rule reply: an int status code, a message, and a result block with the
 * total as text, today's sign-in entry and two task lists. Both task lists use one element type,
 * so finished and unfinished tasks have the same id, name, description and detail fields and can
 * share one item layout.
 */
package com.sytenia.bonedict.ui.integral.bean;

import java.util.List;

/**
 * Reply of /SD/score/queryScoreRule: total points, today's sign-in and the point tasks split into
 * unfinished and finished. code 1 means success.
 */
public class QueryScoreRuleBean {

    /**
     * An int here, unlike the String codes of the other replies in this package, so compare it
     * with 1, not "1".
     */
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
        /**
         * Text, not a number; parse it before any arithmetic.
         */
        private String totalScore;
        private SignInBean signIn;
        private List<UnfinishedListBean> unfinishedList;
        /**
         * Declared with UnfinishedListBean as well, so a finished task is read with the same
         * getters as an unfinished one.
         */
        private List<UnfinishedListBean> finishedList;

        public String getTotalScore() {
            return totalScore;
        }

        public SignInBean getSignIn() {
            return signIn;
        }

        public List<UnfinishedListBean> getUnfinishedList() {
            return unfinishedList;
        }

        public List<UnfinishedListBean> getFinishedList() {
            return finishedList;
        }

        public static class SignInBean {
            private String name;
            private String description;
            /** "1" = signed in today. */
            private String status;

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getStatus() {
                return status;
            }
        }

        public static class UnfinishedListBean {
            private int id;
            private String name;
            private String description;
            private String detail;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getDetail() {
                return detail;
            }
        }
    }
}
