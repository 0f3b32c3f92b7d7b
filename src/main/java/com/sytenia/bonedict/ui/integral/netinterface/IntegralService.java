/*
 * Declares the Retrofit endpoints for points data and for following doctors and users. Each method
 * takes a Callback as its last argument and returns void, so calls run asynchronously and deliver
 * the parsed body or an error to that callback. Methods marked @FormUrlEncoded send their @Field
 * values as a form body, where the annotation string is the form key. queryScoreHome is a GET
 * whose result is wrapped in BaseT, while the others parse straight into their own bean types.
 */
package com.sytenia.bonedict.ui.integral.netinterface;

import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.integral.bean.QueryAllAttention;
import com.sytenia.bonedict.ui.integral.bean.QueryAllDoctors;
import com.sytenia.bonedict.ui.integral.bean.QueryAllFansBean;
import com.sytenia.bonedict.ui.integral.bean.QueryScoreHistoryBean;
import com.sytenia.bonedict.ui.integral.bean.QueryScoreRuleBean;
import com.sytenia.bonedict.ui.integral.bean.ScoreHomeBean;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface IntegralService {

    /**
     * 查询积分首页
     */
    @GET("/SD/score/scoreHome")
    void queryScoreHome(Callback<BaseT<ScoreHomeBean>> callback);

    /**
     * 积分规则
     */
    @POST("/SD/score/queryScoreRule")
    public void queryScoreRule(Callback<QueryScoreRuleBean> callback);

    /**
     * 获取用户积分变化明细
     */
    @FormUrlEncoded
    @POST("/SD/score/queryScoreHistory")
    public void queryScoreHistory(@Field("pageIndex") int pageIndex, @Field("pageCount") int pageCount, Callback<QueryScoreHistoryBean> callback);

    /**
     * 查询用户关注的人的列表
     */
    @FormUrlEncoded
    @POST("/SD/attention/queryAllAttention")
    public void queryAllAttention(@Field("userId") String userId, Callback<QueryAllAttention> callback);

    /**
     * 推荐医生列表
     */
    @FormUrlEncoded
    @POST("/SD/attention/queryAllDoctors")
    public void queryAllDoctors(@Field("pageIndex") int pageIndex, Callback<QueryAllDoctors> callback);

    /**
     * 查询某一个人的粉丝
     */
    @FormUrlEncoded
    @POST("/SD/attention/queryAllFans")
    public void queryAllFans(@Field("attentionUserId")String attentionUserId, @Field("pageIndex") int pageIndex,@Field("pageCount") int pageCount, Callback<QueryAllFansBean> callback);

    /**
     * Sends only pageIndex, with no page size, and parses into the same QueryAllAttention type
     * that queryAllAttention uses.
     */
    @FormUrlEncoded
    @POST("/SD/attention/userLikeList")
    public void userLikeList(@Field("pageIndex") int pageIndex, Callback<QueryAllAttention> callback);

}
