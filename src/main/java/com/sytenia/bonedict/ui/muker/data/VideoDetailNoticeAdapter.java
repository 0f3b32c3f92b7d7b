/*
 * Shows course entries as rows with a thumbnail, title, watch count and expert name, and opens
 * MukerVideoActivity for the tapped entry. refreshData copies a fresh list into the adapter's own
 * list and redraws. Each click also raises the entry's watch count in memory before the activity
 * starts.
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
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.muker.module.MukerHomePageCourseListModule;
import com.sytenia.bonedict.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailNoticeAdapter extends BaseAdapter {
    Context context ;
    private List<MukerHomePageCourseListModule.ResultDataEntity.ClassListEntity> entityList ;


    public VideoDetailNoticeAdapter(Context context){
        this.context = context ;
        entityList = new ArrayList<MukerHomePageCourseListModule.ResultDataEntity.ClassListEntity>();

    }

    @Override
    public int getCount() {
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        return entityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder  viewHolder ;
        if(convertView == null){
            convertView = View.inflate(context,R.layout.coureseor_list_item,null);
            viewHolder = new  ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag() ;

        }
        final MukerHomePageCourseListModule.ResultDataEntity.ClassListEntity  entity = entityList.get(position);

        // The image URL is Constants.PIC_PRE_URL followed by the entry's avatar, with ic_default
        // shown while loading and on failure.
        Glide.with(context).load(Constants.PIC_PRE_URL + entity.getAvatar()).error(R.drawable.ic_default).placeholder(R.drawable.ic_default).into(viewHolder.imageview);
        viewHolder.title.setText(entity.getTitle());
        viewHolder.playSize.setText(context.getString(R.string.num_have_read,entity.getWatchNum()));
        viewHolder.author.setText(entity.getExpertName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MukerVideoActivity.class);
                // The activity receives the entry's gid and title as extras, plus its type when
                // that parses as an integer.
                intent.putExtra("gid",entity.getGid());
                intent.putExtra("title",entity.getTitle());
                try {
                    // The watch count is kept as a numeric string and raised by one, so "41"
                    // becomes "42". It shows only when rows next redraw, since nothing notifies
                    // here. If the count fails to parse, the type extra is skipped too, yet the
                    // activity still starts.
                    entity.setWatchNum(String.valueOf(Integer.parseInt(entity.getWatchNum())+1));
                    intent.putExtra("type",Integer.parseInt(entity.getType()));
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public void refreshData(List<MukerHomePageCourseListModule.ResultDataEntity.ClassListEntity>  list ) {
        // Clears and copies rather than keeping the caller's list, so later changes to that list
        // do not reach the adapter until refreshData runs again.
        this.entityList.clear();
        this.entityList.addAll(list);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView imageview ;
        TextView title ;
        TextView playSize ;
        TextView author ;
        public ViewHolder(View view){
            imageview = (ImageView) view.findViewById(R.id.imageview);
            title = (TextView) view.findViewById(R.id.title);
            playSize = (TextView) view.findViewById(R.id.play_size);
            author = (TextView) view.findViewById(R.id.author);

        }
    }
}
