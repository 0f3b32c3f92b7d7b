/*
 * Serializable holder for one person's gid, name and avatar strings, exposed through plain getters
 * and setters; implementing Serializable lets it be written with Java serialization, for example
 * as an extra passed between components.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;

public class ApplyTeamMemberModel implements Serializable {
    private String uGid;
    private String uName;
    private String uAvatars;

    /**
     * The lowercase letter after get and set follows the field names uGid, uName and uAvatars.
     */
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
}
