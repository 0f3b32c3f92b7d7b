package com.sytenia.bonedict.ui.rehabilitation.service;

import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.ActionEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.CompleteDataEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.ContactEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.DayDataEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.GetDataEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientDetailEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientDetailResult;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientPlanDetailEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanDetailEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.RecoveryHomeResult;
import com.sytenia.bonedict.ui.rehabilitation.model.RequestContactEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.SickEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.operationEntity;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 康复相关service
 */
public interface RehabilitationService {
    /**
     * 获取康复病例列表
     *
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/recovered/patientList")
    void fetchPatientListData(@Field("teamGid") String teamGid, Callback<PatientEntity> cb);

    /**
     * 获取病种
     *
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/recovered/sickList")
    void fetchSickListData(@Field("userId") String userId, @Field("parentGid") String parentGid, Callback<SickEntity> cb);

    /**
     * 获取手术记录
     *
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/patient/queryOperation")
    void fetchOperationListData(@Field("gid") String gid, Callback<operationEntity> cb);


    /**
     * 获取康复病例详情
     *
     * @param gid
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/recovered/patientDetail")
    void fetchPatientDetail(@Field("gid") String gid, Callback<PatientDetailEntity> cb);

    /**
     * 查询病例详情
     *
     * @param gid
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/patient/queryPatientData")
    void queryPatientData(@Field("gid") String gid, Callback<PatientDetailResult> cb);

    /**
     * 查询病例详情
     *
     * @param gid
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/patient/queryPatientInformation")
    void queryPatientInformation(@Field("gid") String gid, Callback<PatientDetailResult> cb);

    /**
     * 获取康复方案列表
     *
     * @param teamGid    : 表示团队Gid
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/recovered/planList")
    void fetchPlanListData(@Field("teamGid") String teamGid, @Field("patientGid") String patientGid, Callback<PlanEntity> cb);

    /**
     * 获取日康复已完成训练指标等级和运动量
     *
     * @param gid        : 表示康复的Gid
     * @param leg        : 表示腿部
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/recovered/completeData")
    void fetchCompleteData(@Field("gid") String gid, @Field("type") String type, @Field("leg") String leg, @Field("teamGid") String teamGid, Callback<CompleteDataEntity> cb);

    /**
     * 获取日康复数据
     *
     * @param gid        : 表示康复的Gid
     * @param date       : 表示时间日期
     * @param leg        : 表示腿部
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/recovered/dataList")
    void fetchDayData(@Field("gid") String gid, @Field("date") String date, @Field("leg") String leg, @Field("mid") String mid, @Field("teamGid") String teamGid, Callback<DayDataEntity> cb);

    /**
     * 获取康复数据
     *
     * @param cb
     */
    @POST("/SD/recovered/getData")
    void fetchGetData(Callback<GetDataEntity> cb);

    /**
     * 获取康复动作列表
     *
     * @param cb
     */
    @POST("/SD/recovered/planOperList")
    void fetchActionListData(Callback<ActionEntity> cb);

