/*
 * Gives ImagePagerActivity the image paths of the ViewImageModule in the module extra and returns
 * the ID extra, default 0, as the start position. The list is left empty when the extra is
 * missing, of another type, or has no paths.
 */
package com.sytenia.bonedict.ui.channel.upload;

import com.sytenia.bonedict.model.ViewImageModule;
import com.sytenia.bonedict.ui.channel.activity.ImagePagerActivity;

import java.util.List;

/**
 * 发病例时预览一个栏目里的图片：extra "module" 为该栏目（ViewImageModule），"ID" 为点击的位置
 */
public class GalleryCaseActivity extends ImagePagerActivity {

    @Override
    protected int collectImages(List<String> urls) {
        Object module = getIntent().getSerializableExtra("module");
        if (module instanceof ViewImageModule && ((ViewImageModule) module).getImagePaths() != null) {
            urls.addAll(((ViewImageModule) module).getImagePaths());
        }
        return getIntent().getIntExtra("ID", 0);
    }
}
