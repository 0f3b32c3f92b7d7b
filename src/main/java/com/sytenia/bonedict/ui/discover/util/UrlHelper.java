/*
 * Builds every endpoint by appending slash-terminated path segments to one host base, so changing
 * URL_HOST moves every endpoint, and login and register also share the account prefix.
 */
package com.sytenia.bonedict.ui.discover.util;

public class UrlHelper {
    public static final String URL_HOST         = "https://203.0.113.10:8899/";
    public static final String URL_USER         = URL_HOST + "account/";
    public static final String URL_LOGIN        = URL_USER + "signin/";
    public static final String URL_REGISTER     = URL_USER + "regist/";

    public static final String URL_SEARCH       = URL_HOST + "search/";
    public static final String URL_SHICAI       = URL_HOST + "shicai/";


}
