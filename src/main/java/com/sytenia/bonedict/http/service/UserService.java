/*
 * Declares the Retrofit endpoints for account work and many other features: registration checks,
 * passwords, linking and unlinking social accounts, profile and certification updates, ads and
 * popups, regions and hospitals, share rewards, teams, patient cases and their courses,
 * favourites, browsing history, sign-in, manufacturers, tasks and account cancellation. Every
 * method is asynchronous and returns nothing; its parsed result or error arrives in the trailing
 * Callback. Form methods send @Field pairs in the body, @Multipart methods send each @Part as a
 * separate part, and @GET methods carry @Query values in the URL. Nothing here holds state, so
 * calls need no set order.
 */
package com.sytenia.bonedict.http.service;

import com.sytenia.bonedict.app.BaseBean;
import com.sytenia.bonedict.http.ADActivityResult;
import com.sytenia.bonedict.http.result.AdDialogResult;
import com.sytenia.bonedict.http.result.AdvertResult;
import com.sytenia.bonedict.http.result.AreaResult;
import com.sytenia.bonedict.http.result.BrowsingHistoryResult;
import com.sytenia.bonedict.http.result.ChannelPostResult;
import com.sytenia.bonedict.http.result.ClockInDialogResult;
import com.sytenia.bonedict.http.result.CommonResult;
import com.sytenia.bonedict.http.result.CountResult;
import com.sytenia.bonedict.http.result.CreateCaseResult;
import com.sytenia.bonedict.http.result.DuiBaResult;
import com.sytenia.bonedict.http.result.HospitalResult;
import com.sytenia.bonedict.http.result.MissionResult;
import com.sytenia.bonedict.http.result.QueryCaseInfoResult;
import com.sytenia.bonedict.http.result.QueryCourseResult;
import com.sytenia.bonedict.http.result.SearchTeamEntity;
import com.sytenia.bonedict.http.result.SignInResult;
import com.sytenia.bonedict.http.result.TeamInfoEntity;
import com.sytenia.bonedict.http.result.TransferPayResult;
import com.sytenia.bonedict.http.result.UserGetCountResult;
import com.sytenia.bonedict.http.result.UserResult;
import com.sytenia.bonedict.http.result.usermodule.MyCollectionArtical;
import com.sytenia.bonedict.http.result.usermodule.MyCollectionVideo;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.model.ResultMessage;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.main.RedCouponResult;
import com.sytenia.bonedict.ui.user.login.bean.Manufacturer;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;

/**
 * Several methods share one path and differ only in the keys they send, so the server can tell
 * them apart only by which fields are present. Unlinking posts to /SD/user/unbindWX with qq, with
 * wx plus unionId, or with wb. The bind methods and the three updateUserInfo overloads all post to
 * /SD/user/update. editCase, editTag, editCase_sick, editCase_state and bindingOrDelMedicalRecord
 * all post to /SD/rdPatient/changeRecord keyed by gid. Overloads such as UpdateRegistMess and
 * createCase are chosen by Java argument list; for example, createCase(pid, teamGid, cb) sends
 * only the pid and teamGid fields. Int arguments such as sex in userAuthenticate or week in
 * transferPay go out as decimal text.
 */
public interface UserService {
	
	/**检测手机号是否注册*/
	@FormUrlEncoded
	@POST("/SD/user/mobile")
	void isregistered(@Field("mobile") String mobile, Callback<CommonResult> cb);
	
	/**重置密码*/
	@FormUrlEncoded
	@POST("/SD/user/secResetPwd")
	void resetPass(@Field("mobile") String phoneNumber, 
			@Field("identityCode")String verifyID, @Field("newPwd") String pass, Callback<CommonResult> cb);
	
	/**修改密码*/
	@FormUrlEncoded
	@POST("/SD/user/secChangePwd")
	void modiftyPass(@Field("oldPwd") String oldPass, @Field("newPwd")String pass, Callback<CommonResult> cb);
	
