/*
 * Models the department response as a tree: a string code and message, one ResultDataEntity for
 * the department, its list of MarkListEntity groups, and under each group a list of
 * TextbookListEntity items. Every level is a plain bean whose setters and getters store and return
 * values as given, with no checks or copies. The nested classes are static, so each can be built
 * on its own without an enclosing instance. The toString methods chain downward: printing a
 * ResultDataEntity prints its marks, and each mark prints its textbooks.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.util.List;

/**
 * SubjectEntity itself keeps Object's toString, so logging it shows only the class name and hash,
 * not the tree below.
 */
public class SubjectEntity {


    /**
     * code : 12000
     * message : 获取科室成功
     */
    private String code;
    private String message;
    /**
     * result_data holds a single department object, not a list; it stays null until set.
     */
    private ResultDataEntity result_data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult_data(ResultDataEntity result_data) {
        this.result_data = result_data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultDataEntity getResult_data() {
        return result_data;
    }

    /**
     * Department node with its gid, name, description, picture and grouped textbooks.
     */
    public static class ResultDataEntity {
        /**
         * gid : 4
         * name : 骨科
         * description : 主要类型：脊柱、关节、运动医学(运动伤)、创伤
         */
        private String gid;
        private String name;
        private String description;
        private String pic;
        /**
         * markList stays null until set, so callers that iterate it must handle null as well as an
         * empty list.
         */
        private List<MarkListEntity> markList;

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        /**
         * Stores the given list itself, so later changes to that list show through getMarkList.
         */
        public void setMarkList(List<MarkListEntity> markList) {
            this.markList = markList;
        }

        public String getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getPic() {
            return pic;
        }

        public List<MarkListEntity> getMarkList() {
            return markList;
        }

        /**
         * Each field is quoted except markList, which prints through the list's toString and so
         * through every MarkListEntity.toString; a null list prints as null.
         */
        @Override
        public String toString() {
            return "ResultDataEntity{" +
                    "gid='" + gid + '\'' +
                    ", name='" + name + '\'' +
                    ", description='" + description + '\'' +
                    ", pic='" + pic + '\'' +
                    ", markList=" + markList +
                    '}';
        }

        /**
         * One group of textbook items, named by mark.
         */
        public static class MarkListEntity {
            /**
             * mark : 脊柱
             */
            private String mark;
            /**
             * textbookList may be null until set; getTextbookList returns the stored list itself.
             */
            private List<TextbookListEntity> textbookList;

            public void setMark(String mark) {
                this.mark = mark;
            }

            public void setTextbookList(List<TextbookListEntity> textbookList) {
                this.textbookList = textbookList;
            }

            public String getMark() {
                return mark;
            }

            public List<TextbookListEntity> getTextbookList() {
                return textbookList;
            }

            /**
             * Prints mark and then every textbook through TextbookListEntity.toString, so a large
             * group yields a long string.
             */
            @Override
            public String toString() {
                return "MarkListEntity{" +
                        "mark='" + mark + '\'' +
                        ", textbookList=" + textbookList +
                        '}';
            }

            /**
             * One textbook item; tbId and type are ints and default to 0 when never set, while the
             * string fields default to null.
             */
            public static class TextbookListEntity {
                /**
                 * tbId : 102
                 * textbookGid : 101003
                 * publish : 内科专科临床与研究进展
                 * author : 内科主任
                 * title : kill it now
                 * subjectGid : 101
                 * selected : 第一章 绪论
                 * url :
                 */
                private int tbId;
                /**
                 * textbookGid and subjectGid are strings, unlike the int tbId, so the three ids
                 * are not of one type.
                 */
                private String textbookGid;
                private String pic;
                private String publish;
                private String author;
                private String title;
                private String subjectGid;
                private String selected;
                private String url;
                /**
                 * readNumber is kept as a string, so any numeric use must parse it.
                 */
                private String readNumber;
                private int type;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getReadNumber() {
                    return readNumber;
                }

                public void setReadNumber(String readNumber) {
                    this.readNumber = readNumber;
                }

                /**
                 * Setters store values as given; a tbId of 0 is accepted like any other.
                 */
                public void setTbId(int tbId) {
                    this.tbId = tbId;
                }

                public void setTextbookGid(String textbookGid) {
                    this.textbookGid = textbookGid;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public void setPublish(String publish) {
                    this.publish = publish;
                }

                public void setAuthor(String author) {
                    this.author = author;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setSubjectGid(String subjectGid) {
                    this.subjectGid = subjectGid;
                }

                public void setSelected(String selected) {
                    this.selected = selected;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                /**
                 * Returns the int tbId; code that needs a string id must convert it.
                 */
                public int getTbId() {
                    return tbId;
                }

                public String getTextbookGid() {
                    return textbookGid;
                }

                public String getPic() {
                    return pic;
                }

                public String getPublish() {
                    return publish;
                }

                public String getAuthor() {
                    return author;
                }

                public String getTitle() {
                    return title;
                }

                public String getSubjectGid() {
                    return subjectGid;
                }

                public String getSelected() {
                    return selected;
                }

                public String getUrl() {
                    return url;
                }

                /**
                 * Lists every field except type, with string fields quoted and tbId bare.
                 */
                @Override
                public String toString() {
                    return "TextbookListEntity{" +
                            "tbId=" + tbId +
                            ", textbookGid='" + textbookGid + '\'' +
                            ", pic='" + pic + '\'' +
                            ", publish='" + publish + '\'' +
                            ", author='" + author + '\'' +
                            ", title='" + title + '\'' +
                            ", subjectGid='" + subjectGid + '\'' +
                            ", selected='" + selected + '\'' +
                            ", url='" + url + '\'' +
                            ", readNumber='" + readNumber + '\'' +
                            '}';
                }
            }
        }
    }
}
