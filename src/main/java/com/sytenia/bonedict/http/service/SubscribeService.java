package com.sytenia.bonedict.http.service;

import com.sytenia.bonedict.app.BaseBean;
import com.sytenia.bonedict.http.result.ChannelPostResult;
import com.sytenia.bonedict.http.result.subscribe.ColumnPostAuthBean;
import com.sytenia.bonedict.http.result.subscribe.ColumnShareResult;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnListResult;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnResult;
import com.sytenia.bonedict.http.result.subscribe.QueryLastUpdateResult;
import com.sytenia.bonedict.http.result.subscribe.QueryOrderListResult;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 订阅相关接口
 */

public interface SubscribeService {

    // 查询订阅专栏列表
    @GET("/SD/column/queryColumnList")
    public void queryColumnList(@Query("type") String type, @Query("isRecommend") String isRecommend, @Query("pageNum") int pageNum, @Query("version") String version, @Query("pstGid") String pstGid,
                                Callback<QueryColumnListResult> callback);

    // 查询发帖权限
    @GET("/SD/column/getColumnPostAuth")
    public void getColumnPostAuth(Callback<ColumnPostAuthBean> callback);

    // 查询所有Tab通告
    @FormUrlEncoded
    @POST("/SD/channel/searchPostAndAnnouncement")
    public void searchPostAndAnnouncement(@Field("orderNum") String orderNum, @Field("markType") String markType, @Field("chGid") String chGid, @Field("dateBegin") String dateBegin,
                                          @Field("count") int count, @Field("isFav") int isFav, @Field("mark") String mark, @Field("pageIndex") int pageIndex, @Field("columnGid") String columnGid, Callback<ChannelPostResult> callback);

    // 获取订阅产品列表
    @GET("/SD/column/queryOrderList")
    public void queryOrderList(Callback<QueryOrderListResult> callback);

    // 查询订阅专栏（学苑专栏详情）
    @GET("/SD/column/queryColumn")
    public void queryColumn(@Query("gid") String academyGid, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("sort") int sort, Callback<QueryColumnResult> callback);

    // 查询最近跟新
    @GET("/SD/column/queryLastUpdate")
    public void queryLastUpdate(@Query("pageNum") int pageNum, Callback<QueryLastUpdateResult> callback);

    // 免费订阅
    @GET("/SD/column/saveFreeColumnOrder")
    public void saveFreeColumnOrder(@Query("academyGid") String academyGid, Callback<BaseBean> callback);

    //////////////////////////////////////////////post//////////////////////////////////////////////////////

    // 添加订阅贴
    @FormUrlEncoded
    @POST("/SD/column/saveColumnPost")
    public void saveColumnPost(@Field("resultMap") String resultMap, Callback<BaseBean> callback);

    // 订阅专栏分享
    @GET("/SD/column/columnShare")
    public void columnShare(@Query("columnGid") String columnGid, @Query("columnContentGid") String columnContentGid, @Query("isShare") String isShare, Callback<ColumnShareResult> callback);


}
