package com.sytenia.bonedict.ui.rehabilitation.service.impl;

import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.ActionEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.CompleteDataEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.ContactEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientDetailEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanDetailEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.RequestContactEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.SickEntity;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The rehabilitation calls in the older form that the RehabilitationServiceImpl of this package
 * was written against (the screens use ui.rehabilitation.service.RehabilitationService): the
 * completed data without leg and team, the patient update without leg, the patient plan update
 * without the operation, and the patient's plan as one plan.
 */
public interface RehabilitationService {

    @FormUrlEncoded
    @POST("/SD/recovered/patientList")
    void fetchPatientListData(@Field("teamGid") String teamGid, Callback<PatientEntity> cb);

    @FormUrlEncoded
    @POST("/SD/recovered/sickList")
    void fetchSickListData(@Field("userId") String userId, @Field("parentGid") String parentGid, Callback<SickEntity> cb);

    @FormUrlEncoded
    @POST("/SD/recovered/patientDetail")
    void fetchPatientDetail(@Field("gid") String gid, Callback<PatientDetailEntity> cb);

    @FormUrlEncoded
    @POST("/SD/recovered/planList")
    void fetchPlanListData(@Field("teamGid") String teamGid, @Field("patientGid") String patientGid, Callback<PlanEntity> cb);

    @FormUrlEncoded
    @POST("/SD/recovered/completeData")
    void fetchCompleteData(@Field("gid") String gid, @Field("type") String type, Callback<CompleteDataEntity> cb);

    @POST("/SD/recovered/planOperList")
    void fetchActionListData(Callback<ActionEntity> cb);

    @FormUrlEncoded
    @POST("/SD/recovered/planDetail")
    void planDetail(@Field("gid") String gid, Callback<PlanDetailEntity> cb);

    @FormUrlEncoded
    @POST("/SD/recovered/patientPlanDetail")
    void patientPlanDetail(@Field("gid") String gid, Callback<PlanDetailEntity> cb);

    @FormUrlEncoded
    @POST("/SD/recovered/patientUpdate")
    void patientUpdate(@Field("gid") String gid, @Field("sick") String sick, @Field("planGid") String planGid, @Field("operDate") String operDate, Callback<NetworkEntity> cb);

    @FormUrlEncoded
    @POST("/SD/recovered/planDelete")
    void planDelete(@Field("gid") String gid, Callback<NetworkEntity> cb);

    @FormUrlEncoded
    @POST("/SD/recovered/planAdd")
    void planAdd(@Field("teamGid") String teamGid, @Field("name") String name, @Field("slogan") String slogan, @Field("lstOper") String lstOper, Callback<NetworkEntity> cb);

    @FormUrlEncoded
    @POST("/SD/recovered/planUpdate")
    void planUpdate(@Field("pGid") String pGid, @Field("lstOper") String lstOper, Callback<NetworkEntity> cb);

    @FormUrlEncoded
    @POST("/SD/recovered/patientPlanUpdate")
    void patientPlanUpdate(@Field("gid") String gid, @Field("name") String name, @Field("slogan") String slogan, @Field("lstOper") String lstOper, Callback<NetworkEntity> cb);

    @FormUrlEncoded
    @POST("/SD/recovered/contactsList")
    void contactsList(@Field("teamGid") String teamGid, @Field("type") String type, Callback<ContactEntity> cb);

    @POST("/SD/recovered/requestUserList")
    void requestUserList(Callback<RequestContactEntity> cb);

    @FormUrlEncoded
    @POST("/SD/recovered/dealApply")
    void dealApply(@Field("gid") String gid, @Field("type") String type, Callback<NetworkEntity> cb);
}
