package com.sytenia.bonedict.ui.liveim.module;

/**
 * What the chat tells the live room: typeover "isdanmu" (a new message to float over the video,
 * with name, faceUrl and message), "iswatch" (the audience count text in iswatch) or "isover"
 * (the broadcast has ended).
 */
public class ImInfor {
    private String typeover;
    private String iswatch;
    private String message;
    private String name;
    private String faceUrl;

    public String getTypeover() {
        return typeover;
    }

    public void setTypeover(String typeover) {
        this.typeover = typeover;
    }

    public String getIswatch() {
        return iswatch;
    }

    public void setIswatch(String iswatch) {
        this.iswatch = iswatch;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
