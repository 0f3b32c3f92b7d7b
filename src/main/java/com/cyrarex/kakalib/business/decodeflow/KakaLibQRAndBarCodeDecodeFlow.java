/*
 * Turns the camera frame held in a KakaLibImageWrapper into a YuvImage and hands it to
 * KakaDecode.yuvcodeDecode. The decode is limited to the default rectangle the parent flow
 * computes for that frame's width and height.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.YuvImage;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kaka.decode.KakaDecode;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

public class KakaLibQRAndBarCodeDecodeFlow extends KakaLibAbsDecodeFlow {

    public KakaLibQRAndBarCodeDecodeFlow(String decodeFlowName) {
        super(decodeFlowName);    	
    }
    
    public KakaLibQRAndBarCodeDecodeFlow(String decodeFlowName, KakaLibScanController scanController) {
    	super(decodeFlowName, scanController);
    }
    
    public KakaLibQRAndBarCodeDecodeFlow() {
        super();
    }
    
    @Override
    public DecodeResult decode(KakaLibImageWrapper imageWrapper) {
        // A null wrapper yields a null result instead of a decode attempt.
        if (imageWrapper != null) {
            YuvImage yuvImage = imageWrapper.getYuvImageFromByteDatas();
            return KakaDecode.yuvcodeDecode(yuvImage, getDefaultRectForPicture(yuvImage.getWidth(), yuvImage.getHeight()), 639);
        }
        return null;
    }
}
