// Stand-in for the in-house com.snail photo module: the album list shared between picker screens.
package com.snail.photo.upload;

import com.snail.photo.util.ImageBucket;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    public static List<ImageBucket> contentList = new ArrayList<ImageBucket>();
}
