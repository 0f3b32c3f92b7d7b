/*
 * Declares Retrofit endpoints for downloading courses and for reading category majors, each
 * asynchronous, with its result delivered to the trailing Callback.
 */
package com.sytenia.bonedict.http.service;

import com.sytenia.bonedict.http.result.video.DownloadVideoResult;
import com.sytenia.bonedict.http.result.video.VideoCategoryMajorResult;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Both downloadVideo overloads post to one path; only the first sends gid, so downloadVideo(ids,
 * cb) sends videoIds alone.
 */
public interface VideoService {
	
	/**下载课程到病例*/
	@FormUrlEncoded
	@POST("/SD/course/downloadVideo")
	void downloadVideo(@Field("videoIds")String ids,@Field("gid")String gid,
			Callback<DownloadVideoResult> cb);
	
	/**下载课程到收藏文件夹*/
	@FormUrlEncoded
	@POST("/SD/course/downloadVideo")
	void downloadVideo(@Field("videoIds")String ids,Callback<DownloadVideoResult> cb);
	
	@GET("/SD/category/queryCategoryMajor")
	void queryCategoryMajor(@Query("type") String type, @Query("modelType") String modelType, Callback<VideoCategoryMajorResult> cb);
}
