/*
 * Feeds a grid of recommended course cards, each with a cover image sized to half the screen
 * width, a title, an author line, a paid marker and a "have read" count. The constructor works out
 * one cover size and one LayoutParams that every inflated cell reuses. updateData copies entries
 * into the adapter's own list, and getView fills a cell and attaches a click that raises the count
 * and opens the video player.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.model.HomeRecommendPageResult;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecommendCourseSelectionGridViewAdapter extends BaseAdapter{

    /**
     * The list is final and never replaced; updateData only swaps its contents.
     */
    private final List<HomeRecommendPageResult.ResultDataBean.CourseVideoBean> list = new ArrayList<HomeRecommendPageResult.ResultDataBean.CourseVideoBean>();
    private final Context context;
    /**
     * A single instance is set on every cover image, so all cells share one size.
     */
    private FrameLayout.LayoutParams params;
    private int height;
    private int width;

    public RecommendCourseSelectionGridViewAdapter(Context context) {
        this.context = context;
        // Half of the screen width minus 45 dp, then scaled to a 333:239 ratio with integer math.
        // For example, if the screen is 1080 px and 45 dp is 135 px, the width is 945/2 = 472 and
        // the height is 472*239/333 = 338.
        height = ((Utils.getScreenMetrics(context).x - Utils.dip2px(context, 45)) / 2)*239/333;
        width = ((Utils.getScreenMetrics(context).x - Utils.dip2px(context, 45)) / 2);
        params = new FrameLayout.LayoutParams(width,height);
    }

    /**
     * Copies the entries, so later changes to the caller's own list do not reach the grid until
     * the next updateData.
     */
    public void updateData(List<HomeRecommendPageResult.ResultDataBean.CourseVideoBean> list){
        this.list.clear();
        this.list.addAll(list);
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.home_boutique_video_grid_item,null);
            holder.grid_img = (ImageView) view.findViewById(R.id.grid_img);
            holder.exclusiveIcon = (ImageView) view.findViewById(R.id.exclusive_icon);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.author = (TextView) view.findViewById(R.id.author);
            holder.read_num = (TextView) view.findViewById(R.id.read_num);
            // FIT_XY stretches each cover to fill the fixed 333:239 box whatever its own shape.
            holder.grid_img.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.grid_img.setLayoutParams(params);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }

        HomeRecommendPageResult.ResultDataBean.CourseVideoBean courseVideoBean = list.get(position);
        // Decodes at exactly the cell size and at immediate priority, so the covers load ahead of
        // other pending requests.
        Glide.with(context)
                .load(Constants.PIC_PRE_URL + courseVideoBean.getPic())
                .placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default)
                .priority(Priority.IMMEDIATE)
                .override(width,height)
                .into(holder.grid_img);
        holder.title.setText(courseVideoBean.getTitle());

        //收费课程显示专属标识
        if (courseVideoBean.getPrice() > 0) {
            // A price above zero shows the marker. INVISIBLE keeps its space, so paid and free
            // cells line up.
            holder.exclusiveIcon.setVisibility(View.VISIBLE);
        } else {
            holder.exclusiveIcon.setVisibility(View.INVISIBLE);
        }
        List<HomeRecommendPageResult.ResultDataBean.CourseVideoBean.ExpertsBean> experts = courseVideoBean.getExperts();
        // One expert gives one name, two give both names joined by a full-width comma, and three
        // or more give the first two plus "等". A null or empty list leaves the line blank.
        String author = "";
        if(experts != null && experts.size() > 0){
            int expertsSize = experts.size();
            if(expertsSize == 1){
                author = experts.get(0).getExpertName();
            }else if(expertsSize == 2){
                author = experts.get(0).getExpertName() + "，" + experts.get(1).getExpertName();
            }else {
                author = experts.get(0).getExpertName() + "，" + experts.get(1).getExpertName() + "等";
            }
        }

        holder.author.setText(author);
        // The count is inserted as text into the num_have_read string resource.
        holder.read_num.setText(context.getString(R.string.num_have_read,String.valueOf(courseVideoBean.getWatchNum())));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry at click time by position, raises its count, redraws, then opens
                // the player; the type extra is passed as getType returns it.
                list.get(position).setWatchNum(list.get(position).getWatchNum()+1);
                notifyDataSetChanged();
                Intent intent = new Intent(context, MukerVideoActivity.class);
                intent.putExtra("gid", list.get(position).getGid());
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("type", list.get(position).getType());
                context.startActivity(intent);
            }
        });
        return  view;
    }

    /**
     * Caches the five child views of a cell so that recycled cells skip findViewById.
     */
    class ViewHolder{
        ImageView grid_img;
        ImageView exclusiveIcon;
        TextView title;
        TextView author;
        TextView read_num;
    }
}
