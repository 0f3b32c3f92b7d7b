// Stand-in for the in-house com.snail photo module: the Retrofit 1 upload API of the app's server.
// Paths are the picture host's (/SDpic, like UploadPicService); the backend stand-in serves them.
// Picture parts: imgData (file, repeatable), imgAngle, width, height, picType. Video parts: movData, movType.
package com.snail.photo.upload;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

public interface UploadService {

    @Multipart
    @POST("/SDpic/common/picUpload")
    void uploadImage(@Part("imgData") TypedFile imgData, @Part("imgAngle") int imgAngle,
                     @Part("width") int width, @Part("height") int height,
                     @Part("picType") String picType, Callback<UploadResult> callback);

    @Multipart
    @POST("/SDpic/common/picUpload")
    void uploadImage(@Part("imgData") TypedFile imgData, Callback<UploadResult> callback);

    /** imgData: a multipart body with one "imgData" part per picture. */
    @POST("/SDpic/common/picUpload")
    void uploadImage(@Body MultipartTypedOutput imgData, Callback<UploadResult> callback);

    @Multipart
    @POST("/SDpic/common/videoUpload")
    void uploadingVideo(@Part("movData") TypedFile movData, @Part("movType") String movType,
                        Callback<EntityUploadingVideo> callback);

    @Multipart
    @POST("/SDpic/common/videoUpload")
    void uploadVideo(@Part("movData") TypedFile movData, Callback<EntityUploadingVideo> callback);
}
