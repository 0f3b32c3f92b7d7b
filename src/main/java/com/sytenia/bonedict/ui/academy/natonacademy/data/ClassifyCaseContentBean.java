/*
 * Maps a case-list response: a status code and message around result_data, whose contentList has
 * one CaseBean per case. The nested classes are static, so each can be created without an
 * enclosing instance.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.data;

import java.util.List;

/**
 * 描述： 学院也页面跳转进入病例首频页面数据集
 */
public class ClassifyCaseContentBean {


    /**
     * code : 200
     * message :
     * result_data : {"contentList":[{"id":1,"type":"教练之友 ","gid":"a336ab8949ce423d88bfd899f23603a3","area":1,"title":"间充质干细胞资讯","caseCategory":"病例分类","location":"上海","author":"","hospital":"骨髓库栖霞院区","isFav":1,"favCount":1,"createTime":"2019-04-10 00:00","readNumber":8,"isAllowed":1,"isApprove":0,"userAvatars":"","userName":"","userId":"","mark":"记住科学。宝可梦","lstVid":"d18a336a37df4cdc9e033190baf91b95;c9607208d83c47feabeb9948ead05493","lstPic":"cf83aeb5aab64a32b30b6fd9264fc313;cf83aeb5aab64a32b30b6fd9264fc313","detail":"","lstReplyCount":0,"isPraised":0}]}
     */

    public int code;
    public String message;
    public ResultDataBean result_data;

    public static class ResultDataBean {
        public List<CaseBean> contentList;

        /**
         * Every field except top is a String, including counts and 0/1 flags such as readNumber,
         * favCount, isFav and isPraised, so callers must parse them before arithmetic or numeric
         * checks. The sample's id and area have no field here, so nothing in this class keeps
         * them.
         */
        public static class CaseBean {
            /**
             * id : 1
             * type : 教练之友
             * gid : a336ab8949ce423d88bfd899f23603a3
             * area : 1
             * title : 间充质干细胞资讯
             * caseCategory : 病例分类
             * location : 上海
             * author :
             * hospital : 骨髓库栖霞院区
             * isFav : 1
             * favCount : 1
             * createTime : 2019-04-10 00:00
             * readNumber : 8
             * isAllowed : 1
             * isApprove : 0
             * userAvatars :
             * userName :
             * userId :
             * mark : 记住科学。宝可梦
             * lstVid : d18a336a37df4cdc9e033190baf91b95;c9607208d83c47feabeb9948ead05493
             * lstPic : cf83aeb5aab64a32b30b6fd9264fc313;cf83aeb5aab64a32b30b6fd9264fc313
             * detail :
             * lstReplyCount : 0
             * isPraised : 0
             */

            public String type;
            public String gid;
            public String hospital;
            public String createTime;
            public String detail;
            public String isAllowed;
            public String favCount;
            public String title;
            public String userAvatars;
            public String userName;
            public String location;
            public String caseCategory;
            public String userId;
            public String isApprove;
            public String lstReplyCount;
            public String readNumber;
            public String mark;
            /**
             * In the sample, lstVid and lstPic each hold several ids joined by ';', so a reader
             * splits on that character to get the single entries.
             */
            public String lstVid;
            public String lstPic;
            public String isPraised;
            public String isFav;
            /**
             * The only int field, and absent from the sample; when nothing sets it, it stays 0.
             */
            public int top;
        }
    }
}
