/*
 * Holds one splash-advert response: a status code and message at the top level, plus a single
 * nested record with the advert's fields. Every field is public and also has a getter that returns
 * it as is, so reading the field or the accessor gives the same value. Both types implement
 * Serializable, so a response and its nested record can be written through Java serialization
 * together.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;

/**
 * Splash ad.
 */
public class AdvertResult implements Serializable {
    /**
     * Status code kept as a String; compare it by string value, not as a number.
     */
    public String code;
    public String message;
    /**
     * Null until set, since an object field starts at null; check it before reading any advert
     * field.
     */
    public ResultDataBean result_data;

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

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    /**
     * One advert's fields, all Strings, stored without any checks or conversion.
     */
    public static class ResultDataBean implements Serializable {
        public String gid;
        public String logintype;
        public String type;
        public String url;
        public String title;
        public String content;
        public String pic;
        public String subType;
        public String resUrl;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getLogintype() {
            return logintype;
        }

        public void setLogintype(String logintype) {
            this.logintype = logintype;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

    }

}
