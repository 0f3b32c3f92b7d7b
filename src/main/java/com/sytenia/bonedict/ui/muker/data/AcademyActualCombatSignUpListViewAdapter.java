/*
 * Backs a list of sign-up entries built from AcademyListBean objects, each row showing a cover
 * image, title, date range, location, current price and a struck-through earlier price. Rows are
 * recycled through a ViewHolder kept in each view's tag, and all shown fields are rebound on every
 * getView call. No click handling is attached to the rows.
 */
package com.sytenia.bonedict.ui.muker.data;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.AcademyHomePageResult;
import com.sytenia.bonedict.util.Constants;

import java.util.List;

public class AcademyActualCombatSignUpListViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<AcademyHomePageResult.ResultDataBean.AcademyListBean> data;

    /**
     * The list is kept by reference, and getCount, getItem and getView all read it directly, so
     * each position is the same index in the list.
     */
    public AcademyActualCombatSignUpListViewAdapter(Context mContext, List<AcademyHomePageResult.ResultDataBean.AcademyListBean> typeLists) {
        this.mContext = mContext;
        this.data = typeLists;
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
        // A new row is inflated and its views are found once. Later calls reuse the holder stored
        // in the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_academy_actual_combat_sign_up_grid_view, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvPreprice = (TextView) convertView.findViewById(R.id.tv_preprice);
            holder.tvVip = (TextView) convertView.findViewById(R.id.tv_vip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AcademyHomePageResult.ResultDataBean.AcademyListBean bean = data.get(position);
        // The cover URL is the constant prefix plus the avatar path, with ic_default shown while
        // loading and on error.
        Glide.with(mContext)
                .load(Constants.PIC_PRE_URL + bean.getAvatar())
                .error(R.drawable.ic_default)
                .placeholder(R.drawable.ic_default)
                .priority(Priority.IMMEDIATE)
                .into(holder.imageView);
        holder.tvTitle.setText(bean.getTitle());
        // The begin and end values are joined by the character 至, so begin "9:00" and end "17:00"
        // give "9:00至17:00".
        holder.tvTime.setText(bean.getBeginTime() + "至" + bean.getEndTime());
        holder.tvLocation.setText(bean.getLocal());
        // Both prices show the raw string from the bean after a ¥ prefix, with no formatting or
        // rounding applied here.
        holder.tvPrice.setText("¥" + bean.getPrice());
        holder.tvPreprice.setText("¥" + bean.getPreprice());
        // Strike-through is added to the paint's existing flags rather than replacing them. It
        // runs on every bind, so recycled rows keep the strike-through.
        holder.tvPreprice.getPaint().setFlags(holder.tvPreprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        return convertView;
    }

    class ViewHolder {
        private ImageView imageView;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvLocation;
        private TextView tvPrice;
        private TextView tvPreprice;
        private TextView tvVip;
    }
}
