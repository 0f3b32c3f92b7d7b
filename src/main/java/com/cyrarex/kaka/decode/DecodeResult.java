package com.cyrarex.kaka.decode;

/**
 * One decoded code. type is 0 for a bar code, 1 for a QR code and 2 for an express (waybill)
 * number, as the result processers switch on it; strCode is the decoded text.
 */
public class DecodeResult {

    public static final int TYPE_BAR = 0;
    public static final int TYPE_QR = 1;
    public static final int TYPE_EXPRESS = 2;

    public int type;
    public String strCode;

    public DecodeResult() {
    }

    public DecodeResult(int type, String strCode) {
        this.type = type;
        this.strCode = strCode;
    }

    @Override
    public String toString() {
        return "DecodeResult{type=" + type + ", strCode=" + strCode + "}";
    }
}
