/*
 * Shows one row per video category, each with a category title, a "more" link and a non-scrolling
 * grid of that category's videos. Rows are recycled through a ViewHolder kept in the view's tag.
 * Each bind builds a new MukerHomePageVideoGridAdapter and fills it from the row's category entry
 * through updateList.
 */
package com.sytenia.bonedict.ui.muker.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.sytenia.bonedict.ui.muker.module.MukerHomePageModule;
import com.sytenia.bonedict.ui.muker.view.CourseListActivity;

import java.util.ArrayList;
import java.util.List;

public class MukerCourseListViewVideoAdapter extends BaseAdapter {

    Context context;
    /**
     * Starts as an empty list and is replaced only by a non-null argument, so passing null leaves
     * getCount at 0 instead of failing.
     */
    List<MukerHomePageModule.ResultDataEntity.VideoListEntity> list = new ArrayList<>();

    public MukerCourseListViewVideoAdapter(Context context, List<MukerHomePageModule.ResultDataEntity.VideoListEntity> list) {
        super();
        this.context = context;
        if (list != null) {
            this.list = list;
        }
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
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.muker_course_video_list_item, null);
            holder.muker_course = (TextView) view.findViewById(R.id.muker_course);
            holder.muker_course_more = (TextView) view.findViewById(R.id.muker_course_more);
            holder.muker_course_video_grid = (NoScrollGridView) view.findViewById(R.id.muker_course_video_grid);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final MukerHomePageModule.ResultDataEntity.VideoListEntity courseTypeEntity = list.get(position);

        //type的名字
        String type = courseTypeEntity.getType();
        holder.muker_course.setText(type);
        // Opens CourseListActivity with the category name as classType and focusType fixed at 2.
        holder.muker_course_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更多
                Intent intent = new Intent(context, CourseListActivity.class);
                intent.putExtra("classType", courseTypeEntity.getType());
                intent.putExtra("focusType", 2);
                context.startActivity(intent);
            }
        });

        // A new grid adapter is made on every bind, so a recycled row's grid never keeps the
        // previous category's videos.
        MukerHomePageVideoGridAdapter mukerHomePageVideoGridAdapter = new MukerHomePageVideoGridAdapter(context);
        mukerHomePageVideoGridAdapter.updateList(courseTypeEntity);
        holder.muker_course_video_grid.setAdapter(mukerHomePageVideoGridAdapter);
        return view;
    }

    class ViewHolder {
        TextView muker_course;
        TextView muker_course_more;
        NoScrollGridView muker_course_video_grid;
    }

}
