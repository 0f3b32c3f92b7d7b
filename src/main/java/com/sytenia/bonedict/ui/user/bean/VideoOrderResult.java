/*
 * Holds the video orders from the reply. Here code is an int, so success is checked as 1, unlike
 * the String codes of the academy and subscription replies. Each order carries three numeric
 * fields (type, status, orderType), both a video title and a course title, and a nested list of
 * expert names.
 */
package com.sytenia.bonedict.ui.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /SD/orderinfo/queryOrderInfo for video orders. code 1 means success.
 */
public class VideoOrderResult {

    private int code;
    private String message;
    private List<ResultDataBean> result_data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public static class ResultDataBean implements Serializable {
        /**
         * Order id as the reply gives it, kept as a string.
         */
        private String gid;
        /** Order type passed on to the pay screen (4 = video). */
        private int type;
        /** 0 cancelled, 1 waiting for payment, other = paid. */
        private int status;
        /** 1 = a whole course (collection), else a single video. */
        private int orderType;
        /**
         * Image and title values come straight from the reply and are not checked or built here.
         */
        private String videoAvatar;
        private String videoTitle;
        private String courseTitle;
        private String totalPrice;
        /**
         * The creation time stays as the reply's string and is not parsed.
         */
        private String createTime;
        /**
         * An order can list several experts. Nothing here guarantees the list is non-null or
         * non-empty.
         */
        private List<ExpertNamesBean> expertNames;

        public String getGid() {
            return gid;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getVideoAvatar() {
            return videoAvatar;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<ExpertNamesBean> getExpertNames() {
            return expertNames;
        }

        /**
         * Serializable like its enclosing order, so an order's experts do not block serializing
         * the order.
         */
        public static class ExpertNamesBean implements Serializable {
            private String expertName;

            public String getExpertName() {
                return expertName;
            }
        }
    }
}
