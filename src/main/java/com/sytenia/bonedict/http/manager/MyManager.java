/*
 * Wraps MyService, created once from RestManager's shared instance, behind a lazily built
 * singleton with double-checked locking; each method passes its arguments and callback straight to
 * the matching service call.
 */
package com.sytenia.bonedict.http.manager;

import com.sytenia.bonedict.http.result.QueryAnnouncementResult;
import com.sytenia.bonedict.http.result.QueryCouponClassResult;
import com.sytenia.bonedict.http.service.MyService;

import retrofit.Callback;

public class MyManager {

	private static volatile MyManager instance;

	private MyService myService;

	private MyManager() {
		myService = RestManager.getInstance().create(MyService.class);
	}

	public static MyManager getInstance() {
		if (instance == null) {
			synchronized (MyManager.class) {
				if (instance == null) {
					instance = new MyManager();
				}
			}
		}
		return instance;
	}

	public void queryAnnouncement(String category,
			Callback<QueryAnnouncementResult> callback) {
		// The category string goes to the service as given, with no check for null or empty.
		myService.queryAnnouncement(category, callback);
	}

	public void queryCouponClass(Callback<QueryCouponClassResult> callback) {
		myService.queryCouponClass(callback);
	}
}
