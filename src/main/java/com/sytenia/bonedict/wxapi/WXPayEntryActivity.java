/*
 * Receives the intent WeChat sends back and lets the SDK's handleIntent decode it and call onReq
 * or onResp on this activity. For a payment response it posts the event with a success flag and
 * then closes. Any other response just closes the screen.
 */
package com.sytenia.bonedict.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sytenia.bonedict.ui.academy.boneacademy.data.PaySuccessEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat opens this screen with the result of a payment started by WxPayUtils.doPay. It passes the
 * outcome on as PaySuccessEvent(type 1), which the pay screens listen for, and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null, false);
        // If the SDK cannot handle the intent, the screen closes at once instead of waiting for a
        // callback that will not come.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest result when the running activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new PaySuccessEvent(resp.errCode == BaseResp.ErrCode.ERR_OK, 1));
        }
        finish();
    }
}
