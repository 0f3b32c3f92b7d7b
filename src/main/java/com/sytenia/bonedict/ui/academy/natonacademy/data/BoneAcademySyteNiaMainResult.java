/*
 * Plain data holder for one server reply: a status code and message, plus a body with two lists,
 * banners and colleges, where each college carries its own list of sub-colleges. Data only flows
 * downward through the nesting: outer reply, then ResultDataBean, then BannersBean or
 * CollegesBean, then SubCollege. Nothing here computes, validates or copies anything. Every getter
 * returns the stored reference, and no field has an initializer. So a part missing from the reply
 * reads as null, or as 0 for layoutType, and callers must check for that before walking the lists.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.data;

import java.util.List;

/**
 * Reply of /SD/college/queryBannerAndCollegeList: a brand college's banners and its colleges (tabs),
 * each with sub-colleges; code "1" is success.
 */
public class BoneAcademySyteNiaMainResult {
    /**
     * Kept as text, so a success check has to compare with equals against "1"; == on strings tests
     * identity, not content.
     */
    private String code;
    private String message;
    /**
     * The whole payload; stays null until set, so a reply carrying only code and message leaves
     * both lists unreachable.
     */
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
     * Body of the reply: the banner strip and the college tabs, held as two independent lists with
     * no link between a banner and a college.
     */
    public static class ResultDataBean {
        /**
         * Returned by reference from getBanners, so a caller that edits the list edits this object
         * too.
         */
        private List<BannersBean> banners;
        private List<CollegesBean> colleges;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public void setBanners(List<BannersBean> banners) {
            this.banners = banners;
        }

        public List<CollegesBean> getColleges() {
            return colleges;
        }

        /**
         * One banner entry; every field, including type, logintype and subType, is held as raw
         * text and none of it is interpreted in this class.
         */
        public static class BannersBean {
            private String pic;
            private String type;
            private String url;
            private String title;
            private String content;
            private String logintype;
            private String subType;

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

        /**
         * One top-level college (a tab): identity fields shared with SubCollege, plus a layout
         * kind and the children.
         */
        public static class CollegesBean {
            private String collegeGid;
            private String collegeTitle;
            private String level;
            /**
             * The only numeric field in the nesting; it reads 0 when never set, so 0 cannot be
             * told apart from an absent value.
             */
            private int layoutType;
            /**
             * Children of this college; null or empty when it has none, and only one level deeper
             * exists because SubCollege holds no list.
             */
            private List<SubCollege> subCollege;

            public String getCollegeGid() {
                return collegeGid;
            }

            public void setCollegeGid(String collegeGid) {
                this.collegeGid = collegeGid;
            }

            public String getCollegeTitle() {
                return collegeTitle;
            }

            public void setCollegeTitle(String collegeTitle) {
                this.collegeTitle = collegeTitle;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public int getLayoutType() {
                return layoutType;
            }

            public void setLayoutType(int layoutType) {
                this.layoutType = layoutType;
            }

            public List<SubCollege> getSubCollege() {
                return subCollege;
            }

            /**
             * Leaf of the tree: the same gid, title and level as a college but no layout kind or
             * children, so the nesting ends here.
             */
            public static class SubCollege {
                private String collegeGid;
                private String collegeTitle;
                private String level;

                public String getCollegeGid() {
                    return collegeGid;
                }

                public void setCollegeGid(String collegeGid) {
                    this.collegeGid = collegeGid;
                }

                public String getCollegeTitle() {
                    return collegeTitle;
                }

                public void setCollegeTitle(String collegeTitle) {
                    this.collegeTitle = collegeTitle;
                }

                public String getLevel() {
                    return level;
                }

                public void setLevel(String level) {
                    this.level = level;
                }
            }
        }
    }
}
