/*
 * Declares the app's asynchronous HTTP calls for the home, course, search, textbook, conference,
 * case-record, ward, subject, feedback and update features as a Retrofit 1 interface, whose
 * implementation Retrofit generates at run time. Every method returns void and takes a Callback as
 * its last parameter, so each call is made in the background and its parsed response, or failure,
 * is handed to that callback. Most methods post form-encoded fields, and shareThumbnail alone uses
 * GET with query parameters. Several overloads post to the same path as a sibling method and add
 * fields or parse into a different result type. The interface holds no state, so calls can be made
 * in any order; the base URL and the response converter come from the adapter that creates the
 * implementation.
 */
package com.sytenia.bonedict.ui.discover.service;

import com.sytenia.bonedict.http.result.HomeVideoGroupResult;
import com.sytenia.bonedict.ui.discover.assistant.AssistantPatientEntity;
import com.sytenia.bonedict.ui.discover.assistant.TempalteDetailEntity;
import com.sytenia.bonedict.ui.discover.assistant.TemplateEntity;
import com.sytenia.bonedict.ui.discover.model.AppUpdateInfoResult;
import com.sytenia.bonedict.ui.discover.model.CaseFolderDetailEntity;
import com.sytenia.bonedict.ui.discover.model.CaseFolderItemEntity_new;
import com.sytenia.bonedict.ui.discover.model.CollectConferenceResultModel;
import com.sytenia.bonedict.ui.discover.model.ConferenceCalendarConfListResult;
import com.sytenia.bonedict.ui.discover.model.ConferenceDailyEntity;
import com.sytenia.bonedict.ui.discover.model.ConferenceDetailEntity;
import com.sytenia.bonedict.ui.discover.model.ConferenceEntity;
import com.sytenia.bonedict.ui.discover.model.CourseHomePageResult;
import com.sytenia.bonedict.ui.discover.model.HomeArticlePageResult;
import com.sytenia.bonedict.ui.discover.model.HomeRecommendPageResult;
import com.sytenia.bonedict.ui.discover.model.HomeSearchHotTagResult;
import com.sytenia.bonedict.ui.discover.model.HomeSearchHotTagResultNew;
import com.sytenia.bonedict.ui.discover.model.HomeSearchPageResult;
import com.sytenia.bonedict.ui.discover.model.HomeVideoPageResult;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.model.OrthopedicsGuideArticleEntity;
import com.sytenia.bonedict.ui.discover.model.OrthorpedicsGuideEntity;
import com.sytenia.bonedict.ui.discover.model.RegionDivision;
import com.sytenia.bonedict.ui.discover.model.ShareThumbsnailResult;
import com.sytenia.bonedict.ui.discover.model.SubjectClassifyResult;
import com.sytenia.bonedict.ui.discover.model.SubjectContentListResult;
import com.sytenia.bonedict.ui.discover.model.SubjectEntity;
import com.sytenia.bonedict.ui.discover.model.SubjectListResult;
import com.sytenia.bonedict.ui.discover.model.YearVipInfoResult;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface DiscoverService {

    /**
     * 查询首页推荐数据
     *
     * @param appVersion 传入版本号
     * @param callback
     */
    @FormUrlEncoded
    @POST("/SD/homepage/queryHomePageResource")
    void queryHomeRecommendPage(@Field("appVersion") String appVersion, Callback<HomeRecommendPageResult> callback);

    /**
     * 查询首页搜索到课堂数据
     *
     * @param pageNum
     * @param callback
     */
    @FormUrlEncoded
    @POST("/SD/course/queryCourseResource")
    void queryHomeVideoPage(@Field("pageNum") int pageNum, Callback<HomeVideoPageResult> callback);

    //多专业课程栏排序
    @FormUrlEncoded
    @POST("/SD/course/queryCourseResource")
    void queryHomeVideoPage(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("categoryMajor") String categoryMajor, @Field("newAndHeat") int newAndHeat, @Field("categoryVip") int categoryVip, Callback<HomeVideoGroupResult> callback);

    /**
     * 查询课程首页数据
     *
     * @param appVersion
     * @param callback
     */
    @FormUrlEncoded
    @POST("/SD/homepage/queryHomePageData")
    void queryCourseHomePage(@Field("appVersion") String appVersion, Callback<CourseHomePageResult> callback);


    @POST("/SD/globalSearch/getHotTag")
    void queryHotTag(Callback<HomeSearchHotTagResult> callback);

    /**
     * 获取全局搜索热门标签
     *
     * @param version
     * @param callback
     */
    @FormUrlEncoded
    @POST("/SD/globalSearch/getHotTag")
    void queryHotTagNew(@Field("version") String version, Callback<HomeSearchHotTagResultNew> callback);

    /**
     * 全局搜索
     *
     * @param type
     * @param orderType
     * @param keyword
     * @param pageIndex
     * @param version
     * @param isVip
     * @param pageSize
     * @param callback
     */
    @FormUrlEncoded
    @POST("/SD/globalSearch/searchByKeyword")
    void queryHomeSearchPage(@Field("type") int type, @Field("orderType") String orderType, @Field("keyword") String keyword, @Field("pageIndex") int pageIndex, @Field("version") String version, @Field("isVip") String isVip, @Field("pageSize") String pageSize, Callback<HomeSearchPageResult> callback);

    @FormUrlEncoded
    @POST("/SD/globalSearch/searchByKeyword")
    void queryHomeSearchPage(@Field("type") int type, @Field("orderType") String orderType, @Field("keyword") String keyword, @Field("pageIndex") int pageIndex, @Field("version") String version, @Field("isVip") String isVip, @Field("pageSize") String pageSize, @Field("postGid") String postGid, Callback<HomeSearchPageResult> callback);

    @FormUrlEncoded
    @POST("/SD/textbook/querytextbookResource")
    void queryHomeArticlePage(@Field("pageIndex") int pageIndex, Callback<HomeArticlePageResult> callback);

    //多专业教科书排序请求接口
    @FormUrlEncoded
    @POST("/SD/textbook/querytextbookResource")
    void queryHomeArticlePage(@Field("pageIndex") int pageIndex, @Field("categoryMajor") String categoryMajor, @Field("newAndHeat") int newAndHeat, Callback<HomeArticlePageResult> callback);


    /**按条件查询会议列表**/
    @FormUrlEncoded
    @POST("/SD/cons/queryConferenceList")
    void confSummary(@Field("isFav") int isFav, @Field("status") int status, @Field("city") String city, @Field("date") String date, Callback<ConferenceEntity> callback);

    /**会议列表**/
    @FormUrlEncoded
    @POST("/SD/cons/confSummary")
    void fetchConferenceListData(@Field("dateBegin") String date, @Field("selectType") String selectType,@Field("count") int countt,@Field("isFav") int isSave, Callback<ConferenceEntity> callback);



    /**会议日历关注的会议列表**/
    @FormUrlEncoded
    @POST("/SD/cons/getCanlendarConfList")
    void getCalendarConfList(@Field("date") String date, Callback<ConferenceCalendarConfListResult> callback);

    /**日历中插入手动添加数据**/
    @FormUrlEncoded
    @POST("/SD/cons/insertSchedule")
    void insertSchedule(@Field("date") String date, @Field("content") String content, Callback<ConferenceCalendarConfListResult> callback);

    /**会议日程**/
    @FormUrlEncoded
    @POST("/SD/cons/confTopicSelect")
    void fetchConferenceDailyData(@Field("gid") String gid, Callback<ConferenceDailyEntity> callback);

    /**会议详情**/
    @FormUrlEncoded
    @POST("/SD/cons/confDetail")
    void fetchConferenceDetailData(@Field("gid") String gid, Callback<ConferenceDetailEntity> callback);

    /**关注会议收藏**/
    @FormUrlEncoded
    @POST("/SD/cons/confFav")
    void collectConference(@Field("gid") String gid, Callback<CollectConferenceResultModel> callback);

    /**教科书摘要**/
    @FormUrlEncoded
    @POST("/SD/textbook/tbSummary")
    void fetchOrthopedicsGuideData(@Field("keyword") String keyword, @Field("currId") String currId, @Field("count") int size, @Field("category") int category, @Field("isFav") String currId1, Callback<OrthorpedicsGuideEntity> callback);



    /**查询教科书一级专业选项**/
    @POST("/SD/textbook/queryCategory")
    void queryCategory (Callback<SubjectClassifyResult> callback);

    /**查询教科书所有内容**/
    @FormUrlEncoded
    @POST("/SD/textbook/queryContentList")
    void queryContentList (@Field("count") String count, @Field("keyword") String keyword,
                           @Field("orderString") String orderString, @Field("category") String category,
                           @Field("type") String type, Callback<SubjectContentListResult> callback);

    /**教科书详情**/
    @FormUrlEncoded
    @POST("/SD/textbook/tbDetail")
    void fetchOrthopedicsGuideArticleData(@Field("gid") String gid, Callback<OrthopedicsGuideArticleEntity> callback);

    /**获取QQ\\WX\\微博分享信息**/
    @GET("/SD/common/wxPicSelect")
    void shareThumbnail( @Query("type") String type, @Query("gid") String conf_gid, Callback<ShareThumbsnailResult> callback);

    /**教科书收藏**/
    @FormUrlEncoded
    @POST("/SD/textbook/tbFav")
    void collectOrthopedicsGuide(@Field("gid") String gid, @Field("type") int currId, Callback<CollectConferenceResultModel> callback);

    /**请求专题信息**/
    @FormUrlEncoded
    @POST("/SD/textbook/getSubject")
    void getSubject (@Field("gid") String gid, Callback<SubjectEntity> callback);

    /**云病历--获取病历列表**/
    @FormUrlEncoded
    @POST("/SD/rdPatient/queryRecords")
    void fetchCaseFolderData( @Field("type") String type, Callback<CaseFolderItemEntity_new> callback);

    /**云病历--获取病历详情**/
    @FormUrlEncoded
    @POST("/SD/rdPatient/rdSelectByPGid")
    void fetchCaseFolderDetailData(@Field("gid") String gid, Callback<CaseFolderDetailEntity> callback);

    /**云病历--添加病历**/
    @FormUrlEncoded
    @POST("/SD/rdPatient/rdAdd")
    void addCaseFolder(@Field("name") String name, @Field("sex") String sex, @Field("age") String age, @Field("sick") String sick, @Field("visitDate") String visitDate, Callback<NetworkEntity> callback);

    /**云病历--修改病历**/
    @FormUrlEncoded
    @POST("/SD/rdPatient/rdUpdate")
    void updateCaseFolder(@Field("gid") String id, @Field("name") String name, @Field("sex") String sex, @Field("age") String age, @Field("sick") String sick, @Field("visitDate") String visitDate, Callback<NetworkEntity> callback);

    /**云病历--删除病历**/
    @FormUrlEncoded
    @POST("/SD/rdPatient/rdDelete")
    void deleteCaseFolder(@Field("gid") String id, Callback<NetworkEntity> callback);

    /**云病历--请求区域信息**/
    @POST("/SD/channel/regionDivisions")
    void regionDivisions(Callback<RegionDivision> callback);

    /**量表--获取查房信息**/
    @FormUrlEncoded
    @POST("/SD/ward/getWardList")
    void fetchAssistantRoundsData(@Field("curDate") String curDate, @Field("teamId") String id, Callback<AssistantPatientEntity> callback);

    // 序列化病历
    @FormUrlEncoded
    @POST("/SD/rdPatient/rdRecordAdd")
    void addSick( @Field("gid") String id,
                  @Field("title") String title,
                  @Field("recDate") String recDate,
                  @Field("detail") String detail,
                  @Field("lstPic") String lstPic,
                  @Field("lstVid") String lstVid,
                  Callback<NetworkEntity> callback);

    // 修改病历
    @FormUrlEncoded
    @POST("/SD/rdPatient/rdRecordUpdate")
    void updateSick(@Field("gid") String id,
                    @Field("title") String title,
                    @Field("recDate") String recDate,
                    @Field("detail") String detail,
                    @Field("lstPic") String lstPic,
                    @Field("lstVid") String lstVid,
                    Callback<NetworkEntity> callback);

    // 删除病历
    @FormUrlEncoded
    @POST("/SD/rdPatient/rdRecordDelete")
    void deleteSick(@Field("gid") String gid,
                    Callback<NetworkEntity> callback);


    // 获取年度会员优惠信息
    @POST("/SD/textbook/getCouponInfo")
    void getCouponInfo(Callback<YearVipInfoResult> callback);

    // 量表的添加病人
    @FormUrlEncoded
    @POST("/SD/ward/addWardPatient")
    void addPatient(@Field("teamId") String teamId,
                   @Field("patientName") String patientName,
                   @Field("patientBed") String patientBed,
                   @Field("patientSex") int patientSex,
                   @Field("tmplId") String tmplId,
                   @Field("remindList") String remindList,
                   Callback<NetworkEntity> callback);

    // 量表的删除病人
    @FormUrlEncoded
    @POST("/SD/ward/deleteWardPatient")
    void deletePatient(@Field("gid") String gid,
                    Callback<NetworkEntity> callback);

    // 量表的获取模板列表
    @FormUrlEncoded
    @POST("/SD/ward/getTemplateList")
    void fetchTemplateListData(@Field("teamId") String teamId,
                               Callback<TemplateEntity> callback);

    // 量表的获取模板详情
    @FormUrlEncoded
    @POST("/SD/ward/getTemplateDetail")
    void fetchTemplateDetail(@Field("gid") String gid,
                               Callback<TempalteDetailEntity> callback);

    // 量表的添加模板
    @FormUrlEncoded
    @POST("/SD/ward/addTemplate")
    void addTemplate(@Field("teamId") String teamId,
                               @Field("templeteName") String templeteName,
                               @Field("templeteNote") String templeteNote,
                               @Field("eventList") String eventList,
                               Callback<NetworkEntity> callback);

    // 量表的保存模板
    @FormUrlEncoded
    @POST("/SD/ward/saveTemplate")
    void saveTemplate(@Field("gid") String gid,
                     @Field("templeteName") String templeteName,
                     @Field("templeteNote") String templeteNote,
                     @Field("eventList") String eventList,
                     Callback<NetworkEntity> callback);

    // 量表安排临时提醒
    @FormUrlEncoded
    @POST("/SD/ward/addWard")
    void addRemind(@Field("gid") String gid,
                      @Field("remindDate") String remindDate,
                      @Field("remindContent") String remindContent,
                      Callback<NetworkEntity> callback);

    // 量表绑定提醒模板
    @FormUrlEncoded
    @POST("/SD/ward/bindTemplate")
    void bindRemind(@Field("templeteId") String templeteId,
                   @Field("gid") String gid,
                   @Field("startDate") String startDate,
                   Callback<NetworkEntity> callback);

    // 意见反馈（修改版）
    @FormUrlEncoded
    @POST("/SD/feedback/feedbackAdd")
    void feedback(@Field("phoneInfo") String phoneInfo,
                  @Field("detail") String detail,
                  @Field("status") int status,
                  @Field("title") String title,
                  @Field("lstPic") String lstPic,
                  @Field("telephone") String telephone,
                  Callback<NetworkEntity> callback);

    // 意见反馈
    @FormUrlEncoded
    @POST("/SD/feedback/feedbackAdd")
    void feedback(@Field("detail") String detail,
                  @Field("title") String title,
                  Callback<NetworkEntity> callback);

    // 检查app版本更新
    @POST("/SD/homepage/getAppUpdateInfo")
    void queryAppUpdateInfo(Callback<AppUpdateInfoResult> callback);

    // 根据专题查询专题对应栏目信息
    @FormUrlEncoded
    @POST("/SD/subject/queryParentSubjectDetail")
    void queryParentSubjectDetail(@Field("subjectGid") String gid, Callback<SubjectEntity> callback);

    // 查询专题列表
    @FormUrlEncoded
    @POST("/SD/subject/querySubjectList")
    void querySubjectList(@Field("pageNum") int gid, @Field("type") String subjectGid, Callback<SubjectListResult> callback);

}
