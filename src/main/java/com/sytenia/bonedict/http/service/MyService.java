package com.sytenia.bonedict.http.service;

import com.sytenia.bonedict.http.result.QueryAnnouncementResult;
import com.sytenia.bonedict.http.result.QueryCouponClassResult;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 首页 接口 访问
 */
public interface MyService {

    // 查询优惠券分类
    @GET("/SD/academy/queryCouponClass")
    public void queryCouponClass(Callback<QueryCouponClassResult> callback);

    // 消息中心
    @GET("/SD/homepage/queryAnnouncement")
    public void queryAnnouncement(@Query("category") String category, Callback<QueryAnnouncementResult> callback);

}
