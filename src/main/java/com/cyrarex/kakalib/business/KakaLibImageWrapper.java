package com.cyrarex.kakalib.business;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.YuvImage;

/**
 * The picture a decode flow works on: a camera preview frame (YUV bytes with their size and
 * format), a picture file, or a bitmap.
 */
public class KakaLibImageWrapper {

    private byte[] data;
    private int width;
    private int height;
    private int format = ImageFormat.NV21;
    private String imagePath;
    private Bitmap bitmapData;
    private YuvImage yuvImage;

    public KakaLibImageWrapper(byte[] data, int width, int height, int format) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public KakaLibImageWrapper(String imagePath) {
        this.imagePath = imagePath;
    }

    public KakaLibImageWrapper(Bitmap bitmapData) {
        this.bitmapData = bitmapData;
    }

    /**
     * Wraps the frame bytes as a YuvImage (made once).
     */
    public YuvImage getYuvImageFromByteDatas() {
        if (yuvImage == null && data != null) {
            yuvImage = new YuvImage(data, format, width, height, null);
        }
        return yuvImage;
    }

    public YuvImage getYuvImageData() {
        return getYuvImageFromByteDatas();
    }

    public String getImagePath() {
        return imagePath;
    }

    public Bitmap getBitmapData() {
        return bitmapData;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