	/**更新QQ关联*/
	@FormUrlEncoded
	@POST("/SD/user/unbindWX")
	void updateUnbindQQ(@Field("qq") String qq, Callback<CommonResult> cb);

	/**更新微信关联*/
	@FormUrlEncoded
	@POST("/SD/user/unbindWX")
	void updateUnbindWX(@Field("wx") String wx, @Field("unionId")String unionId, Callback<CommonResult> cb);
	
	/**更新微博关联*/
	@FormUrlEncoded
	@POST("/SD/user/unbindWX")
	void updateUnbindWB(@Field("wb") String wb, Callback<CommonResult> cb);
	
	/**更新QQ关联*/
	@FormUrlEncoded
	@POST("/SD/user/update")
	void updateBindQQ(@Field("qq") String qq, Callback<CommonResult> cb);

	/**更新微信关联*/
	@FormUrlEncoded
	@POST("/SD/user/update")
	void updateBindWX(@Field("unionId")String unionId, Callback<CommonResult> cb);
	
	/**更新微博关联*/
	@FormUrlEncoded
	@POST("/SD/user/update")
	void updateBindWB(@Field("wb") String wb, Callback<CommonResult> cb);
	
	/**更新用户信息*/
	@FormUrlEncoded
	@POST("/SD/user/update")
	void updateUserInfo(@Field("avatars") String avatar, @Field("name")String nickname, 
			@Field("sex")String sex, @Field("local")String location, @Field("descript")String desc,
			@Field("hospital")String hospital, @Field("jobTitle")String jobTitle, @Field("department")String department,
			@Field("realName")String realName, Callback<CommonResult> cb);
	
	/**更新专业*/
	@FormUrlEncoded
	@POST("/SD/user/update")
	void updateUserInfo(@Field("major") String major, Callback<CommonResult> cb);
	
	/**更新用户个人信息*/
	@FormUrlEncoded
	@POST("/SD/user/update")
	void updateUserInfo(@Field("avatars") String avatar, @Field("name")String nickname, @Field("sex")String sex, Callback<CommonResult> cb);
	
	/**认证*/
	@FormUrlEncoded
	@POST("/SD/user/UpdateRegistMess")
	void UpdateRegistMess(@Field("mobile") String mobile, @Field("realName")String realName,
			@Field("major")String major, @Field("hospital")String hospital, @Field("department")String department,
			@Field("jobTitle")String jobTitle, @Field("sex")String sex, @Field("name") String name, Callback<CommonResult> cb);
	/**认证*/
	@FormUrlEncoded
	@POST("/SD/user/UpdateRegistMess")
	void UpdateRegistMess(@Field("mobile") String mobile, @Field("realName")String realName,
			@Field("hospital")String hospital, @Field("department")String department,
			@Field("jobTitle")String jobTitle, @Field("sex")String sex, @Field("name") String name, Callback<CommonResult> cb);
	
	/**认证*/
	@FormUrlEncoded
	@POST("/SD/user/UpdateRegistMess")
	void UpdateRegistMess(@Field("major") String major, Callback<CommonResult> cb);
	
	/**查询最新广告*/
	@FormUrlEncoded
	@POST("/SD/user/getAdvertisementByNewVersion")
	void getAdvertisement(@Field("type") String type, @Field("resolution")String resolution, Callback<AdvertResult> cb);
	
	/**获取弹框广告*/
	@GET("/SD/homepage/queryHomePop")
	void getAdDialog(@Query("version") String resolution, Callback<AdDialogResult> cb);
	
	/**请求绑定分销商*/
	@Multipart
	@POST("/SD/user/selectByCode")
	void fetchUserByCode(@Part("gdid") String sellerId, Callback<UserResult> cb);
	
	/**请求个人额外信息*/
	@POST("/SD/user/personalCount")
	void fetchPersonalCount(Callback<CountResult> cb);
	
