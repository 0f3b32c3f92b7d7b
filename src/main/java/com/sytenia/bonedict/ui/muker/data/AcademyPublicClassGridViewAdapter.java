/*
 * Backs a grid of public-class video entries, each cell showing a cover image, title and expert
 * name. getCount trims the list to an even number of cells, at most ten. A tap sends an analytics
 * event and a tracking record, then opens MukerVideoActivity with the entry's gid, title and
 * numeric type. Rows are recycled through a ViewHolder kept in each view's tag, and the click
 * listener is rebound on every getView call.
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

public class AcademyPublicClassGridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<AcademyHomePageResult.ResultDataBean.TypeListBean> data;

    public AcademyPublicClassGridViewAdapter(Context mContext, List<AcademyHomePageResult.ResultDataBean.TypeListBean> typeLists) {
        this.mContext = mContext;
        this.data = typeLists;
    }

    @Override
    public int getCount() {
        // An odd count drops the last item, and the result is capped at ten: 7 gives 6, 13 gives
        // 12 and then 10, and 1 or an empty list gives 0. The count never exceeds data.size(), so
        // every position passed to getItem and getView is a valid index.
        int count = data.size();
        if (count % 2 != 0) {
            count--;
        }
        if (count > 10) {
            count = 10;
        }
        return count;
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
            convertView = View.inflate(mContext, R.layout.adapter_academy_public_class_grid_view, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
            holder.tvVip = (TextView) convertView.findViewById(R.id.tv_vip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AcademyHomePageResult.ResultDataBean.TypeListBean typeListBean = data.get(position);
        // The cover URL is the constant prefix plus the avatar path, with ic_default shown while
        // loading and on failure.
        Glide.with(mContext)
                .load(Constants.PIC_PRE_URL + typeListBean.getAvatar())
                .error(R.drawable.ic_default)
                .placeholder(R.drawable.ic_default)
                .priority(Priority.IMMEDIATE)
                .into(holder.imageView);
        holder.tvTitle.setText(typeListBean.getTitle());
        holder.tvAuthor.setText(typeListBean.getExpertName());

        // Setting the listener on every bind keeps the captured position and bean in step with
        // what a recycled row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This grid uses the same event prefix as the actual-combat grid with the
                // zero-based position appended, so both grids send matching ids for the same slot.
                MobclickAgent.onEvent(mContext, "MukerAcademyFragment_ExclusiveVideoGridViewAdapter" + position);
                // Sub-module "5" marks this grid in the tracking record. The actual-combat grid
                // sends "4" and the live grid "8", all under module "2".
                addDataBuried("2", "5", position);
                Intent intent = new Intent(mContext, MukerVideoActivity.class);
                intent.putExtra("gid", typeListBean.getGid());
                intent.putExtra("title", typeListBean.getTitle());
                // The type string must parse as an integer, or parseInt throws before the activity
                // starts.
                intent.putExtra("type", Integer.parseInt(typeListBean.getType()));
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        private ImageView imageView;
        private TextView tvTag;
        private TextView tvTitle;
        private TextView tvAuthor;
        private TextView tvVip;
    }

    /**
     * Turns the zero-based position into a one-based slot for AppUtils.getDataBuriedInfo, splits
     * its comma-separated result and passes eight fields in order, with the third parsed as an
     * integer. Only a successful reply is logged.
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
