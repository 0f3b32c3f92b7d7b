package com.cyrarex.kakalib.business;

import android.graphics.Point;

import com.cyrarex.kaka.decode.DecodeResult;

/**
 * What the scan controller asks of the camera preview: start or restart it, hand over (or stop
 * handing over) frames, show the lock animation and play the success sound. Each returns whether
 * it was done.
 */
public interface KakaLibPreviewController {

    boolean invokeCameraPreviewMethod();

    boolean restartPreviewMode();

    boolean restartPreviewModeAndRequestOneFrame();

    boolean requestCameraFrame();

    boolean stopCameraFrame();

    boolean playLockAnim(DecodeResult decodeResult);

    boolean playScanSuccessSound();

    /**
     * The camera's preview size in pixels, or null while no camera is open.
     */
    Point getPreviewSize();
}
