/*
 * Binds subject search results to ListView rows, each showing a cover image and title from the
 * list that updateData supplies. Tapping a row raises the subject's resnum by one on the bean,
 * redraws the list, and opens SubjectActivity with the subject's gid as the "subjectGid" extra.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.model.HomeSearchPageResult;
import com.sytenia.bonedict.ui.subject.SubjectActivity;
import com.sytenia.bonedict.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchSubjectListViewAdapter extends BaseAdapter {

    /**
     * Empty until updateData runs, so the list shows no rows before results arrive.
     */
    private List<HomeSearchPageResult.ResultDataBean.SubjectListBean> list = new ArrayList<>();
    private final Context mContext;

    public HomeSearchSubjectListViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * The caller's list is stored as is and every bind reads from it, so the list must not be
     * null.
     */
    public void updateData(List<HomeSearchPageResult.ResultDataBean.SubjectListBean> list){
        this.list = list;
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_home_search_subject_list_item, null);
            holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HomeSearchPageResult.ResultDataBean.SubjectListBean subjectListBean = list.get(position);

        // Unlike the other search adapters, no override size is set here, so Glide sizes the image
        // from the target view.
        Glide.with(mContext)
            .load(Constants.PIC_PRE_URL + subjectListBean.getPic())
            .error(R.drawable.ic_default)
            .priority(Priority.IMMEDIATE)
            .placeholder(R.drawable.ic_default)
            .into(holder.imageview);
        holder.title.setText(subjectListBean.getTitle());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean captured for this row is updated directly, so the raised count stays
                // with the item while this list is held.
                subjectListBean.setResnum(subjectListBean.getResnum()+1);
                notifyDataSetChanged();
                // The gid is read from the list at the captured position, which is the same bean
                // as the captured subjectListBean as long as the list has not been replaced.
                mContext.startActivity(new Intent(mContext, SubjectActivity.class)
                        .putExtra("subjectGid", list.get(position).getGid()));
            }
        });
        return convertView;
    }

    class ViewHolder{
        private ImageView imageview;
        private RelativeLayout  rlArticle,videoLayout;
        private TextView title,type;
    }
}
