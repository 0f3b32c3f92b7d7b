/*
 * Declares the Retrofit 1 HTTP endpoints for courses, videos, comments, experts and payments. Each
 * method is asynchronous: Retrofit builds the request from the annotations, sends it, and hands
 * the parsed response model to the callback instead of returning it. Every endpoint except
 * getSecurityToken is a form-encoded POST whose @Field names become the body keys, so a Java
 * parameter name can differ from the wire name, as with keyWord sent as keyword. MukerServiceIml
 * gets the implementation through RestManager and forwards to it.
 */
package com.sytenia.bonedict.ui.muker.data;

import com.sytenia.bonedict.http.result.FreePayResult;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.event.StsTokenModule;
import com.sytenia.bonedict.ui.muker.module.MukerExpertDetailModule;
import com.sytenia.bonedict.ui.muker.module.MukerHomePageCourseListModule;
import com.sytenia.bonedict.ui.muker.module.MukerHomePageModule;
import com.sytenia.bonedict.ui.muker.module.NormalViedoInfoModule;
import com.sytenia.bonedict.ui.muker.module.PayForAlipayMoudle;
import com.sytenia.bonedict.ui.muker.module.VideoAddData;
import com.sytenia.bonedict.ui.muker.module.VideoCollectModule;
import com.sytenia.bonedict.ui.muker.module.VideoDetailModule;
import com.sytenia.bonedict.ui.muker.module.VideoDiscussListModel;
import com.sytenia.bonedict.ui.muker.module.VideoPlayListModule;
import com.sytenia.bonedict.ui.muker.module.WXPayModule;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface MukerService {


    /**
     * Posts the token and charge; MukerServiceIml always passes 1 for charge.
     */
    @FormUrlEncoded
    @POST("/SD/course/queryCourseHomePage")
    void queryCourseHomePage(@Field("token") String token,
                             @Field("charge") int charge,
                             Callback<MukerHomePageModule>callback);

    /**
     * The Java names differ from the field names, so callers must match arguments by position:
     * classType goes out as type, focusType as category, and rankType as rank.
     */
    @FormUrlEncoded
    @POST("/SD/course/queryCourseList")
    void queryCourseList(@Field("versionNo") String versionNo,
                         @Field("keyword") String keyWord,
                         @Field("type") String classType,
                         @Field("category") String focusType,
                         @Field("rank") String rankType,
                         @Field("charge") int charge,
                         @Field("pageNum") int pageNum,
                         Callback<MukerHomePageCourseListModule> callback);


    /**
     * Like the home-page and course-list calls, this takes charge as an int field, which the
     * wrapper fixes at 1.
     */
    @FormUrlEncoded
    @POST("/SD/course/queryExpertDetailInfo")
    void queryExpertDetailInfo(@Field("gid") String gid,
                               @Field("charge") int charge,
                               Callback<MukerExpertDetailModule> callback);

    /**
     * The only GET here; it sends no fields and returns an StsTokenModule.
     */
    @GET("/SD/securityToken/getSecurityToken")
    void getSecurityToken(Callback<StsTokenModule> callback);

    @FormUrlEncoded
    @POST("/SD/course/queryCourseVideoList")
    void queryCourseVideo(@Field("gid")String gid,
                          Callback<VideoPlayListModule> callback);


    @FormUrlEncoded
    @POST("/SD/course/queryCourseDetail")
    void queryCourseDetail(@Field("gid")String gid,
                           Callback<VideoDetailModule>callback);

    /**
     * Full form of the watch report, posting seven fields including videoGid, lastTime and
     * videoNum.
     */
    @FormUrlEncoded
    @POST("/SD/dataVideo/addData")
    void addData(@Field("courseGid")String courseGid,
                 @Field("videoGid")String videoGid,
                 @Field("courseType")String courseType,
                 @Field("watchTime")int watchTime,
                 @Field("lastTime")int lastTime,
                 @Field("videoNum")int videoNum,
                 @Field("equipmentType")int equipmentType,
                 Callback<VideoAddData>callback);


    /**
     * Overload that posts to the same path with only four fields; videoGid, lastTime and videoNum
     * are left out of the body entirely.
     */
    @FormUrlEncoded
    @POST("/SD/dataVideo/addData")
    void addData(@Field("courseGid")String courseGid,
                 @Field("courseType")String courseType,
                 @Field("watchTime")int watchTime,
                 @Field("equipmentType")int equipmentType,
                 Callback<VideoAddData>callback);

    /**
     * Returns VideoDetailModule like queryCourseDetail and updateWatchNumber, though each of them
     * posts to a different path.
     */
    @FormUrlEncoded
    @POST("/SD/course/querySingleVideoDetail")
    void queryVideoDetail(@Field("gid")String gid,
                          Callback<VideoDetailModule>callback);

    @FormUrlEncoded
    @POST("/SD/course/queryRecommendCourseVideo")
    void queryRecommendVideo(@Field("type")String type,
                             @Field("keyCode")String keycode,
                             @Field("courseVideoGid")String courseVideoGid,
                             Callback<MukerHomePageCourseListModule>callback);

    @FormUrlEncoded
    @POST("/SD/course/updateWatchNumber")
    void updateWatchNumber(@Field("gid")String gid,
                           Callback<VideoDetailModule>callback);

    @FormUrlEncoded
    @POST("/SD/course/collectCourse")
    void collectCourse(@Field("gid")String gid,
                       @Field("type")String gidType,
                       Callback<VideoCollectModule>callback);

    /**
     * Posting a comment reuses VideoCollectModule as its response type, the same model that
     * collectCourse returns.
     */
    @FormUrlEncoded
    @POST("/SD/course/addComment")
    void addDiscuss(@Field("gid")String gid,
                    @Field("beReplyGid")String beReplyGid,
                    @Field("type")String type,
                    @Field("content")String content,
                    @Field("location")String location,
                    Callback<VideoCollectModule>callback);

    @FormUrlEncoded
    @POST("/SD/course/queryCommentList")
    void queryDiscussList(@Field("gid")String gid,
                          @Field("type")String type,
                          Callback<VideoDiscussListModel>callback);

    @FormUrlEncoded
    @POST("/SD/reward/getWXPayReq")
    void payForWX(@Field("price")String price,
                  @Field("experGid")String experGid,
                  @Field("type")String type,
                  @Field("orderNo")String orderNo,
                  Callback<WXPayModule>callback);

    @FormUrlEncoded
    @POST("/SD/reward/getAliOrderInfo")
    void payForAlipay(@Field("price")String price,
                      @Field("experGid")String experGid,
                      @Field("type")String type,
                      @Field("orderNo")String orderNo,
                      Callback<PayForAlipayMoudle>callback);

    /**
     * Unlike payForAlipay, this request carries no experGid field.
     */
    @FormUrlEncoded
    @POST("/SD/reward/getAliH5OrderInfo")
    void payForH5Alipay(@Field("price")String price,
                       @Field("type")String type,
                       @Field("orderNo")String orderNo,
                       Callback<PayForAlipayMoudle>callback);

    /**
     * The Java parameter orderStr is sent under the field name orderNum.
     */
    @FormUrlEncoded
    @POST("/SD/reward/freePayCallBack")
    void payForFree(@Field("orderNum")String orderStr,
                    @Field("price")String price,
                    Callback<FreePayResult>callback);

    /**
     * Returns NormalViedoInfoModule, a response type that no other endpoint here uses.
     */
    @FormUrlEncoded
    @POST("/SD/course/queryVideoInfo")
    void queryVideoInfo(@Field("gid")String gid,
                        Callback<NormalViedoInfoModule>callback);

}
