/*
 * Repeats TeamMemberModel's three String fields and adds resId and an isDelete flag; it holds no
 * reference to a TeamMemberModel, so nothing links its fields to a member model's, and a change to
 * one object doesn't reach the other.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;

/**
 * A member cell of the member grid; resId marks the add / remove cells.
 */
public class TeamMemberModelWrapper implements Serializable {
    public String mGid;
    public String mName;
    public String mAvatars;
    /**
     * Reads 0 until set, just as isDelete reads false.
     */
    public int resId;
    public boolean isDelete;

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

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

}
