/*
 * Builds absolute URLs from a static host and port. With port 101, "api/x" and "/api/x" both
 * become host + ":101/api/x", and a null argument returns host + ":101".
 */
package com.sytenia.bonedict.util;

public class MyUrlUtils {

    public static String mHost ="http://192.168.1.78";
    public static int mPort = 101;


    public static String getFullURL(String URL) {
        if (URL == null) {
            // Port 80 is left out of the URL, so the result is the bare host.
            if(mPort != 80){
                return mHost+":"+mPort;
            }else {
                return mHost;
            }
        }
        if (URL.toLowerCase().startsWith("http")) {
            return URL;
        } else if (URL.startsWith("/")) {
            if(mPort != 80){
                return mHost+":"+mPort+URL;
            }else {
                return mHost + URL;
            }
        } else {
            if(mPort != 80){
                return mHost+":"+mPort+"/"+URL;
            }else {
                return mHost + "/" + URL;
            }
        }
    }

}
