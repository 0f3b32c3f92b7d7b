// Stand-in for the Taobao SDK's Base64 util (standard alphabet, no line breaks).
package android.taobao.util;

public class Base64 {
    public static byte[] encodeBase64(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }
}
