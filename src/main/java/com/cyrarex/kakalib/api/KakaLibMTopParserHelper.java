/*
 * Builds, sends and parses requests to the MTop gateway for KaKaLibApiProcesser.
 * getCommonApiRequest creates a request with api, version, device and gps parameters, and the
 * caller's map is then added as data parameters. From there the request goes one of three ways:
 * sent as an async GET URL, posted asynchronously with the query string as a form body, or posted
 * synchronously. Async replies go to CustomAsyncDataListener, which unwraps the response envelope
 * and parses its data section with fastjson before reporting to HttpRequstCallback. Synchronous
 * replies are parsed by MopPostConnector. A static initializer registers BaseCardDeserializer so
 * that card lists deserialize into their concrete subclasses.
 */
package com.cyrarex.kakalib.api;

import android.content.Context;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.AsyncDataListener;
import android.taobao.apirequest.TaoApiRequest;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.cyrarex.kakalib.api.beans.BaseCard;
import com.cyrarex.kakalib.api.beans.CommentCard;
import com.cyrarex.kakalib.api.beans.ExtensionCard;
import com.cyrarex.kakalib.api.beans.PriceCard;
import com.cyrarex.kakalib.api.beans.ProductCard;
import com.cyrarex.kakalib.api.beans.PropertyCard;
import com.cyrarex.kakalib.api.beans.TaoItemCard;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class KakaLibMTopParserHelper {

	/**
	 * 日志标签
	 */
	protected static final String TAG = "KakaLibMTopParserHelper";

	/**
	 * mtop接口地址
	 */
	public static final String MTOP_API3BASE = "http://api.m.taobao.com/rest/api3.do?";

	/**
	 * TaoApiRequestHelper网络请求的到的网络数据用于解析返回apidata部分
	 */
	private static class CustomAsyncDataListener<T> implements AsyncDataListener {
		/**
		 * Used only in the log message written when parsing fails.
		 */
		private String urlPath;
		private HttpRequstCallback<T> callback;
		/**
		 * If both t and tref are set, t wins. If neither is set, the parsed result stays null and
		 * the callback gets a "resultNull" failure.
		 */
		private Class<T> t;
		private TypeReference<?> tref;

		public CustomAsyncDataListener(String urlPath, HttpRequstCallback<T> callback, Class<T> t, TypeReference<?> tref) {
			this.urlPath = urlPath;
			this.callback = callback;
			this.t = t;
			this.tref = tref;
		}

		@Override
		public void onProgress(String arg0, int cur, int total) {
			if (callback != null) {
				// Progress is forwarded unchanged; without a callback it is simply dropped.
				callback.onProgress(arg0, cur, total);
			}
		}

		@Override
		public void onDataArrive(ApiResult ret) {
			try {
				// A null ret.bytedata makes this throw a NullPointerException. Like every other
				// failure in this block, it ends up in the outer catch and is reported through
				// onHttpLoadingFailed.
				String strResData = new String(ret.bytedata, "UTF-8");
				ApiResponse apiResp = new ApiResponse();
				apiResp.parseResult(strResData);
				if (!apiResp.success) {// 返回结果有错误
					// Server-reported errors are thrown here and caught by the outer catch below,
					// so they reach the callback with the server's error code and info.
					throw new KakaLibMTopRequestException(apiResp.errCode, apiResp.errInfo);
				}
				T responsData = null;
				// This raw JSON text of the data section is also passed to onHttpLoadingEnded
				// alongside the parsed bean.
				String strResponseData = apiResp.data.toString();
				boolean isNoSuchMethodError = false;
				try {
					if(t != null){
						responsData = JSON.parseObject(strResponseData, t);
					}else if(tref != null){
						responsData = (T) JSON.parseObject(strResponseData, tref);
					}
				} catch (java.lang.NoSuchMethodError e) {
					isNoSuchMethodError = true;
				} catch (java.lang.NoClassDefFoundError e) {
					// FastJson解析不可用时responsData为空，但仍调用 onHttpLoadingEnded
					isNoSuchMethodError = true;
				}
				if (callback != null) {
					// Three outcomes: a parsed bean gives Ended; fastjson being unusable gives
					// Ended with null; a null result otherwise gives Failed.
					if (responsData == null && !isNoSuchMethodError) {
						callback.onHttpLoadingFailed(new KakaLibMTopRequestException("error", "resultNull"));
					} else {
						callback.onHttpLoadingEnded(responsData, strResponseData);
					}
				}
			} catch (Exception e) {// 数据解析异常
				// The message starts with the API name, so it shows which service's reply failed
				// to parse.
				KakaLibLog.Logd(TAG, urlPath + "apiDataparseError" + e.getLocalizedMessage());
				if (callback != null) {
					callback.onHttpLoadingFailed(e);
				}
			}
		}
	}

	/**
	 * 快速获取kakalib框架MTop接口实现的网络请求框架
	 * 
	 * @param context
	 *            用于获取设备信息
	 * @param servic
	 *            用于获取那个service
	 * @param ver
	 *            用于api的版本的选择
	 * @param params
	 *            request请求需要的查询属性参数
	 * @param callback
	 *            用于网络请求的回调交互
	 * @param jsondataClass
	 *            用于JsonObject 的解析为接口动态bean
	 * @return 返回网络请求对象arequestid，可用于比如取消网络请求方法使用
	 */
	public static <T> ApiID requestMTopApi(final Context context, final String servic, final String ver, HashMap<String, String> params, HttpRequstCallback<T> callback, Class<T> jsondataClass) {
		// Both Class-based overloads, and the TypeReference one below, end in the eight-argument
		// method with the unused parse target passed as null.
		return requestMTopApi(context, servic, ver, params, null, callback, jsondataClass);
	}

	/**
	 * 快速获取kakalib框架MTop接口实现的网络请求框架，添加对Api属性的参数
	 * 
	 * @param context
	 * @param servic
	 * @param ver
	 * @param params
	 * @param propertyParams
	 *            用于网络请求时候api Property属性的参数
	 * @param callback
	 * @param jsondataClass
	 * @return
	 */
	public static <T> ApiID requestMTopApi(final Context context, final String servic, final String ver, HashMap<String, String> params, HashMap<String, String> propertyParams,
			HttpRequstCallback<T> callback, Class<T> jsondataClass) {

		return requestMTopApi(context, servic, ver, params, propertyParams, callback, jsondataClass, null);
	}
	public static <T> ApiID requestMTopApi(final Context context, final String servic, final String ver, HashMap<String, String> params, HttpRequstCallback<T> callback, TypeReference<?> typeRef) {
		return requestMTopApi(context, servic, ver, params, null, callback, null, typeRef);
	}
	public static <T> ApiID requestMTopApi(final Context context, final String servic, final String ver, HashMap<String, String> params, HashMap<String, String> propertyParams,
			HttpRequstCallback<T> callback, Class<T> jsondataClass, TypeReference<?> typeRef) {
		// The listener is created first, keyed by the service name, so it can be handed to
		// asyncConnect once the URL is built.
		CustomAsyncDataListener listener = new CustomAsyncDataListener(servic, callback, jsondataClass, typeRef);
		TaoApiRequest apiGlobal = getCommonApiRequest(context, servic, ver);
		// The caller's params become data parameters. propertyParams are added below as top-level
		// request parameters, next to api, v, imei and imsi.
		if (params != null && !params.isEmpty()) {
			Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				apiGlobal.addDataParam(entry.getKey(), entry.getValue());
			}
		}
		if (propertyParams != null && !propertyParams.isEmpty()) {
			for (Map.Entry<String, String> entry : propertyParams.entrySet()) {
				apiGlobal.addParams(entry.getKey(), entry.getValue());
			}
		}
		// With this GET path every parameter travels in the URL built on MTOP_API3BASE.
		String apiInfo = generalRequestUrl(apiGlobal);
		if (callback != null) {
			// onHttpLoadingStarted runs on the calling thread before the connection is queued, so
			// it always comes before any progress or result callback.
			callback.onHttpLoadingStarted();
		}
		// The returned ApiID identifies the queued request, for example so it can be cancelled.
		return ApiRequestMgr.getInstance().asyncConnect(apiInfo, listener);
	}

	/**
	 * 使用POST方式进行请求
	 * 
	 * @param context
	 * @param apiName
	 * @param version
	 * @param queryMap
	 * @param callbackListener
	 * @param tClass
	 * @return
	 */
	public static <T> ApiID postMTopApi(final Context context, final String apiName, final String version, HashMap<String, String> queryMap,
			HttpRequstCallback<T> callbackListener, Class<T> tClass) {
		return postMTopApi(context, apiName, version, queryMap, null, callbackListener, tClass, null);
	}

	/**
	 * post http请求，支持typeReference进行动态属性解析
	 * 
	 * @param context
	 * @param apiName
	 * @param version
	 * @param queryMap
	 * @param apiPropertyQuery
	 * @param callbackListener
	 * @param tClass
	 * @param tRef
	 * @return 请求数据为空时返回null
	 */
	public static <T> ApiID postMTopApi(final Context context, final String apiName, final String version, HashMap<String, String> queryMap, HashMap<String, String> apiPropertyQuery,
			HttpRequstCallback<T> callbackListener, Class<T> tClass, TypeReference<?> tRef) {
		CustomAsyncDataListener listener = new CustomAsyncDataListener(apiName, callbackListener, tClass, tRef);
		TaoApiRequest request = getCommonApiRequest(context, apiName, version);
		if (queryMap != null && !queryMap.isEmpty()) {
			Iterator<Map.Entry<String, String>> iterator = queryMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				request.addDataParam(entry.getKey(), entry.getValue());
			}
		}
		ApiProperty property = new ApiProperty();
		// The post body is the generated query string with everything up to and including "?"
		// removed; see generatePostByte.
		byte[] bytesPostData = generatePostByte(request, KakaLibMTopParserHelper.MTOP_API3BASE);
		// A null or one-byte body returns null before onHttpLoadingStarted runs, so in that case
		// the callback never hears anything.
		if(bytesPostData == null || bytesPostData.length <= 1){
			return null;
		}
		property.setPost(true);
		property.setPostData(bytesPostData);
		HashMap<String, String> extraQuery = new HashMap<String, String>();
		// The body is URL-form text, so the header declares form encoding in UTF-8 to match the
		// bytes produced by generatePostByte.
		extraQuery.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		property.setConnectionHeader(extraQuery);
		if (callbackListener != null) {
			callbackListener.onHttpLoadingStarted();
		}
		KakaLibLog.Logd("_p","sync req start...");
		// The trailing "?" of MTOP_API3BASE is cut off because the parameters travel in the body,
		// not in the URL.
		return ApiRequestMgr.getInstance().asyncConnect(KakaLibMTopParserHelper.MTOP_API3BASE.substring(0, KakaLibMTopParserHelper.MTOP_API3BASE.length() - 1), listener, property);// 去掉结尾的问号
	}

	public static <T> T syncPostMTopApi(final Context context, final String apiName, final String version, HashMap<String, String> queryMap,
			Class<T> TClass) {
		return syncPostMTopApi(context, apiName, version, queryMap, TClass, null);
	}
	public static <T> T syncPostMTopApi(final Context context, final String apiName, final String version, HashMap<String, String> queryMap,
			Class<T> TClass, TypeReference<?> tRef) {
		// Builds the same request and form body as postMTopApi, but without a listener or
		// callback.
		TaoApiRequest request = getCommonApiRequest(context, apiName, version);
		if (queryMap != null && !queryMap.isEmpty()) {
			Iterator<Map.Entry<String, String>> iterator = queryMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				request.addDataParam(entry.getKey(), entry.getValue());
			}
		}
		ApiProperty property = new ApiProperty();
		byte[] bytesPostData = generatePostByte(request, KakaLibMTopParserHelper.MTOP_API3BASE);
		// As in postMTopApi, an empty body makes this return null without sending anything.
		if(bytesPostData == null || bytesPostData.length <= 1){
			return null;
		}
		property.setPost(true);
		property.setPostData(bytesPostData);
		HashMap<String, String> extraQuery = new HashMap<String, String>();
		extraQuery.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		property.setConnectionHeader(extraQuery);
		// MopPostConnector does the parsing for the synchronous path; it returns null instead of
		// throwing on error replies or parse failures.
		MopPostConnector post = new MopPostConnector<T>(KakaLibMTopParserHelper.MTOP_API3BASE.substring(0, KakaLibMTopParserHelper.MTOP_API3BASE.length() - 1), TClass, tRef);
		// The unchecked cast relies on the connector having parsed into TClass or tRef, so the
		// object returned by syncConnect has the type T.
		return (T) ApiRequestMgr.getInstance().syncConnect(post, property);// 去掉结尾的问号
	}

	private static byte[] generatePostByte(TaoApiRequest request, String apiurl){
		String url = request.generalRequestUrl(apiurl);
		StringBuffer sb = new StringBuffer();
		sb.append(url);
		// Keeps only the text after the first "?", e.g. "base?api=x&v=1.0" becomes "api=x&v=1.0".
		// If there is no "?", indexOf gives -1 and the whole URL is kept.
		int postDataStart = sb.indexOf("?");
		sb = new StringBuffer(sb.substring(postDataStart + 1));
		byte[] postBinaryData = null;
		try {
			postBinaryData = sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The exception is only printed, so null is returned, and both post methods then
			// return null.
			e.printStackTrace();
		}
		return postBinaryData;
	}

	public static String generalRequestUrl(TaoApiRequest apiRequest) {
		// Always builds against MTOP_API3BASE, the same base that initHttpConfig passed to the
		// SDK.
		return apiRequest.generalRequestUrl(MTOP_API3BASE);
	}

	public static  TaoApiRequest getCommonApiRequest(Context context, String servicename, String version) {
		// These timeouts are set on the shared ApiRequestMgr each time a request is built, so they
		// apply to every request sent through the manager, not only this one.
		ApiRequestMgr.getInstance().setTimeout(5000, 1000, 10000);
		TaoApiRequest request = new TaoApiRequest();
		request.addParams("api", servicename);
		request.addParams("v", version);
		if (context != null) {
			// Device ids go out Base64-encoded; an empty id is sent as "". With a null context,
			// both parameters are left out.
			request.addParams("imei", KaKaLibApiProcesser.getBase64Encrypt(KaKaLibUtils.getIMEI(context)));
			request.addParams("imsi", KaKaLibApiProcesser.getBase64Encrypt(KaKaLibUtils.getIMSI(context)));
		}
		String location = KaKaLibApiProcesser.getLoactionGpsString();
		if (!TextUtils.isEmpty(location)) {
			// The value from getLoactionGpsString is used when it is not empty; otherwise "0,0" is
			// sent, so "gps" is always present.
			request.addDataParam("gps", location);
		} else {
			request.addDataParam("gps", "0,0");
		}
		return request;
	}

	/**
	 * 按cardNo把卡片解析为对应的BaseCard子类
	 */
	public static class BaseCardDeserializer implements ObjectDeserializer {
		@SuppressWarnings("unchecked")
		@Override
		public BaseCard deserialze(DefaultJSONParser parser, Type type, Object fieldname) {
			// Each card is parsed into a JSONObject first, then its "cardNo" value picks the
			// concrete class it is converted into.
			JSONObject cardJSONObject = parser.parseObject();
			int cardNo = cardJSONObject.getInteger("cardNo");
			switch (cardNo) {
			case 1:
				// Mapping: 1 gives ProductCard; 4, 7, 8 and 9 give PriceCard; 11 gives
				// TaoItemCard; 2 gives CommentCard; 6 gives PropertyCard; 41 gives ExtensionCard.
				return JSON.toJavaObject(cardJSONObject, ProductCard.class);
			case 4:
            case 7:
            case 8:
            case 9:
				return JSON.toJavaObject(cardJSONObject, PriceCard.class);
			case 11:
				return JSON.toJavaObject(cardJSONObject, TaoItemCard.class);
			case 2:
				return JSON.toJavaObject(cardJSONObject, CommentCard.class);
			case 6:
				return JSON.toJavaObject(cardJSONObject, PropertyCard.class);
			case 41:
				return JSON.toJavaObject(cardJSONObject, ExtensionCard.class);
			default:
				// Any other cardNo still yields a BaseCard, with only the base fields filled.
				return JSON.toJavaObject(cardJSONObject, BaseCard.class);
			}
		}

		@Override
		public int getFastMatchToken() {
			// Tells fastjson this deserializer expects the value to begin with "{", i.e. a JSON
			// object.
			return JSONToken.LBRACE;
		}
	}

	static {
		// 静态初始化，使其对BaseCard反序列化对象注册与生效
		try {
			// The registration is global in fastjson, but it only happens once this class is
			// initialized. Any of its static request methods triggers that, so BaseCard values
			// parsed before then do not use this deserializer.
			ParserConfig.getGlobalInstance().putDeserializer(BaseCard.class, new BaseCardDeserializer());
		} catch (java.lang.NoClassDefFoundError error) {
			// FastJson不可用时忽略
		}
	}

}
