/*
 * Holds one applicant row: the user's gid, name and avatar as Strings, and an int status, each
 * read and written through plain accessors.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;

/**
 * An applicant row with its handling state.
 */
public class ApplyTeamMemberModelWrapper implements Serializable {
    public String uGid;
    public String uName;
    public String uAvatars;
    /**
     * An int, so it reads 0 until set; no range is checked here.
     */
    public int status;

    public String getuGid() {
        return uGid;
    }

    public void setuGid(String uGid) {
        this.uGid = uGid;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getuAvatars() {
        return uAvatars;
    }

    public void setuAvatars(String uAvatars) {
        this.uAvatars = uAvatars;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
