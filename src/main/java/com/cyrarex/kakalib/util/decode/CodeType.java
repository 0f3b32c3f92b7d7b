package com.cyrarex.kakalib.util.decode;

/**
 * The code types of DecodeResult.type, and their names as the search API takes them
 * (strTypes[type]).
 */
public class CodeType {
    public static final int BAR = 0;
    public static final int QR = 1;
    public static final int EXPRESS = 2;

    public static final String[] strTypes = {"barcode", "qrcode", "express"};
}
