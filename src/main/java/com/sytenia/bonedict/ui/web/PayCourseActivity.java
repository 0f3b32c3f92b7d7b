/*
 * Lets the user choose between two payment options on a course payment screen. Tapping either an
 * option's radio button or its whole row selects that option and clears the other one, so at most
 * one option is selected after any tap. The back text closes the screen.
 */
package com.sytenia.bonedict.ui.web;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;

public class PayCourseActivity extends NewBaseActivity implements View.OnClickListener {
    TextView tvBack;
	TextView tvTitle;
	ImageView wechatIcon;
	/**
	 * The selection is kept only in each radio's selected flag; no field mirrors it.
	 */
	ImageButton wechatRadio;
	TextView wechatPay;
	RelativeLayout wechatView;
	ImageView alipayIcon;
	ImageButton alipayRadio;
	TextView apliyPay;
	RelativeLayout alipayView;
	Button btn_submit_order;


	/**
	 * Wires click handling on the back text, both radios, both rows and the submit button; the
	 * icons and labels get no listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_course);
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		wechatIcon = (ImageView) findViewById(R.id.wechat_icon);
		wechatPay = (TextView) findViewById(R.id.wechat_pay);
		wechatRadio = (ImageButton) findViewById(R.id.wechat_radio);
		wechatRadio.setOnClickListener(this);
		wechatView = (RelativeLayout) findViewById(R.id.wechat_view);
		wechatView.setOnClickListener(this);
		alipayIcon = (ImageView) findViewById(R.id.alipay_icon);
		apliyPay = (TextView) findViewById(R.id.apliy_pay);
		alipayRadio = (ImageButton) findViewById(R.id.alipay_radio);
		alipayRadio.setOnClickListener(this);
		alipayView = (RelativeLayout) findViewById(R.id.alipay_view);
		alipayView.setOnClickListener(this);
		btn_submit_order = (Button) findViewById(R.id.btn_submit_order);
		btn_submit_order.setOnClickListener(this);

    }






	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
			case R.id.btn_submit_order:
				alipayRadio.isSelected();
				break;
			// Row taps and radio taps are handled the same way, so the larger row also works as a
			// tap target.
			case R.id.wechat_radio:
				alipayRadio.setSelected(false);
				wechatRadio.setSelected(true);
				break;
			case R.id.wechat_view:
				alipayRadio.setSelected(false);
				wechatRadio.setSelected(true);
				break;
			// Selecting this option clears the other one, keeping at most one selected.
			case R.id.alipay_radio:
				alipayRadio.setSelected(true);
				wechatRadio.setSelected(false);
				break;
			case R.id.alipay_view:
				alipayRadio.setSelected(true);
				wechatRadio.setSelected(false);
				break;
			default:
				break;
		}

	}

}
