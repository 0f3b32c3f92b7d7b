/*
 * Holds one media store video row as VideoProvider reads it, plus a thumbnail slot filled
 * separately through its setter. Getters and setters store and return values without checks.
 */
package com.sytenia.bonedict.util.multimediaUtil;

import android.graphics.Bitmap;

/**
 * A video on the device (from the media store).
 */
public class Video {

    /**
     * The media store row _ID.
     */
    private int id;
    private String title;
    private String displayName;
    private String mimeType;
    /**
     * File path from the DATA column.
     */
    private String path;
    /**
     * Size in bytes; duration below is in milliseconds, as the media store gives them.
     */
    private long size;
    private long duration;
    /** Date added, in seconds. */
    private long date;
    /**
     * Not set by either constructor, so it stays null until setThumbnailBitmap is called.
     */
    private Bitmap thumbnailBitmap;

    public Video() {
    }

    /**
     * Parameter order matches the projection order used in VideoProvider.
     */
    public Video(int id, String title, String displayName, String mimeType, String path, long size,
                 long duration, long date) {
        this.id = id;
        this.title = title;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    public void setThumbnailBitmap(Bitmap thumbnailBitmap) {
        this.thumbnailBitmap = thumbnailBitmap;
    }
}
