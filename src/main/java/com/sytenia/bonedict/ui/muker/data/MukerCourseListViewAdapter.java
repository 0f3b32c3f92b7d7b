/*
 * Binds course entries to list rows that show a cover image, a title, expert names and an
 * update-progress line; tapping a row opens MukerVideoActivity for that course. Rows are recycled
 * through a ViewHolder kept in each view's tag. The adapter uses the list it was given, so changes
 * made to that list appear after notifyDataSetChanged.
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
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.muker.module.MukerHomePageModule;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

import java.util.List;

@Deprecated
public class MukerCourseListViewAdapter extends BaseAdapter {

    Context context;
    /**
     * Used exactly as passed in; getCount calls size on it, so it must not be null.
     */
    List<MukerHomePageModule.ResultDataEntity.CourseListEntity> list;

    public MukerCourseListViewAdapter(Context context, List<MukerHomePageModule.ResultDataEntity.CourseListEntity> list) {
        super();
        this.context = context;
        this.list = list;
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
        // A new row is inflated and its four child views are looked up only when there is no view
        // to recycle. A recycled row reuses the holder cached in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.muker_courese_list_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.imageview);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.author = (TextView) view.findViewById(R.id.author);
            holder.update = (TextView) view.findViewById(R.id.update);
            holder.rootView = view.findViewById(R.id.root_view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }


        final MukerHomePageModule.ResultDataEntity.CourseListEntity course = list.get(position);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The cover URL is Constants.PIC_PRE_URL plus the course avatar, loaded at 110 by 75 dp.
        // ic_default shows while it loads and if it fails, and FIT_XY stretches the image to fill
        // the view.
        Glide.with(context).load(Constants.PIC_PRE_URL + course.getAvatar())
                .error(R.drawable.ic_default).priority(Priority.IMMEDIATE)
                .override(Utils.dip2px(context,110), Utils.dip2px(context,75))
                .placeholder(R.drawable.ic_default).into(holder.imageView);
        holder.title.setText(course.getTitle());

        List<MukerHomePageModule.ResultDataEntity.CourseListEntity.ExpertEntity> expertEntityList = course.getExpert();
        // At most two names are shown. One expert gives "A", two give "A，B", and three or more
        // give "A，B等". A null or empty list leaves the label empty.
        String author = "";
        if (null != expertEntityList && expertEntityList.size() > 0) {
            int s = expertEntityList.size();
            switch (s) {
                case 1:
                    author = expertEntityList.get(0).getExpertName();
                    break;
                case 2:
                    author = expertEntityList.get(0).getExpertName() + "，" + expertEntityList.get(1).getExpertName();
                    break;
                default:
                    author = expertEntityList.get(0).getExpertName() + "，" + expertEntityList.get(1).getExpertName() + "等";
                    break;
            }
        }
        holder.author.setText(author);

        // Joins two formatted resource strings, the first holding the current count and the second
        // the total.
        holder.update.setText((context.getString(R.string.update_to_count, course.getCurrent()) + context.getString(R.string.toatal_count, course.getTotal())));

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MukerVideoActivity.class);
                // The list is read again at click time through the captured position. The gid and
                // title are passed along with a fixed type of 1.
                intent.putExtra("gid", list.get(position).getGid());
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        });

        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView author;
        TextView update;
        View rootView;
    }

}
