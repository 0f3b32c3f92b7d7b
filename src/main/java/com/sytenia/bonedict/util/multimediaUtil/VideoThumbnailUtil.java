package com.sytenia.bonedict.util.multimediaUtil;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * Still picture of a video file, scaled to the given size.
 */
public class VideoThumbnailUtil {

    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }
}
