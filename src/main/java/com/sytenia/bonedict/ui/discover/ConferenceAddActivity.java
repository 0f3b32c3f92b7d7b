/*
 * Collects a conference's title, time, address, sponsor and content from five text fields on one
 * screen. Tapping the save view runs isCheckOK, which stops at the first empty field and shows a
 * toast for it. Only when all five hold text does onSaveClick go on to call save.
 */
package com.sytenia.bonedict.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.AndTools;

public class ConferenceAddActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText mTitle;
	private EditText mAddress;
	private EditText mContent;
	private EditText mSponor;
	private EditText mTime;
	
	/**
	 * Starts the screen with an explicit intent that carries no extras.
	 */
	public static void launch(Context context){
		Intent intent = new Intent();
		intent.setClass(context, ConferenceAddActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_conference_layout);
		setTitleText(getString(R.string.add_conference));
		initViews();
	}
	
	/**
	 * Must run after setContentView, since every view is looked up in that layout; the sponsor
	 * field's id in the layout is spontor.
	 */
	private void initViews(){
		findViewById(R.id.save).setOnClickListener(this);
		mTitle =(EditText)findViewById(R.id.title);
		mAddress=(EditText)findViewById(R.id.address);
		mContent=(EditText)findViewById(R.id.content);
		mSponor=(EditText)findViewById(R.id.spontor);
		mTime=(EditText)findViewById(R.id.time);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId==R.id.save) {
			onSaveClick();
		}
	}

	private void onSaveClick() {
		if (isCheckOK()) {
			save();
		}
	}
	
	/**
	 * Checks run in the order title, time, address, sponsor, content, which is not the order of
	 * the fields, and only the first empty one is reported. Text made only of spaces counts as
	 * filled, because TextUtils.isEmpty checks length alone.
	 */
	private boolean isCheckOK(){
		if (TextUtils.isEmpty(mTitle.getEditableText().toString())) {
			AndTools.showToast(this, getString(R.string.conference_title_null));
			return false;
		}
		if (TextUtils.isEmpty(mTime.getEditableText().toString())) {
			AndTools.showToast(this, getString(R.string.conference_time_null));
			return false;
		}
		if (TextUtils.isEmpty(mAddress.getEditableText().toString())) {
			AndTools.showToast(this, getString(R.string.conference_address_null));
			return false;
		}
		if (TextUtils.isEmpty(mSponor.getEditableText().toString())) {
			AndTools.showToast(this, getString(R.string.conference_sponor_null));
			return false;
		}
		if (TextUtils.isEmpty(mContent.getEditableText().toString())) {
			AndTools.showToast(this, getString(R.string.conference_content_null));
			return false;
		}
		
		return true;
	}
	
	private void save(){
		
	}

}
