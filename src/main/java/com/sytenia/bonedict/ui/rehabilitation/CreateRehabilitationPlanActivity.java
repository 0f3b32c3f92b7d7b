/*
 * Takes a plan name and an optional slogan and passes both to ActionListActivity. This screen
 * stays open beneath the later screens and finishes when either of two local broadcasts arrives.
 * The receiver is registered in onCreate and removed in onDestroy through the same
 * LocalBroadcastManager, so the field must be set before onDestroy can run.
 */
package com.sytenia.bonedict.ui.rehabilitation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.AndTools;

/**
 * 新建康复计划: the plan's name and slogan, then the action list to choose its actions from. It
 * closes once the chosen actions go on to the plan detail (SAVE_PLAN_ACTION) or the plan is added
 * (ADD_PLAN_ACTION).
 */
public class CreateRehabilitationPlanActivity extends BaseActivity implements View.OnClickListener {

    private EditText mNameEdit;
    private EditText mMarkEdit;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;

    /**
     * Starts the screen with no extras. All input comes from the two text fields.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CreateRehabilitationPlanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_rehabilitation_plan_layout);
        setTitleText(getString(R.string.create_rehabilitation_plan));
        mNameEdit = (EditText) findViewById(R.id.plan_name_edit);
        mMarkEdit = (EditText) findViewById(R.id.plan_mark_edit);
        findViewById(R.id.next).setOnClickListener(this);
        // Any matching broadcast closes the screen, and the broadcast intent's contents are never
        // read.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sytenia.bonedict.SAVE_PLAN_ACTION");
        filter.addAction("com.sytenia.bonedict.ADD_PLAN_ACTION");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Registration goes through LocalBroadcastManager, so only broadcasts sent within the app
        // through the same manager reach this receiver.
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. Without it the manager would keep a
        // reference to the destroyed activity and still call finish on it.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            String name = mNameEdit.getText().toString().trim();
            String mark = mMarkEdit.getText().toString().trim();
            // Only the name is required, and a name of only spaces is rejected after trimming. An
            // empty slogan is passed on as an empty string.
            if (TextUtils.isEmpty(name)) {
                AndTools.showToast(this, getString(R.string.plan_name_null_tips));
                return;
            }
            ActionListActivity.launch(this, name, mark);
        }
    }
}
