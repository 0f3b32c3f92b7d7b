/*
 * Binds article search results to rows of a ListView, one reusable row layout per item, with a
 * cover image, title, author, read count and publish value. The caller hands in the result list
 * through updateData, and getView reads from that same list on every bind. Tapping a row raises
 * that item's read count by one, redraws the list so the new count shows, and opens the article
 * detail screen for the item's gid.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.discover.model.HomeSearchPageResult;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchArticleListViewAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount returns 0 before any data arrives; updateData later
     * replaces it with the caller's list object.
     */
    private List<HomeSearchPageResult.ResultDataBean.TextbookListBean> list = new ArrayList<>();
    private final Context mContext;

    public HomeSearchArticleListViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the list it is given rather than a copy, so later changes by the caller appear on the
     * next redraw, and a null list would make getCount throw.
     */
    public void updateData(List<HomeSearchPageResult.ResultDataBean.TextbookListBean> list){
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
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_home_search_article_list_item, null);
            holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.teacher = (TextView) convertView.findViewById(R.id.teacher);
            holder.watchNum = (TextView) convertView.findViewById(R.id.watch_num);
            holder.live_time = (TextView) convertView.findViewById(R.id.live_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HomeSearchPageResult.ResultDataBean.TextbookListBean mTextbookListBean = list.get(position);
        // The cover URL is the shared picture prefix plus the item's pic path, and the image is
        // requested at 200 by 144 dp passed through Utils.dip2px; the default drawable shows while
        // loading and on error.
        Glide.with(mContext)
                .load(Constants.PIC_PRE_URL + mTextbookListBean.getPic())
                .error(R.drawable.ic_default)
                .priority(Priority.IMMEDIATE)
                .override(Utils.dip2px(mContext,200), Utils.dip2px(mContext, 144))
                .placeholder(R.drawable.ic_default)
                .into(holder.imageview);

        holder.title.setText(mTextbookListBean.getTitle());
        holder.teacher.setText(mTextbookListBean.getAuthor());
        // Joining with an empty string turns the value into a String, so TextView shows it as
        // text.
        holder.watchNum.setText(""+mTextbookListBean.getReadNumber());
        holder.live_time.setText(""+mTextbookListBean.getPublish());


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is raised on the bean itself, so the next getView for this position
                // shows the new value, for example 41 becomes 42 as soon as notifyDataSetChanged
                // redraws the rows.
                list.get(position).setReadNumber(list.get(position).getReadNumber()+1);
                notifyDataSetChanged();
                OrthopedicsGuideArticleDetailActivity.launch(mContext,mTextbookListBean.getGid());
            }
        });
        return convertView;
    }

    static class ViewHolder{
        private ImageView imageview;
        private TextView title,type,teacher,watchNum,live_time;
    }
}
