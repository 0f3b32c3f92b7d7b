/*
 * Region list response: a list of RegionProvinceDivision entries with an int code, a message and
 * an id, on top of ServiceResult.
 */
package com.sytenia.bonedict.ui.discover.model;

import com.sytenia.bonedict.http.result.ServiceResult;

import java.io.Serializable;
import java.util.List;

/**
 * 区域列表
 */
public class RegionDivision extends ServiceResult implements Serializable {
    public String id;
    public int code;
    public String message;
    private List<RegionProvinceDivision> result_data;

    public RegionDivision() {

    }

    public RegionDivision(String id) {
        this.id = id;
    }

    /**
     * Quotes code even though it is an int, and prints result_data through the list's own
     * toString, which calls each province's toString.
     */
    @Override
    public String toString() {
        return "RegionDivision{" +
                "id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", result_data=" + result_data +
                '}';
    }

    public List<RegionProvinceDivision> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<RegionProvinceDivision> result_data) {
        this.result_data = result_data;
    }
}
