/*
 * Fills a grid with recommended course videos. Each cell shows the title, the first expert's
 * hospital and name, the price and a fixed label. Tapping a cell opens MukerVideoActivity with
 * that course's gid, title and type.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.model.HomeRecommendPageResult;

import java.util.List;

public class HomeRecommendCourseSelectionHeaderGridAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference; the count, the items and the click extras all read it live.
     */
    private final List<HomeRecommendPageResult.ResultDataBean.CourseVideoBean> list;


    public HomeRecommendCourseSelectionHeaderGridAdapter(Context context, List<HomeRecommendPageResult.ResultDataBean.CourseVideoBean> courseSelectionHeaderData) {
            mContext = context;
            this.list = courseSelectionHeaderData;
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
        // The position doubles as the id, so ids do not stay stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        //listview没有item展示，则新建一个view和一个viewholder
        if (convertView == null) {
            //获得viewholder
            viewHolder = new ViewHolder();
            //通过LayoutInflater的方式实例化item
            view = View.inflate(mContext, R.layout.adapter_home_recommend_course_selection_header_item, null);
            //使用LayoutInflater实例化view之后，在做findViewById
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tvContent = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.tvVip = (TextView) view.findViewById(R.id.tv_vip);
            //将viewholder通过setTag完成绑定
            view.setTag(viewHolder);
        } else {
            //当convertView不为空的，即有listview item的时候，直接取这个view和这个viewholder。
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        HomeRecommendPageResult.ResultDataBean.CourseVideoBean courseVideoBean = list.get(position);
        viewHolder.tvTitle.setText(courseVideoBean.getTitle());

        // Only the first expert is shown; a null or empty experts list throws here.
        HomeRecommendPageResult.ResultDataBean.CourseVideoBean.ExpertsBean experts = courseVideoBean.getExperts().get(0);
        viewHolder.tvContent.setText(experts.getExpertHospital()+"-"+experts.getExpertName());
        // The price is prefixed with the ¥ sign without formatting, so "99" shows "¥99".
        viewHolder.tvPrice.setText( "¥"+courseVideoBean.getPrice());
        viewHolder.tvVip.setText("会员免费");
        //做view的设置
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MukerVideoActivity.class);
                // The list is read at click time through the captured position, so changes made
                // between bind and click change what opens.
                intent.putExtra("gid",list.get(position).getGid());
                intent.putExtra("title",list.get(position).getTitle());
                intent.putExtra("type",list.get(position).getType());
                mContext.startActivity(intent);
            }
        });

        //返回含有数据的view
        return view;
    }

    /**
     * Caches the four TextViews in the view tag so recycled views skip findViewById.
     */
    class ViewHolder {
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvPrice;
        private TextView tvVip;
    }
}
