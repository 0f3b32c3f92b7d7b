/*
 * Maps the textbook tab response into an envelope with code and message, a ResultDataBean holding
 * the banner and textbook lists, and one bean per list item. The envelope and every nested class
 * are Serializable holders with a getter and setter for each field and no logic, so the full tree
 * can go through Java serialization. Both lists stay null until set, so callers check them before
 * use.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * The textbook tab's page (/SD/textbook/querytextbookResource): banners and the textbook list.
 */
public class HomeArticlePageResult implements Serializable {
    /**
     * A string status; no code here interprets it.
     */
    private String code;
    private String message;
    private ResultDataBean result_data;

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
     * Groups the two lists. Both have setters, unlike the posts list of the course home page.
     */
    public static class ResultDataBean implements Serializable {
        private List<BannerListBean> bannerList;
        /**
         * Null until setTextbookList runs. The setter keeps the caller's list itself, so later
         * changes to it show here.
         */
        private List<TextbookListBean> textbookList;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<BannerListBean> bannerList) {
            this.bannerList = bannerList;
        }

        public List<TextbookListBean> getTextbookList() {
            return textbookList;
        }

        public void setTextbookList(List<TextbookListBean> textbookList) {
            this.textbookList = textbookList;
        }

        /**
         * One banner. Beside id, title, pic and url, it carries type with the label typestr, a
         * subType and logintype, all strings the class never reads.
         */
        public static class BannerListBean implements Serializable {
            private String gid;
            private String title;
            private String pic;
            private String type;
            /**
             * Lower-case typestr here but typeStr in TextbookListBean; the two beans keep
             * different spellings for the label.
             */
            private String typestr;
            /**
             * subType sits beside type as a second string code; neither is parsed here.
             */
            private String subType;
            /**
             * Kept as whatever string the response sends; this bean does not act on it.
             */
            private String logintype;
            private String url;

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

            public String getSubType() {
                return subType;
            }

            public void setSubType(String subType) {
                this.subType = subType;
            }

            public String getLogintype() {
                return logintype;
            }

            public void setLogintype(String logintype) {
                this.logintype = logintype;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }

        /**
         * One textbook. Its id is named textbookGid rather than gid, so code that reads gid from
         * other beans must use this name here.
         */
        public static class TextbookListBean implements Serializable {
            private String textbookGid;
            private String title;
            private String pic;
            /**
             * author and publish are free text kept as strings.
             */
            private String author;
            private String publish;
            private String type;
            /**
             * Camel-case typeStr, unlike the banner's typestr in the same result.
             */
            private String typeStr;
            private String subType;
            private String logintype;
            /**
             * A link stored as given; nothing here checks or builds it.
             */
            private String url;
            /**
             * Read count as an int: 0 both when unset and when truly zero.
             */
            private int readNumber;

            public String getTextbookGid() {
                return textbookGid;
            }

            public void setTextbookGid(String textbookGid) {
                this.textbookGid = textbookGid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getPublish() {
                return publish;
            }

            public void setPublish(String publish) {
                this.publish = publish;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTypeStr() {
                return typeStr;
            }

            public void setTypeStr(String typeStr) {
                this.typeStr = typeStr;
            }

            public String getSubType() {
                return subType;
            }

            public void setSubType(String subType) {
                this.subType = subType;
            }

            public String getLogintype() {
                return logintype;
            }

            public void setLogintype(String logintype) {
                this.logintype = logintype;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getReadNumber() {
                return readNumber;
            }

            /**
             * Accepts any int, negatives included; no range check is made.
             */
            public void setReadNumber(int readNumber) {
                this.readNumber = readNumber;
            }

        }
    }
}
