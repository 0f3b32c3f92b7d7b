/*
 * Shows course cards for a TypeListBean list that updateData replaces, each sized from the screen
 * width like the other grid adapters in this package. getView reuses rows through a ViewHolder tag
 * and binds picture, title, expert names and a badge picked from liveType. It then hides the watch
 * count and shows the charge description. A click logs an analytics event and opens
 * MukerVideoActivity with the item's gid, title and parsed type.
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
import com.sytenia.bonedict.http.result.AcademyHomePageResult;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TypeVideoGridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty; updateData swaps in the caller's list, so passing null there makes getCount
     * throw.
     */
    private List<AcademyHomePageResult.ResultDataBean.TypeListBean> list = new ArrayList<>();
    private int height;
    private int width;

    public TypeVideoGridViewAdapter(Context context) {
        this.context = context;
        // Width is half of the screen width less 45dp, and height follows 239/333. The /2 runs
        // before *239, so both use the same truncated width; for example, 945 px gives 472 and
        // 338.
        height = (Utils.getScreenMetrics(context).x - Utils.dip2px(context, 45)) / 2 * 239 / 333;
        width = (Utils.getScreenMetrics(context).x - Utils.dip2px(context, 45)) / 2;
        params = new RelativeLayout.LayoutParams(width, height);
    }

    public void updateData(List<AcademyHomePageResult.ResultDataBean.TypeListBean> resultDataBeans) {
        list = resultDataBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Shared by every image view and applied only when a row is inflated, since recycled rows keep
     * the params they already have.
     */
    private RelativeLayout.LayoutParams params;

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            view = View.inflate(context, R.layout.exclusive_video_grid_item, null);
            holder.grid_img = view.findViewById(R.id.grid_img);
            holder.exclusiveIcon = view.findViewById(R.id.exclusive_icon);
            holder.title = view.findViewById(R.id.title);
            holder.author = view.findViewById(R.id.author);
            holder.read_num = view.findViewById(R.id.read_num);
            holder.charge_description = (TextView) view.findViewById(R.id.charge_description);

            holder.grid_img.setScaleType(ImageView.ScaleType.FIT_XY);
            // FIT_XY stretches the picture over the fixed cell, matching Glide's override so the
            // cell size does not follow the image.
            holder.grid_img.setLayoutParams(params);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AcademyHomePageResult.ResultDataBean.TypeListBean dataBean = list.get(position);

        //设置图片
        String url = Constants.PIC_PRE_URL + dataBean.getAvatar();
        // Loads from PIC_PRE_URL plus the avatar path at card size, showing ic_default on failure.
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
        // A null liveType throws here, since a String switch calls hashCode first. Values other
        // than "0", "3" and "4" hide the badge.
        holder.exclusiveIcon.setVisibility(View.VISIBLE);
        // The VISIBLE call above undoes GONE set by the default branch during an earlier bind of a
        // recycled row; without it, a reused cell could lose its badge for good.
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
                holder.exclusiveIcon.setVisibility(View.GONE);
                break;
        }

        //作者列表
        String expertName = dataBean.getExpertName();
        // Names come from one comma-separated string: "A,B" shows A，B with a full-width comma,
        // three or more names show the first two plus 等, and a null string throws on contains.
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

        // The watch count is only hidden and never filled here, while charge_description is shown
        // on every bind.
        holder.read_num.setVisibility(View.GONE);
        holder.charge_description.setVisibility(View.VISIBLE);

        //点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the event prefix of ExclusiveVideoGridViewAdapter, so only the appended
                // position tells them apart.
                MobclickAgent.onEvent(context, "MukerAcademyFragment_ExclusiveVideoGridViewAdapter" + position);

                Intent intent = new Intent(context, MukerVideoActivity.class);
                intent.putExtra("gid", list.get(position).getGid());
                intent.putExtra("title", list.get(position).getTitle());
                // Passes the parsed type unchanged; a null or non-numeric type makes parseInt
                // throw NumberFormatException.
                intent.putExtra("type", Integer.parseInt(list.get(position).getType()));
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView grid_img;
        TextView exclusiveIcon;
        TextView title;
        TextView author;
        TextView read_num;
        TextView charge_description;
    }
}
