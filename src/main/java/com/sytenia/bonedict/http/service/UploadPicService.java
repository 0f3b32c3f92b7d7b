/*
 * Retrofit interface that uploads one picture as a form-encoded POST, with the image data sent as
 * a string field.
 */
package com.sytenia.bonedict.http.service;

import com.sytenia.bonedict.http.result.UploadPicEntity;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 图片上传接口
 */
public interface UploadPicService {

    /**
     * imgAngle, width, height and picType go as integer form fields beside imgData.
     */
    @FormUrlEncoded
    @POST("/SDpic/common/picUpload")
    public void uploadPic(@Field("imgData") String imgData, @Field("imgAngle") int imgAngle, @Field("width") int width, @Field("height") int height, @Field("picType") int picType, Callback<UploadPicEntity> callback);
}
