package com.cyrarex.kakalib.business.resultprocesser;

import androidx.fragment.app.FragmentActivity;

import com.cyrarex.kakalib.KakaLibScanController;

/**
 * Builds the ready-made result processers.
 */
public class KakaLibDecodeResultProcesserBuilder {

    /**
     * Bar codes are looked up as shopping-site products; QR codes are shown or opened.
     */
    public static KakaLibAbsDecodeResultProcesser builderTaobaoProductProcesser(KakaLibScanController controller,
                                                                               FragmentActivity activity) {
        return new KakaLibDecodeResultOnlyTaobaoProductProcesser(controller, activity);
    }

    /**
     * Shows the raw text of a code read from an album picture.
     */
    public static KakaLibAbsDecodeResultProcesser builderQrFromAlbumRawProcesser(KakaLibScanController controller,
                                                                                FragmentActivity activity) {
        return new KakaLibDecodeResultDefaultProcesser(controller, activity);
    }
}
