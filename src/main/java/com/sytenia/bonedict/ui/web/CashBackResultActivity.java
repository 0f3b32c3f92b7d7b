/*
 * Shows the outcome of a cash-back transfer from three intent extras: "success" (default 0),
 * "cashBackType" (default 1) and "returnPrice". A success of 1 shows the success layout with the
 * amount and a label that matches the mode, and any other value shows the fail layout. Both the
 * back icon and the button close the screen.
 */
package com.sytenia.bonedict.ui.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sytenia.bonedict.R;

public class CashBackResultActivity extends AppCompatActivity implements View.OnClickListener {
	TextView tvBackSuccess;
	TextView tvMoneySuccess;
	TextView tvMoneyFail;
	Button button;
	ImageView ivBack;
	TextView tvTitle;
    LinearLayout llSuccess;
    LinearLayout llFail;
    /**
     * Only 1 counts as success; a missing extra reads as 0 and shows the fail layout.
     */
    private int success;
    private int cashBackType;
	private String returnPrice;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cash_back_result);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvMoneySuccess=(TextView) findViewById(R.id.tv_money_success);
		tvBackSuccess=(TextView) findViewById(R.id.tv_back_success);
        llSuccess=(LinearLayout)findViewById(R.id.ll_success);
		tvMoneyFail=(TextView) findViewById(R.id.tv_money_fail);
        llFail=(LinearLayout)findViewById(R.id.ll_fail);
		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(this);
        Intent intent=getIntent();
        success=intent.getIntExtra("success",0);
		returnPrice=intent.getStringExtra("returnPrice");
        // Defaults to mode 1, the same default CashBackActivity uses for its "type" extra.
        cashBackType=intent.getIntExtra("cashBackType",1);
		tvMoneySuccess.setText(returnPrice);
        if (success==1){
            if (1==cashBackType){
				tvBackSuccess.setText("返还成功");
            }else if (2==cashBackType){
                tvBackSuccess.setText("瓜分成功");
            }
            llSuccess.setVisibility(View.VISIBLE);
            llFail.setVisibility(View.GONE);
			tvMoneySuccess.setText(returnPrice);
        }else{
            // The labels differ by mode just as on success; a mode other than 1 or 2 leaves the
            // label as laid out.
            if (1==cashBackType){
				tvBackSuccess.setText("返还失败");
            }else if (2==cashBackType){
                tvBackSuccess.setText("瓜分失败");
            }
            llSuccess.setVisibility(View.GONE);
            llFail.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.button:
			finish();
			break;
		default:
			break;
		}

	}

}
