/*
 * Gives one shared entry point to the points and follow endpoints. The private constructor asks
 * RestManager for an IntegralService proxy once, and getInstance creates this wrapper on its first
 * call. Every other method passes its arguments and callback unchanged to the matching proxy
 * method, so callers never touch the Retrofit interface directly. Results therefore arrive
 * asynchronously through the callback, not as return values.
 */
package com.sytenia.bonedict.ui.integral.netinterface;

import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.integral.bean.QueryAllAttention;
import com.sytenia.bonedict.ui.integral.bean.QueryAllDoctors;
import com.sytenia.bonedict.ui.integral.bean.QueryAllFansBean;
import com.sytenia.bonedict.ui.integral.bean.QueryScoreHistoryBean;
import com.sytenia.bonedict.ui.integral.bean.QueryScoreRuleBean;
import com.sytenia.bonedict.ui.integral.bean.ScoreHomeBean;

import retrofit.Callback;

public class IntegralServiceIml {

    private IntegralService integralService;
    /**
     * Stays null until the first getInstance call, then holds the one wrapper that later calls
     * return.
     */
    private static IntegralServiceIml s_instance;

    private IntegralServiceIml() {
        // The proxy is built only here, so every request made through the singleton shares it.
        integralService = RestManager.getInstance().create(IntegralService.class);
    }

    public static IntegralServiceIml getInstance() {
        if (s_instance == null) {
            s_instance = new IntegralServiceIml();
        }
        return s_instance;
    }

    public void queryScoreHome(Callback<BaseT<ScoreHomeBean>> callback) {
        integralService.queryScoreHome(callback);
    }

    public void queryScoreRule(Callback<QueryScoreRuleBean> callback) {
        integralService.queryScoreRule(callback);
    }

    public void queryScoreHistory(int pageIndex, int pageCount, Callback<QueryScoreHistoryBean> callback) {
        integralService.queryScoreHistory(pageIndex, pageCount, callback);
    }

    public void queryAllAttention(String userId, Callback<QueryAllAttention> callback) {
        integralService.queryAllAttention(userId, callback);
    }

    public void queryAllDoctors(int pageIndex, Callback<QueryAllDoctors> callback) {
        integralService.queryAllDoctors(pageIndex, callback);
    }

    /**
     * attentionId is sent under the form key attentionUserId.
     */
    public void queryAllFans(String attentionId, int pageIndex,int pageCount, Callback<QueryAllFansBean> callback) {
        integralService.queryAllFans(attentionId, pageIndex,pageCount, callback);
    }
    /**
     * The name differs from the interface method userLikeList, and only pageIndex is forwarded.
     */
    public void queryUserLikeList(int pageIndex, Callback<QueryAllAttention> callback) {
        integralService.userLikeList(pageIndex,  callback);
    }
}
