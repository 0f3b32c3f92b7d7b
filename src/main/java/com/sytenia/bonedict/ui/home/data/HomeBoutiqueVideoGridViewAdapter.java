/*
 * Feeds a grid of course videos and shows at most the first four items. Each cell has a
 * screen-width-based cover, title, paid badge, expert names and watch count. Cover size is
 * computed once in the constructor, and one LayoutParams object is shared by every cell.
 * updateData copies the given items into the adapter's own list. Tapping a cell raises the local
 * watch count, redraws, and opens the video player with that item's gid, title and type.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.model.CourseHomePageResult;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页gridview适配器
 */
public class HomeBoutiqueVideoGridViewAdapter extends BaseAdapter {
    private int height;
    private int width;
    /**
     * A single params object is applied to every cell's cover image.
     */
    private FrameLayout.LayoutParams params;

    private List<CourseHomePageResult.ResultDataBean.CourseVideoBean> list = new ArrayList<>();
    private Context context;

    public HomeBoutiqueVideoGridViewAdapter(Context context) {
        this.context = context;

        // Half the screen width less 45dp, scaled to a 333:239 ratio with integer division. For
        // example, on a 1080px screen where dip2px(45) gives 135px, width = 945/2 = 472 and height
        // = 472*239/333 = 338.
        height = ((Utils.getScreenMetrics(context).x - Utils.dip2px(context, 45)) / 2) * 239 / 333;
        width = (Utils.getScreenMetrics(context).x - Utils.dip2px(context, 45)) / 2;
        params = new FrameLayout.LayoutParams(width, height);
    }

    /**
     * Copies the items into the adapter's own list instead of keeping the caller's; a null
     * argument throws at addAll after the old items are cleared.
     */
    public void updateData(List<CourseHomePageResult.ResultDataBean.CourseVideoBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();// 刷新ui
    }

    @Override
    public int getCount() {
        int size = list.size();

        // Caps the grid at four cells; for example, 7 items show 4 and 3 items show 3.
        return size <= 4 ? size : 4;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A holder is created only for a fresh view and stored in its tag, so recycled views skip
        // inflation and lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.home_boutique_video_grid_item, null);

            holder.grid_img = (ImageView) view.findViewById(R.id.grid_img);
            holder.exclusiveIcon = (ImageView) view.findViewById(R.id.exclusive_icon);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.author = (TextView) view.findViewById(R.id.author);
            holder.read_num = (TextView) view.findViewById(R.id.read_num);

            // 加载图片设置的参数
            holder.grid_img.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.grid_img.setLayoutParams(params);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CourseHomePageResult.ResultDataBean.CourseVideoBean saleVipBean = list.get(i);

        Glide.with(context).load(Constants.PIC_PRE_URL + saleVipBean.getPic()).placeholder(R.drawable.ic_default)// 设置占位的图片,在开始加载链接和加载完成之前显示
                .error(R.drawable.ic_default)// 这里使用自带的刷新图片,而不改变原来的的imageview图片
                .priority(Priority.IMMEDIATE)
                .override(width, height)
                .into(holder.grid_img);

        holder.title.setText(saleVipBean.getTitle());


        // The badge shows only when price is non-empty and parses above zero, so "0.00" hides it.
        // A non-numeric price makes parseDouble throw. INVISIBLE keeps the badge's space in the
        // layout.
        if (!TextUtils.isEmpty(saleVipBean.getPrice()) && Double.parseDouble(saleVipBean.getPrice()) > 0) {
            holder.exclusiveIcon.setVisibility(View.VISIBLE);
        } else {
            holder.exclusiveIcon.setVisibility(View.INVISIBLE);
        }

        // 嘉宾分几种情况
        String expertStr = "";
        List<CourseHomePageResult.ResultDataBean.CourseVideoBean.ExpertBean> expert = saleVipBean.getExpert();
        // One expert shows that name, and two are joined with a full-width comma. Three or more
        // show the first two followed by "等". A null or empty list leaves the text empty.
        if (expert != null && expert.size() > 0) {
            int size = expert.size();

            if (size == 1) {
                expertStr = expert.get(0).getExpertName();
            } else if (size == 2) {
                expertStr = expert.get(0).getExpertName() + "，" + expert.get(1).getExpertName();
            } else {
                expertStr = expert.get(0).getExpertName() + "，" + expert.get(1).getExpertName() + "等";
            }
        }
        holder.author.setText(expertStr);

        holder.read_num.setText(context.getString(R.string.num_have_read, String.valueOf(saleVipBean.getWatchNum())));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新数据
                list.get(i).setWatchNum(list.get(i).getWatchNum() + 1);
                // Redraws so the raised count appears, e.g. 5 becomes 5 + 1 = 6 before the player
                // opens.
                notifyDataSetChanged();

                // 播放视频
                Intent intent = new Intent(context, MukerVideoActivity.class);
                // The item is re-read from the list at index i at click time, and its type is
                // forwarded as the player's "type" extra.
                intent.putExtra("gid", list.get(i).getGid());
                intent.putExtra("title", list.get(i).getTitle());
                intent.putExtra("type", list.get(i).getType());
                context.startActivity(intent);
            }
        });

        return view;
    }

    class ViewHolder {
        ImageView grid_img;// 封面图片
        ImageView exclusiveIcon;// 专属图标
        TextView title;// 名称
        TextView read_num;// 已看
        TextView author;// 作者
    }

}
