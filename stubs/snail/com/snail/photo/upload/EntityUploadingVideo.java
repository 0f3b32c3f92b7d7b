// Stand-in for the in-house com.snail photo module: the reply to a video upload
// (code "1" = stored; url = the stored video, pic = its preview picture).
package com.snail.photo.upload;

public class EntityUploadingVideo {
    public String code;
    public String message;
    public String url;
    public String pic;
}
