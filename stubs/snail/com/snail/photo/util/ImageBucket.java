// Stand-in for the in-house com.snail photo module: one album (MediaStore bucket) and its pictures.
package com.snail.photo.util;

import java.util.ArrayList;
import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
