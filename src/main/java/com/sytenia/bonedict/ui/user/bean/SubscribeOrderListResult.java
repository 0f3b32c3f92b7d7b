/*
 * Holds the column-subscription orders from the reply, read only through getters. code is a
 * String, so success is compared as "1". Within each order, status is an int but orderType is a
 * String, so a gift is tested as "2".
 */
package com.sytenia.bonedict.ui.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /SD/orderinfo/queryOrderInfo for column-subscription orders. code "1" means success.
 */
public class SubscribeOrderListResult {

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
        private String pic;
        private String title;
        private String author;
        /**
         * The total price stays as the reply's string, with no number parsing here.
         */
        private String totalPrice;
        /** 0 cancelled, 1 waiting for payment, other = paid. */
        private int status;
        /** "2" = bought as a gift. */
        private String orderType;

        public String getGid() {
            return gid;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public int getStatus() {
            return status;
        }

        public String getOrderType() {
            return orderType;
        }
    }
}
