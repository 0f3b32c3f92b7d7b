/*
 * Holds one video download as a database row plus two in-memory-only fields. DownloadManager
 * creates it, stores it through DbUtils and, from its ManagerCallBack, keeps progress, length and
 * state up to date. While the download runs, its HttpHandler is attached so it can be cancelled or
 * queried. Identity rests on id alone, which DbUtils assigns when the row is first saved.
 */
package com.sytenia.bonedict.ui.muker.video.download;

import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One video download, kept as a row of the xUtils table
 * com_sytenia_bonedict_ui_muker_video_download_DownloadInfo: who downloads it, from where, to
 * which file, how far it got and in which state. gid/parentName name the course (or single video)
 * it belongs to.
 */
public class DownloadInfo {

    /**
     * The row key. It stays 0 until the row is saved with saveBindingId. equals and hashCode use
     * only this field, so two objects that have never been saved compare equal.
     */
    private long id;
    private String userId;
    private String downloadUrl;
    private String fileName;
    private String fileTitle;
    private String fileSavePath;
    private String avatar;
    /**
     * Bytes received so far. Together with fileLength it gives the share done: 400 of 1000 bytes
     * is 40%. After success, both are set to the file's length.
     */
    private long progress;
    private long fileLength;
    /**
     * Passed straight to HttpUtils.download each time the download is started or resumed, along
     * with autoRename.
     */
    private boolean autoResume;
    private boolean autoRename;
    /**
     * Ordinal of HttpHandler.State.
     */
    private int state;
    /**
     * Finished rows with the same gid are grouped into one DownLoadSuccessInfo on the downloaded
     * page, and parentName becomes that entry's title.
     */
    private String gid;
    private String parentName;
    private int type;
    private boolean perchase;
    private String videoId;
    private boolean encrypt;
    private boolean watched;

    @Transient
    private boolean isSelected;
    @Transient
    private HttpHandler<File> handler;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public HttpHandler.State getState() {
        // Maps the stored ordinal back to the enum constant. Any value outside the range falls
        // back to the first constant. Reordering the constants of HttpHandler.State would change
        // the meaning of rows already stored.
        HttpHandler.State[] states = HttpHandler.State.values();
        return state >= 0 && state < states.length ? states[state] : states[0];
    }

    public void setState(HttpHandler.State state) {
        // A null state is stored as 0, so it reads back as the first constant.
        this.state = state == null ? 0 : state.ordinal();
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPerchase() {
        return perchase;
    }

    public void setPerchase(boolean perchase) {
        this.perchase = perchase;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public boolean isWatched() {
        return watched;
    }

    public void setIsWatched(boolean watched) {
        this.watched = watched;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public HttpHandler<File> getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadInfo)) return false;
        // List lookups such as downloadingInfoList.remove rely on this, so two objects with the
        // same id count as the same download.
        return id == ((DownloadInfo) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does, which keeps it consistent
        // with equals.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "DownloadInfo{id=" + id + ", fileName='" + fileName + "', downloadUrl='" + downloadUrl
                + "', fileSavePath='" + fileSavePath + "', progress=" + progress + ", fileLength=" + fileLength
                + ", state=" + getState() + ", gid='" + gid + "'}";
    }
}
