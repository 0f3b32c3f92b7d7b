// Stand-in for the in-house com.snail photo module: one picture of the album/selection lists,
// with its file path, its (lazily decoded) bitmap and a PicInfo tag.
package com.snail.photo.util;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
    public PicInfo tag;
    private transient Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** The bitmap set on the item, or else the picture at imagePath decoded at a reduced size. */
    public Bitmap getBitmap() {
        if (bitmap == null && imagePath != null) {
            bitmap = Bimp.revitionImageSize(imagePath);
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
