/*
 * Serializable pair of an operation's server id and its display name, with plain getters and
 * setters.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import java.io.Serializable;

public class OperationModel implements Serializable {

    private String gid;
    private String name;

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

}
