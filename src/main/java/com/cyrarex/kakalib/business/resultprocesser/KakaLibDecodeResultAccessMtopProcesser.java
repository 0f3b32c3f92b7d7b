/*
 * Routes each decoded scan to a network lookup and shows the outcome through one shared
 * KakaLibBarCodeProductDialogHelper. handleDecodeResult switches on DecodeResult.type: barcodes go
 * to a product query, QR codes to URL or text handling, and express numbers to a tracking query;
 * any other value only restarts the preview. Each query is started through KaKaLibApiProcesser,
 * and its ApiID goes straight to the helper's request dialog. The reply then arrives in a callback
 * that calls the matching on*Success or on*Failed method. The barcode and express callbacks are
 * reused field instances, so the code must be stored with setBarCode before each request.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.taobao.apirequest.ApiID;
import android.taobao.util.NetWork;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.core.util.R;
import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.HttpRequstCallback;
import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.cyrarex.kakalib.api.KakaLibCodeHttpRequestCallBack;
import com.cyrarex.kakalib.api.KakaLibMTopRequestException;
import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.api.beans.DBarcodeResult;
import com.cyrarex.kakalib.api.beans.MailTraceWrapper;
import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.api.beans.TBDBarcodeResult;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.express.ExpressResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBarCodeProductDialogHelper;

import java.util.ArrayList;

/**
 * Overrides the parent's text-only handleDecodeResult, so the parent's own dialog helper is not
 * used by the paths below.
 */
public class KakaLibDecodeResultAccessMtopProcesser extends KakaLibDecodeResultDefaultProcesser {

    protected static final String TAG = "AccessMtopProcesser";
    /**
     * 扫描结果弹出框Helper
     */
    protected KakaLibBarCodeProductDialogHelper barCodeProductDialogHelper;

    /**
     * 请求二维码扫描结果调用的回调
     */
    protected KakaLibCodeHttpRequestCallBack<DBarcodeInfoResult> qrHttpRequestCallBack = new KakaLibCodeHttpRequestCallBack<DBarcodeInfoResult>() {
        // Reply to the URL safety check started for a QR link. Success is dropped once the
        // activity is gone. A failure passes null to the same update, so the open QR URL dialog
        // still receives a status.
        @Override
        public void onHttpLoadingEnded(DBarcodeInfoResult object, String response) {
            if(getFragmentActivity() == null) {
                return;
            }
            // 显示结果处理框
            barCodeProductDialogHelper.updateStatusUrlResult(object);
        }

        @Override
        public void onHttpLoadingFailed(Throwable t) {
            barCodeProductDialogHelper.updateStatusUrlResult(null);
        }
    };

    /**
     * 请求产品信息调用的回调
     */
    private KakaLibCodeHttpRequestCallBack<ProductInfo> productCallBack = new KakaLibCodeHttpRequestCallBack<ProductInfo>() {
        // Reads back the code stored by handleBarCodeDecodeResult. Because this one instance
        // serves every scan, getBarCode holds whichever code was set last.
        @Override
        public void onHttpLoadingEnded(ProductInfo object, String response) {
            onProductMessageRequestSuccess(object, response, getBarCode());
        }

        @Override
        public void onHttpLoadingFailed(Throwable t) {
            onProductMessageRequestFailed(t, getBarCode());
        }
    };

    /**
     * 请求快递信息调用的回调
     */
    private KakaLibCodeHttpRequestCallBack<MailTraceWrapper> expressHttpRequestCallBack = new KakaLibCodeHttpRequestCallBack<MailTraceWrapper>() {
        // Express replies take the same route, keyed by the tracking number stored in
        // handleExpressResult before the request.
        @Override
        public void onHttpLoadingEnded(MailTraceWrapper object, String response) {
            KakaLibLog.Logd(TAG, "result" + object.toString());
            onMailTraceRequestSuccess(object, getBarCode());
        }

        @Override
        public void onHttpLoadingFailed(Throwable t) {
            onMailTraceRequestFailed(t, getBarCode());
        }
    };

