/*
 * Binds a list of lecturers to rows of a ListView-style widget, showing each one's avatar, name,
 * hospital and introduction. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag, and loads the avatar with Glide. Each bind sets a click listener that starts
 * ExpertHomePageActivity with the lecturer's gid.
 */
package com.sytenia.bonedict.ui.muker.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.muker.module.VideoPlayItemExpertBean;
import com.sytenia.bonedict.ui.muker.view.ExpertHomePageActivity;
import com.sytenia.bonedict.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Lecturer rows under a course's introduction: avatar, name, hospital and introduction. Tapping a
 * row opens that expert's home page.
 */
public class VideoDetailLecturerAdapter extends BaseAdapter {
    private final Context context;
    private final List<VideoPlayItemExpertBean> list;

    public VideoDetailLecturerAdapter(Context context, List<VideoPlayItemExpertBean> list) {
        this.context = context;
        // A null list becomes an empty one. Any other list is kept by reference, so the caller's
        // later changes appear after notifyDataSetChanged.
        this.list = list == null ? new ArrayList<VideoPlayItemExpertBean>() : list;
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
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so findViewById runs only once per
        // row view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.video_detail_lecturer_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VideoPlayItemExpertBean expert = list.get(position);
        // The image URL is Constants.PIC_PRE_URL followed by the avatar value. ic_default is shown
        // while loading and when loading fails.
        Glide.with(context).load(Constants.PIC_PRE_URL + expert.getExpertAvatar())
                .placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(holder.avatar);
        holder.name.setText(expert.getExpertName());
        holder.hospital.setText(expert.getExpertHospital());
        holder.intro.setText(expert.getExpertIntroduction());
        // The listener is set again on every bind, so a recycled row opens the lecturer it now
        // shows, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A lecturer with a null or empty gid is shown but cannot be opened.
                if (TextUtils.isEmpty(expert.getExpertGid())) {
                    return;
                }
                Intent intent = new Intent(context, ExpertHomePageActivity.class);
                // The expert's gid is passed under the key "gid".
                intent.putExtra("gid", expert.getExpertGid());
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a context that is not
                // an activity, and this intent does not set it.
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView hospital;
        TextView intro;

        ViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.lecturer_avatar);
            name = (TextView) view.findViewById(R.id.lecturer_name);
            hospital = (TextView) view.findViewById(R.id.lecturer_hospital);
            intro = (TextView) view.findViewById(R.id.lecturer_intro);
        }
    }
}
