/*
 * Declares the Retrofit 1 HTTP API behind the live room screens: room details, online users, share
 * poster, ranking, points gifts and delivery address, course appointments, voting and its refresh
 * marker, chat message checking, logging and history, saved common phrases, and recalling a pushed
 * group message. Each method returns void and runs asynchronously: Retrofit converts the response
 * body to the type of the trailing Callback and calls success, or failure with a RetrofitError.
 * GET methods carry their arguments in the query string, while FormUrlEncoded POST methods send
 * them as form fields. LiveServiceIml obtains the implementation and forwards calls to it.
 */
package com.sytenia.bonedict.ui.liveim.date;

import com.sytenia.bonedict.app.BaseBean;
import com.sytenia.bonedict.ui.liveim.module.CheckNsgModule;
import com.sytenia.bonedict.ui.liveim.module.HistoryMsgModule;
import com.sytenia.bonedict.ui.liveim.module.LiveGameModule;
import com.sytenia.bonedict.ui.liveim.module.LiveModule;
import com.sytenia.bonedict.ui.liveim.module.LivePkModule;
import com.sytenia.bonedict.ui.liveim.module.OnLineModule;
import com.sytenia.bonedict.ui.liveim.module.RankModule;
import com.sytenia.bonedict.ui.liveim.module.RedisModule;
import com.sytenia.bonedict.ui.liveim.module.ShareActivityModule;
import com.sytenia.bonedict.ui.liveim.module.UseFulExModule;
import com.sytenia.bonedict.ui.muker.module.VideoDetailModule;
import com.sytenia.bonedict.ui.user.bean.AddAdressBean;
import com.sytenia.bonedict.ui.user.bean.MyGiftBean;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Paths begin with a slash and are resolved against the endpoint of the adapter that creates this
 * proxy. The strings in the Query and Field annotations are the names sent on the wire, so
 * renaming a Java parameter changes nothing in the request, but editing an annotation string does.
 * Retrofit 1 requires the Callback to be the last parameter of an asynchronous method. Numeric
 * arguments such as random, sequence, time, width, height, count, currPage and pageSize are sent
 * as decimal text. getHistoryMsg pages with the nextReqMessageID cursor and a count, and
 * queryCommonPhrases pages with a page number and a size.
 */
public interface LiveService {

    /**
     * 获取直播详情
     *
     */
    @GET("/SD/live/getLiveDetail")
    void GetLiveDetail(@Query("version") String version,
                       @Query("gid") String gid ,
                       @Query("phoneModel") String phoneModel,
                       @Query("disMobile") String disMobile,Callback<LiveModule> callback);

    /**
     * 获取直播人数
     *
     */
    @GET("/SD/live/getOnlineInfo")
    void getOnLineInfo(@Query("liveGid") String liveGid ,Callback<OnLineModule> callback);

    /**
     *获取分享海报及个人邀请码
     *
     */
    @GET("/SD/live/getShareActivitiesInfo")
    void getShareActivitiesInfo(@Query("liveGid") String liveGid ,Callback<ShareActivityModule> callback);


    /**
     *获取排行榜
     *
     */
    @GET("/SD/live/getRankingList")
    void getRankingList(@Query("liveGid") String liveGid ,Callback<RankModule> callback);


    /**
     * 获取我的积分礼物
     */
    @GET("/SD/user/myGift")
    void myGift(Callback<MyGiftBean> callback);

    /**
     * 保存收货地址
     */
    @FormUrlEncoded
    @POST("/SD/score/updateScoreAddress")
    void updateScoreAddress(@Field("name") String name,
                            @Field("phone") String phone,
                            @Field("province") String province,
                            @Field("city") String city ,
                            @Field("areaCode") String areaCode ,
                            @Field("address") String address ,
                            @Field("gid") String gid,
                            Callback<AddAdressBean> callback);

    /**
     *兑换礼物
     */
    @GET("/SD/live/getMyGift")
    void getMyGift(@Query("prizeGid") String prizeGid,@Query("addressId") String addressId, Callback<BaseBean> callback);

    /**
     * 添加预约
     */
    @FormUrlEncoded
    @POST("/SD/live/addAppoint")
    void addAppoint(@Field("courseGid") String courseGid, Callback<VideoDetailModule> callback);

    /**
     * 参与投票
     */
    @FormUrlEncoded
    @POST("/SD/spreadActivity/voteLivePk")
    void voteLivePk(@Field("liveGid") String liveGid, @Field("voteType") String voteType,@Field("voteId") String voteId, Callback<LivePkModule> callback);

    /**
     * 获取投票列表
     */
    @GET("/SD/vote/voteList")
    void voteList(@Query("liveGid") String liveGid ,Callback<LiveGameModule> callback);

    /**
     * 判断刷新投票
     */
    @GET("/SD/vote/getRedisVote")
    void getRedisVote(@Query("liveGid") String liveGid ,Callback<RedisModule> callback);

    /**
     * 判断我继续发送的信息是否相似，信誉度
     */
    @FormUrlEncoded
    @POST("/SD/course/checkMsg")
    void checkMsg(@Field("text") String text ,Callback<CheckNsgModule> callback);

    /**
     * 消息记录到数据库
     */
    @FormUrlEncoded
    @POST("/SD/course/recordMsg")
    void recordMsg(@Field("ID") String ID ,
                   @Field("conversationID") String conversationID ,
                   @Field("conversationType") String conversationType ,
                   @Field("random") long random ,
                   @Field("nick") String nick ,
                   @Field("avatar") String avatar ,
                   @Field("sequence") long sequence ,
                   @Field("from") String from ,
                   @Field("to") String to ,
                   @Field("protocol") String protocol ,
                   @Field("type") String type ,
                   @Field("text") String text ,
                   @Field("originalText") String originalText ,
                   @Field("time") long time ,
                   @Field("width") int width ,
                   @Field("height") int height ,
                   Callback<BaseBean> callback);

    /**
     * 获取历史记录
     */
    @GET("/SD/course/getHistoryMsg")
    void getHistoryMsg(@Query("conversationID") String conversationID,
                       @Query("nextReqMessageID") String nextReqMessageID ,
                       @Query("count") int count ,
                       Callback<HistoryMsgModule> callback);

    /**
     * 获取常用语
     */
    @GET("/SD/course/queryCommonPhrases")
    void queryCommonPhrases(@Query("currPage") int currPage,
                            @Query("pageSize") int pageSize ,
                            Callback<UseFulExModule> callback);

    /**
     * 保存常用语
     */
    @FormUrlEncoded
    @POST("/SD/course/saveCommonPhrases")
    void saveCommonPhrases(@Field("content") String content,
                            @Field("id") String id ,
                            Callback<BaseBean> callback);

    /**
     * 删除常用语
     */
    @FormUrlEncoded
    @POST("/SD/course/delCommonPhrases")
    void delCommonPhrases( @Field("id") String id ,Callback<BaseBean> callback);


    /**
     * 删除推送的消息
     */
    @FormUrlEncoded
    @POST("/SD/course/recallGroupMsg")
    void recallGroupMsg( @Field("chatroomId") String chatroomId ,@Field("msgSeq") String msgSeq ,Callback<BaseBean> callback);

}
