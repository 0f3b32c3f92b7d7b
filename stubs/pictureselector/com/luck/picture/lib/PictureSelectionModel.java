// Stand-in for PictureSelector 2.x: the gallery options, passed to the picker activity by forResult.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    static final String EXTRA_MIME_TYPE = "picture_stub_mimeType";
    static final String EXTRA_THEME = "picture_stub_theme";
    static final String EXTRA_MAX = "picture_stub_max";
    static final String EXTRA_MIN = "picture_stub_min";
    static final String EXTRA_MODE = "picture_stub_mode";
    static final String EXTRA_COMPRESS = "picture_stub_compress";
    static final String EXTRA_VIDEO_SECOND = "picture_stub_videoSecond";

    private final PictureSelector selector;
    private final int mimeType;
    private int themeId;
    private int maxSelectNum = 9;
    private int minSelectNum = 0;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean compress;
    private int videoSecond;
    private List<LocalMedia> selectionMedia = new ArrayList<LocalMedia>();

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        themeId = themeStyleId;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    /** PictureConfig.SINGLE or PictureConfig.MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enablePreview) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enablePreviewVideo) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isRemove(boolean isRemove) {
        return this;
    }

    /** true: picked pictures also get a reduced JPEG copy (getCompressPath, isCompressed). */
    public PictureSelectionModel compress(boolean isCompress) {
        compress = isCompress;
        return this;
    }

    public PictureSelectionModel compressGrade(int compressGrade) {
        return this;
    }

    public PictureSelectionModel compressMode(int compressMode) {
        return this;
    }

    public PictureSelectionModel videoQuality(int videoQuality) {
        return this;
    }

    /** Only videos at most this many seconds long are listed (0: any length). */
    public PictureSelectionModel videoSecond(int videoSecond) {
        this.videoSecond = videoSecond;
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int recordVideoSecond) {
        return this;
    }

    /** The files already chosen; they start out selected. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        this.selectionMedia = selectionMedia == null ? new ArrayList<LocalMedia>() : selectionMedia;
        return this;
    }

    public void forResult(int requestCode) {
        if (selector.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(selector.getActivity(), PictureSelectorActivity.class);
        intent.putExtra(EXTRA_MIME_TYPE, mimeType);
        intent.putExtra(EXTRA_THEME, themeId);
        intent.putExtra(EXTRA_MAX, maxSelectNum);
        intent.putExtra(EXTRA_MIN, minSelectNum);
        intent.putExtra(EXTRA_MODE, selectionMode);
        intent.putExtra(EXTRA_COMPRESS, compress);
        intent.putExtra(EXTRA_VIDEO_SECOND, videoSecond);
        intent.putExtra(PictureConfig.EXTRA_SELECT_LIST, (Serializable) new ArrayList<LocalMedia>(selectionMedia));
        selector.startForResult(intent, requestCode);
    }
}
