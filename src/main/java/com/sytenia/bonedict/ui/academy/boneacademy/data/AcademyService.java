/*
 * Declares the asynchronous HTTP calls that the academy, college, brand, column, goods-shop,
 * team-activity and home-page screens make against one backend, using Retrofit 1's interface
 * style. Each method returns void and takes a typed Callback as its last argument; Retrofit sends
 * the request in the background and parses the response into the callback's type argument, which
 * on Android is delivered on the main thread by default. Several methods share one endpoint and
 * the same field layout and differ only in that callback type, so callers pick the method whose
 * result class matches the order or content kind they requested. Paths are relative to the
 * endpoint of the RestAdapter that builds this interface, and no call depends on another having
 * run first.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.data;

import com.google.gson.JsonObject;
import com.sytenia.bonedict.http.result.AcademyHomePageResult;
import com.sytenia.bonedict.http.result.ColumnContentListResult;
import com.sytenia.bonedict.http.result.ColumnListResult;
import com.sytenia.bonedict.http.result.ColumnPurchasedResult;
import com.sytenia.bonedict.http.result.ColumnRelatedResult;
import com.sytenia.bonedict.http.result.GoodsDetailResult;
import com.sytenia.bonedict.http.result.GoodsOrderResult;
import com.sytenia.bonedict.http.result.LearningChallengeOrderResult;
import com.sytenia.bonedict.http.result.LiveCourseBean;
import com.sytenia.bonedict.http.result.QueryCaseInfoResult;
import com.sytenia.bonedict.http.result.SeckillVideoResult;
import com.sytenia.bonedict.http.result.SubscribeCreateOrderResult;
import com.sytenia.bonedict.http.result.TypeVipCourseBean;
import com.sytenia.bonedict.http.result.YearVipCreateOrderResult;
import com.sytenia.bonedict.http.result.YearVipOrderDetailResult;
import com.sytenia.bonedict.http.result.YearVipOrderListResult;
import com.sytenia.bonedict.http.result.video.VideoOrderAuthResult;
import com.sytenia.bonedict.model.CanWatchBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.AcademyVoidListResult;
import com.sytenia.bonedict.ui.academy.natonacademy.data.BoneAcademySyteNiaMainResult;
import com.sytenia.bonedict.ui.academy.natonacademy.data.BrandContactBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ClassifyCaseContentBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ClassifyCourseContentBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ClassifyProductContentBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.CollegeSearchBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.SyteniaAcadeHomeBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ScienceArticleBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.classifyTagBean;
import com.sytenia.bonedict.ui.home.data.AskTheAnswerResult;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.home.data.HomeFragmentResult;
import com.sytenia.bonedict.ui.home.data.LatestItemBean;
import com.sytenia.bonedict.ui.manufacturer.bean.BrandItemBean;
import com.sytenia.bonedict.ui.manufacturer.bean.GoodsItemSelectBean;
import com.sytenia.bonedict.ui.manufacturer.bean.ProductListBean;
import com.sytenia.bonedict.ui.muker.data.SubscribeOrderResult;
import com.sytenia.bonedict.ui.muker.data.VideoOrderDetailResult;
import com.sytenia.bonedict.ui.muker.module.VideoDetailModule;
import com.sytenia.bonedict.ui.team.bean.ActivityStatusBean;
import com.sytenia.bonedict.ui.team.bean.HistoryBean;
import com.sytenia.bonedict.ui.team.bean.PrizeStatus;
import com.sytenia.bonedict.ui.team.bean.TeamPlanBean;
import com.sytenia.bonedict.ui.team.bean.TeamStatus;
import com.sytenia.bonedict.ui.team.bean.TeamsVideoListResult;
import com.sytenia.bonedict.ui.user.bean.BoneAcademyOrderResult;
import com.sytenia.bonedict.ui.user.bean.GoodsResult;
import com.sytenia.bonedict.ui.user.bean.SubscribeOrderListResult;
import com.sytenia.bonedict.ui.user.bean.VideoOrderResult;
import com.sytenia.bonedict.ui.yearvip.module.InvoiceModule;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface AcademyService {
    /**
     * Posts the nine contact fields as a form-encoded body and returns no id in the signature. Any
     * gid for the new contact must come from BoneAddPersonResult if the caller later needs to
     * update or delete it.
     */
    @FormUrlEncoded
    @POST("/SD/academy/newOrderPerson")
    void newOrderPerson(@Field("title") String title, @Field("company") String company, @Field("companyNature") String companyNature,
                        @Field("name") String name, @Field("location") String location, @Field("telephoneNum") String telephoneNum,
                        @Field("mail") String mail, @Field("department") String department, @Field("major") String major, Callback<BoneAddPersonResult> callback);

    /**
     * Sends the same nine fields as newOrderPerson plus gid, which selects the contact to
     * overwrite. A field passed as null is dropped from the body rather than sent empty, so the
     * request never carries that key at all.
     */
    @FormUrlEncoded
    @POST("/SD/academy/updateOrderPerson")
    void updateOederPerson(@Field("title") String title, @Field("company") String company, @Field("companyNature") String companyNature,
                           @Field("name") String name, @Field("location") String location, @Field("telephoneNum") String telephoneNum,
                           @Field("mail") String mail, @Field("department") String department, @Field("major") String major,
                           @Field("gid") String gid, Callback<BoneAddPersonResult> callback);

    /**
     * Only the gid is sent, and the reply is parsed into the same BoneAddPersonResult type as
     * create and update, so one handler can serve all three contact calls.
     */
    @FormUrlEncoded
    @POST("/SD/academy/deleteOrderPerson")
    void deleteOrderPerson(@Field("gid") String gid, Callback<BoneAddPersonResult> callback);
    //下单页面获取信息

    @GET("/SD/academy/getInvoiceInfo")
    public void getInvoiceInfo(@Query("gid") String gid,  Callback<InvoiceModule> callback);

    //    查询某个c端用户的联系人列表
    @GET("/SD/academy/queryOrderPersonList")
    void queryOrderPersonList(@Query("academyGid") String academyGid,  Callback<BonePersonListResult> callback);

    //获取年VIP详情列表
    @FormUrlEncoded
    @POST("/SD/orderinfo/queryOrderInfo")
    void queryYearVipOrderInfo(@Field("type") int type, Callback<YearVipOrderListResult> callback);

    //年VIP订单详情
    @FormUrlEncoded
    @POST("/SD/orderinfo/orderDetail")
    void orderYearVipDetail(@Field("gid") String gid, @Field("type1") String type, Callback<YearVipOrderDetailResult> callback);

    //获取年VIP 售卖信息
    @POST("/SD/orderinfo/getYearVipPrice")
    void getYearVipPrice(Callback<YearVipPriceResult> callback);

    //    创建年VIP下单订单
    @FormUrlEncoded
    @POST("/SD/orderinfo/createOrder")
    void createYearVipOrder(@Field("orderType") String orderType, @Field("type") int type, @Field("academyGid") String academyGid,
                            @Field("contactGids") String contactGids, @Field("couponGid") String couponGid, @Field("remark") String remark,
                            @Field("invoiceGid") String invoiceGid, @Field("timeType") int timeType,Callback<YearVipCreateOrderResult> callback);

