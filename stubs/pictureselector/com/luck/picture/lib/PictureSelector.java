// Stand-in for PictureSelector 2.x: entry point. openGallery(...).forResult(code) starts the stand-in's
// picker (PictureSelectorActivity), which lists the image/video files of MediaStore, or of the folder
// set with setPickerFolder(File) (a hook for tests and the start runner), and returns the chosen files
// as LocalMedia, read back with obtainMultipleResult(data).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static File sPickerFolder;

    private final Activity mActivity;
    private final Fragment mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** Makes the picker list the files of this folder instead of MediaStore; null goes back to MediaStore. */
    public static void setPickerFolder(File folder) {
        sPickerFolder = folder;
    }

    static File getPickerFolder() {
        return sPickerFolder;
    }

    /** mimeType: PictureMimeType.ofAll()/ofImage()/ofVideo(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** Shows the given pictures full screen, starting at position. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        if (mActivity == null) {
            return;
        }
        Intent intent = new Intent(mActivity, PictureExternalPreviewActivity.class);
        intent.putExtra(PictureConfig.EXTRA_PREVIEW_SELECT_LIST, (Serializable) new ArrayList<LocalMedia>(medias));
        intent.putExtra(PictureConfig.EXTRA_POSITION, position);
        mActivity.startActivity(intent);
    }

    /** Plays a video file or URL full screen. */
    public void externalPictureVideo(String path) {
        if (mActivity == null) {
            return;
        }
        Intent intent = new Intent(mActivity, PictureVideoPlayActivity.class);
        intent.putExtra(PictureConfig.EXTRA_VIDEO_PATH, path);
        mActivity.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<LocalMedia>();
        if (data != null) {
            Serializable s = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (s instanceof List) {
                result = (List<LocalMedia>) s;
            }
        }
        return result;
    }

    void startForResult(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else if (mActivity != null) {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    Activity getActivity() {
        return mActivity;
    }
}
