/*
 * Shows the name, number and area of a team passed in through the launching Intent, and sends a
 * join request when apply is tapped. launch packs the serializable team model under a private key,
 * and onCreate reads it back before building any views. A successful request broadcasts a local
 * action so other screens can refresh, then closes this screen.
 */
package com.sytenia.bonedict.ui.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.SearchTeamModel;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.util.AndTools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TeamDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String SEARCH_TEAM_MODEL_KEY = "search_team_model_key";
    private SearchTeamModel mSearchTeamModel;
    private TextView mTeamName;
    private TextView mTeamNum;
    private TextView mTeamArea;
    private ProgressDialog mDialog;
    /**
     * Sent as the request type for teamApply; its meaning is defined by the server.
     */
    private static final String APPLY_TEAM = "1";

    /**
     * The only way a caller should start this screen, since the model must sit under the private
     * extra key that initIntentValues reads.
     */
    public static void launch(Context mContext, SearchTeamModel searchTeamModel) {
        Intent intent = new Intent();
        intent.setClass(mContext, TeamDetailActivity.class);
        intent.putExtra(SEARCH_TEAM_MODEL_KEY, searchTeamModel);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_detail_layout);
        initIntentValues();
        // initIntentValues has already called finish in this case, but finish does not stop
        // onCreate. This return keeps initViews from dereferencing the null model.
        if (mSearchTeamModel == null) {
            return;
        }
        initTitle();
        initViews();
    }

    private void initIntentValues() {
        mSearchTeamModel = (SearchTeamModel) getIntent().getSerializableExtra(SEARCH_TEAM_MODEL_KEY);
        if (mSearchTeamModel == null) {
            AndTools.showToast(TeamDetailActivity.this, getString(R.string.team_no_exit_tips));
            finish();
        }
    }

    private void initTitle() {
        setTitleText(getString(R.string.team_detail));
    }

    private void initViews() {
        findViewById(R.id.apply).setOnClickListener(this);
        mTeamName = (TextView) findViewById(R.id.team_name_text);
        mTeamNum = (TextView) findViewById(R.id.team_num_text);
        mTeamArea = (TextView) findViewById(R.id.team_area_text);
        mTeamName.setText(mSearchTeamModel.getName());
        mTeamArea.setText(mSearchTeamModel.getLocal());
        // The number is shown through setText, so getNo must return text or a string resource id.
        mTeamNum.setText(mSearchTeamModel.getNo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply:
                onApplyClick();
                break;
        }
    }

    private void onApplyClick() {
        apply(mSearchTeamModel.getGid());
    }

    private void apply(String gid) {
        // The dialog is kept in a field so both callbacks can dismiss it whatever the outcome.
        mDialog = AndTools.showProgress(TeamDetailActivity.this, null, getString(R.string.ignoring), true, true);
        UserManager.getInstance().teamApply(gid, APPLY_TEAM, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                AndTools.dismissDialog(mDialog);
                // A code of "1" means success; any other code shows the server's message and keeps
                // the screen open so the user can retry.
                if (TextUtils.equals(networkEntity.getCode(), "1")) {
                    sendBroadcastReceiver();
                    AndTools.showToast(TeamDetailActivity.this, getString(R.string.apply_success));
                    finish();
                } else {
                    AndTools.showToast(TeamDetailActivity.this, networkEntity.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                AndTools.dismissDialog(mDialog);
                AndTools.showToast(TeamDetailActivity.this, error.getMessage());
            }
        });
    }

    private void sendBroadcastReceiver() {
        // The broadcast stays within this app's process, and only receivers registered with
        // LocalBroadcastManager for this action string get it.
        LocalBroadcastManager.getInstance(TeamDetailActivity.this).sendBroadcast(new Intent("com.sytenia.bonedict.CREATE_TEAM_ACTION"));
    }
}
