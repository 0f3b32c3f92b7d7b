/*
 * Nests three levels: result_data holds one ResultDataBean, whose confList holds that date's
 * conferences. None of the levels is initialized here, so a reader checks each one for null before
 * going deeper.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.util.List;

/**
 * Conferences of the calendar for one date.
 */
public class ConferenceCalendarConfListResult {

    private String code;
    private String message;
    private ResultDataBean result_data;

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

    public static class ResultDataBean {
        private List<ConfListBean> confList;

        public List<ConfListBean> getConfList() {
            return confList;
        }

        public void setConfList(List<ConfListBean> confList) {
            this.confList = confList;
        }

        /**
         * One conference of that date: id, title, date, sponsor, detail, place and follow flag.
         * Getters only, so its fields are filled only by code that writes them directly.
         */
        public static class ConfListBean {
            private String gid;
            private String title;
            private String date;
            private String sponsor;
            private String detail;
            private String local;
            /**
             * An int flag, unlike the string fields; an unfilled value reads as Java's default 0.
             */
            private int isFav;

            public String getGid() {
                return gid;
            }

            public String getTitle() {
                return title;
            }

            public String getDate() {
                return date;
            }

            public String getSponsor() {
                return sponsor;
            }

            public String getDetail() {
                return detail;
            }

            public String getLocal() {
                return local;
            }

            public int getIsFav() {
                return isFav;
            }
        }
    }
}
