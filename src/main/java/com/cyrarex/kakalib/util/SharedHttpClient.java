/*
 * Hands out one lazily created AndroidHttpClient shared by all callers, plus a factory for
 * separate clients that each caller owns and must close.
 */
package com.cyrarex.kakalib.util;

import android.net.http.AndroidHttpClient;

/**
 * 单例的httpclient
 */
public class SharedHttpClient {
	
	private static AndroidHttpClient singleStance;

	public synchronized static AndroidHttpClient getSingleHttpClient(){
		if(singleStance== null)
		{
			singleStance = getNewHttpClient();
		}
		return singleStance;
	};
	
	public synchronized static AndroidHttpClient getNewHttpClient(){
		return AndroidHttpClient.newInstance("apehills-android");
	};	
	

}
