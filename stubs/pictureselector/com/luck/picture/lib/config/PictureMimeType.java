// Stand-in for PictureSelector 2.x: which media a gallery shows, and the type of a picked file.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofAll() {
        return PictureConfig.TYPE_ALL;
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int ofVideo() {
        return PictureConfig.TYPE_VIDEO;
    }

    /** "video/..." -> TYPE_VIDEO, "audio/..." -> TYPE_AUDIO, anything else -> TYPE_IMAGE. */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return PictureConfig.TYPE_VIDEO;
            }
            if (pictureType.startsWith("audio")) {
                return PictureConfig.TYPE_AUDIO;
            }
        }
        return PictureConfig.TYPE_IMAGE;
    }

    /** The MIME type ("image/jpeg", "video/mp4", ...) guessed from a file name. */
    public static String fileToType(String path) {
        String p = path == null ? "" : path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".bmp")) return "image/bmp";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".3gp")) return "video/3gp";
        if (p.endsWith(".mov")) return "video/quicktime";
        if (p.endsWith(".avi")) return "video/avi";
        if (p.endsWith(".mkv")) return "video/x-matroska";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".amr")) return "audio/amr";
        return null;
    }

    private PictureMimeType() {
    }
}
