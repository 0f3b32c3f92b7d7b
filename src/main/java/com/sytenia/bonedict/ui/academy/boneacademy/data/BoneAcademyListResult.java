/*
 * Bean for a page of courses: a String code and a message around a list of rows, each holding a
 * gid, title, banner picture, begin time and two price strings, with no parsing or checks.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.data;

import java.util.List;

/**
 * Reply of /SD/academy/queryAcademy: one page of offline courses open for sign-up; code "1" is success.
 */
public class BoneAcademyListResult {
    /**
     * String, so success is tested with "1".equals(code) rather than ==.
     */
    private String code;
    private String message;
    /**
     * A List at the top level, unlike the single result_data object of the detail, order and hub
     * replies; it is null on a new bean, and getResult_data returns the stored list itself.
     */
    private List<ResultDataBean> result_data;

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

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultDataBean> result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        private String gid;
        private String title;
        private String bannerPic;
        private String beginTime;
        /**
         * price and preprice are both text, so any comparison between them needs parsing first.
         */
        private String price;
        private String preprice;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBannerPic() {
            return bannerPic;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPreprice() {
            return preprice;
        }

        public void setPreprice(String preprice) {
            this.preprice = preprice;
        }
    }
}
