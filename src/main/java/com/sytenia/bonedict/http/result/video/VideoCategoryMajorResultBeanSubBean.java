/*
 * Describes one second-level course category: a numeric id, its own subTypeGid and subTypeName,
 * and typeGid and typeName fields named like those of the top-level VideoCategoryMajorResultBean.
 */
package com.sytenia.bonedict.http.result.video;

/**
 * 课程分类二级list<bean>
 */
public class VideoCategoryMajorResultBeanSubBean {

    /**
     * Primitive int, so it reads 0 when never set, while the String fields read null.
     */
    private int id;
    private String subTypeGid;
    private String subTypeName;
    private String typeGid;
    private String typeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubTypeGid() {
        return subTypeGid;
    }

    public void setSubTypeGid(String subTypeGid) {
        this.subTypeGid = subTypeGid;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public void setSubTypeName(String subTypeName) {
        this.subTypeName = subTypeName;
    }

    public String getTypeGid() {
        return typeGid;
    }

    public void setTypeGid(String typeGid) {
        this.typeGid = typeGid;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
