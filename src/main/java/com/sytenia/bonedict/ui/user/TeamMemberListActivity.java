/*
 * Shows a team's members as a grid of avatars and names, with delete badges that can be toggled on
 * and then used to remove members. launch passes the TeamInfoModel and a team id as extras.
 * onCreate copies each member into a TeamMemberModelWrapper list, mMembers, which the inner
 * MemberAdapter renders by position. Each wrapper carries a resId and an isDelete flag: resId 0
 * marks a real member whose avatar is loaded from a URL, and a non-zero resId marks an icon row
 * drawn from a drawable. Taps on rows and badges change mMembers and then call
 * notifyDataSetChanged so the grid redraws from the list.
 */
package com.sytenia.bonedict.ui.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.TeamInfoModel;
import com.sytenia.bonedict.http.result.TeamMemberModel;
import com.sytenia.bonedict.http.result.TeamMemberModelWrapper;
import com.sytenia.bonedict.ui.rehabilitation.CommonViewHolder;
import com.sytenia.bonedict.ui.scan.CaptureActivity;
import com.sytenia.bonedict.util.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberListActivity extends BaseActivity {
    private static final String MEMBER_LIST_KEY = "member_list_key";
    private static final String TEAM_ID_KEY = "team_id_key";
    private static final int ADD_ICON = 1;
    private static final int MINUS_ICON = 2;
    /**
     * Backing list for the grid. The adapter reads it by position, so every change must be
     * followed by notifyDataSetChanged.
     */
    private List<TeamMemberModelWrapper> mMembers = new ArrayList<>();
    private MemberAdapter mAdapter = new MemberAdapter();
    private String mTeamId;
    /**
     * Failed loads and empty URIs both show ic_default. Bitmaps are cached on disk but not in
     * memory.
     */
    private final DisplayImageOptions mUserOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ic_default)
            .showImageForEmptyUri(R.drawable.ic_default)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .build();

    public static void launch(Context context, TeamInfoModel model, String teamId){
        Intent intent = new Intent();
        intent.setClass(context, TeamMemberListActivity.class);
        // TeamInfoModel is stored as a Serializable extra, which matches the getSerializableExtra
        // read in initIntentValues.
        intent.putExtra(MEMBER_LIST_KEY, model);
        intent.putExtra(TEAM_ID_KEY, teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list_layout);
        initIntentValues();
        initTitle();
        initViews();
    }

    /**
     * Runs before initViews, so mMembers is filled before the adapter is attached to the grid.
     */
    private void initIntentValues(){
        Intent intent = getIntent();
        TeamInfoModel teamInfoModel = (TeamInfoModel) intent.getSerializableExtra(MEMBER_LIST_KEY);
        List<TeamMemberModel> list = teamInfoModel.getMember();
        // A null member list leaves mMembers empty and the grid blank.
        if(list != null){
            for (TeamMemberModel model:list){
                TeamMemberModelWrapper modelWrapper = new TeamMemberModelWrapper();
                // Every copied member starts with its badge hidden and resId 0, so getView treats
                // it as a real member and loads its avatar from the URL.
                modelWrapper.setIsDelete(false);
                modelWrapper.setResId(0);
                modelWrapper.setmAvatars(model.getmAvatars());
                modelWrapper.setmGid(model.getmGid());
                modelWrapper.setmName(model.getmName());
                mMembers.add(modelWrapper);
            }
        }
        mTeamId = intent.getStringExtra(TEAM_ID_KEY);
    }

    private void addOrMinusIcon(){
            TeamMemberModelWrapper modelWrapper = new TeamMemberModelWrapper();
            modelWrapper.setResId(R.drawable.add_icon);
            modelWrapper.setIsDelete(false);
            mMembers.add(modelWrapper);
            if(mMembers.size() > 1){
                TeamMemberModelWrapper minusWrapper = new TeamMemberModelWrapper();
                minusWrapper.setResId(R.drawable.minus_icon);
                minusWrapper.setIsDelete(false);
                mMembers.add(minusWrapper);
            }
    }

    private boolean checkAddIconAdded(){
        boolean isAdded = false;
        int size = mMembers.size()-1;
        if(size == 0)
           isAdded = mMembers.get(size).getResId() == 0 ? false : true;
        else if(size > 0)
            isAdded = (mMembers.get(size).getResId() == 0 && mMembers.get(size-1).getResId() == 0) ? false : true;

        return isAdded;
    }

    private void initTitle(){
        setTitleText(getString(R.string.team_member));
    }

    private void initViews(){
        GridView mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setAdapter(mAdapter);
    }

    /**
     * The done title and the listener go on the negative button, and the cancel title goes on the
     * positive button, which only dismisses.
     */
    private void showDialog(String title, String message, String doneButtonTitle,
                            String cancelButtonTitle, final DialogListener listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(message);
        dialog.setNegativeButton(doneButtonTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The listener runs before dismiss, so the list has already changed when the
                // dialog closes.
                listener.onDialogDoneClick();
                dialogInterface.dismiss();
            }
        });
        dialog.setPositiveButton(cancelButtonTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * position is the one captured when the badge was bound. Each deletion calls
     * notifyDataSetChanged, so badges are bound again with fresh positions before the next tap.
     */
    private void showDeleteDialog(final int position){
        showDialog(null, getString(R.string.sure_to_delete), getString(R.string.ok),
                getString(R.string.cancel_message), new DialogListener() {
            @Override
            public void onDialogDoneClick() {
                onDeleteClick(position);
            }

            @Override
            public void onDialogCancelClick() {

            }
        });

    }

    private void onDeleteClick(int position){
        // Removing a row shifts later rows down by one: deleting position 1 of [A, B, C] leaves
        // [A, C], with C now at position 1.
        mMembers.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    public interface DialogListener{
        void onDialogDoneClick();
        void onDialogCancelClick();
    }
    class MemberAdapter extends BaseAdapter{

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

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Views are recycled, so the code below resets the image, visibility, listeners and
            // text for this row rather than relying on what the reused view held.
            if(convertView == null){
                convertView = View.inflate(TeamMemberListActivity.this, R.layout.member_list_item_layout, null);
            }
            ImageView mAvatar = CommonViewHolder.get(convertView, R.id.avatar);
            final TeamMemberModelWrapper teamMemberModelWrapper = mMembers.get(position);
            // A non-zero resId draws the icon directly; resId 0 loads the member's avatar through
            // ImageLoader.
            if(teamMemberModelWrapper.getResId() != 0){
                mAvatar.setImageResource(teamMemberModelWrapper.getResId());
            }else{
                displayImage(mAvatar, teamMemberModelWrapper.getmAvatars());
            }
            mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are routed by resId: the add icon opens the QR scanner, the minus icon
                    // toggles the delete badges, and anything else goes to launchMemberDetail with
                    // the member's gid.
                    if(teamMemberModelWrapper.getResId() == R.drawable.add_icon){
                        launchScanCapture();
                    }else if(teamMemberModelWrapper.getResId() == R.drawable.minus_icon){
                        minusClick();
                    }else
                        launchMemberDetail(teamMemberModelWrapper.getmGid());
                }
            });
            ImageView deleteImage = CommonViewHolder.get(convertView, R.id.delete_image);
            // The badge shows only for real members with isDelete set. Both branches set
            // visibility, so a recycled view never keeps another row's badge.
            if(teamMemberModelWrapper.isDelete() && teamMemberModelWrapper.getResId() == 0)
                deleteImage.setVisibility(View.VISIBLE);
            else deleteImage.setVisibility(View.GONE);
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog(position);
                }
            });
            TextView name = CommonViewHolder.get(convertView, R.id.name);
            name.setText(teamMemberModelWrapper.getmName());
            return convertView;
        }
    }

    private void launchScanCapture(){
        CaptureActivity.launch(this);
    }

    private void launchMemberDetail(String gid){

    }

    /**
     * Flips isDelete on each real member (resId 0) and leaves icon rows alone. A second tap flips
     * them back, which hides all badges again.
     */
    private void minusClick(){
            for (TeamMemberModelWrapper modelWrapper:mMembers){
                if(modelWrapper.getResId() == 0){
                    modelWrapper.setIsDelete(!modelWrapper.isDelete());
                }
            }
            mAdapter.notifyDataSetChanged();
    }

    private void displayImage(final ImageView imageView, String url) {
        String imageUrl = changeUrl(url);
        ImageLoader.getInstance()
                .displayImage(imageUrl, imageView, mUserOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Only a successful load switches the view to FIT_XY; the ic_default
                        // fallback is drawn with the view's current scale type.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }

    private String changeUrl(String url) {
        // Plain concatenation with no separator added, so the stored path must fit directly after
        // Constants.PIC_PRE_URL.
        return Constants.PIC_PRE_URL + url;
    }
}