//    优惠券列表
    @POST("/SD/academy/queryCouponList")
    void queryCouponList(Callback<BoneCouponResult> callback);

    //产品购买 购买直播/职称项目
    @FormUrlEncoded
    @POST("/SD/orderinfo/createOrder")
    void createOrder(@Field("orderType") String orderType, @Field("type") int type, @Field("academyGid") String academyGid,
                     @Field("contactGids") String contactGids, @Field("couponGid") String couponGid, @Field("remark") String remark,
                     @Field("invoiceGid") String invoiceGid, @Field("timeType") int timeType, Callback<BoneAcademyCreateOrderResult> callback);

    //创建学习挑战订单
    @FormUrlEncoded
    @POST("/SD/orderinfo/createOrder")
    void createLearningChallengeOrder(@Field("orderType") String orderType, @Field("type") int type, @Field("academyGid") String academyGid,
                                      @Field("contactGids") String contactGids, @Field("couponGid") String couponGid, @Field("remark") String remark,
                                      @Field("invoiceGid") String invoiceGid, Callback<LearningChallengeOrderResult> callback);


    //产品购买 购买视频点播
    @FormUrlEncoded
    @POST("/SD/orderinfo/createOrder")
    void createOrderVideo(@Field("orderType") String orderType, @Field("type") int type, @Field("academyGid") String academyGid,
                          @Field("contactGids") String contactGids, @Field("couponGid") String couponGid, @Field("remark") String remark,
                          @Field("invoiceGid") String invoiceGid,  Callback<VideoCreateOrderResult> callback);

    //    查询某个c端用户的订单列表 直播/项目
    @FormUrlEncoded
    @POST("/SD/orderinfo/queryOrderInfo")
    void queryOrderInfo(@Field("type") int type, Callback<BoneAcademyOrderResult> callback);

    //查询某条订单的详情 直播/项目
    @FormUrlEncoded
    @POST("/SD/orderinfo/orderDetail")
    void orderDetail(@Field("gid") String gid, Callback<BoneAcademyOrderDetailResult> callback);

    //-------------------------直播-项目--------------------
    @FormUrlEncoded
    @POST("/SD/academy/academyDetail")
    void academyDetail(@Field("gid") String gid, Callback<BoneAcademyDetailResult> callback);

    //分页查询直播/项目列表
    @FormUrlEncoded
    @POST("/SD/academy/queryAcademy")
    void queryAcademy(@Field("pageCount") String pageCount, @Field("pageIndex") String pageIndex, Callback<BoneAcademyListResult> callback);