    /**
     * @param controller 扫描控制器
     * @param activity   显示用的Activity
     */
    public KakaLibDecodeResultAccessMtopProcesser(KakaLibScanController controller, FragmentActivity
            activity) {
        super(controller, activity);
        // Built from the same activity and controller as the parent. Every callback in this class
        // reports through this one instance.
        barCodeProductDialogHelper = new KakaLibBarCodeProductDialogHelper(activity, controller);
    }

    public KakaLibBarCodeProductDialogHelper getBarCodeProductDialogHelper() {
        return barCodeProductDialogHelper;
    }

    /**
     * Callbacks read the field when they fire, so replacing the helper also affects replies to
     * requests already in flight.
     */
    public void setBarCodeProductDialogHelper(KakaLibBarCodeProductDialogHelper barCodeProductDialogHelper) {
        this.barCodeProductDialogHelper = barCodeProductDialogHelper;
    }

    @Override
    public <T> boolean handleDecodeResult(T decodeResultObj, KakaLibImageWrapper imageWrapper) {
        // A null result returns false without restarting the preview, unlike an unrecognised
        // object type below.
        if (decodeResultObj == null) {
            return false;
        }
        if ( !(decodeResultObj instanceof DecodeResult) ) {
            // 如果不是本库的扫描结果,需要外面自己实现相关适配逻辑
            getScanController().restartPreviewModeAndRequestOneFrame();
            return false;
        }
        DecodeResult decodeResult = (DecodeResult) decodeResultObj;
        // Every branch, including the restart for unknown type values, ends in the single return
        // false below.
        switch (decodeResult.type) {
            case 0:
                // 1. 条形码
                handleBarCodeDecodeResult(decodeResult);
                break;
            case 1:
                // 2. 二维码
                handleQRCodeDecodeResult(decodeResult);
                break;
            case 2:
                // 3. 快递号
                handleExpressResult(decodeResult);
                break;
            default:
                getScanController().restartPreviewModeAndRequestOneFrame();
                break;
        }
        return false;
    }

    /**
     * 处理快递单号的识别结果
     * @param decodeResult
     */
    protected void handleExpressResult(DecodeResult decodeResult) {
        // The offline check comes first, so while offline no request is made and no code is stored
        // in the callback.
        if(!NetWork.isNetworkAvailable(getFragmentActivity())) {
            // 网络不可用
            barCodeProductDialogHelper.showNetWorkErrorDialog();
        } else {
            // 网络可用
            String currBarCode = decodeResult.strCode;
            // Must happen before the async call, because the callback reads the number with
            // getBarCode when the reply arrives.
            expressHttpRequestCallBack.setBarCode(currBarCode);
            // 请求快递信息并显示请求框
            ApiID apiId = KaKaLibApiProcesser.asyncSearchExpress(getFragmentActivity(), currBarCode,
                    expressHttpRequestCallBack);
            barCodeProductDialogHelper.showRequestDialog(apiId);
        }
    }