    /**
     * 康复方案详情
     *
     * @param gid   ：表示康复方案的Gid
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/recovered/planDetail")
    void planDetail(@Field("gid") String gid, Callback<PlanDetailEntity> cb);

    /**
     * 指定患者康复方案详情
     *
     * @param gid   ：表示康复方案的Gid
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/recovered/patientPlanDetail")
    void patientPlanDetail(@Field("gid") String gid, Callback<PatientPlanDetailEntity> cb);

    /**
     * 病例修改
     *
     * @param gid     : 表示康复病例Gid
     * @param leg     : 表示腿部情况
     * @param sick    : 表示病种情况
     * @param planGid : 表示更改康复方案
     * @param operDate: 表示手术日期
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/recovered/patientUpdate")
    void patientUpdate(@Field("gid") String gid, @Field("leg") String leg, @Field("sick") String sick, @Field("planGid") String planGid, @Field("operDate") String operDate, Callback<NetworkEntity> cb);


    /**
     * 病例信息修改
     *
     * @param gid:        表示康复病例Gid
     * @param sick        ：表示修改的病种名称
     * @param operLDate： 表示左腿手术日期
     * @param operRDate： 表示右腿手术日期
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/recovered/patientInfoUpdate")
    void patientInfoUpdate(@Field("gid") String gid, @Field("sick") String sick, @Field("operLDate") String operLDate, @Field("operRDate") String operRDate, Callback<NetworkEntity> cb);

    /**
     * 病例信息修改
     *
     * @param gid:                表示康复病例Gid
     * @param sickGid             ：表示修改病种的gid
     * @param name                ：表示姓名
     * @param sex                 ：表示修改病人的性别
     * @param age                 ：表示修改病人的年龄
     * @param visitDate           ：表示修改病人复诊日期
     * @param leftOperationGid    ：表示左腿手术记录的gid
     * @param leftOperationDate   ：表示左腿手术记录的修改日期
     * @param rightOperationGid   ：表示右腿手术记录的gid
     * @param rightOperationDate  ：表示右腿手术记录的修改日期
     * @param phone               ：表示电话
     * @param relativesPhone      ：表示联系人电话
     * @param address             ：表示地址
     * @param postcode            ：表示邮编
     * @param caseNo              ：表示病例号
     * @param bedNo               ：表示床号
     * @param patientNo           ：表示门号
     * @param IDCardNo            ：表示身份证号
     * @param other               ：表示其他
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/patient/modifyPatientInformation")
    void patientInfoUpdate(@Field("gid") String gid, @Field("sickGid") String sickGid, @Field("name") String name, @Field("sex") String sex,
                           @Field("age") String age, @Field("visitDate") String visitDate, @Field("leftOperationGid") String leftOperationGid,
                           @Field("leftOperationDate") String leftOperationDate, @Field("rightOperationGid") String rightOperationGid,
                           @Field("rightOperationDate") String rightOperationDate, @Field("phone") String phone, @Field("relativesPhone") String relativesPhone,
                           @Field("address") String address, @Field("postcode") String postcode, @Field("caseNo") String caseNo, @Field("bedNo") String bedNo,
                           @Field("patientNo") String patientNo, @Field("IDCardNo") String IDCardNo, @Field("other") String other, Callback<NetworkEntity> cb);

    /**
     * 删除康复方案
     *
     * @param gid  : 表示康复方案的Gid
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/recovered/planDelete")
    void planDelete(@Field("gid") String gid, Callback<NetworkEntity> cb);

    /**
     * 添加康复方案
     *
     * @param teamGid  : 表示团队Gid
     * @param name     ：表示康复方案名称
     * @param slogan   : 表示康复方案口号
     * @param lstOper  : 表示康复方案包含的康复动作
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/recovered/planAdd")
    void planAdd(@Field("teamGid") String teamGid, @Field("name") String name, @Field("slogan") String slogan, @Field("lstOper") String lstOper, Callback<NetworkEntity> cb);

    /**
     * 修改康复方案
     *
     * @param pGid     : 表示康复方案Gid
     * @param lstOper  ：表示康复动作名称
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/recovered/planUpdate")
    void planUpdate(@Field("pGid") String pGid, @Field("lstOper") String lstOper, Callback<NetworkEntity> cb);

    /**
     * 为患者修改康复方案
     *
     * @param gid           : 表示患者的gid
     * @param operationGid  ：表示康复方案Gid
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/recovered/patientPlanUpdate")
    void patientPlanUpdate(@Field("gid") String gid, @Field("operationGid") String operationGid, @Field("name") String name,
                           @Field("slogan") String slogan, @Field("lstOper") String lstOper,Callback<NetworkEntity> cb);

    /**
     * 获取康复联系人列表
     *
     * @param teamGid : 表示团队Gid
     * @param type    ：表示查找类型，tab型
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/recovered/contactsList")
    void contactsList(@Field("teamGid") String teamGid, @Field("type") String type, Callback<ContactEntity> cb);

    /**
     * 获取申请用户列表
     *
     * @param cb
     */
    @POST("/SD/recovered/requestUserList")
    void requestUserList(Callback<RequestContactEntity> cb);


    /**
     * 处理加群申请
     *
     * @param gid  : 表示申请的Gid
     * @param type : 表示处理的类型
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/recovered/dealApply")
    void dealApply(@Field("gid") String gid, @Field("type") String type, Callback<NetworkEntity> cb);

    /**
     * 主页查询
     *
     * @param teamGid
     * @param cb
     */
    @FormUrlEncoded
    @POST("/SD/patient/queryPatientHomePage")
    void queryPatientHomePage(@Field("teamGid") String teamGid, Callback<RecoveryHomeResult> cb);

}
