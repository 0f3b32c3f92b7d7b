/*
 * Decode flow for pictures chosen from the album. Instead of a camera frame, it decodes a stored
 * image, given as a file path or a bitmap, with KakaDecode.codeDecodePictureWithQr.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.text.TextUtils;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kaka.decode.KakaDecode;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.util.KakaLibLog;

public class KakaLibQRCodeFromAlbumDecodeFlow extends KakaLibQRAndBarCodeDecodeFlow {

    public KakaLibQRCodeFromAlbumDecodeFlow() {
    }


	public KakaLibQRCodeFromAlbumDecodeFlow(String decodeFlowName, KakaLibScanController scanController) {
		super(decodeFlowName, scanController);
	}

    public KakaLibQRCodeFromAlbumDecodeFlow(String decodeFlowName) {
        super(decodeFlowName);
    }

    @Override
    public DecodeResult decode(KakaLibImageWrapper imageWrapper) {
        // The file path takes priority, and the bitmap is used only when the path is null or
        // empty. The wrapper itself must be non-null, since it is read without a check. With
        // neither source present, the failure is logged and null is returned.
        if (!TextUtils.isEmpty(imageWrapper.getImagePath())) {
            return KakaDecode.codeDecodePictureWithQr(imageWrapper.getImagePath());
        } else if (imageWrapper.getBitmapData() != null){
        	return KakaDecode.codeDecodePictureWithQr(imageWrapper.getBitmapData());
        } else {
            KakaLibLog.Loge("KakaLibDecodeFlow", "相册取图界面模式，传入的 图片路径或者bitmap均为空");
            return null;
        }
    }
}
