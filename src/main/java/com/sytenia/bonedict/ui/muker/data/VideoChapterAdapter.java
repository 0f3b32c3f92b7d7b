/*
 * Backs an expandable list of video chapters. Every call reads groups and their child entries from
 * the module's result data, so updateList only has to swap the module and call
 * notifyDataSetChanged. Group rows show a title. Child rows show a name and a length and mirror
 * the entry's selected flag. Tapping a child posts a VideoPlay event on the default EventBus,
 * clears the selected flag on every entry, marks the tapped one and redraws, so exactly one entry
 * is selected after any tap.
 */
package com.sytenia.bonedict.ui.muker.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.muker.module.VideoPlay;
import com.sytenia.bonedict.ui.muker.module.VideoPlayListModule;
import com.sytenia.bonedict.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoChapterAdapter extends BaseExpandableListAdapter {
    /**
     * The constructor always overwrites this with its argument; a null module or null result data
     * makes getGroupCount throw.
     */
    VideoPlayListModule module = new VideoPlayListModule();
    Context context;
    List<String> list = new ArrayList<>();


    public VideoChapterAdapter(Context context, VideoPlayListModule module) {
        this.context = context;
        this.module = module;
        // Adds 17 URLs, numbered 1 through 17, because the loop stops before 18.
        for (int i = 1; i < 18; i++) {
            list.add("http://media.example:8080/video/english/1/1-" + i + ".mp4");
        }
    }

    public void updateList(VideoPlayListModule module) {
        this.module = module;
        // Calling toString here means a null module throws before the redraw is requested.
        Logger.e("module==" + module.toString());
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return module.getResult_data().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return module.getResult_data().get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return module.getResult_data().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return module.getResult_data().get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the child position, so children in different groups share ids; this is
        // consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.video_chapter_exp_list_item, null);
            holder = new ParentViewHolder(convertView);
            holder.chapterTitle = (TextView) convertView.findViewById(R.id.chapter_title);
            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }
        holder.chapterTitle.setText(module.getResult_data().get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.video_chapter_list_child_item, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Both branches set all three views, so a recycled row never keeps the selected look of
        // the entry it showed before.
        if (module.getResult_data().get(groupPosition).getList().get(childPosition).isSelected()) {
            holder.chapterIcon.setSelected(true);
            holder.chapterName.setSelected(true);
            holder.chapterLength.setSelected(true);
        } else {
            holder.chapterIcon.setSelected(false);
            holder.chapterName.setSelected(false);
            holder.chapterLength.setSelected(false);
        }
        holder.chapterName.setText(module.getResult_data().get(groupPosition).getList().get(childPosition).getTitle());
        holder.chapterLength.setText(module.getResult_data().get(groupPosition).getList().get(childPosition).getTimerLength());
        // A new listener is set on every call and captures the final positions, so a recycled
        // row's tap refers to the entry it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the tapped entry's gid, video URL, title and timeFree, with
                // the same 0, false, 0 values on every tap, and it is posted before the selection
                // flags change.
                EventBus.getDefault().post(new VideoPlay(
                        module.getResult_data().get(groupPosition).getList().get(childPosition).getGid(),
                        module.getResult_data().get(groupPosition).getList().get(childPosition).getVideoUrl(),
                        0, false, 0, module.getResult_data().get(groupPosition).getList().get(childPosition).getTitle(),
                        module.getResult_data().get(groupPosition).getList().get(childPosition).getTimeFree()));
                // only the tapped chapter stays selected
                for (int i = 0; i < module.getResult_data().size(); i++) {
                    for (int j = 0; j < module.getResult_data().get(i).getList().size(); j++) {
                        module.getResult_data().get(i).getList().get(j).setIsSelected(false);
                    }
                }
                module.getResult_data().get(groupPosition).getList().get(childPosition).setIsSelected(true);
                // The redraw runs getChildView again for the visible rows so they pick up the new
                // selected flags.
                VideoChapterAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means the list treats child rows as not selectable, so taps are handled
        // only by the click listener set on each row.
        return false;
    }

    static class ParentViewHolder {
        @InjectView(R.id.chapter_title)
        TextView chapterTitle;

        ParentViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    class ChildViewHolder {
        @InjectView(R.id.chapter_name)
        TextView chapterName;
        @InjectView(R.id.chapter_length)
        TextView chapterLength;
        @InjectView(R.id.chapter_icon)
        ImageView chapterIcon;

        ChildViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
