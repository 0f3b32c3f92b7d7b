package com.cyrarex.kakalib.business.decodeflow;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;

/**
 * Builds the decode flows with their result processers.
 */
public class KakaLibDecodeFlowBuilder {

    public static final String FLOW_QR_AND_BAR_CODE = "KakaLibQRAndBarCodeDecodeFlow";
    public static final String FLOW_QR_CODE_FROM_ALBUM = "KakaLibQRCodeFromAlbumDecodeFlow";

    /**
     * Decodes QR and bar codes from camera frames.
     */
    public static KakaLibAbsDecodeFlow buildDecodeQRAndBarCodeFlow(KakaLibScanController controller,
                                                                   KakaLibAbsDecodeResultProcesser processer) {
        KakaLibQRAndBarCodeDecodeFlow flow = new KakaLibQRAndBarCodeDecodeFlow(FLOW_QR_AND_BAR_CODE, controller);
        flow.setDecodeResultProcesser(processer);
        return flow;
    }

    /**
     * Decodes a QR code from a picture chosen in the album.
     */
    public static KakaLibQRCodeFromAlbumDecodeFlow buildQRCodeFromAlbumDecodeFlow(KakaLibScanController controller,
                                                                                   KakaLibAbsDecodeResultProcesser processer) {
        KakaLibQRCodeFromAlbumDecodeFlow flow = new KakaLibQRCodeFromAlbumDecodeFlow(FLOW_QR_CODE_FROM_ALBUM, controller);
        flow.setDecodeResultProcesser(processer);
        return flow;
    }
}