	/**请求他人信息*/
	@Multipart
	@POST("/SD/user/select")
	void fetchUserInfo(@Part("chGid") String gid,@Part("userSelectGid") String destUserGid, Callback<UserResult> cb);

	/**请求所有地区信息*/
	@FormUrlEncoded
	@POST("/SD/common/areaSelect")
	void fetchAreaInfo(@Field("code") String code, @Field("level") int level, Callback<AreaResult> cb);
	
	/**请求所有医院信息*/
	@FormUrlEncoded
	@POST("/SD/common/hosSelect")
	void fetchHospitalInfo(@Field("areCode") String areCode, Callback<HospitalResult> cb);
	
	/**过检测分享发送奖励*/
	@FormUrlEncoded
	@POST("/SD/reward/transferPay")
	void transferPay(@Field("type") String shareWay, @Field("orderNo") String orderNo, @Field("openid")String openid, @Field("activityGid") String activityGid, @Field("week") int week, Callback<TransferPayResult> cb);
	
	//团队模块相关API接口
	/**修改团队相关信息*/
	@FormUrlEncoded
	@POST("/SD/team/updateTeamInfo")
	void updateTeam(@Field("teamGid") String gid, @Field("name")String name, @Field("local")String local, Callback<NetworkEntity> cb);

	/**删除申请成员*/
	@FormUrlEncoded
	@POST("/SD/team/applyIgnore")
	void ignoreAllApplyMember(@Field("teamGid") String gid, Callback<NetworkEntity> cb);
	
	/**处理申请成员*/
	@FormUrlEncoded
	@POST("/SD/team/applyOper")
	void handleApplyMember(@Field("teamGid") String groupGid, @Field("applyGid")String gid, @Field("operType") String operType, Callback<NetworkEntity> cb);
	
	/**修改申请审核状态*/
	@FormUrlEncoded
	@POST("/SD/team/teamApply")
	void teamApply(@Field("teamGid")String gid, @Field("operType") String operType, Callback<NetworkEntity> cb);
	
	/**根据ID查找团队*/
	@FormUrlEncoded
	@POST("/SD/team/getTeamById")
	void getTeamById(@Field("teamId") String teamId, Callback<SearchTeamEntity> cb);
	
	/**用户退出团队*/
	@FormUrlEncoded
	@POST("/SD/team/teamQuit")
	void quitTeam(@Field("teamGid") String groupGid, Callback<NetworkEntity> cb);
	
	/**根据GiD获取团队信息*/
	@FormUrlEncoded
	@POST("/SD/team/getTeamInfo")
	void getTeamInfo(@Field("teamGid") String teamGid, Callback<TeamInfoEntity> cb);

	/**创建团队*/
	@FormUrlEncoded
	@POST("/SD/team/addTeamInfo")
	void createTeam(@Field("name") String groupNameStr, @Field("local")String locationStr, Callback<NetworkEntity> cb);
	
	/**请求积换APP,URL*/
	@POST("/SD/score/createTokenURL")
	void createTokenURL(Callback<DuiBaResult> cb);
	
	/**创建病例*/
	@FormUrlEncoded
	@POST("/SD/rdPatient/addRecord")
	void createCase(@Field("pid")String patientId, @Field("teamGid")String teamId,
			Callback<CreateCaseResult> cb);
	/**创建病例*/
	@FormUrlEncoded
	@POST("/SD/rdPatient/addRecord")
	void createCase(@Field("pid")String patientId, @Field("mark")String tag, @Field("name")String pname,
			@Field("sex")String sex, @Field("age")String age, @Field("operationName")String oname,
			@Field("IDCardNo")String pcard, @Field("visitDate")String ovdate, @Field("operationTime")String odate,
			@Field("phone")String phone, @Field("relativePhone")String extraPhone, @Field("patientNo")String patientNum,
			@Field("bedNo")String bedNumber, @Field("caseNo")String medicalNum,@Field("address")String phoneAddress,
			@Field("postCode")String postCode, @Field("other")String remark,@Field("sick")String sickregion,
			@Field("state")String state,Callback<CreateCaseResult> cb);
	
