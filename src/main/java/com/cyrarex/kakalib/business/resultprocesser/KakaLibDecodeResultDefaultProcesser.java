/*
 * Shows any DecodeResult as plain text through KakaLibBarCodeDialogHelper, with no network
 * request. Subclasses override handleDecodeResult to add lookups.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import androidx.fragment.app.FragmentActivity;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBarCodeDialogHelper;

/**
 * 信号处理器－只做信号扫描（一维码、二维码、快递码）的结果展示,采用官方默认UI展示,不接入任何API
 *
 */
public class KakaLibDecodeResultDefaultProcesser extends KakaLibAbsDecodeResultProcesser {

    private KakaLibBarCodeDialogHelper barCodeDialogHelper;

    /**
     *
     * @param controller 扫描控制器
     * @param activity 显示用的Activity
     */
    public KakaLibDecodeResultDefaultProcesser(KakaLibScanController controller, FragmentActivity activity) {
        super(controller, activity);
        barCodeDialogHelper = new KakaLibBarCodeDialogHelper(activity, controller);
    }

    /**
     * 处理解码结果,返回true代表该解码结果已经被成功处理,不需要重启扫码
     * @param result 解码结果对象,需要进行具体的类型判断
     */
    @Override
    public <T> boolean handleDecodeResult(T result, KakaLibImageWrapper imageWrapper){
        // With a null helper nothing happens, not even a preview restart.
        if(barCodeDialogHelper!=null) {
            if(result instanceof DecodeResult) {
                barCodeDialogHelper.showQRText((DecodeResult) result);
            } else {
                // Other object types restart the preview and request one frame, so scanning
                // resumes.
                getScanController().restartPreviewModeAndRequestOneFrame();
            }
        }
        // Returns false on every path, including after the text is shown.
        return false;
    }

    /**
     * 扫描识别异常
     * @param exception 异常
     * @return 返回true代表异常已经被处理
     */
    @Override
    public boolean decodeFailed(Throwable exception) {
        // 不做处理
        return false;
    }
}
