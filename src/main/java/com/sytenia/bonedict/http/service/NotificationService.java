/*
 * Retrofit interface for notifications with a paged history query and an item list query, both
 * sent as GET and delivered asynchronously to the given Callback.
 */
package com.sytenia.bonedict.http.service;

import com.sytenia.bonedict.http.result.notification.QueryNotificationHistoryResult;
import com.sytenia.bonedict.model.NotificationItemBean;
import com.sytenia.bonedict.ui.home.data.BaseT;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface NotificationService {

    /**
     * currPage, pageSize and type become query string parameters.
     */
    @GET("/SD/notification/queryNotificationHistory")
    void queryNotificationHistory(@Query("currPage") int currPage, @Query("pageSize") int pageSize, @Query("type") int type, Callback<QueryNotificationHistoryResult> callback);


    /**
     * Takes no parameters; the response is a BaseT wrapping a list of NotificationItemBean.
     */
    @GET("/SD/notification/queryItemList")
    void queryNotificationCount(Callback<BaseT<List<NotificationItemBean>>> callback);

}