	/**病例课程到服务器*/
	@FormUrlEncoded
	@POST("/SD/rdPatient/addCourse")
	void createCase_pic_video(@Field("json") String json,Callback<ResultMessage> cb);
	
	/**编辑病例*/
	@FormUrlEncoded
	@POST("/SD/rdPatient/changeRecord")
	void editCase(@Field("gid") String gid, @Field("pid")String patientId, @Field("name")String pname,
			@Field("sex")String sex, @Field("age")String age, @Field("IDCardNo")String pcard,
			@Field("visitDate")String ovdate, @Field("operationTime")String odate,
			@Field("operationName")String oname,
			@Field("phone")String phone, @Field("relativePhone")String extraPhone, @Field("patientNo")String patientNum,
			@Field("bedNo")String bedNumber, @Field("caseNo")String medicalNum,@Field("address")String phoneAddress,
			@Field("postCode")String postCode, @Field("other")String remark, Callback<ResultMessage> cb);
	/**编辑标签*/
	@FormUrlEncoded
	@POST("/SD/rdPatient/changeRecord")
	void editTag(@Field("gid") String gid, @Field("mark") String tag, Callback<ResultMessage> cb);
	/**编辑病症*/
	@FormUrlEncoded
	@POST("/SD/rdPatient/changeRecord")
	void editCase_sick(@Field("gid") String gid, @Field("sick") String sick, Callback<ResultMessage> cb);
	
	/**编辑状态*/
	@FormUrlEncoded
	@POST("/SD/rdPatient/changeRecord")
	void editCase_state(@Field("gid") String gid, @Field("state") String state, Callback<ResultMessage> cb);
	
	/**删除课程*/
	@FormUrlEncoded
	@POST("/SD/rdPatient/deleteCourse")
	void deleteCourse(@Field("gid") String gid,Callback<CommonResult> cb);
	
	/**编辑课程*/
	@FormUrlEncoded
	@POST("/SD/rdPatient/changeCourse")
	void editCourse(@Field("gid") String gid,@Field("type") String type,@Field("recDate") String recDate,
			@Field("detail") String detail,@Field("audio") String audio,@Field("lstPic") String lstPic,
			@Field("lstVid") String lstVid,@Field("videoPic") String videoPic,Callback<ResultMessage> cb);
	
	/**查询存储病例文本信息*/
	@FormUrlEncoded
	@POST("/SD/rdPatient/queryRecord")
	void queryCaseInfo(@Field("gid")String medicalId,Callback<QueryCaseInfoResult> cb);
	
	/**查询存储病例课程信息*/
	@FormUrlEncoded
	@POST("/SD/rdPatient/queryCourse")
	void queryCourse(@Field("gid")String medicalId,Callback<QueryCourseResult> cb);
	
	/**绑定/解绑病例*/
	@FormUrlEncoded
	@POST("/SD/rdPatient/changeRecord")
	void bindingOrDelMedicalRecord(@Field("gid")String gid,@Field("pid")String uid,
			@Field("del")String del,Callback<CommonResult> cb);
	
	/**
	 * Searches channel posts and announcements with a form POST; the parameter named pname is sent
	 * under the key mark. orderNum and dateBegin travel as plain strings, and count, isFav and
	 * pageIndex travel as decimal text. For example, queryCollectionPost(order, ch, date, 10, 1,
	 * tag, 0, cb) sends count=10, isFav=1 and pageIndex=0. isFav is an int here but a String in
	 * queryArticalCollection, so callers of the two methods build that flag differently even
	 * though both go out as text.
	 */
	@FormUrlEncoded
	@POST("/SD/channel/searchPostAndAnnouncement")
	void queryCollectionPost(@Field("orderNum") String orderNum,
            @Field("chGid") String chGid,
            @Field("dateBegin") String dateBegin,
            @Field("count") int count,
            @Field("isFav") int isFav,
            @Field("mark") String pname,
            @Field("pageIndex") int pageIndex,
            Callback<ChannelPostResult> cb);
	
