/*
 * Holds the academy orders from the reply, one ResultDataBean per order. There are only getters,
 * so values reach the fields without setters. code is a String here, so success is compared as
 * "1", while status in each order is an int.
 */
package com.sytenia.bonedict.ui.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /SD/orderinfo/queryOrderInfo for offline-course (academy) orders. code "1" means
 * success.
 */
public class BoneAcademyOrderResult {

    private String code;
    private String message;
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

    /**
     * Serializable, so a single order can be put into an Intent or Bundle.
     */
    public static class ResultDataBean implements Serializable {
        private String gid;
        private String picGid;
        private String title;
        /**
         * Dates, place and prices stay as the strings the reply gives; nothing here parses or
         * formats them.
         */
        private String begindate;
        private String enddate;
        private String local;
        private String price;
        private String preprice;
        /** 0 cancelled, 1 waiting for payment, other = paid. */
        private int status;

        public String getGid() {
            return gid;
        }

        public String getPicGid() {
            return picGid;
        }

        public String getTitle() {
            return title;
        }

        public String getBegindate() {
            return begindate;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getLocal() {
            return local;
        }

        public String getPrice() {
            return price;
        }

        public String getPreprice() {
            return preprice;
        }

        public int getStatus() {
            return status;
        }
    }
}
