/*
 * Narrows the parent's processing. Barcodes are looked up with asyncSearchBarCode4Taobao, and a
 * priced hit opens KakaLibProductResultActivity instead of a dialog. QR links skip both
 * translation services: safe links first try goTaobaoClientItemDetailActivity, then fall back to
 * the server safety check. Express numbers, text QR codes and the type switch are inherited
 * unchanged, and all dialogs still go through the parent's shared helper.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.content.Intent;
import android.taobao.apirequest.ApiID;
import android.taobao.util.NetWork;

import androidx.fragment.app.FragmentActivity;

import com.core.util.R;
import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibProductResultActivity;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.cyrarex.kakalib.api.KakaLibCodeHttpRequestCallBack;
import com.cyrarex.kakalib.api.KakaLibMTopRequestException;
import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;

/**
 * 只支持淘宝的解析
 * 需在AndroidManifest.xml配置KakaLibProductResultActivity, 一维码有淘宝产品时打开结果页面
 *
 */
public class KakaLibDecodeResultOnlyTaobaoProductProcesser extends KakaLibDecodeResultAccessMtopProcesser{

    /**
     * Hides the parent's TAG. Code written in this class logs with this tag, while inherited
     * methods keep the parent's.
     */
    protected static final String TAG = "OnlyTaobaoProductProcesser";

