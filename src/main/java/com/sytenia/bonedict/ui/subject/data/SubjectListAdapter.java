/*
 * A BaseAdapter over a replaceable list of subject beans. updateData swaps in a new list and
 * refreshes the view. getView binds each bean into a row reused through a ViewHolder tag, and
 * tapping a row starts SubjectActivity with the bean's gid as the subjectGid extra.
 */
package com.sytenia.bonedict.ui.subject.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.model.SubjectListResult;
import com.sytenia.bonedict.ui.subject.SubjectActivity;
import com.sytenia.bonedict.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题列表：封面、标题、简介和资源数，点击打开专题详情
 */
public class SubjectListAdapter extends BaseAdapter {

    private final Context mContext;
    private List<SubjectListResult.ResultDataBean.SubjectListBean> list = new ArrayList<>();

    public SubjectListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void updateData(List<SubjectListResult.ResultDataBean.SubjectListBean> list) {
        // Keeps the caller's list by reference, without a copy; a null list is accepted, and
        // getCount treats it as empty.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent. The holder is stored as the row's tag, so a recycled row
            // skips the findViewById lookups.
            convertView = View.inflate(mContext, R.layout.subject_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SubjectListResult.ResultDataBean.SubjectListBean bean = list.get(position);
        // The cover URL is the fixed prefix plus the bean's pic path; the default image shows
        // while loading and if loading fails.
        Glide.with(mContext).load(Constants.PIC_PRE_URL + bean.getPic())
                .placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(holder.image);
        holder.title.setText(bean.getTitle());
        holder.description.setText(bean.getDescription());
        // The count is passed as text into the subject_resource_num format string.
        holder.resourceNum.setText(mContext.getString(R.string.subject_resource_num, String.valueOf(bean.getResnum())));
        // A new listener is set on every bind, so a recycled row opens the subject of its current
        // bean. bean is final so the inner class can use it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, SubjectActivity.class).putExtra("subjectGid", bean.getGid()));
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView title;
        TextView description;
        TextView resourceNum;

        ViewHolder(View view) {
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
            resourceNum = view.findViewById(R.id.resource_num);
        }
    }
}
