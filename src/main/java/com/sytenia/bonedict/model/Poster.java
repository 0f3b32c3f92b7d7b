/*
 * Serializable pair of pstGid and pstDetail with getters only; no code here ever assigns either
 * field.
 */
package com.sytenia.bonedict.model;

import java.io.Serializable;

public class Poster implements Serializable {
    private String pstGid;
    private String pstDetail;

    public String getPstGid() {
        return pstGid;
    }

    public String getPstDetail() {
        return pstDetail;
    }
}
