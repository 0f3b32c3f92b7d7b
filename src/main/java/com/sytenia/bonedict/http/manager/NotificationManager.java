/*
 * Passes calls through to NotificationService: the service proxy is built once from RestManager
 * when the singleton is first created, and each method forwards its arguments and callback
 * unchanged. Results and errors arrive on the Retrofit callback, so this class keeps no state
 * beyond the proxy.
 */
package com.sytenia.bonedict.http.manager;

import com.sytenia.bonedict.http.result.notification.QueryNotificationHistoryResult;
import com.sytenia.bonedict.http.service.NotificationService;
import com.sytenia.bonedict.model.NotificationItemBean;
import com.sytenia.bonedict.ui.home.data.BaseT;

import java.util.List;

import retrofit.Callback;

/**
 * The user's notifications (comments, likes, fans, system) and their unread counts.
 */
public class NotificationManager {

    private static volatile NotificationManager instance;
    /**
     * final and set in the private constructor, so it is never null once getInstance has returned.
     */
    private final NotificationService notificationService;

    private NotificationManager() {
        notificationService = RestManager.getInstance().create(NotificationService.class);
    }

    public static NotificationManager getInstance() {
        if (instance == null) {
            synchronized (NotificationManager.class) {
                if (instance == null) {
                    instance = new NotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Paging values and the type filter go to the server as given; nothing here checks their
     * range.
     */
    public void queryNotificationHistory(int currPage, int pageSize, int type,
                                         Callback<QueryNotificationHistoryResult> callback) {
        notificationService.queryNotificationHistory(currPage, pageSize, type, callback);
    }

    public void queryNotificationCount(Callback<BaseT<List<NotificationItemBean>>> callback) {
        notificationService.queryNotificationCount(callback);
    }
}
