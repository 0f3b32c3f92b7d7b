/*
 * Static entry point for every scan-related server lookup: barcode, QR code, express tracking, URL
 * check and logo recognition. Each method packs the scanned value into a parameter map, picks an
 * API name and version, and hands them to KakaLibMTopParserHelper together with the bean class the
 * reply is parsed into. For barcode, QR and express lookups, KaKaLibConfig.USE_CO_API chooses
 * between the plain and the ".co" API names, and the ".co" branch also sends the app's package
 * name. initHttpConfig has to run before any request so that the SDK knows the gateway, app key,
 * secret and TTID.
 */
package com.cyrarex.kakalib.api;

import android.app.Application;
import android.content.Context;
import android.taobao.apirequest.ApiID;
import android.taobao.common.SDKConfig;
import android.taobao.common.TaoSDK;
import android.taobao.util.Base64;
import android.text.TextUtils;

import com.cyrarex.kaka.decode.LogoDecodeResult;
import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.api.beans.DBarcodeResult;
import com.cyrarex.kakalib.api.beans.MailTraceWrapper;
import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.api.beans.TBDBarcodeResult;
import com.cyrarex.kakalib.util.HttpPostUtils;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.decode.CodeType;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;

public class KaKaLibApiProcesser {

    /**
     * Used in two forms: on its own by getTTID, which initHttpConfig installs as the global TTID,
     * and as the prefix of the longer string built by getMTopTTID.
     */
    private static final String MTOP_TTID_KEY = "701475";

    /**
     * Most calls use "1.0". Only the plain (non-co) barcode and express APIs are sent with "2.0".
     */
    public static final String V_1_0_API = "1.0";

    public static final String V_2_0_API = "2.0";

    /**
     * The plain API names, chosen when KaKaLibConfig.USE_CO_API is false; no packId parameter is
     * added in that branch.
     */
    public static final String QR_API = "mtop.etao.kaka.dbarcode.search";
    public static final String BAR_API = "mtop.etao.kaka.barcode.search";
    public static final String EXPRESS_API = "mtop.etao.kaka.mailtrace";
    // 在KaKa 中的二维码识别接口
    public static final String QR_API_CO = "mtop.etao.kaka.dbarcode.search.co";
    /**
     * The ".co" variants are chosen when USE_CO_API is true, and each is paired with a "packId"
     * data parameter holding the caller's package name.
     */
    public static final String BAR_API_CO = "mtop.etao.kaka.barcode.search.co";
    public static final String EXPRESS_API_CO = "mtop.etao.kaka.mailtrace.co";

    public static final String LOGO_SEARCH_API = "mtop.etao.kaka.logo.search";
    /**
     * The "4tb" APIs have no co variant: they are always sent as version 1.0 and without packId.
     */
    public static final String QR_API4TAOBAO = "mtop.etao.kaka.dbarcode4tb.search";
    public static final String PRODUCT_INFO_TAOBAO_API = "mtop.etao.kaka.barcode4tb.search";


    public static String getMTopTTID(Context context){
        String app = "taobaohuoyan_android";
        return MTOP_TTID_KEY + "@" + app + "_" + KaKaLibUtils.getAppVersionName(context);
    }

    public static String getTTID(){
        return KaKaLibApiProcesser.MTOP_TTID_KEY;
    }


    /**
     * 条型码搜索 --异步谈单
     *
     */
    public static ApiID asyncSearchBarCode4Taobao(Context context,
                                         int codeType, String scandCode,
                                         HttpRequstCallback<TBBarcodeResult> requstCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", scandCode);
        // codeType is used as an index into CodeType.strTypes, so it must lie inside that array;
        // otherwise an ArrayIndexOutOfBoundsException is thrown before any request starts.
        params.put("type", CodeType.strTypes[codeType]);
        return KakaLibMTopParserHelper.requestMTopApi(context,
                KaKaLibApiProcesser.PRODUCT_INFO_TAOBAO_API,
                KaKaLibApiProcesser.V_1_0_API, params, requstCallback,
                TBBarcodeResult.class);

    }
    /**
     * 条型码搜索 --异步谈单
     *
     */
    public static ApiID asyncSearchBarCode(Context context,
                                         int codeType, String scandCode,
                                         HttpRequstCallback<ProductInfo> requstCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", scandCode);
        params.put("type", CodeType.strTypes[codeType]);
        String api ;
        String version;
        // Both the API name and the version switch together: the co path uses 1.0, the plain path
        // uses 2.0.
        if (KaKaLibConfig.USE_CO_API){
        	params.put("packId", context.getPackageName());
        	api = KaKaLibApiProcesser.BAR_API_CO;
        	version = KaKaLibApiProcesser.V_1_0_API;
        }else{
        	api = KaKaLibApiProcesser.BAR_API;
        	version = KaKaLibApiProcesser.V_2_0_API;
        }
        // Whichever branch ran, the reply's data section is parsed into ProductInfo and delivered
        // through requstCallback.
        return KakaLibMTopParserHelper.requestMTopApi(context,api,version, params, requstCallback,ProductInfo.class);
    }
    /**
     * 二维码搜索
     *
     */
    public static ApiID asyncSearchQRCode4Taobao(
            Context mContext,
            String scanCode,
            HttpRequstCallback<TBDBarcodeResult> requstCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", scanCode);
        return KakaLibMTopParserHelper.requestMTopApi(mContext,
                KaKaLibApiProcesser.QR_API4TAOBAO,
                KaKaLibApiProcesser.V_1_0_API, params, requstCallback,
                TBDBarcodeResult.class);
    }
    /**
     * 二维码搜索
     *
     */
    public static ApiID asyncSearchQRCode(
            Context mContext,
            String scanCode,
            HttpRequstCallback<DBarcodeResult> requstCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", scanCode);
        String api ;
        // Unlike barcode and express, only the API name and packId change here; the version stays
        // 1.0 in both branches.
        if (KaKaLibConfig.USE_CO_API){
        	params.put("packId", mContext.getPackageName());
        	api = KaKaLibApiProcesser.QR_API_CO;
        }else{
        	api = KaKaLibApiProcesser.QR_API;
        }
        return KakaLibMTopParserHelper.requestMTopApi(mContext,
        		api,
                KaKaLibApiProcesser.V_1_0_API, params, requstCallback,
                DBarcodeResult.class);
    }