//    商学院首页
    @POST("/SD/academy/newQueryAcademyHomePage")
    void newQueryAcademyHomePage(@Query("version")String version,Callback<AcademyHomePageResult> callback);

    //分页返回直播课堂列表
    @FormUrlEncoded
    @POST("/SD/academy/queryLiveCourseList")
    void queryLiveCourseList(@Field("version")String version,@Field("pageIndex")int pageIndex,Callback<LiveCourseBean> callback);
    //分页返回分类课程列表
    @FormUrlEncoded
    @POST("/SD/academy/queryTypeCourseList")
    void queryTypeCourseList(@Field("type")int  type,@Field("pageIndex")int pageIndex,@Field("newAndHeat")int newAndHeat,Callback<TypeVipCourseBean> callback);

    /**
     * Sends eight invoice fields as a form body. Here type is a String, unlike the int type used
     * by the order endpoints, so it is encoded exactly as the caller passes it.
     */
    @FormUrlEncoded
    @POST("/SD/academy/creatInvoice")
    void creatInvoice(@Field("detail") String detail, @Field("location") String location, @Field("name") String  name,
                      @Field("telephoneNum") String telephoneNum, @Field("type") String type, @Field("title") String title,
                      @Field("taxpayerNumber") String  taxpayerNumber, @Field("remark") String remark, Callback<AddInvoiceResult> callback);

    /**
     * Same invoice fields as creatInvoice with orderNum added first, which ties the invoice to an
     * existing order number rather than to a new order, and posts to a separate endpoint.
     */
    @FormUrlEncoded
    @POST("/SD/academy/creatInvoiceByShareVip")
    void creatInvoiceByShareVip(@Field("orderNum") String orderNUm,@Field("detail") String detail, @Field("location") String location,
                                @Field("name") String  name, @Field("telephoneNum") String telephoneNum, @Field("type") String type, @Field("title") String title,
                                @Field("taxpayerNumber") String  taxpayerNumber, @Field("remark") String remark, Callback<AddInvoiceResult> callback);

    /**
     * Shares the queryOrderInfo endpoint and single int field with queryOrderInfo,
     * queryYearVipOrderInfo, querySubscribeOrderInfo and queryGoodsOrderInfo. Only the callback
     * type differs, so the caller must pass the type value whose response fits VideoOrderResult,
     * or Gson fills the fields it cannot match with defaults.
     */
    @FormUrlEncoded
    @POST("/SD/orderinfo/queryOrderInfo")
    void queryVideoOrderInfo(@Field("type") int type, Callback<VideoOrderResult> callback);


    /**
     * Posts only the int type and parses the reply into VideoOrderAuthResult; it hits
     * queryOrderAuth, not queryOrderInfo, despite the similar form.
     */
    @FormUrlEncoded
    @POST("/SD/orderinfo/queryOrderAuth")
    void queryVideoOrderAuth(@Field("type") int type, Callback<VideoOrderAuthResult> callback);


    /**
     * Same endpoint as orderDetail, but it also sends type1, taken from the parameter named type.
     * orderDetail omits that field entirely, so the two calls produce different request bodies for
     * the same gid.
     */
    @FormUrlEncoded
    @POST("/SD/orderinfo/orderDetail")
    void orderVideoDetail(@Field("gid") String gid, @Field("type1") String type, Callback<VideoOrderDetailResult> callback);

    /**
     * Posts the order gid to the OrderCancel path, sent with its capital letters exactly as
     * written, and parses the reply into QueryCaseInfoResult.
     */
    @FormUrlEncoded
    @POST("/SD/orderinfo/OrderCancel")
    void orderinfo(@Field("gid") String gid, Callback<QueryCaseInfoResult> callback);

    // 问诊订单列表
    @FormUrlEncoded
    @POST("/SD/orderinfo/queryOrderInfo")
    void querySubscribeOrderInfo(@Field("type") int type, Callback<SubscribeOrderListResult> callback);

    //创建问诊订单
    @FormUrlEncoded
    @POST("/SD/orderinfo/createOrder")
    void createSubscribeOrder(@Field("orderType") String orderType, @Field("type") int type, @Field("academyGid") String academyGid,
                              @Field("contactGids") String contactGids, @Field("couponGid") String couponGid, @Field("remark") String remark,
                              @Field("invoiceGid") String invoiceGid, @Field("timeType") int timeType, Callback<SubscribeCreateOrderResult> callback);

    // 问诊订单详情
    @FormUrlEncoded
    @POST("/SD/orderinfo/orderDetail")
    void orderSubscribeDetail(@Field("gid") String gid, @Field("type1") String type, Callback<SubscribeOrderResult> callback);

    //问答列表
    @GET("/SD/course/queryCourses")
    void queryAskAnswersList(@Query("type") String type,@Query("pageIndex") int pageIndex,@Query("pageSize") int pageSize, Callback<AskTheAnswerResult> callback);
    /**
     * Uses the same queryCourses path as queryAskAnswersList but sends categoryMajor and
     * newAndHeat instead of pageSize. For example, ("2", 1, null, 0) becomes
     * ?type=2&pageIndex=1&newAndHeat=0, because the null categoryMajor is skipped.
     */
    @GET("/SD/course/queryCourses")
    void newQueryJYlist(@Query("type") String type,@Query("pageIndex") int pageIndex,@Query("categoryMajor") String categoryMajor,@Query("newAndHeat") int newAndHeat,Callback<JYBean> callback);