    /**
     * 处理二维码的扫描结果
     * @param decodeResult
     */
    protected void handleQRCodeDecodeResult(DecodeResult decodeResult) {
        KakaLibLog.Logi(TAG, "result.type == CodeType.QR");
        String codeValue = decodeResult.strCode;
        // Decision order: non-URL text is shown as text. URLs with either fixed short-link prefix
        // go to asyncSearchQRCode4Taobao, and URLs accepted by urlNeedTranslate go to
        // asyncSearchQRCode. Any remaining URL opens directly if isSafeUrl passes; otherwise it
        // gets a server safety check. The prefix test is case-sensitive and matches only the http
        // scheme, so other forms fall through to the later checks.
        if (KaKaLibUtils.isHttpUrl(codeValue)) {
            // http url
            if(codeValue.startsWith("http://ma.taobao.com/r/") || codeValue.startsWith("http://tb.cn/r/")) {
                // 需要淘宝客户端服务转换的链接
                // 显示请求框，请求服务
                ApiID apiId;
                // A new callback per request captures the raw URL and the start time, unlike the
                // shared field callbacks.
                apiId = KaKaLibApiProcesser.asyncSearchQRCode4Taobao(getFragmentActivity(), codeValue,
                        new UrlNeedTranslateHttpRequestCallback(codeValue));
                barCodeProductDialogHelper.showRequestDialog(apiId);
            } else if(KaKaLibUtils.urlNeedTranslate(getFragmentActivity(), codeValue)){
                // 需要服务转换的链接
                // 显示请求框，请求服务
                ApiID apiId;
                apiId = KaKaLibApiProcesser.asyncSearchQRCode(getFragmentActivity(), codeValue,
                        new UrlNeedTranslateHttpRequestCallback1(codeValue));
                barCodeProductDialogHelper.showRequestDialog(apiId);
            }else {
                // 原始链接
                if (KaKaLibUtils.isSafeUrl(codeValue, getFragmentActivity())) {
                    // 安全链接 则直接用浏览器打开
                    KaKaLibUtils.openAnUrlByBrowser(getFragmentActivity(), codeValue);
                    // Only this direct-open path restarts the preview at once. The translate
                    // callbacks restart it when their reply arrives.
                    getScanController().restartPreviewMode();
                } else {
                    // 调用服务得到更深入的安全结果
                    ApiID apiId = KaKaLibApiProcesser.asyncCheckUrlIsSafe(getFragmentActivity(), codeValue, qrHttpRequestCallBack);
                    // showQRUrlDialog gets both the request id and the raw URL, and
                    // qrHttpRequestCallBack later fills in the status.
                    barCodeProductDialogHelper.showQRUrlDialog(apiId, codeValue);
                }
            }
        } else {
            // 文本数据
            barCodeProductDialogHelper.showQRText(decodeResult);
        }
    }

    /**
     * 处理条形码的扫描结果
     * @param decodeResult
     */
    protected void handleBarCodeDecodeResult(DecodeResult decodeResult) {
        if(!NetWork.isNetworkAvailable(getFragmentActivity())) {
            // 网络不可用
            barCodeProductDialogHelper.showNetWorkErrorDialog();
        } else {
            // 网络可用
            // 对13位或8位条形码进行处理，如果是以0开头，则把0去掉
            if ((decodeResult.strCode.length() == 13
                    || decodeResult.strCode.length() == 8)
                    && decodeResult.strCode.indexOf("0") == 0) {
                // Example: "0123456789012" (13 chars) becomes "123456789012", and "01234565" (8
                // chars) becomes "1234565". A 12-character code, or one not starting with 0, is
                // left as is. The change is written back into decodeResult, so the caller's object
                // also carries the trimmed code.
                decodeResult.strCode = decodeResult.strCode.substring(1);
            }
            // Stored after trimming, so the callback and its dialogs use the same code the request
            // was sent with.
            productCallBack.setBarCode(decodeResult.strCode);
            KakaLibLog.Logi(TAG, "prepare createKakaLibTextDialogFragment:");
            // 请求产品信息并显示请求框
            ApiID apiId = KaKaLibApiProcesser.asyncSearchBarCode(getFragmentActivity(),
                    decodeResult.type, decodeResult.strCode, productCallBack);
            barCodeProductDialogHelper.showRequestDialog(apiId);
        }
    }