    /**
     * 快递查询
     *
     */
    public static ApiID asyncSearchExpress(
            Context mContext,
            String expressCode ,
            HttpRequstCallback<MailTraceWrapper> requstCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Express lookups send the tracking number under "mailNo" instead of the "content" key
        // used by the other searches.
        params.put("mailNo", expressCode);
        String api;
        String version;
        if (KaKaLibConfig.USE_CO_API){
        	params.put("packId", mContext.getPackageName());
        	api = KaKaLibApiProcesser.EXPRESS_API_CO;
        	version = KaKaLibApiProcesser.V_1_0_API;
        }else{
        	api = KaKaLibApiProcesser.EXPRESS_API;
        	version = KaKaLibApiProcesser.V_2_0_API;
        }
        return KakaLibMTopParserHelper.requestMTopApi(mContext, api,
        		version, params, requstCallback,	
                MailTraceWrapper.class);
    }

    /**
     * 检查URL是否安全
     *
     */
    public static ApiID asyncCheckUrlIsSafe(
            Context mContext, String url,
            HttpRequstCallback<DBarcodeInfoResult> requstCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", url);
        // The URL goes out under "content", like a scanned code, and the reply is parsed into
        // DBarcodeInfoResult.
        return KakaLibMTopParserHelper.requestMTopApi(mContext, KaKaLibApiProcesser.CHECK_URL_SAFE_API,
                KaKaLibApiProcesser.V_1_0_API, params, requstCallback,
                DBarcodeInfoResult.class);
    }
    public static final String CHECK_URL_SAFE_API = "mtop.etao.dbarcode.search";


    /**
     * logo识别（同步方法）
     */
    public static LogoDecodeResult syncScanLogo(Context mContext,String postData) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", postData);
        // Blocks until the reply is parsed and returns it directly. It returns null if the post
        // body cannot be built, the server reports an error, or parsing fails, so callers must
        // check for null.
        return KakaLibMTopParserHelper.syncPostMTopApi(mContext,
                KaKaLibApiProcesser.LOGO_SEARCH_API,
                KaKaLibApiProcesser.V_1_0_API, params,
                LogoDecodeResult.class);
    }


    /**
     * web配置
     */
    public final static String READ_HUOYAN_PR_MSG_API = "http://www.app-config.example/go/rgn/iphone/taobao_huoyan_msg.php";
    public final static String READ_WHITE_LIST_API = "http://www.app-config.example/go/rgn/kaka/whitelist.php";

    public static String readHuoyanPrMsg() throws HttpResponseException,
            ClientProtocolException, IOException {
        // The null arguments are passed through unchanged, and any HTTP or I/O exception
        // propagates to the caller, as the throws clause declares.
        return HttpPostUtils.getUrlContent(READ_HUOYAN_PR_MSG_API, null, null);
    }

    /**
     * 读取支持的域名
     * @throws HttpResponseException
     * @throws IOException
     * @throws ClientProtocolException
     */
    public static String readWhiteHosts() throws HttpResponseException,
            ClientProtocolException, IOException {
        // Same fetch as readHuoyanPrMsg, but it reads the white-list address; the raw text is
        // returned unparsed.
        return HttpPostUtils.getUrlContent(READ_WHITE_LIST_API, null, null);
    }

    /**  客户端公用方法 **/
    /**
     * 经纬度信息 目前是屏蔽的
     */
    public static String getLoactionGpsString(){
        // Always "0,0"; getCommonApiRequest attaches this value to every request as the "gps" data
        // parameter.
        return "0,0";
    }

    public static void initHttpConfig(Context mContext,String appKey, String appSecret){
        // The global TTID and secret are set on SDKConfig before TaoSDK.init, so the SDK starts
        // with them already in place.
        SDKConfig.getInstance().setGlobalTTID(getTTID()).setGlobalAppSecret(appSecret);
        // Casting getApplicationContext() to Application assumes a normal app context.
        // MTOP_API3BASE becomes the gateway that every later request goes to.
        TaoSDK.init((Application) mContext.getApplicationContext(), KakaLibMTopParserHelper.MTOP_API3BASE,
                appKey, "HuoYanAndroid", "http");
    }
    /**
     * Null or empty input gives "" rather than null. Otherwise the string's bytes are
     * Base64-encoded, e.g. "abc" becomes "YWJj". getCommonApiRequest uses this for the IMEI and
     * IMSI parameters.
     */
    public static String getBase64Encrypt(String text){
        String result = "";
        if(!TextUtils.isEmpty(text)){
            byte [] bytes = text.getBytes();
            byte [] encBase64 = Base64.encodeBase64(bytes);
            result = new String( encBase64 );
        }
        return result;
    }

}
