/*
 * Groups the subscription and column requests behind one SubscribeService, which the singleton
 * builds from RestManager's shared instance on first use. Every method reaches the service through
 * getSubscribeService and forwards its arguments and callback unchanged, so the parameter order
 * here must match the service methods. Both queryColumn overloads end in the same service call,
 * and queryCollectionPost maps to a service method with a different name.
 */
package com.sytenia.bonedict.http.manager;

import com.sytenia.bonedict.app.BaseBean;
import com.sytenia.bonedict.http.result.ChannelPostResult;
import com.sytenia.bonedict.http.result.subscribe.ColumnPostAuthBean;
import com.sytenia.bonedict.http.result.subscribe.ColumnShareResult;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnListResult;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnResult;
import com.sytenia.bonedict.http.result.subscribe.QueryLastUpdateResult;
import com.sytenia.bonedict.http.result.subscribe.QueryOrderListResult;
import com.sytenia.bonedict.http.service.SubscribeService;

import retrofit.Callback;

public class SubscribeManager {

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a manager before its
	 * constructor has assigned the service.
	 */
	private static volatile SubscribeManager instance;

	private SubscribeService subscribeService;

	private SubscribeManager() {
		subscribeService = RestManager.getInstance().create(
				SubscribeService.class);
	}

	public static SubscribeManager getInstance() {
		if (instance == null) {
			synchronized (SubscribeManager.class) {
				if (instance == null) {
					instance = new SubscribeManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Exposes the shared service so callers can reach endpoints that have no wrapper here; it is
	 * the same object every method below uses.
	 */
	public SubscribeService getSubscribeService() {
		return subscribeService;
	}

	public void queryLastUpdate(int pageIndex,
			Callback<QueryLastUpdateResult> callBack) {
		getSubscribeService().queryLastUpdate(pageIndex, callBack);
	}

	public void queryColumnList(String type, String isRecommend, int pageNum,
			String version, String pstGid,
			Callback<QueryColumnListResult> callback) {
		getSubscribeService().queryColumnList(type, isRecommend, pageNum,
				version, pstGid, callback);
	}

	/** A column's contents in the default order. */
	public void queryColumn(String gid, int pageNum, int pageSize, Callback<QueryColumnResult> callback) {
		// Fills in sort 0, so a call with gid "g", page 1 and size 20 becomes the five-argument
		// form with sort 0.
		queryColumn(gid, pageNum, pageSize, 0, callback);
	}

	public void queryColumn(String gid, int pageNum, int pageSize, int sort,
			Callback<QueryColumnResult> callback) {
		getSubscribeService().queryColumn(gid, pageNum, pageSize, sort,
				callback);
	}

	public void queryCollectionPost(String orderNum, String markType,
			String channelId, String dateBegin, int count, int isFav,
			String mark, int pageIndex, String columnGid,
			Callback<ChannelPostResult> callback) {
		// The same arguments go in the same order to searchPostAndAnnouncement, with columnGid
		// last in both.
		getSubscribeService().searchPostAndAnnouncement(orderNum, markType,
				channelId, dateBegin, count, isFav, mark, pageIndex,
				columnGid, callback);
	}

	public void saveFreeColumnOrder(String academyGid,
			Callback<BaseBean> callback) {
		getSubscribeService().saveFreeColumnOrder(academyGid, callback);
	}
	
	public void queryOrderList(Callback<QueryOrderListResult> callback) {
		getSubscribeService().queryOrderList(callback);
	}
	
	public void columnShare(String columnGid,String columnContentGid,String isShare,Callback<ColumnShareResult> cb) {
		getSubscribeService().columnShare(columnGid, columnContentGid, isShare, cb);
	}
	
	public void saveColumnPost(String resultMap,Callback<BaseBean> cb) {
		getSubscribeService().saveColumnPost(resultMap, cb);
	}
	
	public void getColumnPostAuth(Callback<ColumnPostAuthBean> cb) {
		getSubscribeService().getColumnPostAuth(cb);
	}
}
