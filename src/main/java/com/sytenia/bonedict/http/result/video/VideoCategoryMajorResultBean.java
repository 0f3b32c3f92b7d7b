/*
 * Describes one top-level course category: its gid and name, plus the list of second-level
 * categories under it, each a VideoCategoryMajorResultBeanSubBean.
 */
package com.sytenia.bonedict.http.result.video;

import java.util.List;

/**
 * 课程分类list<bean>
 */
public class VideoCategoryMajorResultBean {

    private String typeGid;
    private String typeName;

    /**
     * Null until set; getSubTypeList returns the stored list as is, not a copy.
     */
    private List<VideoCategoryMajorResultBeanSubBean> subTypeList;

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

    public List<VideoCategoryMajorResultBeanSubBean> getSubTypeList() {
        return subTypeList;
    }

    public void setSubTypeList(List<VideoCategoryMajorResultBeanSubBean> subTypeList) {
        this.subTypeList = subTypeList;
    }
}
