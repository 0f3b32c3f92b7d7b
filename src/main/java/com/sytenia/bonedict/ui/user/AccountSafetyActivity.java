package com.sytenia.bonedict.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;

/**
 * Account and safety, from the settings screen: shows the phone number the account signs in with
 * (middle digits masked) and leads to cancelling the account (UnsubscribeActivity). When the
 * account was cancelled this screen closes too, returning RESULT_OK.
 */
public class AccountSafetyActivity extends NewBaseActivity implements View.OnClickListener {

    private static final int REQUEST_UNSUBSCRIBE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safety);
        ((TextView) findViewById(R.id.tv_title)).setText("账号与安全");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.rl_unsubscribe).setOnClickListener(this);
        String phone = NTAPP.getValueFromSP("sp_key_user_name");
        if (!TextUtils.isEmpty(phone) && phone.length() > 7) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.rl_unsubscribe) {
            startActivityForResult(new Intent(this, UnsubscribeActivity.class), REQUEST_UNSUBSCRIBE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UNSUBSCRIBE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
