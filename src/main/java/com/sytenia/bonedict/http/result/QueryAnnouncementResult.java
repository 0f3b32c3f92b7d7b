/*
 * Holds the "me" tab banner response: an int code, a message and a list of banner records. Each
 * record carries gid, pic, type, typestr, url, title, content, logintype and subType, all as
 * Strings with plain getters and setters.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;
import java.util.List;

/**
 * Banners of the "me" tab.
 */
public class QueryAnnouncementResult implements Serializable {
    public int code;
    public String message;
    /**
     * An unset field reads null, which differs from an empty list; check both before showing
     * banners.
     */
    public List<ResultDataBean> result_data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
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

    /**
     * One banner record; every field starts null until set.
     */
    public static class ResultDataBean implements Serializable {
        public String gid;
        public String pic;
        /**
         * type and typestr are two separate Strings; nothing here keeps them consistent, so each
         * is read and set on its own.
         */
        public String type;
        public String typestr;
        public String url;
        public String title;
        public String content;
        /**
         * logintype and subType are kept as given; no value is checked or mapped.
         */
        public String logintype;
        public String subType;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypestr() {
            return typestr;
        }

        public void setTypestr(String typestr) {
            this.typestr = typestr;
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

        public String getLogintype() {
            return logintype;
        }

        public void setLogintype(String logintype) {
            this.logintype = logintype;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

    }

}