    /**
     * One instance serves all barcode requests. handleBarCodeDecodeResult stores the code with
     * setBarCode before each request, so getBarCode returns the latest one.
     */
    private KakaLibCodeHttpRequestCallBack<TBBarcodeResult> taobaoProductCallBack = new KakaLibCodeHttpRequestCallBack<TBBarcodeResult>() {

        @Override
        public void onHttpLoadingEnded(final TBBarcodeResult result, String response) {
            // The activity is checked before posting, and again inside the posted work, because
            // that work runs later.
            if(getFragmentActivity() == null) {
                return;
            }
            KakaLibLog.Logi(TAG, "asyncDataListener onDataArrive");
            getFragmentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For a result that is not a success, the server error message is shown.
                    if(result.isSuccess() ) {
                        KakaLibLog.Logi(TAG, "asyncDataListener onDataArrive success");
                        // Success-path order: no keyword gives the unknown-code message, a keyword
                        // with a price opens the result page, and a keyword alone gives the
                        // no-price dialog from the result's own keyword and barcode.
                        if(!result.hasKeyWord()) {
                            //没有 keyword，提示未知条码
                            String unknowStr = getFragmentActivity().getString(KakaLibResourceUtil.getStringIdByName(
                                    getFragmentActivity(), "kakalib_unknow_code", R.dimen.abc_dialog_fixed_width_major));
                            getBarCodeProductDialogHelper().showRequestProductMsgError(unknowStr, getBarCode());
                            return;
                        }
                        if(result.hasAnyPrice()) {
                            //有关键词和价格，打开产品结果页面
                            if(getFragmentActivity() == null) {
                                return;
                            }
                            try{
                                Intent intent = new Intent(getFragmentActivity(), KakaLibProductResultActivity.class);
                                // The whole result is passed under the "KEY_OF_PRODUCT" extra for
                                // the result page to read.
                                intent.putExtra("KEY_OF_PRODUCT", result);
                                // The request dialog is dismissed before the page starts, and the
                                // preview restarts only once startActivity has been reached.
                                getBarCodeProductDialogHelper().dismissRequestDialog();
                                if(getFragmentActivity() != null){
                                    getFragmentActivity().startActivity(intent);
                                    getScanController().restartPreviewMode();
                                }
                            }catch(Exception e){
                                KakaLibLog.Loge(TAG, "打开结果页面失败，请在AndroidManifest.xml加入KakaLibProductResultActivity的配置"
                                        + e.getLocalizedMessage());
                                // Any exception here, such as ActivityNotFoundException when the
                                // page is not declared in the manifest, is logged and rethrown as
                                // a RuntimeException on the UI thread.
                                throw new RuntimeException(e);
                            }
                        } else {
                            getBarCodeProductDialogHelper().showHasNoPriceDialog(result.getKeyword(),result.getBarcode());
                        }
                    } else {
                        getBarCodeProductDialogHelper().showRequestProductMsgError(getFragmentActivity().getResources().getString(KakaLibResourceUtil.getStringIdByName(
                                getFragmentActivity(), "kakalib_server_error", R.dimen.abc_action_button_min_height_material)), getBarCode());
                    }
                }
            });
        }

        @Override
        public void onHttpLoadingFailed(Throwable t) {
            // Same split as the parent's failure handlers: business errors show getErrorInfo, and
            // others show the generic server error, which needs the activity.
            if(t instanceof KakaLibMTopRequestException) {
                KakaLibMTopRequestException exception = (KakaLibMTopRequestException)t;
                getBarCodeProductDialogHelper().showRequestProductMsgError(exception.getErrorInfo(), getBarCode());
            } else {
                if(getFragmentActivity() == null) {
                    return;
                }
                getBarCodeProductDialogHelper().showRequestProductMsgError(getFragmentActivity().getResources().getString(KakaLibResourceUtil.getStringIdByName(
                        getFragmentActivity(), "kakalib_server_error", R.dimen.abc_action_button_min_height_material)), getBarCode());
            }
        }
    };

    public KakaLibDecodeResultOnlyTaobaoProductProcesser(KakaLibScanController controller, FragmentActivity activity) {
        super(controller, activity);
    }


    /**
     * 处理条形码的扫描结果
     * @param decodeResult
     */
    @Override
    protected void handleBarCodeDecodeResult(DecodeResult decodeResult) {
        // Same offline check and leading-zero trim as the parent, e.g. "0123456789012" becomes
        // "123456789012". Only the endpoint and the callback differ.
        if(!NetWork.isNetworkAvailable(getFragmentActivity())) {
            // 网络不可用
            getBarCodeProductDialogHelper().showNetWorkErrorDialog();
        } else {
            // 网络可用
            // 对13位或8位条形码进行处理，如果是以0开头，则把0去掉
            if ((decodeResult.strCode.length() == 13
                    || decodeResult.strCode.length() == 8)
                    && decodeResult.strCode.indexOf("0") == 0) {
                decodeResult.strCode = decodeResult.strCode.substring(1);
            }
            // Must come before the async call so the callback's getBarCode sees this code.
            taobaoProductCallBack.setBarCode(decodeResult.strCode);
            KakaLibLog.Logi(TAG, "prepare createKakaLibTextDialogFragment:");
            // 请求淘宝产品信息并显示请求框
            ApiID apiId = KaKaLibApiProcesser.asyncSearchBarCode4Taobao(getFragmentActivity(),
                    decodeResult.type, decodeResult.strCode, taobaoProductCallBack);
            getBarCodeProductDialogHelper().showRequestDialog(apiId);
        }
    }

    /**
     * 处理二维码的扫描结果
     * @param decodeResult
     */
    @Override
    protected void handleQRCodeDecodeResult(DecodeResult decodeResult) {
        KakaLibLog.Logi(TAG, "result.type == CodeType.QR");
        String codeValue = decodeResult.strCode;
        // Non-URL content is shown as text, as in the parent.
        if (KaKaLibUtils.isHttpUrl(codeValue)) {
            // http url
            if (KaKaLibUtils.isSafeUrl(codeValue, getFragmentActivity())) {
                // 安全链接 则尝试拉起淘宝客户端打开
                boolean openedInTaobao = KakaLibCallTaoBaoClientUtil.goTaobaoClientItemDetailActivity(getFragmentActivity(), codeValue);
                // The preview restarts after any safe URL, whether or not the client opened it.
                getScanController().restartPreviewMode();
                // When the client did not open a safe URL, control falls through to the server
                // safety check, the same path unsafe URLs take directly.
                if (openedInTaobao) {
                    return;
                }
            }
            // 调用服务得到更深入的安全结果
            ApiID apiId = KaKaLibApiProcesser.asyncCheckUrlIsSafe(getFragmentActivity(), codeValue,
                    qrHttpRequestCallBack);
            // qrHttpRequestCallBack is the parent's field, so the status update for this dialog
            // comes from the parent's callback.
            barCodeProductDialogHelper.showQRUrlDialog(apiId, codeValue);
        } else {
            // 文本数据
            barCodeProductDialogHelper.showQRText(decodeResult);
        }
    }
}
