/*
 * Shows course cards, each half the usable screen width, from a CourseListBean list that
 * updateData replaces. The constructor computes one card size, which is used both by the shared
 * image layout params and by Glide's decode override. getView reuses rows through a ViewHolder tag
 * and binds picture, title, experts and watch count. It also sets a listener that bumps the count,
 * logs an analytics event and opens MukerVideoActivity.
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

/**
 * 学院的独家视频adapter
 *
 */
public class ExclusiveVideoGridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount returns 0 before the first updateData; passing null to updateData
     * makes getCount throw.
     */
    private List<AcademyHomePageResult.ResultDataBean.CourseListBean> list = new ArrayList<>();
    private int height;
    private int width;

    public ExclusiveVideoGridViewAdapter(Context context) {
        this.context = context;
        // Width is half of the screen width less 45dp, and height keeps a 333:239 ratio; if the
        // screen is 1080 px and 45dp is 135 px, width is 472 and height is 472*239/333 = 338 after
        // integer division.
        height = (Utils.getScreenMetrics(context).x - Utils.dip2px(context, 45)) / 2 * 239 / 333;
        width = (Utils.getScreenMetrics(context).x - Utils.dip2px(context, 45)) / 2;
        params = new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * Keeps the caller's list reference rather than a copy, then makes the grid query getCount and
     * getView again.
     */
    public void updateData(List<AcademyHomePageResult.ResultDataBean.CourseListBean> data) {
        list = data;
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


            holder.grid_img.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.grid_img.setLayoutParams(params);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AcademyHomePageResult.ResultDataBean.CourseListBean dataBean = list.get(position);

        //设置图片
        String url = Constants.PIC_PRE_URL + dataBean.getAvatar();
        // Loads the avatar path appended to PIC_PRE_URL at card size, falling back to ic_default;
        // because the request targets the holder's view, Glide replaces any request left on a
        // recycled row.
        Glide.with(context)
                .load(url)
                .error(R.drawable.ic_default)
                .priority(Priority.IMMEDIATE)
                .override(width, height)
                .into(holder.grid_img);
        //设置标题
        holder.title.setText(dataBean.getTitle());
        //作者列表
        String expert = "";

        // A null or empty list leaves an empty author line, which also clears a recycled row's
        // text; three or more experts A, B, C show as A，B等 with a full-width comma.
        List<AcademyHomePageResult.ResultDataBean.CourseListBean.ExpertBean> expertBeans = dataBean.getExpert();
        if (expertBeans != null && expertBeans.size() > 0) {
            int expertSize = expertBeans.size();
            switch (expertSize) {
                case 1:
                    expert = expertBeans.get(0).getExpertName();
                    break;
                case 2:
                    expert = expertBeans.get(0).getExpertName() + "，" + expertBeans.get(1).getExpertName();
                    break;
                default:
                    expert = expertBeans.get(0).getExpertName() + "，" + expertBeans.get(1).getExpertName() + "等";
                    break;
            }
        }

        holder.author.setText(expert);
        //观看数

        holder.read_num.setText(context.getString(R.string.num_have_read,
                String.valueOf(dataBean.getCWatchNum())));

        //点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event id ends with the position, so position 3 logs
                // MukerAcademyFragment_ExclusiveVideoGridViewAdapter3.
                MobclickAgent.onEvent(context, "MukerAcademyFragment_ExclusiveVideoGridViewAdapter" + position);

                // Reads the current list at click time and raises the count only in memory,
                // refreshing so the card shows the new number before the video opens.
                list.get(position).setCWatchNum(list.get(position).getCWatchNum() + 1);
                notifyDataSetChanged();
                Intent intent = new Intent(context, MukerVideoActivity.class);
                intent.putExtra("gid", list.get(position).getGid());
                intent.putExtra("title", list.get(position).getTitle());
                // The activity gets the item's type minus 5, so "7" becomes 2; a null or
                // non-numeric type makes parseInt throw.
                intent.putExtra("type", Integer.parseInt(list.get(position).getType()) - 5);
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
    }
}
