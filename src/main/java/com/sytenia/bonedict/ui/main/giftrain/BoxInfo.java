package com.sytenia.bonedict.ui.main.giftrain;

/**
 * One box of the red-packet rain: its award id and the voucher it holds.
 */
public class BoxInfo {

    private int awardId;
    private String voucher;

    public void setAwardId(int awardId) {
        this.awardId = awardId;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }
}
