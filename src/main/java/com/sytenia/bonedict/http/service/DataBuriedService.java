package com.sytenia.bonedict.http.service;

import com.sytenia.bonedict.http.result.DataBuriedResult;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 数据埋点 接口 访问
 */
public interface DataBuriedService {

    // 添加数据埋点
    @FormUrlEncoded
    @POST("/SD/statistic/addDataBuried")
    public void addDataBuried(@Field("moduleType") String moduleType, @Field("subModuleType") String subModuleType, @Field("locationType") int locationType,
                              @Field("phoneEquipmentId") String phoneEquipmentId, @Field("phoneModel") String phoneModel, @Field("appVersionNumber") String appVersionNumber,
                              @Field("phoneVersionNumber") String phoneVersionNumber, @Field("disMobile") String disMobile, @Field("detail") String detail, Callback<DataBuriedResult> callback);

    // 添加数据埋点 不带detail
    @FormUrlEncoded
    @POST("/SD/statistic/addDataBuried")
    public void addDataBuried(@Field("moduleType") String moduleType, @Field("subModuleType") String subModuleType, @Field("locationType") int locationType,
                              @Field("phoneEquipmentId") String phoneEquipmentId, @Field("phoneModel") String phoneModel, @Field("appVersionNumber") String appVersionNumber,
                              @Field("phoneVersionNumber") String phoneVersionNumber, @Field("disMobile") String disMobile, Callback<DataBuriedResult> callback);

}
