/*
 * Dialog-styled screen that shows the notification title and message passed in the intent extras
 * and closes when confirmed.
 */
package com.sytenia.bonedict.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytenia.bonedict.R;

public class MessageDialogActivity extends Activity {
    private TextView mTv_title;
    private TextView mTv_message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_message);
        mTv_title = (TextView) findViewById(R.id.dialog_title);
        mTv_message = (TextView) findViewById(R.id.dialog_message);
        // A missing extra yields null, and setText(null) leaves that TextView empty.
        String title = getIntent().getStringExtra("extra_notification_title");
        String message = getIntent().getStringExtra("extra_notification_message");
        mTv_title.setText(title);
        mTv_message.setText(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Takes a View and is public, which is the signature an XML onClick attribute in the layout
     * needs. It only closes the screen.
     */
    public void onConfirmClick(View view) {
        finish();
    }
}
