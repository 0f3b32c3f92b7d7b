package com.sytenia.bonedict.http.service;

import com.sytenia.bonedict.http.result.ChannelManageResult;
import com.sytenia.bonedict.http.result.ChannelPostDetailsResult;
import com.sytenia.bonedict.http.result.ChannelPostResult;
import com.sytenia.bonedict.http.result.ChannelPraiseResult;
import com.sytenia.bonedict.http.result.ChannelRepResult;
import com.sytenia.bonedict.http.result.ChannelResult;
import com.sytenia.bonedict.http.result.CommentListBean;
import com.sytenia.bonedict.http.result.CommonResult;
import com.sytenia.bonedict.http.result.MyPostResult;
import com.sytenia.bonedict.http.result.NoticeCountResult;
import com.sytenia.bonedict.http.result.NoticeListResult;
import com.sytenia.bonedict.http.result.PraiseUserListResult;
import com.sytenia.bonedict.http.result.PublishCaseResult;
import com.sytenia.bonedict.model.QueryAllResourceBean;
import com.sytenia.bonedict.model.QueryPhysicianHomeBean;
import com.sytenia.bonedict.model.UpdateShareScoreBean;
import com.sytenia.bonedict.model.UserAttentionBean;
import com.sytenia.bonedict.model.UserLikeBean;
import com.sytenia.bonedict.model.UserMessageModle;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 频道相关接口请求
 */
public interface ChannelService {

    // 查询所有频道
    @FormUrlEncoded
    @POST("/SD/channel/channelSelect")
    public void fetchChannelList(@Field("count") int count, @Field("pageNum") int pageNum, Callback<ChannelResult> callback);

    // 查询所有Tab通告
    @FormUrlEncoded
    @POST("/SD/channel/searchPostAndAnnouncement")
    public void fetchPostList(@Field("orderNum") String orderNum, @Field("markType") String markType, @Field("chGid") String chGid, @Field("dateBegin") String dateBegin, @Field("count") int count, @Field("isFav") int isFav, @Field("mark") String mark,
                              Callback<ChannelPostResult> callback);

    // 最新帖子详情页查询
    @FormUrlEncoded
    @POST("/SD/channel/postNewDetailSelect")
    public void postNewDetails(@Field("gid") String gid, @Field("version") String version, Callback<ChannelPostDetailsResult> callback);

    // 最新帖子点赞功能
    @FormUrlEncoded
    @POST("/SD/channel/postFav")
    public void postPraiseFav(@Field("gid") String gid, @Field("type") String type, Callback<ChannelPraiseResult> callback);


    // 评论点赞功能
    @FormUrlEncoded
    @POST("/SD/channel/praiseReply")
    public void praiseComment(@Field("gid") String gid, Callback<ChannelPraiseResult> callback);

    // 帖子推荐
    @FormUrlEncoded
    @POST("/SD/channel/postRecommend")
    public void postRecommend(@Field("gid") String gid, Callback<ChannelPraiseResult> callback);

    // 删除二条评论
    @FormUrlEncoded
    @POST("/SD/channel/replyDelete")
    public void deleteComment(@Field("postId") String postId, @Field("gid") String gid, Callback<ChannelPraiseResult> callback);

    // 删除子帖
    @FormUrlEncoded
    @POST("/SD/channel/deleteChildPost")
    public void requestChildPostDelete(@Field("gid") String gid, Callback<ChannelPraiseResult> callback);

    // 删除父帖
    @FormUrlEncoded
    @POST("/SD/channel/postDelete")
    public void requestPostDelete(@Field("gid") String gid, Callback<ChannelPraiseResult> callback);

    // 添加病例
    @FormUrlEncoded
    @POST("/SD/channel/addMedicalRecord")
    public void addMedicalRecord(@Field("resultList") String resultList, Callback<PublishCaseResult> callback);

    // 修改病例
    @FormUrlEncoded
    @POST("/SD/channel/updateMedicalRecord")
    public void updateMedicalRecord(@Field("resultList") String resultList, Callback<PublishCaseResult> callback);

    //发布评论
    @FormUrlEncoded
    @POST("/SD/channel/replyAdd")
    public void publishComment(@Field("toUserId") String toUserId, @Field("detail") String detail, @Field("gid") String gid,
                               @Field("replyGid") String replyGid, @Field("pic") String pic, @Field("location") String location, Callback<ChannelPraiseResult> callback);

    //发布帖子
    @FormUrlEncoded
    @POST("/SD/channel/postAdd")
    public void deployPost(@Field("chGid") String chGid, @Field("title") String title, @Field("detail") String detail, @Field("location") String location,
                           @Field("mark") String mark, @Field("lstPic") String lstPic, @Field("lstVid") String lstVid, @Field("type") String type,Callback<CommonResult> callback);


    //发布帖子
    @FormUrlEncoded
    @POST("/SD/channel/postAdd")
    public void deployPost(@Field("chGid") String chGid, @Field("title") String title, @Field("detail") String detail, @Field("location") String location,
                           @Field("mark") String mark, @Field("lstPic") String lstPic, Callback<CommonResult> callback);


