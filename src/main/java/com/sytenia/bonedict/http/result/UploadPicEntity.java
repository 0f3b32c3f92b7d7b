package com.sytenia.bonedict.http.result;

import java.io.Serializable;

/**
 * Answer to a picture upload: the stored picture's gid and URL.
 */
public class UploadPicEntity implements Serializable {
    public String code;
    public String message;
    public String imgGid;
    public String url;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getImgGid() {
        return imgGid;
    }

    public String getUrl() {
        return url;
    }
}
