/*
 * Backs a grid of video entries, one cell per TypeListBean in the list given to the constructor,
 * showing each entry's cover image and title. The list is kept by reference, not copied. Rows are
 * recycled through a ViewHolder stored in each view's tag. A tap on a cell sends an analytics
 * event and a tracking record through addDataBuried, then opens MukerVideoActivity with the
 * entry's gid, title, numeric type and the vipType value. Both recording steps start before the
 * activity launches, and the tracking reply arrives asynchronously.
 */
package com.sytenia.bonedict.ui.muker.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.AcademyHomePageResult;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AcademyActualCombatGridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private List<AcademyHomePageResult.ResultDataBean.TypeListBean> data;
    /**
     * Nothing in this class reassigns it, so every launch passes the string "1" as the vipType
     * extra.
     */
    private String vipType = "1";

    public AcademyActualCombatGridViewAdapter(Context mContext, List<AcademyHomePageResult.ResultDataBean.TypeListBean> typeList) {
        this.mContext = mContext;
        this.data = typeList;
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
        // Standard view-holder reuse: a fresh row is inflated and its child views are looked up
        // once, and the holder goes into the row's tag so a recycled convertView skips the
        // findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_academy_actual_combat_grid_view, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvVip = (TextView) convertView.findViewById(R.id.tv_vip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AcademyHomePageResult.ResultDataBean.TypeListBean typeListBean = data.get(position);
        // The image URL is the constant prefix plus the entry's avatar path, and ic_default shows
        // while loading and if loading fails. Loading into the ImageView of a recycled row
        // replaces the earlier request for that view, so a stale cover is not shown after the new
        // one.
        Glide.with(mContext)
                .load(Constants.PIC_PRE_URL + typeListBean.getAvatar())
                .error(R.drawable.ic_default)
                .placeholder(R.drawable.ic_default)
                .priority(Priority.IMMEDIATE)
                .into(holder.imageView);
        holder.tvTitle.setText(typeListBean.getTitle());

        // The listener is set again on every bind so that a recycled row captures the current
        // position and bean, not those of the item it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event id is the fixed prefix with the zero-based position appended, so the
                // third cell sends the prefix followed by 2.
                MobclickAgent.onEvent(mContext, "MukerAcademyFragment_ExclusiveVideoGridViewAdapter" + position);
                addDataBuried("2", "4", position);
                Intent intent = new Intent(mContext, MukerVideoActivity.class);
                intent.putExtra("gid", typeListBean.getGid());
                intent.putExtra("title", typeListBean.getTitle());
                // The type string must hold an integer; otherwise Integer.parseInt throws
                // NumberFormatException before the activity starts.
                intent.putExtra("type", Integer.parseInt(typeListBean.getType()));
                intent.putExtra("vipType", vipType);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        private ImageView imageView;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvVip;
    }

    /**
     * Sends one tracking record for a tap. AppUtils.getDataBuriedInfo receives a one-based slot
     * (position 0 becomes 1) and must return a comma-separated string with at least eight fields,
     * the third being an integer. Those fields go in order to DataBuriedManager. The reply comes
     * back through the Retrofit callback, only success is logged, and the click flow does not wait
     * for it.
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
