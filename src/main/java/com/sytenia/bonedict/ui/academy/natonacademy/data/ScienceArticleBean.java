/*
 * Maps a science-article list response: code, message and result_data, whose contentList holds one
 * AriticleBean per article with its author, picture, college and live fields.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.data;

import java.util.List;

/**
 * 描述：学院也页面跳转进入科学文章
 */
public class ScienceArticleBean {


    /**
     * code : 200
     * message :
     * result_data : {"contentList":[{"id":1,"type":4,"gid":"1","url":"www.baidu.com","area":1,"title":"线下活动预告","author":"都要向前走","watchNumber":1,"pic":"d18a336a37df4cdc9e033190baf91b95","authType":1,"collegeGid":"1","collegeTitle":"智彩骨通","collegePic":"2ce3332c400e473ea50fff0ad334e61d","liveTime":"2019-07-08","liveType":"0","createTime":"2019-04-10 00:00"}]}
     */

    public int code;
    public String message;
    public ResultDataBean result_data;

    public static class ResultDataBean {
        public List<AriticleBean> contentList;

        /**
         * Only the declared fields are kept: the sample's id, gid and area have no field here,
         * while hospital is declared although the sample lacks it.
         */
        public static class AriticleBean {
            /**
             * id : 1
             * type : 4
             * gid : 1
             * url : www.baidu.com
             * area : 1
             * title : 线下活动预告
             * author : 都要向前走
             * watchNumber : 1
             * pic : d18a336a37df4cdc9e033190baf91b95
             * authType : 1
             * collegeGid : 1
             * collegeTitle : 智彩骨通
             * collegePic : 2ce3332c400e473ea50fff0ad334e61d
             * liveTime : 2019-07-08
             * liveType : 0
             * createTime : 2019-04-10 00:00
             */

            public String url;
            public String hospital;
            public String createTime;
            public String title;
            public String collegePic;
            public String collegeTitle;
            public String author;
            public String liveTime;
            public String liveType;
            public String collegeGid;
            public String pic;
            /**
             * watchNumber is text while type and authType are ints, so only those two compare as
             * numbers directly; liveTime and createTime are date strings in the sample, not parsed
             * dates.
             */
            public String watchNumber;
            public int authType;
            public int type;
        }
    }
}