//    查询课程视频是否可看
    @FormUrlEncoded
    @POST("/SD/course/downloadVideoAuth")
    void queryVideoAuth(@Field("videoGid") String videoGid,@Field("courseGid") String courseGid,Callback<BaseT<CanWatchBean>> callback);

    /**
     * Takes no parameters and parses the whole college resource response into
     * BoneAcademyMainResult.
     */
    @GET("/SD/college/queryCollegeResource")
    void newQueryCollege(Callback<BoneAcademyMainResult> callback);

    /**
     * Passes collegeGid in the query string and parses the banner and college list into
     * BoneAcademySyteNiaMainResult.
     */
    @GET("/SD/college/queryBannerAndCollegeList")
    void newQueryCollegeContent(@Query("collegeGid") String collegeGid,Callback<BoneAcademySyteNiaMainResult> callback);
    /**
     * Query parameters are appended in declaration order and null strings are skipped. For
     * example, (1, 20, "g1", null, "v2") requests
     * /SD/college/queryCourseList?pageNum=1&pageSize=20&collegeGid=g1&version=v2, so the level
     * filter is absent rather than empty.
     */
    @GET("/SD/college/queryCourseList")
    void newQueryCollegeContentCourseList(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize, @Query("collegeGid") String collegeGid, @Query("level") String level,
                                          @Query("version")String version,Callback<AcademyVoidListResult> callback);

    /**
     * Sends collegeGid and keyword as query parameters, which Retrofit URL-encodes, so spaces or
     * non-ASCII search text can be passed unescaped.
     */
    @GET("/SD/college/queryByKeyword")
    void newQueryCollegeKeyword(@Query("collegeGid") String collegeGid,@Query("keyword") String keyword,Callback<CollegeSearchBean> callback);

    /**
     * Returns the same BaseT<SyteniaAcadeHomeBean> shape as queryCollegeHome but is filtered by
     * collegeGid and name, letting one parsing path handle both lists.
     */
    @GET("/SD/college/queryContentList")
    void queryContentList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("collegeGid") String collegeGid, @Query("name") String name, Callback<BaseT<SyteniaAcadeHomeBean>> callback);

    //学院首页
    @GET("/SD/college/queryCollegeHome")
    void queryCollegeHome(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, Callback<BaseT<SyteniaAcadeHomeBean>> callback);

