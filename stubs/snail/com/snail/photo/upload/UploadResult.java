// Stand-in for the in-house com.snail photo module: the reply to a picture upload
// (code "1" = stored; imgGid = the stored picture's id, several joined by commas).
package com.snail.photo.upload;

public class UploadResult {
    private String code;
    private String message;
    private String imgGid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImgGid() {
        return imgGid;
    }

    public void setImgGid(String imgGid) {
        this.imgGid = imgGid;
    }
}
