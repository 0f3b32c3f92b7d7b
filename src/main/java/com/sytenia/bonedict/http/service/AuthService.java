package com.sytenia.bonedict.http.service;

import com.sytenia.bonedict.http.result.AccessTokenResult;
import com.sytenia.bonedict.http.result.CommonResult;
import com.sytenia.bonedict.http.result.ValidTokenResult;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 用户模块 接口 访问
 */
public interface AuthService {

    // 注册-1
    @FormUrlEncoded
    @POST("/SD/user/secRegist")
    public void registUser(@Field("mobile") String mobile, @Field("identityCode") String identityCode,
                           @Field("pwd") String pwd, @Field("invitation") String invitation, Callback<AccessTokenResult> callback);

    // 注册-2
    @FormUrlEncoded
    @POST("/SD/user/secRegist")
    public void registUser(@Field("mobile") String mobile, @Field("identityCode") String identityCode, @Field("realName") String realName,
                           @Field("pwd") String pwd, @Field("invitation") String invitation, @Field("name") String name, Callback<AccessTokenResult> callback);

    // 发送验证码-1
    @FormUrlEncoded
    @POST("/SD/user/identityCodeValidate")
    @Deprecated
    public void fetchVerifyCode(@Field("mobile") String mobile, @Field("type") String type, @Field("codeToken") String codeToken, Callback<CommonResult> callback);

    // 发送验证码-2  支持语音播报验证码
    @FormUrlEncoded
    @POST("/SD/user/receiveIdentityCode")
    public void receiveIdentityCode(@Field("mobile") String mobile, @Field("type") String type, @Field("codeToken") String codeToken, Callback<CommonResult> callback);

    // 获取语音播报验证码token
    @FormUrlEncoded
    @POST("/SD/user/getValidToken")
    public void getValidToken(@Field("mobile") String mobile, Callback<ValidTokenResult> callback);

    // 验证码登陆
    @FormUrlEncoded
    @POST("/SD/user/loginByMessage")
    public void noPassLogin(@Field("mobile") String mobile, @Field("identityCode") String identityCode, Callback<AccessTokenResult> callback);

    // 登陆
    @FormUrlEncoded
    @POST("/SD/user/secLogin")
    public void login(@Field("mobile") String mobile, @Field("pwd") String pwd, Callback<AccessTokenResult> callback);

    // 第三方 登陆
    @FormUrlEncoded
    @POST("/SD/user/loginBySDK")
    public void thirdLogin(@Field("source") String source, @Field("sourceId") String sourceId, @Field("unionId") String unionId, Callback<AccessTokenResult> callback);

    // 第三方 绑定手机号
    @FormUrlEncoded
    @POST("/SD/user/bindingPhone")
    public void bindingPhone(@Field("identityCode") String identityCode, @Field("source") String source, @Field("mobile") String mobile, @Field("unionId") String unionId, Callback<AccessTokenResult> callback);

    // 第三方 绑定手机号 更新业务1
    @FormUrlEncoded
    @POST("/SD/user/bindlingPhone")
    public void binding(@Field("identityCode") String identityCode, @Field("source") String source, @Field("mobile") String mobile, @Field("unionId") String unionId, Callback<AccessTokenResult> callback);

    // 验证码登陆 2
    @FormUrlEncoded
    @POST("/SD/user/loginByNewMessage")
    public void verifyCodeLogin(@Field("mobile") String mobile, @Field("identityCode") String identityCode, Callback<AccessTokenResult> callback);

    // 保存用户信息-1
    @FormUrlEncoded
    @POST("/SD/user/saveUser")
    public void saveUser(@Field("mobile") String mobile, @Field("identityCode") String identityCode, @Field("realName") String realName,
                         @Field("pwd") String pwd, @Field("invitation") String invitation, @Field("name") String name,
                         @Field("major") String major, @Field("hospital") String hospital, @Field("department") String department,
                         @Field("local") String local, @Field("jobTitle") String jobTitle, @Field("sex") String sex, @Field("unionId") String unionId,
                         @Field("approveInfo") String approveInfo, Callback<AccessTokenResult> callback);

    // 保存用户信息-2 认证
    @FormUrlEncoded
    @POST("/SD/user/saveUser")
    public void saveUser(@Field("mobile") String mobile, @Field("realName") String realName, @Field("approveInfo") String approveInfo,
                         @Field("local") String local, @Field("manufacturer") String manufacturer, @Field("approvesType") String approvesType, Callback<AccessTokenResult> callback);

    // 验证手机可不可用
    @FormUrlEncoded
    @POST("/SD/user/checkValidTmp")
    public void checkValidTmp(@Field("mobile") String mobile, @Field("identityCode") String identityCode, Callback<AccessTokenResult> callback);

}
