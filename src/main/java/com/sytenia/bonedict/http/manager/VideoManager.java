/*
 * Wraps VideoService, built once from RestManager's shared instance, behind a holder-class
 * singleton; both methods forward their arguments and callback unchanged.
 */
package com.sytenia.bonedict.http.manager;

import com.sytenia.bonedict.http.result.video.DownloadVideoResult;
import com.sytenia.bonedict.http.result.video.VideoCategoryMajorResult;
import com.sytenia.bonedict.http.service.VideoService;

import retrofit.Callback;

public class VideoManager {
    private VideoService mVideoService;

    private VideoManager() {
        mVideoService = RestManager.getInstance().create(VideoService.class);
    }

    public static VideoManager getInstance() {
        return SingletonHolder.sInstance;
    }


    /**
     * Loaded by the JVM only on the first getInstance call, which creates the single manager
     * without a lock.
     */
    private static class SingletonHolder {
        private static final VideoManager sInstance = new VideoManager();
    }

    /**
     * 视频下载
     */
    public void downloadVideo(String ids, String accountGid, Callback<DownloadVideoResult> callback) {

        // ids is sent as one string, so any joining of several ids has to happen before this call.
        mVideoService.downloadVideo(ids, accountGid, callback);
    }

    /**
     * 查询大分类
     */
    public void queryCategoryMajor(String type,String modelType,Callback<VideoCategoryMajorResult> callBack){
        mVideoService.queryCategoryMajor(type, modelType, callBack);
    }
}
