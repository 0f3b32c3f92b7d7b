/*
 * Shows a list of member-type courses as grid cards and opens the video player for the tapped
 * course. The adapter keeps the list and a type code given at construction. getView reuses
 * recycled views through a holder and loads the cover with Glide. It picks a membership label and
 * a vipType string from the type code, then passes them to the player with the course's gid, title
 * and numeric type.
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
import com.sytenia.bonedict.http.result.TypeVipCourseBean;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.util.Constants;

import java.util.List;

public class PublicClassJointVideoGridViewAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The list is kept as the reference passed in, so changes made to it elsewhere show only after
     * the owner calls notifyDataSetChanged.
     */
    private final List<TypeVipCourseBean.ResultDataBean> data;
    private final int type;
    /**
     * Set in each getView and read later by the click listener; because type never changes, every
     * row sets the same value.
     */
    private String vipType;

    public PublicClassJointVideoGridViewAdapter(Context mContext, List<TypeVipCourseBean.ResultDataBean> data,int type) {
        this.mContext = mContext;
        this.data = data;
        this.type = type;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.adapter_public_class_video,null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.imageView);
            holder.tvTitle = convertView.findViewById(R.id.tv_title);
            holder.tvHour = convertView.findViewById(R.id.tv_hour);
            holder.tvVip = convertView.findViewById(R.id.tv_vip);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the listener built below refers to this row's course.
        final TypeVipCourseBean.ResultDataBean resultDataBean = data.get(position);

        Glide.with(mContext).load(Constants.PIC_PRE_URL + resultDataBean.getAvatar())
                .error(R.drawable.ic_default).priority(Priority.IMMEDIATE)
                .into(holder.imageView);

        holder.tvTitle.setText(resultDataBean.getTitle());
        // Appends a fixed suffix to the course's total.
        holder.tvHour.setText(resultDataBean.getTotal()+"课时");
        // Types 1 to 4 set vipType to "0" and type 5 sets "1". Any other type leaves the label as
        // the layout or recycled row had it, and leaves vipType unchanged, which is null if no
        // case ever ran.
        switch (type){
            case 1:
                holder.tvVip.setText("关节会员免费");
                vipType="0";
                break;
            case 2:
                holder.tvVip.setText("创伤会员免费");
                vipType="0";
                break;
            case 3:
                holder.tvVip.setText("脊柱会员免费");
                vipType="0";
                break;
            case 4:
                holder.tvVip.setText("运医会员免费");
                vipType="0";
                break;
            case 5:
                holder.tvVip.setText("菁英会员免费");
                vipType="1";
                break;
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MukerVideoActivity.class);
                intent.putExtra("gid", resultDataBean.getGid());
                intent.putExtra("title", resultDataBean.getTitle());
                // The course's type string must hold an integer, or parseInt throws
                // NumberFormatException when the card is tapped.
                intent.putExtra("type", Integer.parseInt(resultDataBean.getType()));
                intent.putExtra("vipType", vipType);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder{
        private ImageView imageView;
        private TextView tvTitle;
        private TextView tvHour;
        private TextView tvVip;
    }
}
