package com.sytenia.bonedict.ui.muker.simcpux;

import android.content.Context;

import com.sytenia.bonedict.ui.muker.module.WXPayModule;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands a server-signed WeChat pay request to the WeChat SDK. The outcome comes back later through
 * the SDK's pay callback (PaySuccessEvent type 1), not from doPay.
 */
public class WxPayUtils {
    private static WxPayUtils instance;
    private final Context context;

    private WxPayUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static WxPayUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WxPayUtils(context);
        }
        return instance;
    }

    /**
     * Returns whether the request reached WeChat.
     */
    public boolean doPay(WXPayModule.WxpayResult result) {
        if (result == null) {
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, result.getAppId(), false);
        api.registerApp(result.getAppId());
        PayReq req = new PayReq();
        req.appId = result.getAppId();
        req.partnerId = result.getPartnerId();
        req.prepayId = result.getPrepayId();
        req.packageValue = result.getPackageValue();
        req.nonceStr = result.getNonceStr();
        req.timeStamp = result.getTimeStamp();
        req.sign = result.getSign();
        return api.sendReq(req);
    }
}
