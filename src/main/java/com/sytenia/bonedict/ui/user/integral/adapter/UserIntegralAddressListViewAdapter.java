/*
 * Binds a list of saved delivery addresses to list rows. Each row shows a picture loaded from a
 * URL built from the entry's gid, the entry's name, and the province, city and street joined into
 * one line. getView reuses row views through a ViewHolder kept in the view tag, then attaches two
 * click handlers to the row. The edit label opens UserIntegralAddNewAddressActivity with the
 * entry's fields as extras. A click on the rest of the row goes to the OnItemClick callback when
 * one has been set. The adapter keeps only the list reference it is given, so update swaps that
 * reference and rows redraw only after notifyDataSetChanged.
 */
package com.sytenia.bonedict.ui.user.integral.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.integral.ScoreAddressResult;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralAddNewAddressActivity;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

import java.util.List;

public class UserIntegralAddressListViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Optional row-click callback; it stays null until setOnItemClick is called, and while it is
     * null a row click does nothing.
     */
    private OnItemClick mOnItemClick;
    private List<ScoreAddressResult.ResultDataBean> data;

    public UserIntegralAddressListViewAdapter(Context context, List<ScoreAddressResult.ResultDataBean> list) {
        mContext = context;
        data = list;
    }

    /**
     * Swaps the list reference without calling notifyDataSetChanged, so rows already on screen
     * keep their old content until the adapter is notified.
     */
    public void update(List<ScoreAddressResult.ResultDataBean> list) {
        data = list;
    }

    @Override
    public int getCount() {
        // data.size() throws if a null list was passed to the constructor or to update; there is
        // no fallback to an empty list.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id names a different entry once the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A null convertView means no row is available for reuse: inflate one and cache its child
        // views in a ViewHolder stored as the tag, so reused rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_user_integral_address_list_view_adapter, null);
            holder.ivAvatar = view.findViewById(R.id.iv_avatar);
            holder.tvName = view.findViewById(R.id.tv_name);
            holder.tvAddress = view.findViewById(R.id.tv_address);
            holder.tvEdit = view.findViewById(R.id.tv_edit);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        ScoreAddressResult.ResultDataBean dataBean = data.get(position);
        // The URL is Constants.PIC_PRE_URL followed by the gid, and the image is sized to 70dp by
        // 70dp converted to pixels; the default drawable shows while it loads and if it fails.
        Glide.with(mContext)
                .load(Constants.PIC_PRE_URL + dataBean.getGid())
                .override(Utils.dip2px(mContext, 70), Utils.dip2px(mContext, 70))
                .placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default)
                .into(holder.ivAvatar);

        holder.tvName.setText(dataBean.getName());
        // Province A, city B and address C display as "A | B | C"; a null part is printed as the
        // text null by string concatenation.
        holder.tvAddress.setText(dataBean.getProvince() + " | " + dataBean.getCity() + " | " + dataBean.getAddress());
        // Listeners are set again on every bind because a reused row would otherwise still act on
        // the entry it showed before.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes every field of the entry, plus editOrAdd set to 1, so the address screen
                // opens with this entry's values.
                mContext.startActivity(new Intent(mContext, UserIntegralAddNewAddressActivity.class)
                        .putExtra("name", dataBean.getName())
                        .putExtra("phone", dataBean.getPhone())
                        .putExtra("province", dataBean.getProvince())
                        .putExtra("city", dataBean.getCity())
                        .putExtra("areaCode", dataBean.getArea_code())
                        .putExtra("address", dataBean.getAddress())
                        .putExtra("gid", dataBean.getGid())
                        .putExtra("editOrAdd", 1));
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick != null) {
                    mOnItemClick.itemClick(dataBean);
                }
            }
        });

        return view;
    }

    public interface OnItemClick {
        void itemClick(ScoreAddressResult.ResultDataBean resultDataBean);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    /**
     * Cached child views of one row, stored in that row's tag.
     */
    public class ViewHolder {
        private ImageView ivAvatar;
        private TextView tvName, tvAddress, tvEdit;
    }
}
