/*
 * Holds a text code, a message and a list named result, not result_data as in most replies here,
 * of ResultBean price entries. The reply and its entries both implement Serializable, so the whole
 * price list can be serialized in one piece. Each entry has an int type, a title, a content text
 * and three double prices.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.data;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the annual VIP price list; code "1" is success.
 */
public class YearVipPriceResult implements Serializable {
    private String code;
    private String message;
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        private int type;
        private String title;
        private String content;
        /**
         * The three prices have only getters and are 0.0 until set; Java prints a whole double
         * with a trailing .0, e.g. 199.0 for 199.
         */
        private double disPrice;
        private double disOnePrice;
        private double disTwoPrice;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public double getDisPrice() {
            return disPrice;
        }

        public double getDisOnePrice() {
            return disOnePrice;
        }

        public double getDisTwoPrice() {
            return disTwoPrice;
        }
    }
}
