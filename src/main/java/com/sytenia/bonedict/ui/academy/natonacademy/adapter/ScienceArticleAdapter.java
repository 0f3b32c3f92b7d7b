/*
 * Shows science articles as cards in a RecyclerView and opens an article's detail screen when its
 * card is tapped. The constructor stores the caller's list reference, so getDataList and
 * addDataList read and grow that same list. Paging callers should append through addDataList so
 * that the right change notice is sent. Each bind loads the cover image, fills in title, author
 * and creation time, and sets a click listener that starts OrthopedicsGuideArticleDetailActivity
 * with the article's title and url.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ScienceArticleBean;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.widget.GlideUtils;

import java.util.List;

public class ScienceArticleAdapter extends RecyclerView.Adapter<ScienceArticleAdapter.ViewHolder>{
    private Context context;
    private LayoutInflater mInflater;
    private List<ScienceArticleBean.ResultDataBean.AriticleBean> list;
    public ScienceArticleAdapter(Context context, List<ScienceArticleBean.ResultDataBean.AriticleBean> list) {
        this.context=context;
        this.list=list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ScienceArticleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScienceArticleAdapter.ViewHolder(mInflater.inflate(R.layout.science_article_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ScienceArticleAdapter.ViewHolder holder, final int position) {
        final ScienceArticleBean.ResultDataBean.AriticleBean bean=list.get(position);
        // A pic that contains "http" is taken as a full address and loaded as it is. Any other
        // value, such as img/a.png, is treated as a relative path and prefixed with
        // Constants.PIC_PRE_URL. pic must be non-null here.
        if (bean.pic.contains("http")){
            GlideUtils.loadCourseCornerImage(context, bean.pic, holder.top_img);

        }else {
            GlideUtils.loadCourseCornerImage(context, Constants.PIC_PRE_URL + bean.pic, holder.top_img);
        }

        holder.title.setText(bean.title);
        holder.author.setText(bean.author);
        holder.time.setText(bean.createTime);

        holder.click_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrthopedicsGuideArticleDetailActivity.class);
                // The keys viewTitle and viewUrl carry the title and the page address, so the
                // receiving activity has to read those same names.
                intent.putExtra("viewTitle", bean.title);
                intent.putExtra("viewUrl", bean.url);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout click_ly;
        ImageView top_img;
        TextView title,author,time;

        public ViewHolder(View itemView) {
            super(itemView);
            click_ly = (LinearLayout) itemView.findViewById(R.id.click_ly);
            top_img=itemView.findViewById(R.id.top_img);
            title=itemView.findViewById(R.id.title);
            author=itemView.findViewById(R.id.author);
            time=itemView.findViewById(R.id.time);
        }
    }

    /**
     * Returns the live backing list; edits made through it are not announced to the RecyclerView.
     */
    public List<ScienceArticleBean.ResultDataBean.AriticleBean> getDataList() {
        return list;
    }
    public void addDataList(List<ScienceArticleBean.ResultDataBean.AriticleBean> data) {
        // The old size is recorded before appending because it is the index of the first new row:
        // with 10 items and 5 added, rows 10 to 14 are announced as inserted. A list that was
        // empty gets a full refresh instead.
        int sizeBeforeData = list.size();
        list.addAll(data);
        if (sizeBeforeData == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(sizeBeforeData, data.size());
        }
    }
}
