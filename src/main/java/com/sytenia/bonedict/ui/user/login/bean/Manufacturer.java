/*
 * JSON reply model holding a status code and the matching manufacturers as gid and name pairs.
 * Unlike the string codes in the friend replies, code here is an int and is compared as a number.
 */
package com.sytenia.bonedict.ui.user.login.bean;

import java.util.List;

/**
 * Reply of /SD/manufacturer/selectManufacturer: manufacturers whose name matches. code 1 means
 * success.
 */
public class Manufacturer {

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

    public static class ResultDataBean {
        private String gid;
        private String name;

        public String getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }
    }
}
