/*
 * Lists the users who praised a post whose id arrives as the "extra_post_gid" extra, with each row
 * showing an avatar and a name. requestData asks ChannelManger for the list, and only a non-empty
 * result is stored and bound through a CommonAdapter. Tapping a row opens UserDetails for that
 * user.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.result.PraiseUserListResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.model.PraiseUser;
import com.sytenia.bonedict.ui.common.CommonAdapter;
import com.sytenia.bonedict.ui.common.ViewHolder;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 点赞列表
 */
public class PraiseUserListActivity extends BaseActivity {


    /**
     * Null until a response arrives. Rows only exist after fillData binds this same list, so a
     * clicked position always indexes a present element.
     */
    private ArrayList<PraiseUser> mPraiseList;
    private Context mContext;
    private ListView mLv_users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity__list_praise);
        mLv_users = (ListView) findViewById(R.id.lv_praise);
        mLv_users.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PraiseUser user = mPraiseList.get(position);
                Intent intent = new Intent(mContext, UserDetails.class);
                // The row's gid is passed as "extra_userId", together with an empty channel name.
                intent.putExtra("extra_userId", user.gid);
                intent.putExtra("extra_channelName", "");
                startActivity(intent);
            }
        });
        setTitleText(getString(R.string.title_list_praise));
        requestData();
    }

    private void requestData() {
        // With a missing or empty gid no request is sent and the list stays empty.
        String gid = getIntent().getStringExtra("extra_post_gid");
        if (!TextUtils.isEmpty(gid)) {
            ChannelManger.getInstance().requestPraiseUserList(gid, new HttpCallBack() {
                @Override
                public void success(ServiceResult serviceResult) {
                    // The callback's result is cast to PraiseUserListResult; the praise entries
                    // are its result_data.
                    mPraiseList = ((PraiseUserListResult) serviceResult).result_data;
                    // A null or empty list leaves the ListView without an adapter, so nothing is
                    // shown and no toast appears.
                    if (mPraiseList != null && mPraiseList.size() > 0) {
                        fillData();
                    }
                }

                @Override
                public void success() {

                }

                @Override
                public void failure(ServiceError error) {
                    // On failure the error's own message is shown.
                    ToastUtil.showShortToast(mContext, error.getMessage());
                }
            });
        }
    }

    private void fillData() {
        // The adapter is given mPraiseList itself, the same list the click handler indexes.
        mLv_users.setAdapter(new CommonAdapter<PraiseUser>(mContext, mPraiseList, R.layout.item_list_praise_user) {
            @Override
            public void convert(ViewHolder holder, PraiseUser item) {
                ImageView iv = (ImageView) holder.getView(R.id.iv_avatar);
                // The avatar URL comes from StringUtils.getImageUrl and is drawn with the app-wide
                // rounded display options.
                ImageLoader.getInstance().displayImage(StringUtils.getImageUrl(item.avatar), iv, NTAPP.roundOptions);
                holder.setText(R.id.tv_name, item.name);

            }
        });
    }
}
