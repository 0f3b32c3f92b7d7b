/*
 * Shows a team's pending applicants and lets the user approve them one at a time or ignore all of
 * them. The applicants arrive in the TeamInfoModel passed by launch. Each is wrapped with a local
 * status and placed in mMembers, which ApplyMemberAdapter reads directly. An approval moves a row
 * from NO_AGREE to AGRING while UserManager's request runs, then to AGREED or back to NO_AGREE.
 * Each server change that succeeds sends a local broadcast with action APPLY_TEAM_ACTION.
 */
package com.sytenia.bonedict.ui.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ApplyTeamMemberModel;
import com.sytenia.bonedict.http.result.ApplyTeamMemberModelWrapper;
import com.sytenia.bonedict.http.result.TeamInfoModel;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.rehabilitation.CommonViewHolder;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApplyTeamMemberListActivity extends BaseActivity {
    /**
     * Extra keys shared by launch and initIntentValues; both sides must use the same strings.
     */
    private static final String APPLY_MEMBER_KEY = "apply_member_key";
    private static final String TEAM_ID_KEY = "team_id_key";
    /**
     * Single list read by the adapter and by the header count. Ignore-all clears it wholesale, and
     * it is never reloaded from the server.
     */
    private List<ApplyTeamMemberModelWrapper> mMembers = new ArrayList<ApplyTeamMemberModelWrapper>();
    private ListView mListView;
    private ApplyMemberAdapter mAdapter;
    private String mTeamId;

    /**
     * Per-row status: NO_AGREE until tapped, AGRING while the request is out, and AGREED on
     * success; failures return to NO_AGREE.
     */
    private static final int AGRING=1;
    private static final int AGREED=2;
    private static final int NO_AGREE=0;

    /**
     * Puts the TeamInfoModel, which initIntentValues reads back as a Serializable, and the team id
     * into the starting intent.
     */
    public static void launch(Context context,TeamInfoModel teamInfoModel,String teamId){
        Intent intent=new Intent();
        intent.setClass(context,ApplyTeamMemberListActivity.class);
        intent.putExtra(APPLY_MEMBER_KEY,teamInfoModel);
        intent.putExtra(TEAM_ID_KEY,teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_member_layout);
        // Order matters: initIntentValues must fill mMembers before initViews builds the header,
        // which reads its size once.
        mAdapter=new ApplyMemberAdapter();
        initIntentValues();
        initTitle();
        initViews();
    }

    private void initIntentValues(){
        Intent intent=getIntent();
        mTeamId=intent.getStringExtra(TEAM_ID_KEY);
        // The model must be present, as launch supplies it; a missing apply list just leaves
        // mMembers empty, and the empty view shows.
        TeamInfoModel model= (TeamInfoModel) intent.getSerializableExtra(APPLY_MEMBER_KEY);
        List<ApplyTeamMemberModel> applys=model.getApply();
        if(applys!=null){
            wrapperValues(applys);
        }

    }

    /**
     * Appends one wrapper per applicant, each starting at NO_AGREE, in the order received;
     * duplicates are not merged.
     */
    private void wrapperValues(List<ApplyTeamMemberModel> members){
        for(ApplyTeamMemberModel  member:members){
            ApplyTeamMemberModelWrapper modelWrapper=new ApplyTeamMemberModelWrapper();
            modelWrapper.setStatus(NO_AGREE);
            modelWrapper.setuName(member.getuName());
            modelWrapper.setuGid(member.getuGid());
            modelWrapper.setuAvatars(member.getuAvatars());
            mMembers.add(modelWrapper);
        }
    }

    private void initTitle(){
        setTitleText(getString(R.string.new_apply_member));
    }

    private void initViews(){
        mListView= (ListView) findViewById(R.id.listview);
        View emptyView=findViewById(R.id.empty);
        // The empty view is shown whenever mMembers has no rows, including after ignore-all clears
        // it.
        mListView.setEmptyView(emptyView);
        View headerView=initHeaderView();
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(headerView);
        mListView.setAdapter(mAdapter);
    }

    private View initHeaderView(){
        View headerView=View.inflate(this,R.layout.apply_member_header_layout,null);
        TextView handleAllMember= (TextView) headerView.findViewById(R.id.no_handle);
        // The count is formatted once from mMembers' size here; later approvals or ignore-all do
        // not change this text.
        String text=getString(R.string.no_hanlde_members,mMembers.size());
        handleAllMember.setText(text);
        TextView ignoreAllMember= (TextView) headerView.findViewById(R.id.ignore_all);
        ignoreAllMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialog progressDialog= AndTools.showProgress(ApplyTeamMemberListActivity.this,null,getString(R.string.ignoring),true,true);
                // One request covers the whole team, and the list is cleared only after the server
                // answers with code "1".
                UserManager.getInstance().ignoreAllApplyMember(mTeamId, new Callback<NetworkEntity>() {
                    @Override
                    public void success(NetworkEntity networkEntity, Response response) {
                        AndTools.dismissDialog(progressDialog);
                        // The code is compared as a string, so it must be exactly "1".
                        if(TextUtils.equals(networkEntity.getCode(),"1")){
                            sendBroadcastReceiver();
                            mMembers.clear();
                            mAdapter.notifyDataSetChanged();
                        }else{
                            AndTools.showToast(ApplyTeamMemberListActivity.this,networkEntity.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AndTools.dismissDialog(progressDialog);
                        AndTools.showToast(ApplyTeamMemberListActivity.this,getString(R.string.handle_fail));
                    }
                });
            }
        });
        return headerView;
    }

    /**
     * Only receivers registered with LocalBroadcastManager in this process for this action hear
     * it.
     */
    private void sendBroadcastReceiver(){
        LocalBroadcastManager.getInstance(ApplyTeamMemberListActivity.this).sendBroadcast(new Intent("com.sytenia.bonedict.APPLY_TEAM_ACTION"));

    }

    /**
     * Reads mMembers directly by position; getCount follows its size, so clearing the list and
     * notifying empties the rows.
     */
    class ApplyMemberAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mMembers.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Recycles convertView and finds the child views through CommonViewHolder.get. Each status
         * sets the visibility of both the button and the spinner, so a recycled row shows no
         * leftover state.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if(convertView==null){
                convertView=View.inflate(ApplyTeamMemberListActivity.this,R.layout.apply_member_item_layout,null);
            }
            ImageView avatar= CommonViewHolder.get(convertView,R.id.avatar);
            TextView name=CommonViewHolder.get(convertView,R.id.name);
            ImageView sexImage=CommonViewHolder.get(convertView,R.id.sex_image);
            TextView age=CommonViewHolder.get(convertView,R.id.age);
            TextView agree=CommonViewHolder.get(convertView,R.id.agree);
            ProgressBar bar=CommonViewHolder.get(convertView,R.id.progressbar);
            final ApplyTeamMemberModelWrapper applyTeamMemberModel=mMembers.get(i);
            displayImage(avatar,applyTeamMemberModel.getuAvatars());
            name.setText(applyTeamMemberModel.getuName());
            int status=applyTeamMemberModel.getStatus();
            switch(status){
                case NO_AGREE:
                    agree.setText(getString(R.string.agree));
                    agree.setSelected(false);
                    agree.setVisibility(View.VISIBLE);
                    bar.setVisibility(View.GONE);
                    break;
                case AGRING:
                    bar.setVisibility(View.VISIBLE);
                    agree.setVisibility(View.GONE);
                    break;
                case AGREED:
                    agree.setVisibility(View.VISIBLE);
                    bar.setVisibility(View.GONE);
                    agree.setSelected(true);
                    agree.setText(getString(R.string.agreed));
                    break;
            }
            // The listener is set on each bind and captures this row's wrapper, so a recycled view
            // acts on the member it now shows.
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps while a request is out, or after approval, are ignored, so one member
                    // has at most one request running.
                    if(applyTeamMemberModel.getStatus()!=NO_AGREE){
                        return;
                    }
                    // Set before the call so the spinner replaces the button at once.
                    applyTeamMemberModel.setStatus(AGRING);
                    notifyDataSetChanged();
                    String memberId=applyTeamMemberModel.getuGid();
                    UserManager.getInstance().handleApplyMember(mTeamId, memberId, "1", new Callback<NetworkEntity>() {
                        @Override
                        public void success(NetworkEntity networkEntity, Response response) {
                            // On success the row stays in the list, now shown as AGREED, rather
                            // than being removed.
                            if(TextUtils.equals(networkEntity.getCode(),"1")){
                                applyTeamMemberModel.setStatus(AGREED);
                                sendBroadcastReceiver();
                            }else{
                                applyTeamMemberModel.setStatus(NO_AGREE);
                                AndTools.showToast(ApplyTeamMemberListActivity.this,networkEntity.getMessage());
                            }
                            notifyDataSetChanged();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A network failure resets the row without a toast, so the button can
                            // be tapped again.
                            applyTeamMemberModel.setStatus(NO_AGREE);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            return convertView;
        }
    }

    /**
     * Loads the avatar from the prefixed url. Once a bitmap arrives, the view switches to FIT_XY,
     * which stretches the image to the view's bounds.
     */
    private void displayImage(final ImageView imageView, String url){
        url=changeUrl(url);
        ImageLoader.getInstance().displayImage(url, imageView, null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Plain concatenation: the stored value is appended to PIC_PRE_URL, so "a.png" becomes
     * PIC_PRE_URL followed by "a.png".
     */
    private String changeUrl(String url){
        return Constants.PIC_PRE_URL+url;
    }

}
