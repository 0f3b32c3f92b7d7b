/*
 * Declares the Retrofit GET endpoint for the VIP centre data, which is delivered asynchronously to
 * a Callback.
 */
package com.sytenia.bonedict.ui.yearvip.service;

import com.sytenia.bonedict.ui.yearvip.module.VipCentreModule;

import retrofit.Callback;
import retrofit.http.GET;

public interface BuyVipService {


    @GET("/SD/shareVip/queryShareVip")
    void queryShareVip(Callback<VipCentreModule> callBack);
}
