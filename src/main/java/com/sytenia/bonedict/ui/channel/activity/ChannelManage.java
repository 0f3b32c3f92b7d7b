/*
 * Shows a channel's management page: the avatar, name and slogan in the header, the slogan again
 * as the introduction, and a grid of the channel's users. initData reads the channel id passed by
 * ChannelDetails, and requestData loads the channel once and fills every view from the result.
 * Tapping a grid cell opens UserDetails with that user's id and the channel name. The inner
 * adapter binds each user's avatar and name to a grid cell.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.result.ChannelManageResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.model.ChannelManageModel;
import com.sytenia.bonedict.model.SimpleUserModel;
import com.sytenia.bonedict.ui.common.CommonAdapter;
import com.sytenia.bonedict.ui.common.ViewHolder;
import com.sytenia.bonedict.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 圈子管理页面
 */
public class ChannelManage extends BaseActivity {
    /**
     * Extras passed to UserDetails when a member is tapped.
     */
    public static final String EXTRA_CHANNEL_NAME = "extra_channelName";
    public static final String EXTRA_USER_ID = "extra_userId";

    private RoundedImageView mImg_channelIcon;
    private TextView mTv_channelName;
    private TextView mTV_channelDescribe;

    private TextView mTv_channelIntro;
    private GridView mGridView;

    private ChannelManger mChannelManager = ChannelManger.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_manage);
        initView();
        initData();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.channelManage));
        View view = findViewById(R.id.channelManage_userInfo);
        mImg_channelIcon = (RoundedImageView) view.findViewById(R.id.header_icon);
        mTv_channelName = (TextView) view.findViewById(R.id.header_name);
        mTV_channelDescribe = (TextView) view.findViewById(R.id.header_intro);
        mTv_channelIntro = (TextView) findViewById(R.id.channelManage_intro);
        mGridView = (GridView) findViewById(R.id.channelManage_gridView);
    }

    private void initData() {
        Intent intent = getIntent();
        String channelId = null;
        if (intent != null) {
            channelId = intent.getStringExtra(ChannelDetails.EXTRA_CHANNEL_ID);
        }
        // Only a null id is rejected here. An empty string is still sent to the server.
        if (channelId == null) {
            throw new RuntimeException("The channelId is null!");
        }
        requestData(channelId);
    }

    private void requestData(String channelId) {
        mChannelManager.channelSelectById(channelId, new HttpCallBack() {
            @Override
            public void success() {

            }

            @Override
            public void success(ServiceResult result) {
                final ChannelManageModel model = ((ChannelManageResult) result).result_data;

                // The avatar URL is the configured image base URL plus a fixed path, with the
                // avatar id as the gid query value. The grid adapter builds member avatars the
                // same way.
                String url = NTConfig.getInstance().getIMAGEBaseURL() + "/SD/common/picSelect?gid=" + model.avatars;
                ImageLoader.getInstance().displayImage(url, mImg_channelIcon);
                mTv_channelName.setText(model.name);
                mTV_channelDescribe.setText(model.slogan);
                // The same slogan fills both the header line and the introduction text.
                mTv_channelIntro.setText(model.slogan);
                // Both the adapter and the click listener read model.lstuser, so grid positions
                // and list indexes match one to one.
                final ImageWithTextAdapter adapter = new ImageWithTextAdapter(ChannelManage.this, model.lstuser, R.layout.item_gridview_withtext);
                mGridView.setAdapter(adapter);
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ChannelManage.this, UserDetails.class);
                        // The listener captures the model from this response, so a tap always
                        // refers to the list that was loaded.
                        intent.putExtra(EXTRA_USER_ID, model.lstuser.get(position).userId);
                        intent.putExtra(EXTRA_CHANNEL_NAME, model.name);
                        startActivity(intent);
                    }
                });

            }

            @Override
            public void failure(ServiceError error) {
                // On failure the header and grid stay empty, a toast is shown and the error
                // message is logged.
                Toast.makeText(ChannelManage.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                Logger.e("ChannelManage  requestFailedCause; " + error.getMessage());
            }
        });
    }

    /**
     * Binds one member to a grid cell: the avatar is loaded by URL from the user's avatar id, and
     * the text is the user's name.
     */
    class ImageWithTextAdapter extends CommonAdapter<SimpleUserModel> {

        public ImageWithTextAdapter(Context context, List<SimpleUserModel> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, final SimpleUserModel dataItem) {
            viewHolder.setImageByUrl(R.id.item_gridview_avatar,NTConfig.getInstance().getIMAGEBaseURL()+"/SD/common/picSelect?gid="+dataItem.userAvatars);
            viewHolder.setText(R.id.item_gridview_name,dataItem.userName);
        }
    }
}
