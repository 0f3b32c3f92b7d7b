/*
 * Shows notice history in a list with pull-to-refresh and load-more, paged by a time cursor.
 * initView connects both gestures to requestNoticeList and starts the first load. Each request
 * sends mLastPostTime, the page size and "1". On success the page is added to mNoticeList, the
 * cursor moves to the last item's time, and setData runs; it creates the adapter on first use and
 * afterwards only notifies it. A refresh resets the cursor, asks for enough rows to cover what is
 * already shown, and clears the list when the reply arrives. After every reply, success or
 * failure, both the refresh and the load-more indicators are finished.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.result.NoticeEntity;
import com.sytenia.bonedict.http.result.NoticeListResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.ui.common.CommonAdapter;
import com.sytenia.bonedict.ui.common.ViewHolder;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 历史消息
 */
public class MessageHistoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both views are found in onCreate before initView, which sets listeners on them.
     */
    SmartRefreshLayout smartRefreshLayout;
    ListView mListView;

    private Context mContext;
    /**
     * Created empty in onCreate before the first request, since the success callback clears it and
     * adds to it without a null check.
     */
    private ArrayList<NoticeEntity> mNoticeList;

    // 默认页码条数
    private static final int DEFAULTPAGECOUNT = 10;

    // 可自定义页码条数
    private int mVariablePageCount = DEFAULTPAGECOUNT;

    // 列表中最后一条数据的时间，传到后台做游标分页用
    private String mLastPostTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_history);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mListView = findViewById(R.id.list_view);
        mContext = this;
        mNoticeList = new ArrayList<>();
        initView();

    }

    private void initView() {
        setTitleText(getResources().getString(R.string.message));
        smartRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        smartRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                MessageHistoryActivity.this.onRefresh();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Resets the page size to 10 after a refresh may have raised it, so each later
                // page asks for ten rows.
                mVariablePageCount = DEFAULTPAGECOUNT;
                requestNoticeList(false);
            }
        });
        // The first load uses the empty cursor and appends to the empty list without clearing it.
        requestNoticeList(false);
    }

    private void setData() {
        // The adapter over the shared list is set once; later pages only notify it, so the list
        // keeps its place.
        if (mListView.getAdapter() != null) {
            ((CommonAdapter<?>) mListView.getAdapter()).notifyDataSetChanged();
            return;
        }
        // Built only on the first call that has rows to show or follows a refresh, and bound to
        // mNoticeList so later additions appear through notifyDataSetChanged.
        mListView.setAdapter(new CommonAdapter<NoticeEntity>(mContext, mNoticeList, R.layout.item_list_message) {
            @Override
            public void convert(ViewHolder helper, NoticeEntity item) {
                AndTools.displayImage((ImageView) helper.getView(R.id.iv_avatar), item.uAvatars, NTAPP.roundOptions); //用户头像
                // Type "1" rows fill the commentTitle format with the user name and num; other
                // types show only the user name.
                if (item.type.equals("1")) {
                    // 评论
                    helper.setText(R.id.tv_title, String.format(getResources().getString(R.string.commentTitle), item.uName, item.num));
                } else {
                    helper.setText(R.id.tv_title, item.uName);
                }
                //发布时间
                helper.setText(R.id.tv_time, Utils.millisecsToDateString(item.time, "yyyy-MM-dd HH:mm:ss"));
                //频道
                helper.setText(R.id.tv_channelName, item.cName);
                // 内容
                helper.setText(R.id.tv_content, item.reply);

                String ppic = item.ppic;
                if (!TextUtils.isEmpty(ppic)) {
                    //图片不为空的时候，只显示第一张
                    String imageUrl = ppic ;
                    if(ppic.contains(",")){
                        // Only the text before the first comma is loaded, so "a.jpg,b.jpg" shows
                        // "a.jpg".
                        imageUrl =ppic.substring(0,item.ppic.indexOf(","));
                    }
                    AndTools.displayImage((ImageView) helper.getView(R.id.iv_postPic), imageUrl);
                    helper.getView(R.id.iv_postPic).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_postContent).setVisibility(View.GONE);
                } else {
                    //图片为空的时候显示文字内容
                    String content = item.pdetail;
                    String contentNew;
                    if (content.length() > 6) {
                        // A line break follows the sixth character, so "abcdefgh" becomes
                        // "abcdef\ngh".
                        contentNew = content.substring(0, 6) + "\n" + content.substring(6);
                    } else {
                        contentNew = content;
                    }
                    //前6个字符后换行
                    helper.setText(R.id.tv_postContent, contentNew);
                    helper.getView(R.id.iv_postPic).setVisibility(View.GONE);
                    helper.getView(R.id.tv_postContent).setVisibility(View.VISIBLE);
                }
            }
        });

        //设置Item的点击事件（进入帖子详情）
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception while building or starting the detail intent is printed and the
                // click is ignored.
                try {
                    //进入帖子详情
                    Intent intent = new Intent();
                    intent.setClass(mContext, PostDetailActivity.class);
                    ChannelPost channelPost = new ChannelPost();
                    channelPost.setGid(mNoticeList.get(position).pgid);
                    intent.putExtra("extra_post", channelPost);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void requestNoticeList(final boolean isRest) {
        // The page size goes out as a string, so 10 becomes "10"; an empty cursor asks for the
        // first page.
        ChannelManger.getInstance().requestNoticeList(mLastPostTime, mVariablePageCount + "", "1", new HttpCallBack() {
            @Override
            public void success() {
            }

            @Override
            public void success(ServiceResult resultData) {
                // The clear happens only once the reply arrives, so the old rows stay on screen
                // while the request runs, and a failed refresh keeps them.
                if (isRest) {
                    //清空列表
                    mNoticeList.clear();
                }
                NoticeListResult result = (NoticeListResult) resultData;
                ArrayList<NoticeEntity> newlist = result.result_data;
                // A null or empty page adds nothing and keeps the cursor, so the next load-more
                // sends the same cursor again; after a refresh the emptied list is shown.
                if (newlist != null && newlist.size() > 0) {
                    // The cursor becomes the time of the page's last entry; the next load-more
                    // sends this value to continue after it.
                    mLastPostTime = newlist.get(newlist.size() - 1).time;
                    mNoticeList.addAll(newlist);
                    setData();
                } else if (isRest) {
                    setData();
                }
                // Both indicators are finished whichever gesture started the request, because the
                // callback does not record which one it was.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void failure(ServiceError error) {
                // Passing false finishes each indicator as failed; the list and the cursor stay
                // unchanged.
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadMore(false);
            }
        });
    }

    public void onRefresh() {
        mLastPostTime = "";
        // The request covers at least the rows already shown: with 25 rows it asks for 25, and
        // with 4 rows it asks for DEFAULTPAGECOUNT, which is 10.
        mVariablePageCount = mNoticeList.size() > DEFAULTPAGECOUNT ? mNoticeList.size() : DEFAULTPAGECOUNT;
        requestNoticeList(true);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
