/*
 * Screen for a user with no team. It offers three ways forward: scanning a code, creating a team,
 * or searching from the title bar. A scan result from CaptureActivity goes on to
 * TeamSearchActivity. A local broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, closes the screen when the create-team action arrives. applyJoinTeam sends a join
 * request and, on success, broadcasts the apply action and finishes. A Gallery shows three fixed
 * images.
 */
package com.sytenia.bonedict.ui.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.scan.CaptureActivity;
import com.sytenia.bonedict.util.AndTools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NoTeamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed as the second argument of teamApply in applyJoinTeam.
     */
    private static final String APPLY_TEAM = "1";
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;
    private ProgressDialog mDialog;

    /**
     * Request code matched in onActivityResult to tell scan results apart.
     */
    private static final int SCAN_REQUEST_CODE = 1001;
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NoTeamActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_team_layout);
        registerReceiver();
        initTitle();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the scan request is handled; a cancelled scan or any other request
        // code is ignored.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == SCAN_REQUEST_CODE) {
                // The scanned text is read under this extra key and passed on unchanged to the
                // team search screen.
                String info = data.getStringExtra("com.sytenia.bonedict.SCAN_RESULT_EXTRA");
                hanldeResult(info);
            }
        }
    }

    private void hanldeResult(String result) {
        //处理扫描结果
        TeamSearchActivity.launch(this, result);
    }

    private void applyJoinTeam(String teamGid) {
        // The dialog is kept in mDialog so both callbacks can dismiss it.
        mDialog = AndTools.showProgress(this, null, getString(R.string.ignoring), true, true);
        UserManager.getInstance().teamApply(teamGid, APPLY_TEAM, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                AndTools.dismissDialog(mDialog);
                String code = networkEntity.getCode();
                // TextUtils.equals is null-safe, so a missing code counts as failure and shows the
                // server message.
                if (TextUtils.equals(code, "1")) {
                    // The broadcast is sent before finish so that listeners registered for the
                    // apply action hear about the successful request.
                    sendBroadcastReceiver();
                    AndTools.showToast(NoTeamActivity.this, getString(R.string.apply_success));
                    finish();
                } else {
                    String msg = networkEntity.getMessage();
                    AndTools.showToast(NoTeamActivity.this, msg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request only closes the dialog; the user gets no message.
                AndTools.dismissDialog(mDialog);
            }
        });
    }

    private void sendBroadcastReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // This screen's own receiver listens only for the create action, so it does not react to
        // this apply broadcast.
        Intent intent1 = new Intent("com.sytenia.bonedict.APPLY_TEAM_ACTION");
        localBroadcastManager.sendBroadcast(intent1);
    }

    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sytenia.bonedict.CREATE_TEAM_ACTION");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        // The null check allows this to run even if registration never happened.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    private void initTitle() {
        setTitleText(getString(R.string.my_team));
        setRightImage(R.drawable.search_icon);
        setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamSearchActivity.launch(NoTeamActivity.this);
            }
        });
    }

    private void initViews() {
        findViewById(R.id.scan_code_layout).setOnClickListener(this);
        findViewById(R.id.creare_team_layout).setOnClickListener(this);

        Gallery gallery = (Gallery) findViewById(R.id.gallery);
        gallery.setAdapter(new ImageAdapter(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_code_layout: {
                onScanClick();
                break;
            }

            case R.id.creare_team_layout: {
                onCreateTeamClick();
                break;
            }
            default:
                break;
        }
    }

    private void onScanClick() {
        CaptureActivity.launchForResult(this, SCAN_REQUEST_CODE);
    }

    private void onCreateTeamClick() {
        CreateTeamActivity.launch(this);
    }

    private class ImageAdapter extends BaseAdapter {
        private Context mContext;

        /**
         * Three fixed drawables; getCount returns the array length, so positions run from 0 to 2.
         */
        int[] images = new int[]{R.drawable.ic_noteam1, R.drawable.ic_noteam2, R.drawable.ic_noteam3};

        public ImageAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; no model object backs these items.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new ImageView for every call. FIT_XY stretches the image to fill the full
            // width set by the layout params below.
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(images[position]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return imageView;
        }

    }

}
