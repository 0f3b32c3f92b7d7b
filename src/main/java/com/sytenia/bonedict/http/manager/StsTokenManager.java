/*
 * Requests a token through StsTokenService, which the singleton builds once from RestManager's
 * shared instance the first time getInstance is called.
 */
package com.sytenia.bonedict.http.manager;

import com.sytenia.bonedict.http.result.StsTokenResult;
import com.sytenia.bonedict.http.service.StsTokenService;

import retrofit.Callback;

public class StsTokenManager {

	private static volatile StsTokenManager instance;

	private StsTokenService stsTokenService;

	private StsTokenManager() {
		stsTokenService = RestManager.getInstance().create(
				StsTokenService.class);
	}

	public static StsTokenManager getInstance() {
		if (instance == null) {
			synchronized (StsTokenManager.class) {
				if (instance == null) {
					instance = new StsTokenManager();
				}
			}
		}
		return instance;
	}

	public void getStsToken(Callback<StsTokenResult> cb) {
		// Nothing is cached in this manager, so each call goes to the service again and the result
		// arrives only through cb.
		stsTokenService.getStsToken(cb);
	}
}
