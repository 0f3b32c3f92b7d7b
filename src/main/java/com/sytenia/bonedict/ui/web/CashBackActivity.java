/*
 * Shows a cash-back amount taken from a JSON extra and pays it out through a transfer that needs
 * WeChat authorization. The int extra "type" picks mode 1 (deposit return, which also reads a week
 * number) or mode 2 (scholarship share), and onCreate parses the "params" JSON into the fields
 * that are later sent with the transfer. When the button is pressed, a progress dialog opens and
 * the Umeng share SDK is asked for WeChat user info. authListener then passes any returned openid
 * to cashBack, which calls UserManager.transferPay. Either server answer opens
 * CashBackResultActivity with a success flag of 1 or 0 and finishes this screen, and every failure
 * path closes the dialog.
 */
package com.sytenia.bonedict.ui.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.dialog.PictureDialog;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.TransferPayResult;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CashBackActivity extends NewBaseActivity implements View.OnClickListener {
	/**
	 * Raw JSON string from the "params" extra, parsed once in onCreate.
	 */
	private String params;
	/**
	 * String form of cashBackType, sent as the transfer type, e.g. mode 2 is sent as "2".
	 */
	private String type;
	/**
	 * Week number read in mode 1 only; it stays 1 in mode 2 or when parsing stops before it.
	 */
	private int week;
    private String orderNo;
    private String activityGid;
    /**
     * Mode read from the intent; only 1 and 2 set the labels and the amount, so any other value
     * leaves the layout texts and an empty amount.
     */
    private int cashBackType;
	/**
	 * Amount shown here and forwarded to the result screen, taken from "returnPrice" in mode 1 or
	 * from "dividePrice" in mode 2.
	 */
	private String returnPrice;
	/**
	 * Last openid received from the WeChat authorization.
	 */
	private String openId="";
    private JSONObject object;
	/**
	 * Progress dialog held while authorization and the transfer run; showPleaseDialog replaces it
	 * on each call.
	 */
	private PictureDialog rotateDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_back);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvMoney=(TextView) findViewById(R.id.tv_money);
		tvTaskFinish=(TextView) findViewById(R.id.tv_task_finish);
		tvBackMoney=(TextView) findViewById(R.id.tv_back_money);
		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(this);
		Intent intent=getIntent();
		// Defaults to mode 1 when the extra is missing.
		cashBackType=intent.getIntExtra("type",1);
		params=intent.getStringExtra("params");
		if (cashBackType==1){
			tvTitle.setText("返押金");
			tvTaskFinish.setText("恭喜您，本周学习已完成");
			tvBackMoney.setText("返还金额");
		}else if (cashBackType==2){
			tvTitle.setText("瓜分奖学金");
			tvTaskFinish.setText("恭喜您，可以瓜分奖学金");
			tvBackMoney.setText("瓜分金额");
		}
        // Defaults are set before parsing, so keys that are never reached keep empty strings and
        // week 1 instead of null.
        type=cashBackType+"";
        orderNo="";
        activityGid="";
        week=1;
		returnPrice="";
		// Keys are read in order and the first missing or mistyped key jumps to the catch. For
		// example, JSON without "activityGid" keeps the parsed orderNo, leaves activityGid empty
		// and never shows the amount.
		try {
			object=new JSONObject(params);
			orderNo=object.getString("orderNum");
            activityGid=object.getString("activityGid");
			if (cashBackType==1){
				week=object.getInt("week");
				returnPrice=object.getString("returnPrice");
				tvMoney.setText(returnPrice);
			}else if (cashBackType==2){
				returnPrice=object.getString("dividePrice");
                tvMoney.setText(returnPrice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

	/**
	 * Sends the transfer for the given openid. An empty openid shows a toast and closes the dialog
	 * without sending any request.
	 */
	private void cashBack(String openId) {
		if (TextUtils.isEmpty(openId)){
			ToastUtil.showToastInScreenMiddle(this,"微信授权失败");
			dismissDialog();
			return;
		}
		UserManager.getInstance().transferPay(type, orderNo, openId, activityGid,week, new Callback<TransferPayResult>() {
			@Override
			public void success(TransferPayResult pay, Response response) {
				dismissDialog();
				// Code "1" means success. Any other code still opens the result screen, but with
				// success 0, so every server answer leads to a visible outcome.
				if ("1".equals(pay.getCode())) {
                    Intent intent=new Intent(CashBackActivity.this,CashBackResultActivity.class);
                    intent.putExtra("success",1);
					intent.putExtra("cashBackType",cashBackType);
					intent.putExtra("returnPrice",returnPrice);
					startActivity(intent);
					// Finishing removes this screen, so going back from the result skips it.
					finish();
				} else {
                    Intent intent=new Intent(CashBackActivity.this,CashBackResultActivity.class);
                    intent.putExtra("success",0);
					intent.putExtra("cashBackType",cashBackType);
					intent.putExtra("returnPrice",returnPrice);
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// A network failure only closes the dialog; the user stays here and can press the
				// button again.
				dismissDialog();
			}
		});
	}

	/**
	 * Receives the outcome of the WeChat user-info request started in getOpenId, and each branch
	 * either hands off to cashBack or closes the dialog.
	 */
	UMAuthListener authListener = new UMAuthListener() {

		/**
		 * @desc 授权开始的回调
		 * @param platform 平台名称
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		/**
		 * @desc 授权成功的回调
		 * @param platform 平台名称
		 * @param action 行为序号
		 * @param data 用户资料返回
		 */
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

			if (data != null) {
				// Map keys are unique, so at most one "openid" entry exists and at most one
				// transfer is sent per completed authorization.
				for (String key : data.keySet()) {
					if ("openid".equals(key)) {
						openId=data.get(key);
						cashBack(openId);
					}
				}
				// Without an openid no request is made, so the dialog has to be closed here.
				if (!data.containsKey("openid")) {
					dismissDialog();
				}
			} else {
                Logger.e("==========发生错误");
                dismissDialog();
			}

		}

		/**
		 * @desc 授权失败的回调
		 * @param platform 平台名称
		 * @param action 行为序号
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			dismissDialog();
			Toast.makeText(CashBackActivity.this, "授权失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
		}

		/**
		 * @desc 授权取消的回调
		 * @param platform 平台名称
		 * @param action 行为序号
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			dismissDialog();
			Toast.makeText(CashBackActivity.this, "授权取消", Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * Configures the SDK to require authorization when getting user info, then requests WeChat
	 * user info with authListener as the callback.
	 */
	private void getOpenId(){
		UMShareConfig config = new UMShareConfig();
		config.isNeedAuthOnGetUserInfo(true);
		UMShareAPI.get(this).setShareConfig(config);
		UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
	}

	TextView tvMoney;
	TextView tvTaskFinish;
	TextView tvBackMoney;
	Button button;

	ImageView ivBack;
	TextView tvTitle;
	/**
	 * Dismisses any open dialog before creating a new one so repeated taps do not stack dialogs;
	 * nothing is shown while the activity is finishing.
	 */
	protected void showPleaseDialog() {
		if (!isFinishing()) {
			dismissDialog();
			rotateDialog = new PictureDialog(this);
			rotateDialog.show();
		}
	}

	protected void dismissDialog() {
		if (rotateDialog != null && rotateDialog.isShowing()) {
			rotateDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.button:
			// The dialog is shown first because each outcome of getOpenId and cashBack ends by
			// dismissing it.
			showPleaseDialog();
			getOpenId();
			break;
		default:
			break;
		}

	}

}