	//查询文章收藏
	@FormUrlEncoded
	@POST("/SD/textbook/tbSummary")
	void queryArticalCollection(@Field("keyword") String keyword,
            @Field("currId") String currId,
            @Field("count") int count,
            @Field("category") int category,
            @Field("isFav") String isFav,
            @Field("pageIndex") int pageIndex,
            Callback<MyCollectionArtical> cb);
	
	/**查询视频收藏*/
	@POST("/SD/course/queryCourseCollection")
	void queryCourseCollection(Callback<MyCollectionVideo> cb);
	
	/**获取用户留言条数*/
	@GET("/SD/user/getCount")
	void getCount(Callback<UserGetCountResult> cb);
	
	//查询浏览历史
	@GET("/SD/recommend/getUserSourceList")
	void getUserSourceList(@Query("type") String type,@Query("offset") int offset,Callback<BrowsingHistoryResult> cb);
	
	//查询收藏商品
	@GET("/SD/brand/getFavByProduct")
	void getUserCollectionGoods(Callback<BaseT<List<BrowsingHistoryResult.ResultDataBean.ProductsListBean>>> cb);
	
	/**视频红包*/
	@GET("/SD/spreadActivity/queryActivityRed")
	void queryActivityRed(Callback<ADActivityResult> cb);
	
	/**
	 * Fetches the clock-in popup data with a bare GET that sends no parameters of its own. The
	 * response is parsed as ClockInDialogResult, a different type from the ADActivityResult used
	 * by the other /SD/spreadActivity requests. A caller therefore needs its own callback type for
	 * this request and cannot reuse the one written for queryActivityRed.
	 */
	@GET("/SD/spreadActivity/getClockPopout")
	void getClockPopout(Callback<ClockInDialogResult> cb);
	
	/**签到得红包券*/
	@POST("/SD/score/userSignIn")
	void signIn(Callback<SignInResult> cb);
	
	//保存厂商
	@FormUrlEncoded
	@POST("/SD/manufacturer/saveManufacturer")
	void saveManufacturer(@Field("name") String manufacturer,Callback<BaseBean> cb);
	
	//查询厂商
	@GET("/SD/manufacturer/selectManufacturer")
	void selectManufacturer(@Query("name") String manufacturer,Callback<Manufacturer> cb);
	
	//获得任务列表
	@POST("/SD/score/getTask")
	void getmission(Callback<MissionResult> cb);
	
	//更新认证接口
	@FormUrlEncoded
	@POST("/SD/user/userAuth")
	void userAuthenticate(@Field("jobtitle") String  jobtitle,
            @Field("sex") int sex,
            @Field("department") String department,
            @Field("realName") String realName,
            @Field("hospital") String hospital,
            @Field("avatars") String headurl,
            @Field("local") String local,
            @Field("major") String major,
            @Field("manufacturer") String manufacturer,
            @Field("approvesType")String approvesType,
            Callback<CommonResult> cb);
	
	/**红包劵*/
	@GET("/SD/spreadActivity/queryActivityCoupon")
	void queryActivityCoupon(@Query("couponCount")String couponCount,
			Callback<RedCouponResult> cb);
	
	/**
	 * Bare GET under the same /SD/spreadActivity prefix as queryActivityRed and parsed into the
	 * same ADActivityResult type. One callback implementation can therefore serve either request,
	 * as long as it does not need to know which of the two produced the result.
	 */
	@GET("/SD/spreadActivity/queryActivityRegister")
	void queryActivityRegister(Callback<ADActivityResult> cb);
	
	//注销用户
	@POST("/SD/user/cancelUser")
	void cancelUser(Callback<BaseT> cb);

}
