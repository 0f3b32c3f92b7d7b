package com.sytenia.bonedict.http.result;

/**
 * Only the reply's code is read: "1" means the free order was completed.
 */
public class FreePayResult {
    private String code;

    public String getCode() {
        return code;
    }
}
