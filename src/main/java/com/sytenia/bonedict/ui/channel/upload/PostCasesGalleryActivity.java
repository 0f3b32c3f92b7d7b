/*
 * Gives ImagePagerActivity the paths of one of Bimp's four selected-image lists, chosen by the
 * pictureType extra, always starting at the first image.
 */
package com.sytenia.bonedict.ui.channel.upload;

import com.snail.photo.util.Bimp;
import com.snail.photo.util.ImageItem;
import com.sytenia.bonedict.ui.channel.activity.ImagePagerActivity;

import java.util.List;

/**
 * 预览相册里已选的图片；extra "pictureType" 1–4 对应 Bimp 中的四组已选图片
 */
public class PostCasesGalleryActivity extends ImagePagerActivity {

    @Override
    protected int collectImages(List<String> urls) {
        List<ImageItem> selected;
        // Any value other than 2, 3 or 4, including a missing extra, falls back to the first list.
        switch (getIntent().getIntExtra("pictureType", 1)) {
            case 2:
                selected = Bimp.secondSelectBitmap;
                break;
            case 3:
                selected = Bimp.thirdSelectBitmap;
                break;
            case 4:
                selected = Bimp.fourthSelectBitmap;
                break;
            default:
                selected = Bimp.firstSelectBitmap;
                break;
        }
        for (ImageItem item : selected) {
            urls.add(item.getImagePath());
        }
        return 0;
    }
}
