package com.sytenia.bonedict.http.result;

/**
 * Has no fields, so nothing from a response body can land here.
 */
public class FreePayResult {
}