//    校友汇-校友入驻
    @GET("/SD/college/queryCollegeContactList")
    void queryCollegeContactList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, Callback<BaseT<List<BrandContactBean>>> callback);

//    品牌专区-品牌列表
    @GET("/SD/brand/queryBrandList")
    void queryBrandList(Callback<BaseT<List<BrandItemBean>>> callback);

    //品牌专区-器械列表
    @GET("/SD/brand/queryProductList")
    void queryProductList(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@Query("keyword") String keyword,@Query("sort") int sort,@Query("categoryMajorGid") String categoryMajorGid,@Query("channel") String channel,@Query("brandGid") String brandGid,Callback<BaseT<ProductListBean>> callback);

    /**
     * Takes no parameters and returns the selectable items as a list wrapped in BaseT.
     */
    @GET("/SD/brand/getSelectList")
    void getBrandList(Callback<BaseT<List<GoodsItemSelectBean>>>callback);

//    筛选分类校园商学院
    @POST("/SD/college/queryCollegeDictionaryList")
    void queryCollegeDictionaryList(@Body JsonObject json,Callback<classifyTagBean> callback);


    /**
     * The JsonObject is serialized by the adapter's converter as the raw request body, not as form
     * fields, so the keys built into it are what the server filters on.
     */
    @POST("/SD/college/queryCollegePartList")
    void queryCollegePartList(@Body JsonObject json,Callback<ClassifyProductContentBean> callback);
    /**
     * Same endpoint and JsonObject body as queryCollegePartList; only the result type changes,
     * here ClassifyCourseContentBean, so the body must request content that fits it.
     */
    @POST("/SD/college/queryCollegePartList")
    void queryCollegePartList2(@Body JsonObject json,Callback<ClassifyCourseContentBean> callback);
    /**
     * Third variant of queryCollegePartList, parsing the same endpoint's reply into
     * ClassifyCaseContentBean.
     */
    @POST("/SD/college/queryCollegePartList")
    void queryCollegePartList3(@Body JsonObject json,Callback<ClassifyCaseContentBean> callback);
    /**
     * Fourth variant of queryCollegePartList, parsing into ScienceArticleBean. The caller must
     * match the JSON body to the variant it calls.
     */
    @POST("/SD/college/queryCollegePartList")
    void queryCollegePartList4(@Body JsonObject json,Callback<ScienceArticleBean> callback);
//    查询实时活动
    @GET("/SD/college/queryActivityList")
    void queryActivityList(Callback<BaseT<List<SyteniaAcadeHomeBean.ActivityListBean>>> callback);
    /**
     * Posts one contentId to increment a watch count and parses the reply into VideoDetailModule.
     * The callback parameter's name, callbacki, does not affect the request.
     */
    @FormUrlEncoded
    @POST("/SD/college/addWatchNumber")
    void addWatchNumber(@Field("contentId") String contentId, Callback<VideoDetailModule> callbacki);

    // --------------------商学院专栏------------------------

    @FormUrlEncoded
    @POST("/SD/column/queryColumnList")
    public void queryColumnList(@Field("pageNum") int pageNum,@Field("isRecommend") int is_recommend, Callback<ColumnListResult> callback);

    /**
     * The boolean orderBy is form-encoded as its string value. For example, ("a1", 2, true) posts
     * gid=a1&pageNum=2&orderBy=true.
     */
    @FormUrlEncoded
    @POST("/SD/column/queryColumnContentList")
    public void queryColumnContentList(@Field("gid") String gid,@Field("pageNum") int pageNum,@Field("orderBy")boolean orderBy, Callback<ColumnContentListResult> callback);

    /**
     * Same three fields and encoding as queryColumnContentList, but it hits queryColumnRecommend
     * and parses into ColumnRelatedResult.
     */
    @FormUrlEncoded
    @POST("/SD/column/queryColumnRecommend")
    public void queryColumnRecommend(@Field("gid") String gid,@Field("pageNum") int pageNum,@Field("orderBy")boolean orderBy, Callback<ColumnRelatedResult> callback);

    //已购专栏列表
    @POST("/SD/column/queryOrderList")
    public void queryOrderList(Callback<ColumnPurchasedResult> callback);

    // --------------------产品商城------------------------

    @GET("/SD/score/queryGoodDetail")
    public void queryGoodsDetail(@Query("gid") String gid, Callback<GoodsDetailResult> callback);

    /**
     * Fifth user of the shared queryOrderInfo endpoint, parsing the list into GoodsResult. Only
     * the int type distinguishes the request from the other order-list calls.
     */
    @FormUrlEncoded
    @POST("/SD/orderinfo/queryOrderInfo")
    public void queryGoodsOrderInfo(@Field("type") int type, Callback<GoodsResult> callback);

    /**
     * The gid parameter is sent under the key goodGID, and count is a primitive, so it is always
     * sent, including zero. Any null String fields, such as invoiceGid, are left out of the body.
     */
    @FormUrlEncoded
    @POST("/SD/score/createGoodsOrder")
    public void createGoodsOrder(@Field("goodGID") String gid, @Field("count") int count, @Field("address") String address,
                                 @Field("message") String message, @Field("name") String name, @Field("phone") String phone,
                                 @Field("invoiceGid") String invoiceGid, Callback<GoodsOrderResult> callback);

