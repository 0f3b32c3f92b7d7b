/*
 * Forwards image and video uploads to an UploadService built from UploadPicManager's instance
 * rather than RestManager, so these requests use whatever setup that manager carries. The two
 * uploadImage overloads differ only in sending a multipart body or a single file.
 */
package com.sytenia.bonedict.http.manager;

import com.snail.photo.upload.EntityUploadingVideo;
import com.snail.photo.upload.UploadResult;
import com.snail.photo.upload.UploadService;

import retrofit.Callback;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

public class UploadMediaManager {

	private static UploadMediaManager instance;

	private UploadService uploadService;

	private UploadMediaManager() {
		uploadService = UploadPicManager.getInstance().create(
				UploadService.class);
	}

	public static UploadMediaManager getInstance() {
		// Created on the first call; later calls return the same object.
		if (instance == null) {
			instance = new UploadMediaManager();
		}
		return instance;
	}

	public UploadService getUploadService() {
		return uploadService;
	}

	public void uploadImage(MultipartTypedOutput imgData,
			Callback<UploadResult> cb) {
		getUploadService().uploadImage(imgData, cb);
	}
	
	public void uploadImage(TypedFile file,
			Callback<UploadResult> cb) {
		getUploadService().uploadImage(file, cb);
	}
	
	/**
	 * movType travels with the file as given; this method and uploadVideo both report an
	 * EntityUploadingVideo through the callback.
	 */
	public void uploadingVideo(TypedFile movData,String movType,Callback<EntityUploadingVideo> cb) {
		getUploadService().uploadingVideo(movData, movType, cb);
	}
	
	public void uploadVideo(TypedFile videoFile,Callback<EntityUploadingVideo> cb) {
		getUploadService().uploadVideo(videoFile, cb);
	}
}
