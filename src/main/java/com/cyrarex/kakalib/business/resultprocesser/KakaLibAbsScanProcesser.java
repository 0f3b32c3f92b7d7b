/*
 * Runs repeated logo scans in rounds of mScanTimes attempts. decodePrepare counts an attempt, and
 * handleDecodeResult turns each decode result into a request reply via onGetReqestApi. The inner
 * DefaultLogoDecodeCallback then decides whether to report to the client's LogoScanCallback or to
 * request another camera frame. While no LogoScanCallback is set, nothing reaches the client and
 * no frame is requested.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.cyrarex.kaka.decode.LogoDecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

/**
 * Logo Scan Processer
 *
 */
public abstract class KakaLibAbsScanProcesser extends KakaLibAbsDecodeResultProcesser {
    public static final int DEFAULT_LOGO_SCAN_TIMES = 30;
    /**
     * Attempt index within the current round. -1 means no attempt yet, so the next onDecodeStart
     * lands on 0.
     */
    private int mCount = -1;
    private int mScanTimes;

    LogoScanCallback logoDecodeCallback;
    DefaultLogoDecodeCallback defaultLogoDecodeCallback = new DefaultLogoDecodeCallback();

    private static class ScanDecodeFailedException extends Exception{
        private static final long serialVersionUID = 7554732553159707476L;

        public LogoDecodeResult getFailedFeature() {
            return failedFeature;
        }

        private LogoDecodeResult failedFeature;

        public ScanDecodeFailedException(LogoDecodeResult failedFeature){
            this.failedFeature = failedFeature;
        }

    }

    public KakaLibAbsScanProcesser(KakaLibScanController scanController,  FragmentActivity fragmentActivity) {
        super(scanController, fragmentActivity);
        setLogoScanTimes(DEFAULT_LOGO_SCAN_TIMES);
    }

    public void restLogoCount(){
        mCount = -1;
    }

    public void setLogoScanCallback(LogoScanCallback logoDecodeCallback) {
        this.logoDecodeCallback = logoDecodeCallback;
    }

    /**
     * Must be positive, since onDecodeStart takes the count modulo this value.
     */
    public void setLogoScanTimes(int scanTimes) {
        mScanTimes = scanTimes;
    }

    class DefaultLogoDecodeCallback implements LogoScanCallback{

        @Override
        public <T> void onDecodeFailed(T results) {
            if (logoDecodeCallback != null) {
                // With 30 scans, failures at indexes 0 to 28 only request another frame. The
                // failure at index 29 is reported, and the next start wraps to 0 and signals a new
                // round.
                if (mCount == mScanTimes -1 ) {
                    logoDecodeCallback.onDecodeFailed(results);
                } else {
                    getScanController().requestCameraFrame();
                }
            }
        }

        @Override
        public void onDecodeSuccess(Object results) {
            LogoDecodeResult rL = (LogoDecodeResult) results;
            if (logoDecodeCallback != null) {
                // A result with empty content counts as a failure. It is routed through
                // decodeFailed wrapped in ScanDecodeFailedException, so the client receives the
                // LogoDecodeResult itself.
                if (TextUtils.isEmpty(rL.getContent())) {
                    decodeFailed(new ScanDecodeFailedException(rL));
                } else {
                    // Resetting before notifying makes the next scan start a fresh round.
                    restLogoCount();
                    logoDecodeCallback.onDecodeSuccess(results);
                }
            }
        }

        @Override
        public void onDecodeStart() {
            mCount++;
            mCount = mCount % mScanTimes;
            if (mCount == 0 && logoDecodeCallback != null) {
                logoDecodeCallback.onDecodeStart();
            }
        }

    }

    @Override
    public final boolean decodeFailed(Throwable ex) {
        if(ex instanceof ScanDecodeFailedException) {
            ScanDecodeFailedException scanEx = (ScanDecodeFailedException) ex;
            defaultLogoDecodeCallback.onDecodeFailed(scanEx.getFailedFeature());
        } else {
            // Any other exception reaches the callback only as its message string.
            defaultLogoDecodeCallback.onDecodeFailed(ex.getMessage());
        }
        return true;
    }

    @Override
    public final <T> boolean handleDecodeResult(final T decodeResult, KakaLibImageWrapper imageWrapper) {
        runNotUiThread(new Runnable() {

            @Override
            public void run() {
                // runNotUiThread runs this on the calling thread, so the request finishes before
                // handleDecodeResult returns. A null reply counts as a failure of the original
                // result. Any other reply must be a LogoDecodeResult, because onDecodeSuccess
                // casts it.
                Object object = onGetReqestApi(decodeResult);
                if (object == null) {
                    defaultLogoDecodeCallback.onDecodeFailed(decodeResult);
                } else {
                    defaultLogoDecodeCallback.onDecodeSuccess(object);
                }
            }
        });
        return true;
    }

    private void runNotUiThread(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final boolean decodePrepare() {
        defaultLogoDecodeCallback.onDecodeStart();
        return true;
    }

    public abstract <T> Object onGetReqestApi(T decodeResult);


    public interface LogoScanCallback {
        void onDecodeStart();

        <T> void onDecodeFailed(T decodeResult);

        void onDecodeSuccess(Object resultParseEntity);
    }
}
