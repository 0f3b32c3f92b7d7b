/*
 * Shows chapter items from the given list in a RecyclerView, scrolls to the item marked playing,
 * and posts a VideoChapterItemEvent on the default EventBus when an item is clicked. The same list
 * object is given to the adapter and read again on each click.
 */
package com.sytenia.bonedict.ui.aliyun.player.alivcplayerexpand.view.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.adapter.ShowChapterAdapter;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.event.VideoChapterItemEvent;
import com.sytenia.bonedict.ui.muker.module.VideoPlayItemEntityBean;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 用于显示章节列表
 */

public class ShowChapterView extends LinearLayout {


    private Context context;
    /**
     * 显示所有章节
     */
    private RecyclerView recyclerView;
    /**
     * Index to scroll to; stays 0 when no item is playing or the list is empty.
     */
    int position = 0;
    private List<VideoPlayItemEntityBean> videoPlayListModule;

    private ShowChapterAdapter adapter;


    public ShowChapterView(Context context, List<VideoPlayItemEntityBean> videoPlayListModule) {
        super(context);
        this.context = context;
        this.videoPlayListModule = videoPlayListModule;
        init();

    }

    /**
     * 动态加载布局
     */
    private void init() {
        // attachToRoot is true, so the returned view is this layout and lookups search the
        // inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.alivc_chapter_list, this, true);

        findAllViews(view);
    }

    private void findAllViews(View view) {

        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new ShowChapterAdapter(context,videoPlayListModule);
        recyclerView.setAdapter(adapter);
        // 找到当前正在播放的章节，用于滚动定位
        for (int count = 0; count <videoPlayListModule.size(); count++) {
            // The first playing item wins; e.g. items 2 and 5 both playing gives position 2.
            if (videoPlayListModule.get(count).isPlaying()) {
                position = count;
                break;
            }
        }

        // Posting delays the scroll to a later main-thread message instead of scrolling during
        // construction.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {

                recyclerView.scrollToPosition(position);
            }
        });
        adapter.setCallClickBack(new ShowChapterAdapter.CallClickBack() {
            @Override
            public void clickItem(int position) {
                // This position is the adapter's clicked index, shadowing the field; it must be
                // within the list or get() throws.
                VideoPlayItemEntityBean entityBean = videoPlayListModule.get(position);
                EventBus.getDefault().post(new VideoChapterItemEvent(entityBean,position));

            }
        });
    }

    private OnItemClickListenner mOnItemClickListenner;
    public void setOnItemClickListenner(
            OnItemClickListenner onItemClickListenner
    ) {
        mOnItemClickListenner = onItemClickListenner;
    }

    public interface OnItemClickListenner {
        void onItemClick();
    }

}
