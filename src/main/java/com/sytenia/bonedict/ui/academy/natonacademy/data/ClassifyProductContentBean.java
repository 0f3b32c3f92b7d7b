/*
 * Maps a product-list response: code, message and result_data holding ProductContentItem entries
 * and banners.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.data;

import com.sytenia.bonedict.ui.manufacturer.bean.ProductContentItem;

import java.util.List;

/**
 * 描述： 学院也页面跳转进入产品首频页面数据集
 */
public class ClassifyProductContentBean {


    /**
     * code : 200
     * message :
     * result_data : {"contentList":[{"id":1,"type":"产品","area":1,"gid":"","url":"","title":"学串串","subTitle":"彩虹工作计划","watchNumber":1,"pic":"d18a336a37df4cdc9e033190baf91b95","mark":" "}],"dictionaryList":[{"id":1,"name":"病例"}],"bannerList":[{"type":"教练之友 ","title":"教练之友 ","pic":"cf83aeb5aab64a32b30b6fd9264fc313","subType":""}]}
     */

    public int code;
    public String message;
    public ResultDataBean result_data;

    public static class ResultDataBean {
        /**
         * Product items use ProductContentItem from the manufacturer package rather than a class
         * nested here.
         */
        public List<ProductContentItem> contentList;
        public List<BannerListBean> bannerList;

        public static class DictionaryListBean {
            public String id;
            public String name;
        }

        /**
         * Carries both subType and url; although its fields match the course banner plus subType,
         * the two are unrelated types, so a list of one cannot stand in for the other.
         */
        public static class BannerListBean {
            /**
             * type : 教练之友
             * title : 教练之友
             * pic : cf83aeb5aab64a32b30b6fd9264fc313
             * subType :
             */

            public String type;
            public String title;
            public String pic;
            public String subType;
            public String url;

        }
    }
}
