package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Rect;
import android.text.TextUtils;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;

/**
 * A decode flow: how one kind of picture is decoded (decode) and who handles the results (the
 * result processer). The scan controller registers flows by name.
 */
public abstract class KakaLibAbsDecodeFlow {

    private String flowName;
    private KakaLibScanController scanController;
    private KakaLibAbsDecodeResultProcesser decodeResultProcesser;

    public KakaLibAbsDecodeFlow() {
        this(null, null);
    }

    public KakaLibAbsDecodeFlow(String decodeFlowName) {
        this(decodeFlowName, null);
    }

    public KakaLibAbsDecodeFlow(String decodeFlowName, KakaLibScanController scanController) {
        // Without a name the flow is known by its class name.
        this.flowName = TextUtils.isEmpty(decodeFlowName) ? getClass().getSimpleName() : decodeFlowName;
        this.scanController = scanController;
    }

    public String getFlowName() {
        return flowName;
    }

    public KakaLibScanController getScanController() {
        return scanController;
    }

    public void setScanController(KakaLibScanController scanController) {
        this.scanController = scanController;
    }

    public KakaLibAbsDecodeResultProcesser getDecodeResultProcesser() {
        return decodeResultProcesser;
    }

    public void setDecodeResultProcesser(KakaLibAbsDecodeResultProcesser decodeResultProcesser) {
        this.decodeResultProcesser = decodeResultProcesser;
    }

    /**
     * The part of a width x height frame that is decoded: the centred square of three quarters of
     * the shorter side, where the scan frame is shown.
     */
    public Rect getDefaultRectForPicture(int width, int height) {
        int side = Math.min(width, height) * 3 / 4;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /**
     * Decodes the picture; null means nothing was found.
     */
    public abstract Object decode(KakaLibImageWrapper imageWrapper);
}
