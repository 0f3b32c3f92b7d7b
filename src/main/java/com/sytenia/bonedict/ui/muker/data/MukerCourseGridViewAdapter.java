/*
 * Binds course entries to two-column grid cells that show a cover image, title, expert names and
 * watch count. The cell size is computed once in the constructor, and one LayoutParams object is
 * shared by every cover image. The list is kept by reference, not copied, so edits to it show
 * after notifyDataSetChanged. Tapping a cell raises its watch count by one locally, redraws the
 * grid and opens MukerVideoActivity with the course gid, title and type 1.
 */
package com.sytenia.bonedict.ui.muker.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.muker.module.MukerHomePageModule;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

import java.util.List;

public class MukerCourseGridViewAdapter extends BaseAdapter {


    Context context;

    List<MukerHomePageModule.ResultDataEntity.CourseListEntity> list;

    LinearLayout.LayoutParams params;

    int height;
    int width;

    public MukerCourseGridViewAdapter(Context context, List<MukerHomePageModule.ResultDataEntity.CourseListEntity> data) {
        this.context = context;
        this.list = data;

        // two columns, image aspect ratio 283:205
        height = (Utils.getScreenMetrics(context).x - Utils.dip2px(context, 45)) / 2 * 205 / 283;
        // 45dp is taken off the screen's x value before halving; e.g. with x at 1080 and 45dp at
        // 135px, width is (1080-135)/2 = 472, and the line above gives height 472*205/283 = 341
        // after integer division.
        width = (Utils.getScreenMetrics(context).x - Utils.dip2px(context, 45)) / 2;

        // This single instance is assigned to every cover ImageView in getView, so all covers get
        // the same size.
        params = new LinearLayout.LayoutParams(width, height);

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
        ViewHolder holder = null;
        View view = null;

        // A fresh cell is inflated only when there is nothing to recycle; otherwise the holder
        // comes back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.muker_course_video_grid_item, null);
            holder.grid_img = (ImageView) view.findViewById(R.id.grid_img);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.author = (TextView) view.findViewById(R.id.author);
            holder.read_num = (TextView) view.findViewById(R.id.read_num);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        MukerHomePageModule.ResultDataEntity.CourseListEntity courseListEntity = list.get(position);
        holder.grid_img.setScaleType(ImageView.ScaleType.FIT_XY);

        holder.grid_img.setLayoutParams(params);
        // The cover is loaded from Constants.PIC_PRE_URL plus the course avatar path at the cell
        // size, with immediate priority and the default image on error.
        Glide.with(context).load(Constants.PIC_PRE_URL + courseListEntity.getAvatar())
                .error(R.drawable.ic_default).priority(Priority.IMMEDIATE).override(width, height)
                .into(holder.grid_img);

        holder.title.setText(courseListEntity.getTitle());

        List<MukerHomePageModule.ResultDataEntity.CourseListEntity.ExpertEntity> expertEntities = courseListEntity.getExpert();
        // Stays empty when the expert list is null or empty; one expert shows alone, two are
        // joined by a full-width comma, and three or more show the first two plus a trailing 等.
        String expert_name = "";
        if (expertEntities != null && expertEntities.size() > 0) {
            int size = expertEntities.size();
            switch (size) {
                case 1:
                    expert_name = expertEntities.get(0).getExpertName();
                    break;
                case 2:
                    expert_name = expertEntities.get(0).getExpertName() + "，" + expertEntities.get(1).getExpertName();
                    break;
                default:
                    expert_name = expertEntities.get(0).getExpertName() + "，" + expertEntities.get(1).getExpertName() + "等";

                    break;
            }

        }

        holder.author.setText(expert_name);
        // The watch count is inserted into the num_have_read format string.
        holder.read_num.setText(context.getString(R.string.num_have_read, courseListEntity.getcWatchNum()));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is bumped in the model and the grid refreshed before the activity
                // starts, so returning shows the new value without a reload; e.g. 12 becomes 13.
                list.get(position).setcWatchNum(list.get(position).getcWatchNum()+1);
                notifyDataSetChanged();
                Intent intent = new Intent(context, MukerVideoActivity.class);
                intent.putExtra("gid", list.get(position).getGid());
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        });


        return view;
    }

    class ViewHolder {
        ImageView grid_img;
        TextView title;
        TextView author;
        TextView read_num;

    }
}