    //添加子贴
    @FormUrlEncoded
    @POST("/SD/channel/addChildPost")
    public void addChildPost(@Field("gid") String gid, @Field("title") String title, @Field("detail") String detail, @Field("pic") String pic, Callback<ChannelPraiseResult> callback);

    // 点赞故事
    @FormUrlEncoded
    @POST("/api/sotryPraise")
    public void praiseStory(@Field("id") String id, @Field("uid") String uid, Callback<ChannelPraiseResult> callback);

    // 故事回复
    @FormUrlEncoded
    @POST("/api/storyRep")
    public void repStory(@Field("id") String id, @Field("uid") String uid, @Field("toid") String toUid, @Field("msg") String msg, Callback<ChannelRepResult> callback);

    // 更新分享积分
    @FormUrlEncoded
    @POST("/SD/score/updateShareScore")
    public void updateShareScore(@Field("category") String category, Callback<UpdateShareScoreBean> callback);

    // 取消用户关注 关注
    @FormUrlEncoded
    @POST("/SD/attention/cancelAttention")
    public void cancelAttention(@Field("attentionUserId") String attentionUserId, Callback<UserAttentionBean> callback);

    // 用户关注
    @FormUrlEncoded
    @POST("/SD/attention/userAttention")
    public void userAttention(@Field("attentionUserId") String attentionUserId, Callback<UserAttentionBean> callback);

    // 取消用户喜欢 喜欢
    @FormUrlEncoded
    @POST("/SD/attention/userLike")
    public void userLike(@Field("likedUserId") String likedUserId, Callback<UserLikeBean> callback);

    //查询自己的资源
    @FormUrlEncoded
    @POST("/SD/resourceCollect/queryAllResource")
    public void queryAllResource(@Field("physicianGid") String gid, @Field("pageIndex") int pageIndex, @Field("category") String category, Callback<QueryAllResourceBean> callback);

    //查询医师主页
    @FormUrlEncoded
    @POST("/SD/attention/queryPhysicianHome")
    public void queryPhysicianHome(@Field("attentionUserId") String attentionUserId, Callback<QueryPhysicianHomeBean> callback);

    //用户个人博客查询
    @FormUrlEncoded
    @POST("/SD/channel/postSelectByUser")
    public void postSelectByUser(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("userId") String userId, Callback<MyPostResult> callback);

    //通过频道ID查询频道名称
    @FormUrlEncoded
    @POST("/SD/channel/channelSelectByGid")
    public void channelSelectById(@Field("gid") String gid, Callback<ChannelManageResult> callback);

    // 查询评论列表
    @FormUrlEncoded
    @POST("/SD/channel/queryCommentList")
    public void queryCommentList(@Field("gid") String gid, @Field("pageIndex") int pageIndex, Callback<CommentListBean> callback);

    // 请求通告count(动态信息)
    @POST("/SD/channel/noticeCount")
    public void requestNoticeCount(Callback<NoticeCountResult> callback);

    // 通告list列表(动态信息)
    @FormUrlEncoded
    @POST("/SD/channel/noticeList")
    public void requestNoticeList(@Field("dateBegin") String dateBegin, @Field("count") String count, @Field("type") String type, Callback<NoticeListResult> callback);

    // 请求 点赞的用户列表
    @FormUrlEncoded
    @POST("/SD/channel/searchPraiseUser")
    public void requestPraiseUserList(@Field("gid") String gid, Callback<PraiseUserListResult> callback);

    // 查询个人信息通告及个人信息變化列表
    @FormUrlEncoded
    @POST("/SD/user/quryNotificationHistory")
    public void userMessage(@Field("pageCount") String pageCount, @Field("pageIndex") String pageIndex, Callback<UserMessageModle> callback);

    ////////////////////////////////web 页/////////////////////////////////////////////////////

    // web页最新帖子点赞功能
    @FormUrlEncoded
    @POST("/SD/column/columnContentFav")
    public void webPostPraiseFav(@Field("gid") String gid, @Field("type") String type, Callback<ChannelPraiseResult> callback);

    // web页 评论点赞功能
    @FormUrlEncoded
    @POST("/SD/column/praiseReply")
    public void webPraiseComment(@Field("gid") String gid, Callback<ChannelPraiseResult> callback);

    // web页 发布评论
    @FormUrlEncoded
    @POST("/SD/column/replyAdd")
    public void webPublishComment(@Field("toUserId") String toUserId, @Field("detail") String detail, @Field("gid") String gid,
                                  @Field("replyGid") String replyGid, @Field("pic") String pic, @Field("location") String location, Callback<ChannelPraiseResult> callback);

    // 订阅帖子详情页查询
    @FormUrlEncoded
    @POST("/SD/column/columnContentDetail")
    public void subscribePostDetail(@Field("gid") String gid, Callback<ChannelPostDetailsResult> callback);
}
