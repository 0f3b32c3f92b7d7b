/*
 * Binds the VIP entries from the academy home-page result into grid cells. Each cell shows a head
 * line, title and description on a rounded card filled with the entry's color string. A tap first
 * sends a tracking event through DataBuriedManager with module 2, sub-module 3 and a one-based
 * location. It then opens one of four screens, chosen by the cell's position and not by any field
 * of the entry. The caller's list is held as given, so count and rows follow that list at each
 * layout pass.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.AcademyHomePageResult;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.ActualCombatActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.LiveBroadcastActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.PublicClassActivity;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.Utils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AcademyVipGridViewAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference from the constructor; getCount and getView read it directly, so a null
     * list throws on the first layout pass.
     */
    private final List<AcademyHomePageResult.ResultDataBean.VipListBean> data;

    /**
     * Caches the four child views found once per inflated cell, so recycled cells skip
     * findViewById.
     */
    class ViewHolder {
        private LinearLayout llItem;
        private TextView tvTitle;
        private TextView tvName;
        private TextView tvIntroduction;
    }

    public AcademyVipGridViewAdapter(Context activity, List<AcademyHomePageResult.ResultDataBean.VipListBean> typeList) {
        mContext = activity;
        data = typeList;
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
        ViewHolder viewHolder;
        // Inflates only when the grid offers no view to recycle. Otherwise it reuses the holder
        // kept in the tag, so every recycled view must have come from this branch.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_academy_vip_grid_view, null);
            viewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvIntroduction = (TextView) convertView.findViewById(R.id.tv_introduction);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AcademyHomePageResult.ResultDataBean.VipListBean vipListBean = data.get(position);

        viewHolder.tvTitle.setText(vipListBean.getHead());
        viewHolder.tvName.setText(vipListBean.getTitle());
        viewHolder.tvIntroduction.setText(vipListBean.getDesc());

        // Both gradient stops use the same parsed color, so the card is a flat fill.
        // Color.parseColor throws IllegalArgumentException on an unrecognized color string.
        int[] color = {Color.parseColor(vipListBean.getColor()), Color.parseColor(vipListBean.getColor())};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
        drawable.setCornerRadius(Utils.dip2px(mContext, 10));
        viewHolder.llItem.setBackgroundDrawable(drawable);

        // A fresh listener is set on every bind, so the captured position matches the entry now
        // shown in a recycled cell.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int moduleType = 2;
                int subModuleType = 3;
                // Tracking runs before the switch and for any position, so a tap on position 4 or
                // later still reports an event but opens nothing.
                addDataBuried(moduleType + "", subModuleType + "", position);
                // The destination depends only on grid position: 0, 1 and 2 open three academy
                // screens, and 3 opens VipCentreActivity with vipType "2". If the server list is
                // reordered, the same screens stay at the same slots.
                switch (position) {
                    case 0:
                        mContext.startActivity(new Intent(mContext, ActualCombatActivity.class));
                        break;
                    case 1:
                        mContext.startActivity(new Intent(mContext, PublicClassActivity.class));
                        break;
                    case 2:
                        mContext.startActivity(new Intent(mContext, LiveBroadcastActivity.class));
                        break;
                    case 3:
                        mContext.startActivity(new Intent(mContext, VipCentreActivity.class).putExtra("vipType", "2"));
                        break;
                    default:
                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Gets a comma-joined string from AppUtils.getDataBuriedInfo, splits it and passes the parts
     * to DataBuriedManager. The location is position + 1, so a tap on the first cell sends 1. The
     * string needs at least eight fields with an integer third field. Fewer fields throw
     * ArrayIndexOutOfBoundsException, and a non-integer third field throws NumberFormatException.
     */
    private void addDataBuried(final String moduleType, final String subModuleType, final int position) {
        //埋点上传
        String info = AppUtils.getDataBuriedInfo(moduleType, subModuleType, position + 1);
        String[] strs = info.split(",");
        DataBuriedManager.getInstance().addDataBuried(strs[0], strs[1], Integer.parseInt(strs[2]), strs[3], strs[4], strs[5], strs[6], strs[7], new Callback<DataBuriedResult>() {
            @Override
            public void success(DataBuriedResult result, Response response) {
                // Success only logs the three values that were sent; the result body is not read.
                Logger.d("addDataBuried: moduleType = " + moduleType + ", subModuleType = " + subModuleType + ", locationType = " + (position + 1));
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

}
