/*
 * Retrofit interface whose single GET fetches an STS token, delivered asynchronously to a
 * Callback.
 */
package com.sytenia.bonedict.http.service;

import com.sytenia.bonedict.http.result.StsTokenResult;

import retrofit.Callback;
import retrofit.http.GET;

public interface StsTokenService {

    // 获取STS token
    @GET("/SD/common/getToken")
    public void getStsToken(Callback<StsTokenResult> callback);
}
