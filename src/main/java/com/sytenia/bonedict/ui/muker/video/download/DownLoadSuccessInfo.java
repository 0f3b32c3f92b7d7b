package com.sytenia.bonedict.ui.muker.video.download;

/**
 * One entry of the "downloaded" page: a course (or single video) whose downloads have finished,
 * with how many videos and how many bytes. An entry with an empty gid stands for a plain video file
 * found on disk, whose path is kept in downLoadInfosJson.
 */
public class DownLoadSuccessInfo {
    private String userId;
    private String gid;
    private String title;
    private int type;
    private String avatar;
    private boolean perchase;
    private int count;
    private long fileTotalLength;
    private String downLoadInfosJson;
    private boolean isSelected;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isPerchase() {
        return perchase;
    }

    public void setPerchase(boolean perchase) {
        this.perchase = perchase;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getFileTotalLength() {
        return fileTotalLength;
    }

    public void setFileTotalLength(long fileTotalLength) {
        this.fileTotalLength = fileTotalLength;
    }

    public String getDownLoadInfosJson() {
        return downLoadInfosJson;
    }

    public void setDownLoadInfosJson(String downLoadInfosJson) {
        this.downLoadInfosJson = downLoadInfosJson;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