//    查询优惠券库情况
    @FormUrlEncoded
    @POST("/SD/academy/queryCoupon")
    public void queryCoupon(@Field("identification") String identification, @Field("telephoneNum") String telephoneNum, Callback<QueryCouponResult> callback);

//    秒杀课程列表接口
    @GET("/SD/spreadActivity/queryActivitySeckill")
    public void querySeckillVideos(@Query("courseGid") String gid, Callback<SeckillVideoResult> callback);

    /**
     * Sends activityGid as a query parameter and returns the team plan wrapped in BaseT.
     */
    @GET("/SD/spreadActivity/getTeamPlan")
    public void getTeamPlan(@Query("activityGid") String gid, Callback<BaseT<TeamPlanBean>> callback);

    /**
     * The int parameter teamGid is sent under the key teamId alongside activityGid and type, and
     * the reply is read as a BaseT<TeamStatus>.
     */
    @FormUrlEncoded
    @POST("/SD/spreadActivity/addTeam")
    public void addVideoTeam(@Field("teamId") int teamGid,@Field("activityGid") String activityGid,@Field("type") int type,Callback<BaseT<TeamStatus>> callback);

    /**
     * Returns the activity's team content list for one activityGid, wrapped in BaseT.
     */
    @GET("/SD/spreadActivity/queryTeamContentList")
    public void queryTeamVideos(@Query("activityGid") String activityGid,Callback<BaseT<TeamsVideoListResult>> callback);

    /**
     * Issues a GET to the addMember path with genre and activityGid, and reads the reply as a
     * BaseT<PrizeStatus>.
     */
    @GET("/SD/spreadActivity/addMember")
    public void getPrize(@Query("genre") int genre,@Query("activityGid") String activityGid,Callback<BaseT<PrizeStatus>> callback);

    /**
     * Sends the given user id as otherUserId. The callback uses the raw BaseT type, so any data
     * payload is parsed without a declared element type.
     */
    @GET("/SD/spreadActivity/notificationOther")
    public void remindMember(@Query("otherUserId") String userId,Callback<BaseT> callback);

    /**
     * Posts teamId and activityGid as form fields and, like remindMember, reads the reply into raw
     * BaseT.
     */
    @FormUrlEncoded
    @POST("/SD/spreadActivity/addActivityClock")
    public void addClock(@Field("teamId") int teamId,@Field("activityGid") String activityGid,Callback<BaseT> callback);
    /**
     * Takes no parameters; the reply is read as a BaseT<ActivityStatusBean>.
     */
    @GET("/SD/spreadActivity/queryTeamActivity")
    public void queryTeamStatus(Callback<BaseT<ActivityStatusBean>> callback);

    /**
     * Requests the queryHostoryList path exactly as spelled and parses a BaseT holding a list of
     * HistoryBean.
     */
    @GET("/SD/spreadActivity/queryHostoryList")
    public void queryHistoryTeams(Callback<BaseT<List<HistoryBean>>> callback);

//    首页查询
    @GET("/SD/homepage/queryHomeContent")
    void queryHomeContent(@Query("version") String version, Callback<HomeFragmentResult> callback);

    //首页最新内容部分
    @GET("/SD/homepage/queryLatestContent")
    void queryLatest(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, Callback<BaseT<List<LatestItemBean>>> callback);
}