    /**
     * 快递单号API请求成功
     * @param result 返回的MailTraceWrapper
     * @param barcode 快递单号
     */
    protected void onMailTraceRequestSuccess(final MailTraceWrapper result, final String barcode) {
        if(getFragmentActivity() == null) {
            return;
        }
        KakaLibLog.Logi(TAG, "KakaLibAsyncExpressListener onDataArrive");
        // Posted with runOnUiThread so the dialog work runs on the main thread, whatever thread
        // delivered the reply.
        getFragmentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ExpressResult> list = result.getTraces();
                // The whole trace list from getTraces goes to showExpressDialog, together with the
                // tracking number stored at request time.
                barCodeProductDialogHelper.showExpressDialog(barcode, list, 1);
            }
        } );
    }

    /**
     * 快递单号API请求失败
     * @param e 返回的异常，这里支持正常业务级别错误和通用错误的显示
     * @param barCode 快递单号
     */
    protected void onMailTraceRequestFailed(Throwable e, String barCode) {
        // Business errors carry their own text from getErrorInfo; any other throwable shows the
        // generic kakalib_server_error string. Express failures use the same
        // showRequestProductMsgError dialog as product failures.
        if(e instanceof KakaLibMTopRequestException) {
            KakaLibMTopRequestException exception = (KakaLibMTopRequestException)e;
            barCodeProductDialogHelper.showRequestProductMsgError(exception.getErrorInfo(), barCode);
        } else {
            // Only the generic branch needs the activity, to read the string resource.
            if(getFragmentActivity() == null) {
                return;
            }
            barCodeProductDialogHelper.showRequestProductMsgError(getFragmentActivity().getResources().getString(KakaLibResourceUtil.getStringIdByName(
                    getFragmentActivity(), "kakalib_server_error", R.dimen.abc_action_button_min_height_material)), barCode);
        }
    }

    /**
     * 产品信息API请求成功
     * @param result 返回的Product
     * @param rawJson 返回的原始Json
     * @param barCode 条形码
     */
    protected void onProductMessageRequestSuccess(final ProductInfo result, final String rawJson, final
    String barCode) {
        if(getFragmentActivity() == null) {
            return;
        }
        getFragmentActivity().runOnUiThread(new Runnable() {
            public void run() {
                KakaLibLog.Logi(TAG, "asyncDataListener onDataArrive success");
                // If the result's code is null or not a number, the server error is
                // shown. A null result goes to case 0.
                int code = -1;
                try{
                    // Example: resultCode "2" gives code 2 and the update dialog. "abc" throws and
                    // goes to onProductMessageRequestFailed, which shows the generic server error
                    // because that exception is not a KakaLibMTopRequestException.
                    code = result == null ? 0 : Integer.parseInt(result.getResultCode());
                }catch(Exception e){
                    onProductMessageRequestFailed(e, barCode);
                    return;
                }
                switch(code){
                    case 0: //正常返回
                        // Reached only when the result is null, since that is the one way code
                        // becomes 0 without parsing. A parsed "0" always comes with a non-null
                        // result.
                        if(result == null) {
                            KakaLibLog.Loge(TAG, "decodeResult 竟然空了？");
                            barCodeProductDialogHelper.showNetWorkErrorDialog();
                            return;
                        }
                        // Order of checks: a missing keyword gives the unknown-code message. A
                        // keyword with a price gives the full product dialog with the raw JSON. A
                        // keyword without a price gives a dialog built from the result's own
                        // keyword and barcode.
                        if(!result.hasKeyWord()) {
                            //没有 keyword，提示未知条码
                            String unknowStr = getFragmentActivity().getString(KakaLibResourceUtil.getStringIdByName(
                                    getFragmentActivity(), "kakalib_unknow_code", R.dimen.abc_dialog_fixed_width_major));
                            barCodeProductDialogHelper.showRequestProductMsgError(unknowStr, barCode);
                            return;
                        }
                        if(result.hasAnyPrice()) {
                            // 有关键词和价格，显示产品信息框
                            if(getFragmentActivity() == null) {
                                return;
                            }
                            barCodeProductDialogHelper.showProductMsgDialog(result, rawJson);
                        } else {
                            barCodeProductDialogHelper.showHasNoPriceDialog(result.getKeyword(),result.getBarcode());
                        }
                        break;
                    case 2:
                        barCodeProductDialogHelper.showWillUpdateDialog(barCode);
                        break;
                    // Any other code, such as 1 or a negative value, makes no dialog call, so the
                    // request dialog is left as it is.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 产品信息API请求失败
     * @param e 返回的异常，这里支持正常业务级别错误和通用错误的显示
     * @param barCode 条形码
     */
    protected void onProductMessageRequestFailed(Throwable e, String barCode) {
        if(e instanceof KakaLibMTopRequestException ) {
            KakaLibMTopRequestException exception = (KakaLibMTopRequestException)e;
            barCodeProductDialogHelper.showRequestProductMsgError(exception.getErrorInfo(), barCode);
        } else {
            if(getFragmentActivity() == null) {
                return;
            }
            barCodeProductDialogHelper.showRequestProductMsgError(getFragmentActivity().getResources().getString(KakaLibResourceUtil.getStringIdByName(
                    getFragmentActivity(), "kakalib_server_error", R.dimen.abc_action_button_min_height_material)), barCode);
        }
    }

    /**
     * 淘宝URL调用回调
     */
    private class UrlNeedTranslateHttpRequestCallback extends HttpRequstCallback<TBDBarcodeResult> {

        /**
         * The scanned URL, opened in the browser when the client app cannot take the server's
         * target URL.
         */
        String rawUrl;
        /**
         * Set in the constructor, just before the request is issued, to measure how fast the reply
         * came.
         */
        long startTime;

        public UrlNeedTranslateHttpRequestCallback(String rawUrl) {
            super();
            this.rawUrl = rawUrl;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onHttpLoadingEnded(TBDBarcodeResult object, String response) {
            KakaLibLog.Logd(TAG, "aaaa");
            // The preview restarts before the activity check, so scanning resumes even when
            // nothing can be shown.
            getScanController().restartPreviewMode();
            if(getFragmentActivity() == null) {
                return;
            }

            // 请求过快时先等待300ms再关闭请求框
            final long waitMillis = 300;
            // The sleep is the full 300 ms, not the remainder. A reply after 100 ms dismisses the
            // dialog at about 400 ms, while one after 350 ms is not delayed. The sleep blocks
            // whatever thread delivers the reply.
            if(System.currentTimeMillis() - startTime < waitMillis) {
                try {
                    Thread.sleep(waitMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            barCodeProductDialogHelper.dismissRequestDialog();

            // The server's target URL goes to goTaobaoClientByUrl. Only when that returns false is
            // the raw scanned URL opened in the browser instead.
            String evaluateUrl = object.getTargetURL();
            // 无法用淘宝客户端打开时，用浏览器打开原始链接
            if (!KakaLibCallTaoBaoClientUtil.goTaobaoClientByUrl(getFragmentActivity(), evaluateUrl)){
                KaKaLibUtils.openAnUrlByBrowser(getFragmentActivity(), rawUrl);
            }

        }

        @Override
        public void onHttpLoadingFailed(Throwable t) {
            KakaLibLog.Logd(TAG, "aaaa");
            //http请求失败
            barCodeProductDialogHelper.dismissRequestDialog();
            // Every failure type is reported as a network error, after the request dialog is
            // closed.
            barCodeProductDialogHelper.showNetWorkErrorDialog();
        }
    }

    /**
     * 需要服务转换的URL调用回调
     */
    class UrlNeedTranslateHttpRequestCallback1 extends HttpRequstCallback<DBarcodeResult> {

        long   startTime;
        String rawUrl;

        public UrlNeedTranslateHttpRequestCallback1(String rawUrl) {
            super();
            this.rawUrl = rawUrl;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onHttpLoadingEnded(DBarcodeResult object, String response) {
            KakaLibLog.Logd(TAG, "aaaa");
            // The reply is wrapped as a DBarcodeInfoResult so that getContent can be read further
            // down.
            DBarcodeInfoResult result = new DBarcodeInfoResult(object);
            getScanController().restartPreviewMode();
            if(getFragmentActivity() == null) {
                return;
            }

            // 请求过快时先等待300ms再关闭请求框
            final long waitMillis = 300;
            if(System.currentTimeMillis() - startTime < waitMillis) {
                try {
                    Thread.sleep(waitMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The dismissal comes after the optional delay, and the raw scanned URL is then handed
            // to the browser.
            barCodeProductDialogHelper.dismissRequestDialog();

            // 用浏览器打开原始链接
            if (TextUtils.isEmpty(result.getContent())){
                KaKaLibUtils.openAnUrlByBrowser(getFragmentActivity(), rawUrl);
            }else {
                KaKaLibUtils.openAnUrlByBrowser(getFragmentActivity(), rawUrl);
            }
        }

        @Override
        public void onHttpLoadingFailed(Throwable t) {
            //http请求失败
            barCodeProductDialogHelper.dismissRequestDialog();
            // As in the other translate callback, any failure closes the request dialog and shows
            // the network error.
            barCodeProductDialogHelper.showNetWorkErrorDialog();
        }
    }
}
