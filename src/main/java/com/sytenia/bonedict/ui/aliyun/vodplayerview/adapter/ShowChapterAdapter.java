/*
 * Renders a list of VideoPlayItemEntityBean items as rows inflated from show_chapter_item, each
 * showing a title and a rounded-corner image. The title is drawn in the main color for the item
 * whose playing flag is set and in white otherwise, so a caller that changes playing flags must
 * notify the adapter for the colors to update. Row taps are passed by position to the
 * CallClickBack registered through setCallClickBack.
 */
package com.sytenia.bonedict.ui.aliyun.vodplayerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.muker.module.VideoPlayItemEntityBean;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.widget.GlideUtils;

import java.util.List;

public class ShowChapterAdapter extends RecyclerView.Adapter<ShowChapterAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so a
     * caller that edits this list must notify the adapter.
     */
    private List<VideoPlayItemEntityBean> videoPlayListModule;
    private CallClickBack mClickBack;

    public ShowChapterAdapter(Context context, List<VideoPlayItemEntityBean> videoPlayListModule) {
        mContext = context;
        this.videoPlayListModule = videoPlayListModule;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.show_chapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        VideoPlayItemEntityBean bean = videoPlayListModule.get(position);
        holder.chapter_title.setText(bean.getTitle());
        // The color is set on both branches because ViewHolders are recycled; without the else
        // branch, a reused row could keep the playing color.
        if(bean.isPlaying()){
            holder.chapter_title.setTextColor(mContext.getResources().getColor(R.color.main_color));
        } else {
            holder.chapter_title.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        String logoUrl = bean.getAvatar();
        // The image address is Constants.PIC_PRE_URL with the item's avatar path appended to it.
        GlideUtils.loadCourseCornerImage(mContext, Constants.PIC_PRE_URL+logoUrl, holder.chapter_pic);
        holder.itemLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a callback is registered; the position passed is the one
                // captured when this row was last bound.
                if (mClickBack!=null){
                    mClickBack.clickItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoPlayListModule.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLy;
        TextView chapter_title;
        ImageView chapter_pic;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLy = itemView.findViewById(R.id.itemLy);
            chapter_title = itemView.findViewById(R.id.chapter_title);
            chapter_pic = itemView.findViewById(R.id.chapter_pic);
        }
    }


    public void setCallClickBack(CallClickBack callClickBack) {
        mClickBack = callClickBack;
    }

    public interface CallClickBack{
        void clickItem(int position);
    }
}
