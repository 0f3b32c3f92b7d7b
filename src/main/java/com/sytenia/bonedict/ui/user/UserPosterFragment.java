/*
 * Shows a user's channel posts in a paged ListView. onCreateView builds the list with a load-more
 * footer and starts the first request. Pull-to-refresh and footer taps start the later ones. Every
 * request goes through initListViewData, which asks ChannelManger for a page after mLastPostTime,
 * appends what comes back to mPostList and moves mLastPostTime forward. onRefresh clears the list
 * and the cursor first so the reload replaces rather than appends.
 */
package com.sytenia.bonedict.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.ui.channel.channelpost.ChannelPostAdapter;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.snail.svprogresshud.SVProgressHUD;

import java.util.ArrayList;

public class UserPosterFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final int DEFAULTPAGECOUNT = 10;

    private ListView mListView;
    private TextView mLoadMore;
    private ProgressBar mProgressBar;
    private ChannelPostAdapter mPostAdapter;
    private ArrayList<ChannelPost> mPostList;
    private ChannelManger mChannelManager = ChannelManger.getInstance();

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Static, so every instance shares it; this class only clears it, in the success callback.
     */
    public static boolean mIsRefresh;

    /**
     * Refresh raises this to the current list size so a reload returns as many posts as were
     * shown, e.g. 25 loaded means 25 requested.
     */
    private int mVariablePageCount = DEFAULTPAGECOUNT;// 展示ListView的数目
    /**
     * Paging cursor sent with each request; set to the create time of the last post of each
     * non-empty page and reset to empty on refresh.
     */
    private String mLastPostTime = ""; // 最后一条帖子的时间

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_poster, container, false);
        initView(view);
        initData(view);

        return view;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.chanelDetail_list);
        // initView runs before initData, so the footer is added before setAdapter is called.
        mListView.addFooterView(initFooterView());

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private View initFooterView() {
        View rootView = View.inflate(getActivity(), R.layout.load_more_layout, null);
        mLoadMore = (TextView) rootView.findViewById(R.id.load_more);
        mLoadMore.setOnClickListener(this);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        return rootView;
    }

    private void initData(View view) {
        mPostList = new ArrayList<ChannelPost>();
        mPostAdapter = new ChannelPostAdapter(getActivity(), mPostList, view.findViewById(R.id.root), false);
        mPostAdapter.setItemType(1);
        mListView.setAdapter(mPostAdapter);

        initListViewData();
    }

    private void initListViewData() {
        SVProgressHUD.showInView(getActivity(), getResources().getString(R.string.request_running), true);
        mSwipeRefreshLayout.setRefreshing(true);

        mChannelManager.refreshChannelPost(null, mLastPostTime, mVariablePageCount, 1, new HttpCallBack() {

            @Override
            public void success() {
                mIsRefresh = false;
                SVProgressHUD.dismiss(getActivity());
                mSwipeRefreshLayout.setRefreshing(false);
                hideProgressBar();

                ArrayList<ChannelPost> tempList = mChannelManager.getPostList();
                // An empty or null page changes neither the list nor the cursor and only shows the
                // no-more text.
                if (tempList != null && tempList.size() > 0) {
                    mLastPostTime = tempList.get(tempList.size() - 1).getCreateTime();
                    mPostList.addAll(tempList);
                    mPostAdapter.update(mPostList);

                    // Compared against DEFAULTPAGECOUNT, not the requested size: a refresh asking
                    // for 25 that gets 12 still shows the normal hint, since 12 is not below 10.
                    if (tempList.size() < DEFAULTPAGECOUNT) {
                        mLoadMore.setText(getString(R.string.listView_footer_noMore));
                    } else {
                        mLoadMore.setText(getString(R.string.listView_footer_hint_normal));
                    }
                } else {
                    mLoadMore.setText(getString(R.string.listView_footer_noMore));
                }
            }

            @Override
            public void failure(ServiceError error) {
                // List and cursor stay as they were, so the next tap asks for the same page again.
                SVProgressHUD.dismiss(getActivity());
                mSwipeRefreshLayout.setRefreshing(false);
                hideProgressBar();
            }
        });
    }

    @Override
    public void onRefresh() {
        mLastPostTime = "";
        // With 25 posts shown this requests 25; with 4 it still requests 10.
        mVariablePageCount = mPostList.size() > DEFAULTPAGECOUNT ? mPostList.size() : DEFAULTPAGECOUNT;
        mPostList.clear();
        initListViewData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.load_more:
            // Undoes any page size enlarged by an earlier refresh.
            mVariablePageCount = DEFAULTPAGECOUNT;
            initListViewData();
            // Called after the request starts; both callbacks undo it through hideProgressBar.
            showProgressBar();
            break;
        }
    }

    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mLoadMore.setVisibility(View.GONE);
    }

    private void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
        mLoadMore.setVisibility(View.VISIBLE);
    }

}
