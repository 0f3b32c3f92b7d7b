package com.sytenia.bonedict.ui.main.giftrain;

import com.sytenia.bonedict.R;

/**
 * The pictures of a red packet: closed while falling, opened once its gift is shown.
 */
public final class RedPacketRes {

    private RedPacketRes() {
    }

    /**
     * The picture a packet falls with.
     */
    public static int getPacket() {
        return R.mipmap.red_envelope;
    }

    /**
     * Whether imageRes is the picture of a packet opened to show its gift.
     */
    public static boolean isGiftFullOpen(int imageRes) {
        return imageRes == R.mipmap.red_envelope_open;
    }
}
