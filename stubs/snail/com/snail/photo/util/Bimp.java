// Stand-in for the in-house com.snail photo module: the shared selection lists and a
// size-limited bitmap decoder.
package com.snail.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class Bimp {
    /** Longest side a decoded picture keeps. */
    private static final int MAX_SIDE = 1000;

    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
    public static ArrayList<ImageItem> firstSelectBitmap = new ArrayList<ImageItem>();
    public static ArrayList<ImageItem> secondSelectBitmap = new ArrayList<ImageItem>();
    public static ArrayList<ImageItem> thirdSelectBitmap = new ArrayList<ImageItem>();
    public static ArrayList<ImageItem> fourthSelectBitmap = new ArrayList<ImageItem>();

    /** Decodes the picture at path, halving its size until both sides fit MAX_SIDE; null if unreadable. */
    public static Bitmap revitionImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
