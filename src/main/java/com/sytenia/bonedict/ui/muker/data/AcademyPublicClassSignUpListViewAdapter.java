/*
 * Backs a list of public-class entries taken from TypeListBean objects, each row showing a cover
 * image, a title and a price prefixed with ¥. Rows are recycled through a ViewHolder stored in the
 * view's tag. The list is held by reference, so each position is the same index in the list. No
 * click handling is attached to the rows.
 */
package com.sytenia.bonedict.ui.muker.data;

import android.content.Context;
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

public class AcademyPublicClassSignUpListViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<AcademyHomePageResult.ResultDataBean.TypeListBean> data;

    public AcademyPublicClassSignUpListViewAdapter(Context mContext, List<AcademyHomePageResult.ResultDataBean.TypeListBean> typeLists) {
        this.mContext = mContext;
        this.data = typeLists;
    }

    @Override
    public int getCount() {
        // Unlike the public-class grid, this adapter shows every entry, with no trimming to an
        // even count and no cap at ten.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row inflates the list layout and looks up its views once. Recycled rows reuse
        // the holder stored in the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_academy_public_class_list_view, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvPreprice = (TextView) convertView.findViewById(R.id.tv_preprice);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvVip = (TextView) convertView.findViewById(R.id.tv_vip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AcademyHomePageResult.ResultDataBean.TypeListBean bean = data.get(position);
        // The cover URL is the constant prefix plus the avatar path, with ic_default shown while
        // loading and on error.
        Glide.with(mContext)
                .load(Constants.PIC_PRE_URL + bean.getAvatar())
                .error(R.drawable.ic_default)
                .placeholder(R.drawable.ic_default)
                .priority(Priority.IMMEDIATE)
                .into(holder.imageView);
        holder.tvTitle.setText(bean.getTitle());
        // The price string is shown as it is after ¥, so "99" becomes "¥99".
        holder.tvPrice.setText("¥" + bean.getPrice());

        return convertView;
    }

    class ViewHolder {
        private ImageView imageView;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvPreprice;
        private TextView tvTime;
        private TextView tvVip;
    }
}
