package com.sytenia.bonedict.ui.discover.model;

import android.net.Uri;

/**
 * A picture of an entry being edited: type tells a new local picture (uri) from an uploaded one (gid).
 */
public class CaseFolderEditRecordModel {

    private int type;
    private String gid;
    private Uri uri;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

}
