/*
 * Plain data holder for the vote reply, with no logic of its own. code and message give the
 * request's status, and result_data nests the counts. An int field that is never set reads as 0,
 * and an object field that is never set reads as null.
 */
package com.sytenia.bonedict.ui.liveim.module;

/**
 * Reply of /SD/spreadActivity/voteLivePk: the item's new total and this user's votes per option.
 */
public class LivePkModule {
    private int code;
    private String message;
    /**
     * Null until it is set, so a caller must check it before reading any count.
     */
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
         * sumCount has only a getter, so nothing in this class can write it and it keeps whatever
         * value the object was built with, 0 by default.
         */
        private int sumCount;
        private int firstOneCount;
        private int firstTwoCount;
        private int firstThreeCount;

        public int getSumCount() {
            return sumCount;
        }

        public int getFirstOneCount() {
            return firstOneCount;
        }

        public void setFirstOneCount(int firstOneCount) {
            this.firstOneCount = firstOneCount;
        }

        public int getFirstTwoCount() {
            return firstTwoCount;
        }

        public void setFirstTwoCount(int firstTwoCount) {
            this.firstTwoCount = firstTwoCount;
        }

        public int getFirstThreeCount() {
            return firstThreeCount;
        }

        public void setFirstThreeCount(int firstThreeCount) {
            this.firstThreeCount = firstThreeCount;
        }
    }
}
