/*
 * Binds a list of VideoPlayItemEntityBean chapters to rows that show a title, a watch count, a
 * price and a selection icon. Tapping the row body posts a VideoChapterItemEvent on the default
 * EventBus, carrying the bean and its position. Tapping the icon flips the bean's selected flag
 * and reports the change through ChapterBuyGid. Selection and playing state are read from and
 * written to the beans themselves, so they survive view recycling. update swaps in a new list and
 * redraws every row.
 */
package com.sytenia.bonedict.ui.muker.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.event.VideoChapterItemEvent;
import com.sytenia.bonedict.ui.muker.module.VideoPlayItemEntityBean;
import com.sytenia.bonedict.ui.muker.module.VideoPlayListModule;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoChapterListAdapter extends BaseAdapter {
      private VideoPlayListModule data  ;

    Context context ;
    /**
     * Starts empty and is replaced wholesale by update; getCount, getItem and getView all read
     * from it by position.
     */
    public List<VideoPlayItemEntityBean> list ;
    /**
     * Told about each selection change made through a row's icon, with the row position, the
     * bean's price and the new selected state.
     */
    public ChapterBuyGid chapterBuyGid ;
    public VideoChapterListAdapter(Context context, ChapterBuyGid chapterBuyGid){
        this.context = context ;
        list = new ArrayList<VideoPlayItemEntityBean>();
        this.chapterBuyGid = chapterBuyGid ;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so the caller and the adapter
     * share the same beans. Passing null would make getCount throw.
     */
    public void update(List<VideoPlayItemEntityBean> list){
        this.list = list ;
        notifyDataSetChanged();
    }

    public interface ChapterBuyGid {
        void changeGid(int position , float price , boolean isSelect) ;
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
        final ViewHolder  viewHolder ;
        // A new row is inflated once and its ViewHolder is stored as the tag. Recycled rows reuse
        // that holder, so every field below must be set again on each bind.
        if(convertView == null){
            convertView = View.inflate(context,R.layout.video_chapter_list_item,null);
            viewHolder = new  ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag() ;

        }
        final VideoPlayItemEntityBean bean = list.get(position);
        viewHolder.title.setText(bean.getTitle());
        viewHolder.watchNumText.setText(context.getString(R.string.play_with_num,String.valueOf(bean.getWatchNum())));
        // Prefixes the price with a full-width yen sign, so a price of 12.5 shows as ￥12.5.
        viewHolder.priceText.setText("\uFFE5" + bean.getPrice());
        // Re-enables the icon for unselected beans because a recycled row may have been disabled
        // before. The purchase checks below can disable it again.
        if (bean.isSelected()) {
            viewHolder.selectIcon.setSelected(true);
        } else {
            viewHolder.selectIcon.setSelected(false);
            viewHolder.selectIcon.setEnabled(true);
        }
        viewHolder.priceText.setVisibility(View.VISIBLE);

        // The first matching case wins. A price of zero, an already purchased chapter or a
        // getTimeFree value of "1" each show the gray bought image and disable the icon. Only
        // chapters that pass all three checks stay selectable.
        if (bean.getPrice() == 0) {
            viewHolder.selectIcon.setImageResource(R.drawable.bought_gray);
            viewHolder.selectIcon.setEnabled(false);
        }  else if (bean.isPerchase()) {
            viewHolder.selectIcon.setImageResource(R.drawable.bought_gray);
            viewHolder.selectIcon.setEnabled(false);
        }   else if(bean.getTimeFree().equals("1")){
            viewHolder.selectIcon.setImageResource(R.drawable.bought_gray);
            viewHolder.selectIcon.setEnabled(false);
        } else {
            viewHolder.selectIcon.setImageResource(R.drawable.square_item_bg);
            viewHolder.selectIcon.setEnabled(true);
        }

        if(bean.isPlaying()){
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.buy_video_blue_gray));
        }else{
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.return_text_color));
        }

        // Listeners are set on every bind so they capture this row's bean and position, not those
        // of the row the view last showed.
        viewHolder.watchVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new VideoChapterItemEvent(bean,position));
            }
        });

        viewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bean flagged isNewold only shows a toast saying the video needs a membership,
                // then returns before any toggle or redraw.
                if(bean.isNewold()){
                    Toast.makeText(context , "该视频开通会员才能观看 ", Toast.LENGTH_LONG).show();
                    return;
                }
                // A disabled icon leaves the flag alone and fires no callback, but the list is
                // still redrawn afterwards.
                if(viewHolder.selectIcon.isEnabled()){
                    if(bean.isSelected()){
                        bean.setIsSelected(false);
                        chapterBuyGid.changeGid(position,bean.getPrice(),false);
                    }else{
                        bean.setIsSelected(true);
                        chapterBuyGid.changeGid(position,bean.getPrice(),true);
                    }
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
    static class  ViewHolder {
        ImageView selectIcon ;
        TextView watchNumText ;
        TextView title ;
        TextView priceText ;
        RelativeLayout watchVideoLayout ;
        public ViewHolder(View view){
            this.selectIcon = (ImageView) view.findViewById(R.id.select_icon);
            this.title = (TextView) view.findViewById(R.id.title);
            this.watchNumText = (TextView) view.findViewById(R.id.watch_num_text);
            this.priceText = (TextView) view.findViewById(R.id.price_text);
            this.watchVideoLayout = (RelativeLayout) view.findViewById(R.id.watch_video_layout);
        }
    }
}
