/*
 * Holds one BuyVipService proxy built by RestManager inside a lazily created singleton.
 */
package com.sytenia.bonedict.ui.yearvip.service;

import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.ui.yearvip.module.VipCentreModule;

import retrofit.Callback;

public class BuyVipServiceIml {

    private static BuyVipServiceIml s_instance = null;
    private BuyVipService buyService = null;

    private BuyVipServiceIml(){
        buyService = RestManager.getInstance().create(BuyVipService.class);
    }

    public static BuyVipServiceIml getInstance() {
        if (s_instance == null)
            s_instance = new BuyVipServiceIml();
        return s_instance;
    }

    /**
     * Hands the callback straight to the proxy, so the result or error arrives through that
     * callback, not a return value.
     */
    public void getQueryShareVip(Callback<VipCentreModule> callback) {
        buyService.queryShareVip(callback);
    }
}
