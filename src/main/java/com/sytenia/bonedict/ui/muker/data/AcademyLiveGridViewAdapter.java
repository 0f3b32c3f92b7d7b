/*
 * Backs a grid of live-stream tiles, each showing a cover image and a tag set from liveType to the
 * live_preview, live_now or live_after string. A tap first sends a tracking record and then checks
 * whether the entry needs a login. If the user is not authenticated and the entry's sequence is
 * anything but "0", the login screen opens instead. Otherwise liveType "1" and "2" open
 * LiveActivity, and "3" opens MukerVideoActivity. The logintype field is shared by all rows and is
 * overwritten on each tap.
 */
package com.sytenia.bonedict.ui.muker.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.AcademyHomePageResult;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.liveim.activity.LiveActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AcademyLiveGridViewAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The constructor always replaces this initial empty list with the caller's list, which is
     * then held by reference.
     */
    private List<AcademyHomePageResult.ResultDataBean.LiveListBean> data = new ArrayList<>();
    /**
     * Holds the login requirement of the most recently tapped entry. It starts as "0", and every
     * click rewrites it before reading it.
     */
    private String logintype = "0";

    public AcademyLiveGridViewAdapter(Context context, List<AcademyHomePageResult.ResultDataBean.LiveListBean> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_academy_live_recycler_view, null);
            holder = new ViewHolder();
            holder.ivLive = (ImageView) convertView.findViewById(R.id.iv_live);
            holder.tvTagLive = (TextView) convertView.findViewById(R.id.tv_tag_live);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AcademyHomePageResult.ResultDataBean.LiveListBean liveListBean = data.get(position);
        Glide.with(mContext)
                .load(Constants.PIC_PRE_URL + liveListBean.getAvatar())
                .error(R.drawable.ic_default)
                .placeholder(R.drawable.ic_default)
                .priority(Priority.IMMEDIATE)
                .into(holder.ivLive);
        // A liveType other than "1", "2" or "3" leaves the tag text untouched, so a recycled row
        // keeps the label of the item it showed before.
        switch (liveListBean.getLiveType()) {
            case "1":
                holder.tvTagLive.setText(mContext.getString(R.string.live_preview));
                break;
            case "2":
                holder.tvTagLive.setText(mContext.getString(R.string.live_now));
                break;
            case "3":
                holder.tvTagLive.setText(mContext.getString(R.string.live_after));
                break;
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking record is sent before the login check, so taps that end on the
                // login screen are counted as well.
                addDataBuried("2", "8", position);
                logintype = liveListBean.getSequence(); //0不需要登录 1需要登录
                // A null or empty sequence falls back to "0", so those entries skip the login
                // check.
                if (TextUtils.isEmpty(logintype)) {
                    logintype = "0";
                }
                if (!AuthManager.getInstance().isAuthenticated() && !"0".equals(logintype)) { //没有登陆
                    Intent intent = new Intent(mContext, VerifyCodeLoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // 预告、直播，进入直播页
                    // 回放，点击观看
                    switch (liveListBean.getLiveType()) {
                        // Types "1" and "2" share this branch by fall-through, and only the gid is
                        // passed, under the key liveGid.
                        case "1":
                        case "2":
                            Intent intent = new Intent(mContext, LiveActivity.class);
                            intent.putExtra("liveGid", liveListBean.getGid());
                            mContext.startActivity(intent);
                            break;
                        case "3":
                            // Playback passes the same extras as the video grids: gid, numeric
                            // type and title. The type string must parse as an integer, or
                            // parseInt throws before the activity starts.
                            mContext.startActivity(new Intent(mContext, MukerVideoActivity.class)
                                    .putExtra("gid", liveListBean.getGid())
                                    .putExtra("type", Integer.parseInt(liveListBean.getType()))
                                    .putExtra("title", liveListBean.getTitle()));
                            break;
                    }
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        private ImageView ivLive;
        private TextView tvTagLive;
    }

    /**
     * Works like the tracking call in the other grids. The one-based slot (position 0 gives 1)
     * goes to AppUtils.getDataBuriedInfo, whose comma-separated result must have at least eight
     * fields with an integer third field. All eight fields pass in order to DataBuriedManager, and
     * only a successful reply is logged.
     */
    private void addDataBuried(final String moduleType, final String subModuleType, final int position) {
        final String[] split = AppUtils.getDataBuriedInfo(moduleType, subModuleType, position + 1).split(",");
        DataBuriedManager.getInstance().addDataBuried(split[0], split[1], Integer.parseInt(split[2]), split[3], split[4], split[5], split[6], split[7], new Callback<DataBuriedResult>() {
            @Override
            public void success(DataBuriedResult dataBuriedResult, Response response) {
                Logger.d("addDataBuried: moduleType = " + moduleType + ", subModuleType = " + subModuleType + ", locationType = " + (position + 1));
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
