/*
 * Shows course cards from a TypeVipCourseBean.ResultDataBean list that updateData replaces, sized
 * from the screen width like the other grid adapters. getView reuses rows through a ViewHolder tag
 * and binds picture, title, expert names and a badge chosen by liveType. It then hides the watch
 * count and shows the charge description instead. A click logs an analytics event and opens
 * MukerVideoActivity with the item's gid, title and unchanged type, without touching any counts.
 */
package com.sytenia.bonedict.ui.muker.acdemydata;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.TypeVipCourseBean;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 联合vip的gridview适配器
 */
public class JointVipGridAdapter extends BaseAdapter {

    /**
     * Starts empty, so the grid shows nothing before updateData; a null list passed there makes
     * getCount throw.
     */
    private List<TypeVipCourseBean.ResultDataBean> list = new ArrayList<>();
    private Context context;
    private int height;
    private int width;

    public JointVipGridAdapter(Context context) {
        this.context = context;
        // Card width is half of the screen width less 45dp, and height is scaled by 239/333 with
        // integer division; for example, a width of 472 px gives a height of 338 px.
        height = (Utils.getScreenMetrics(context).x - Utils.dip2px(context, 45)) / 2 * 239 / 333;
        width = (Utils.getScreenMetrics(context).x - Utils.dip2px(context, 45)) / 2;
        params = new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * Stores the caller's list reference, not a copy, and asks the grid to rebind.
     */
    public void updateData(List<TypeVipCourseBean.ResultDataBean> resultDataBeans) {
        list = resultDataBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private RelativeLayout.LayoutParams params;

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Child lookups and the fixed image size happen only for newly inflated rows; recycled
        // rows get them back from the tag.
        if (view == null) {
            holder = new ViewHolder();

            view = View.inflate(context, R.layout.exclusive_video_grid_item, null);
            holder.grid_img = view.findViewById(R.id.grid_img);
            holder.exclusiveIcon = view.findViewById(R.id.exclusive_icon);
            holder.title = view.findViewById(R.id.title);
            holder.author = view.findViewById(R.id.author);
            holder.read_num = view.findViewById(R.id.read_num);
            holder.charge_description = view.findViewById(R.id.charge_description);

            holder.grid_img.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.grid_img.setLayoutParams(params);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TypeVipCourseBean.ResultDataBean dataBean = list.get(position);

        //设置图片
        String url = Constants.PIC_PRE_URL + dataBean.getAvatar();
        Glide.with(context)
                .load(url)
                .error(R.drawable.ic_default)
                .priority(Priority.IMMEDIATE)
                .override(width, height)
                .into(holder.grid_img);
        //设置标题
        holder.title.setText(dataBean.getTitle());

        //标志的新增
        String liveType = dataBean.getLiveType();
        // A null liveType throws here because a String switch calls hashCode. Each branch sets
        // both text and background, and the default clears them, so a recycled row never keeps an
        // earlier badge; visibility is left as the layout sets it.
        switch (liveType) {
            case "0":
                holder.exclusiveIcon.setText("独家");
                holder.exclusiveIcon.setBackgroundResource(R.drawable.orange_left_shape);
                break;
            case "3":
                holder.exclusiveIcon.setText("直播回放");
                holder.exclusiveIcon.setBackgroundResource(R.drawable.blue_left_shape);
                break;
            case "4":
                holder.exclusiveIcon.setText("精品课程");
                holder.exclusiveIcon.setBackgroundResource(R.drawable.green_left_shape);
                break;
            default:
                holder.exclusiveIcon.setText("");
                holder.exclusiveIcon.setBackgroundResource(0);
                break;
        }
        //作者列表
        String expertName = dataBean.getExpertName();
        // A null expertName throws on contains. Split drops trailing empty pieces, so "A," gives
        // one piece and shows A, while "A,B,C" shows A，B等 with a full-width comma.
        if (expertName.contains(",")) {
            String[] split = expertName.split(",");
            if (split.length == 1)
                expertName = split[0];
            else if (split.length == 2)
                expertName = split[0] + "，" + split[1];
            else
                expertName = split[0] + "，" + split[1] + "等";
            holder.author.setText(expertName);
        } else {
            holder.author.setText(expertName);
        }
        //观看数
        holder.read_num.setText(context.getString(R.string.num_have_read, String.valueOf(dataBean.getWatchNum())));

        // The count text set just above is hidden right away, and charge_description is shown in
        // its place on every bind.
        holder.read_num.setVisibility(View.GONE);
        holder.charge_description.setVisibility(View.VISIBLE);

        //点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This event id uses the same prefix as ExclusiveVideoGridViewAdapter, so events
                // from both adapters differ only by the appended position.
                MobclickAgent.onEvent(context, "MukerAcademyFragment_ExclusiveVideoGridViewAdapter" + position);

                Intent intent = new Intent(context, MukerVideoActivity.class);
                intent.putExtra("gid", list.get(position).getGid());
                intent.putExtra("title", list.get(position).getTitle());
                // The type is passed as parsed, with no offset; a null or non-numeric value makes
                // parseInt throw.
                intent.putExtra("type", Integer.parseInt(list.get(position).getType()));
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView grid_img;
        TextView exclusiveIcon, title, author, read_num, charge_description;
    }
}
