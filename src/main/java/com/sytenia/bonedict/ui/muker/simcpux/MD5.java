/*
 * Computes an MD5 digest and renders it as hexadecimal text. The class cannot be instantiated and
 * offers a single static method.
 */
package com.sytenia.bonedict.ui.muker.simcpux;

import java.security.MessageDigest;

/**
 * MD5 digest as lower-case hex, used for order numbers and signatures.
 */
public final class MD5 {

    private MD5() {
    }

    public static String getMessageDigest(byte[] buffer) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md = digest.digest(buffer);
            StringBuilder sb = new StringBuilder(md.length * 2);
            for (byte b : md) {
                // Each byte becomes two hex digits, high nibble first. For example, the byte 0xA3
                // gives 'a' then '3'. The & 0xf mask removes the sign bits that >> copies in for
                // negative bytes. A 16-byte digest always yields 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // Returns null instead of throwing if the digest cannot be computed.
            return null;
        }
    }
}
