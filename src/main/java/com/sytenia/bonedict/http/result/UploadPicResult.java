/*
 * Holds the imgGid string of a picture, with a plain getter and setter.
 */
package com.sytenia.bonedict.http.result;

public class UploadPicResult {

    private String imgGid;

    public String getImgGid() {
        return imgGid;
    }

    public void setImgGid(String imgGid) {
        this.imgGid = imgGid;
    }
}
