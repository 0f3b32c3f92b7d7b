/*
 * Opens a fixed thank-you screen with no extras. Its button only finishes this activity, returning
 * to the screen below.
 */
package com.sytenia.bonedict.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;

/**
 * Shown after a response or feedback was sent: a thank-you note and a button back.
 */
public class FeedbackResultActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FeedbackResultActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_result_layout);
        setTitleText(getString(R.string.feedback_result));
        // finish() pops just this screen; no result is sent back.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
