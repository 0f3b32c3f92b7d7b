/*
 * Maps a tag-list response whose result_data is a JSON array of tags, each with an id, name,
 * isclick flag and a subList of child tags.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.data;

import java.util.List;

public class classifyTagBean {


    /**
     * code : 200
     * message :
     * result_data : [{"id":1,"name":"间充质","isclick":1,"subList":[{"id":""}]},{"id":2,"name":"类肿瘤","isclick":0,"subList":[{"id":""}]},{"id":3,"name":"糖尿病","isclick":0,"subList":[{"id":""}]},{"id":4,"name":"干细胞","isclick":0,"subList":[{"id":""}]},{"id":5,"name":"智能","isclick":1,"subList":[{"id":""}]},{"id":6,"name":"机器人","isclick":0,"subList":[{"id":""}]},{"id":7,"name":"造血","isclick":1,"subList":[{"id":""}]}]
     */

    public int code;
    public String message;
    public List<ResultDataBean> result_data;

    public static class ResultDataBean {
        /**
         * id : 1
         * name : 间充质
         * isclick : 1
         * subList : [{"id":""}]
         */

        public String id;
        public String name;
        /**
         * 0 or 1 in the sample, and kept as an int, unlike the String id.
         */
        public int isclick;
        public List<SubListBean> subList;

        /**
         * Child tags have the same id, name and isclick but no subList of their own, so the tree
         * is at most two levels deep.
         */
        public static class SubListBean {
            /**
             * id :
             */

            public  String id;
            public String name;
            public int isclick;
        }
    }
}
