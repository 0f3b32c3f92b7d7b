/*
 * Builds one row per tag from a fixed array and marks a row chosen when its text equals one of the
 * comma-separated names given to the constructor. Chosen rows get an orange background with white
 * text; the others get white with black. The chosen list is fixed at construction, so a click
 * handler's change to the checkbox or colours is reset whenever that row is rebound.
 */
package com.sytenia.bonedict.ui.channel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sytenia.bonedict.R;

import java.util.Arrays;
import java.util.List;

/**
 * 标签网格：已选的标签（逗号分隔）显示为选中，点击交给 OnItemClickClass 处理
 */
public class TagsAdapter extends BaseAdapter {
    private final String[] tags;
    private final List<String> chosen;
    private final Context context;
    private final OnItemClickClass onItemClickClass;

    public TagsAdapter(String[] tags, String chosenTags, Context context, OnItemClickClass onItemClickClass) {
        this.tags = tags;
        // Split on commas with no trimming and matched exactly: "A,B" marks tags "A" and "B",
        // while "A, B" marks "A" and " B"; null or empty marks none.
        this.chosen = TextUtils.isEmpty(chosenTags) ? java.util.Collections.<String>emptyList() : Arrays.asList(chosenTags.split(","));
        this.context = context;
        this.onItemClickClass = onItemClickClass;
    }

    @Override
    public int getCount() {
        return tags.length;
    }

    @Override
    public Object getItem(int position) {
        return tags[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field below, including the click listener, is set again on
        // each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_channel_tag, null);
        }
        final TextView tagTv = convertView.findViewById(R.id.tag_tv);
        final CheckBox checkBox = convertView.findViewById(R.id.tag_cb);
        tagTv.setText(tags[position]);
        boolean isChosen = chosen.contains(tags[position]);
        checkBox.setChecked(isChosen);
        tagTv.setBackgroundColor(context.getResources().getColor(isChosen ? R.color.orange : R.color.white));
        tagTv.setTextColor(context.getResources().getColor(isChosen ? R.color.white : R.color.black));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's own checkbox and label so the handler can change them directly.
                onItemClickClass.OnItemClick(v, position, checkBox, tagTv);
            }
        });
        return convertView;
    }

    public interface OnItemClickClass {
        void OnItemClick(View v, int position, CheckBox checkBox, TextView tagTv);
    }
}
