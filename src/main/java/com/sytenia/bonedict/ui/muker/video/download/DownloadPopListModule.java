package com.sytenia.bonedict.ui.muker.video.download;

/**
 * One row of the player's download pop-up: a video that may be downloaded (free or bought), whether
 * it is already in the download list, and whether the user ticked it.
 */
public class DownloadPopListModule {
    private String name;
    private String path;
    private String title;
    private boolean isExist;
    private String videoTraffic;
    private String avatar;
    private boolean isPerchase;
    private String videoId;
    private boolean isSelected;

    /**
     * @param name         the video's title
     * @param path         its play/download address
     * @param title        the course (or video) the pop-up was opened for
     * @param isExist      already in this user's download list
     * @param videoTraffic size text shown on the row
     */
    public DownloadPopListModule(String name, String path, String title, boolean isExist, String videoTraffic,
                                 String avatar, boolean isPerchase, String videoId) {
        this.name = name;
        this.path = path;
        this.title = title;
        this.isExist = isExist;
        this.videoTraffic = videoTraffic;
        this.avatar = avatar;
        this.isPerchase = isPerchase;
        this.videoId = videoId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExist() {
        return isExist;
    }

    public String getVideoTraffic() {
        return videoTraffic;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isPerchase() {
        return isPerchase;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
