/*
 * Lists favorited channel posts with pull-to-refresh and load-more; every load goes through
 * initListViewData, which appends each returned page to mPostList and hands the whole list to
 * ChannelPostAdapter. Paging is cursor based: mLastPostTime holds the create time of the last post
 * received, and mVariablePageCount holds how many posts to ask for. A refresh clears the list and
 * the cursor before the request, whether it comes from the gesture, from the adapter's update
 * callback or from onResume while the static mIsRefresh flag is set. A load-more keeps both and
 * appends.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.result.ChannelPostResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.model.ChannelPostArray;
import com.sytenia.bonedict.ui.channel.adapter.ChannelPostAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 我收藏的问题
 *
 */
public class MyFavorites extends BaseActivity implements View.OnClickListener {

    SmartRefreshLayout smartRefreshLayout;
    ListView mListView;

    private ChannelManger mChannelManager = ChannelManger
            .getInstance();
    private ChannelPostAdapter mPostAdapter;
    private ArrayList<ChannelPost> mPostList;
    private static final int DEFAULTPAGECOUNT = 10;
    private int mVariablePageCount = DEFAULTPAGECOUNT;
    /**
     * Sent as the paging cursor. It is reset to empty on every refresh, so a refresh never sends
     * the previous cursor.
     */
    private String mLastPostTime = "";

    /**
     * Static, so it can be set from outside this instance. onResume reloads while it is true, and
     * a success that carries a result clears it.
     */
    public static boolean mIsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_details);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        mListView = (ListView) findViewById(R.id.list_view);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsRefresh) {
            onRefresh();
        }

    }

    private void initView() {
        // The shared channel-details layout has its own title row, which is hidden here.
        findViewById(R.id.channelDetail_ll_title).setVisibility(View.GONE);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLastPostTime = "";
                // Asks for at least as many posts as were shown, so a refresh keeps the loaded
                // depth. With 25 posts shown it requests 25 in one call; with 4 shown it requests
                // the default 10.
                mVariablePageCount = mPostList.size() > DEFAULTPAGECOUNT ? mPostList.size() : DEFAULTPAGECOUNT;
                mPostList.clear();
                initListViewData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more always asks for the default page size after the current cursor, even
                // if the last refresh used a larger count.
                mVariablePageCount = DEFAULTPAGECOUNT;
                initListViewData();
            }
        });
    }

    private void initData() {
        setTitleText(getString(R.string.myFavorites));
        // Created here, after initView has registered the listeners that read it. onCreate calls
        // the two back to back, so no gesture can reach those listeners first.
        mPostList = new ArrayList<>();
        mPostAdapter = new ChannelPostAdapter(this,
                findViewById(R.id.root), false, false);
        mPostAdapter.setAdapterUpdateListener(new ChannelPostAdapter.AdapterUpdateListener() {

            @Override
            public void update() {
                // A change reported by the adapter triggers a full reload from the top.
                onRefresh();
            }
        });
        mPostAdapter.setItemType(1);
        mListView.setAdapter(mPostAdapter);
        initListViewData();
    }

    /**
     * 从网络或者列表中获取数据的方法
     */
    private void initListViewData() {
        mChannelManager.refreshChannelPost("1", "", null, mLastPostTime,
                mVariablePageCount, 1, "", new HttpCallBack() {

                    @Override
                    public void success(ServiceResult result) {
                        mIsRefresh = false;
                        ChannelPostArray pArray = ((ChannelPostResult) result).result_data;

                        if (pArray != null) {
                            ArrayList<ChannelPost> arrayPosts = pArray.post;
                            if (arrayPosts != null && arrayPosts.size() > 0) {
                                // The last post's create time becomes the cursor for the next
                                // load-more. An empty or missing page leaves the cursor as it was.
                                mLastPostTime = arrayPosts.get(
                                        arrayPosts.size() - 1).getCreateTime();
                                mPostList.addAll(arrayPosts);
                            }
                        }
                        mPostAdapter.update(mPostList);
                        // One callback serves both refresh and load-more, so both indicators are
                        // stopped whichever one started the request.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void success() {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void failure(ServiceError result) {
                        // Re-renders whatever mPostList holds. After a refresh the list was
                        // already cleared, so it shows empty; a failed load-more keeps the earlier
                        // pages.
                        mPostAdapter.update(mPostList);
                        smartRefreshLayout.finishRefresh(false);
                        smartRefreshLayout.finishLoadMore(false);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the same steps as the pull-to-refresh listener, for the adapter callback and for
     * onResume.
     */
    public void onRefresh() {
        mLastPostTime = "";
        mVariablePageCount = mPostList.size() > DEFAULTPAGECOUNT ? mPostList
                .size() : DEFAULTPAGECOUNT;
        mPostList.clear();
        initListViewData();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
