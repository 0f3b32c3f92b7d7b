/*
 * Maps a course-list response: code, message and result_data holding course items plus banners.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.data;

import java.util.List;

/**
 * 描述：学院也页面跳转进入课程
 */
public class ClassifyCourseContentBean {


    /**
     * code : 200
     * message :
     * result_data : {"contentList":[{"subDicId":1,"router":"0","id":1,"type":"教练之友 ","areaid":1,"gid":"a336ab8949ce423d88bfd899f23603a3","area":1,"title":"间充质干细胞资讯","tags":"间充质","author":"东方临港","watchNumber":1,"createTime":"2019-04-10 00:00","mark":"记住科学。宝可梦","pic":"cf83aeb5aab64a32b30b6fd9264fc313","authType":1,"chapterTitle":"第一章","collegeTitle":"","collegePic":"d18a336a37df4cdc9e033190baf91b95","collegeGid":""}],"bannerList":[{"type":"教练之友 ","title":"教练之友 ","pic":"cf83aeb5aab64a32b30b6fd9264fc313","subType":""}]}
     */

    public int code;
    public String message;
    public ResultDataBean result_data;

    public static class ResultDataBean {
        /**
         * Items reuse SyteniaAcadeHomeBean.CollegeContentListBean, so course lists and the home
         * page's college content share one item shape.
         */
        public List<SyteniaAcadeHomeBean.CollegeContentListBean> contentList;
        public List<BannerListBean> bannerList;

        /**
         * Has url, which the sample lacks, and no subType field, so a subType in the response has
         * nowhere to go; it is a separate type from the product response's BannerListBean.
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
            public String url;
        }
    }
}
