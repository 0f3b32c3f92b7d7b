/*
 * Holds one team's gid, name, local and no, all as Strings in public fields with plain accessors;
 * nothing checks them, so any may be null, and no stays text even when it holds digits, so leading
 * zeros survive.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;

/**
 * A team found by number.
 */
public class SearchTeamModel implements Serializable {
    public String gid;
    public String name;
    public String local;
    public String no;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

}
