/*
 * Shows live-course cards, each a banner image sized to the screen width plus a tag naming its
 * live state, and routes taps to the matching screen. updateData copies incoming courses into the
 * adapter's list and refreshes. On tap, a course whose sequence is neither empty nor "0" sends an
 * unauthenticated user to VerifyCodeLoginActivity. Otherwise the live type picks LiveActivity for
 * upcoming or running broadcasts and MukerVideoActivity for replays.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.result.LiveCourseBean;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.liveim.activity.LiveActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LiveBroadcastListAdapter extends BaseAdapter {
    private final Context mContext;
    private List<LiveCourseBean.ResultDataBean> courseList;

    public LiveBroadcastListAdapter(Context mContext) {
        this.mContext = mContext;
        courseList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return courseList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.adapter_live_broadcast, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.adapterLbImg.setScaleType(ImageView.ScaleType.FIT_XY);
        final LiveCourseBean.ResultDataBean resultDataBean = courseList.get(position);
        // The banner keeps a 513:230 ratio of the screen width minus 20dp of margin: on a 1080px
        // screen where 20dp is 60px, the width is 1020 and the height is 230*1020/513 = 457 after
        // integer division.
        ViewGroup.LayoutParams layoutParams = holder.adapterLbImg.getLayoutParams();
        Point point = Utils.getScreenMetrics(mContext);
        int width = (point.x - AndTools.dp2px(mContext, 20.0F));
        // Multiplying before dividing keeps precision; dividing first, 1020/513 would truncate to
        // 1.
        layoutParams.height = 230 * width / 513;
        holder.adapterLbImg.setLayoutParams(layoutParams);
        // Exceptions thrown while starting the load are only logged, so one bad image does not
        // break the list; a pending or failed load shows ic_default.
        try {
            Glide.with(mContext).load(Constants.PIC_PRE_URL + resultDataBean.getAvatar())
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
                    .dontAnimate()
                    .into(holder.adapterLbImg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tags map "1" to preview, "2" to live now and "3" to replay; any other value leaves the
        // tag untouched, so a recycled row keeps its earlier text.
        switch (resultDataBean.getLiveType()) {
            case "1":
                holder.adapterLbTvTag.setText("直播预告");
                break;
            case "2":
                holder.adapterLbTvTag.setText("正在直播");
                break;
            case "3":
                holder.adapterLbTvTag.setText("直播回放");
                break;
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            // Starts as "0", the value that skips the login check, and is reassigned from the
            // course's sequence on every click.
            private String logintype = "0";

            @Override
            public void onClick(View v) {
                // A null or empty sequence is treated as "0", so only courses whose sequence is
                // something other than "0" require login.
                if (TextUtils.isEmpty(logintype = resultDataBean.getSequence())) {
                    logintype = "0";
                }
                if (!AuthManager.getInstance().isAuthenticated() && !"0".equals(logintype)) {
                    mContext.startActivity(new Intent(mContext, VerifyCodeLoginActivity.class));
                } else {
                    // Both "1" and "2" open LiveActivity with the course gid; any other live type
                    // does nothing.
                    switch (resultDataBean.getLiveType()) {
                        case "1"://直播预告
                            Intent intent = new Intent(mContext, LiveActivity.class);
                            intent.putExtra("liveGid",resultDataBean.getGid());
                            mContext.startActivity(intent);
                            break;
                        case "2"://正在直播中
                            Intent intent1 = new Intent(mContext, LiveActivity.class);
                            intent1.putExtra("liveGid",resultDataBean.getGid());
                            mContext.startActivity(intent1);
                            break;
                        case "3"://直播回放
                            // getType must be a decimal integer string, otherwise parseInt throws
                            // NumberFormatException on click.
                            mContext.startActivity(new Intent(mContext, MukerVideoActivity.class)
                                    .putExtra("gid", resultDataBean.getGid())
                                    .putExtra("type", Integer.parseInt(resultDataBean.getType()))
                                    .putExtra("title", resultDataBean.getTitle()));
                            break;
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Copies the given list rather than keeping it, so the caller may reuse or change its own
     * list.
     */
    public void updateData(List<LiveCourseBean.ResultDataBean> courseList) {
        this.courseList.clear();
        this.courseList.addAll(courseList);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView adapterLbImg;
        TextView adapterLbTvTag;

        ViewHolder(View view) {
            adapterLbImg = (ImageView) view.findViewById(R.id.adapter_lb_img);
            adapterLbTvTag = (TextView) view.findViewById(R.id.adapter_lb_tv_tag);
        }
    }
}
