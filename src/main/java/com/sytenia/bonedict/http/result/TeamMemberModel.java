/*
 * Holds one member's gid, name and avatar text as public Strings; the accessors keep the field's m
 * prefix, as in getmGid, so callers must use that spelling.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;

/**
 * A team member.
 */
public class TeamMemberModel implements Serializable {
    public String mGid;
    public String mName;
    public String mAvatars;

    public String getmGid() {
        return mGid;
    }

    public void setmGid(String mGid) {
        this.mGid = mGid;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmAvatars() {
        return mAvatars;
    }

    public void setmAvatars(String mAvatars) {
        this.mAvatars = mAvatars;
    }

}
