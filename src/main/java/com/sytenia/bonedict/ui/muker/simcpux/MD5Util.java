package com.sytenia.bonedict.ui.muker.simcpux;

/**
 * MD5 of a text in the given charset (the platform default when empty), as lower-case hex.
 */
public class MD5Util {

    public static String MD5Encode(String origin, String charsetname) {
        try {
            byte[] bytes = charsetname == null || charsetname.length() == 0
                    ? origin.getBytes() : origin.getBytes(charsetname);
            return MD5.getMessageDigest(bytes);
        } catch (Exception e) {
            return null;
        }
    }
}
