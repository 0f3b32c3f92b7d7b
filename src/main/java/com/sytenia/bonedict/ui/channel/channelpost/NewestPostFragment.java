/*
 * Shows a channel's newest posts in a pull-to-refresh list with a load-more footer, first filling
 * it from the local ChannelDB cache and then asking ChannelManger for posts. First attach, tapping
 * the empty view or footer, a pull, an adapter update and a resume with the static flag set all
 * end in fetchData. mLastPostTime is the paging cursor and mVariablePageCount the page size:
 * onRefresh clears the list and cursor, while loadMore keeps the cursor. Each successful response
 * is appended to mList and the whole cache is rewritten from it.
 */
package com.sytenia.bonedict.ui.channel.channelpost;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.database.ChannelDB;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NewestPostFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        ChannelPostAdapter.AdapterUpdateListener {

    private ProgressBar mProgressBar;
    private TextView mLoadMore;
    private boolean isFastScroll;
    private ListView mListView;
    private ChannelPostAdapter mPostAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Passed to the adapter in initViews; each successful response appends to it and onRefresh
     * empties it.
     */
    private List<ChannelPost> mList = new ArrayList<>();
    private ChannelManger channelManger;
    private static final int DEFAULTPAGECOUNT = 10;
    /**
     * Page size sent with each request; onRefresh may raise it above ten and loadMore sets it back
     * to ten.
     */
    private int mVariablePageCount = DEFAULTPAGECOUNT;
    /**
     * Static, so other code can set it to make this fragment reload on its next onResume; a
     * successful response clears it.
     */
    public static boolean mIsRequireRefresh = false;
    /**
     * Create time of the last post in the latest non-empty response, sent as the paging cursor;
     * onRefresh resets it to an empty string.
     */
    private String mLastPostTime = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_channel_post, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned before fetchData, which uses the manager for its request.
        channelManger = ChannelManger.getInstance();
        fetchData();
    }

    @Override
    public void onResume() {
        // A pending refresh empties the list and fetches again before the fragment resumes.
        if (mIsRequireRefresh) {
            onRefresh();
        }
        super.onResume();
    }

    private void initViews(View rootView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mListView = (ListView) rootView.findViewById(R.id.listview);
        // The footer is added before setAdapter, which older ListView versions require for footer
        // views.
        mListView.addFooterView(initFooterView());
        registerForContextMenu(mListView);
        View emptyView = rootView.findViewById(R.id.empty);
        emptyView.setOnClickListener(this);
        mListView.setEmptyView(emptyView);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setFastScrollEnabled(isFastScroll);
        mPostAdapter = new ChannelPostAdapter(getActivity(), mList, rootView.findViewById(R.id.root), true);
        mPostAdapter.setAdapterUpdateListener(this);
        mListView.setAdapter(mPostAdapter);
    }

    private View initFooterView() {
        View rootView = View.inflate(getActivity(), R.layout.load_more_layout, null);
        mLoadMore = (TextView) rootView.findViewById(R.id.load_more);
        mLoadMore.setOnClickListener(this);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        return rootView;
    }

    final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    /**
     * fetch data  show for user
     */
    public void fetchData() {
        // Cached posts are shown first so the list has content while the network request runs.
        ChannelDB db = new ChannelDB(getActivity());
        mPostAdapter.update(db.selectALL());
        // The footer hint follows mList's size before the response: ten or more shows the normal
        // hint, fewer shows the no-more text.
        if (mList.size() >= DEFAULTPAGECOUNT) {
            mLoadMore.setText(getString(R.string.listView_footer_hint_normal));
        } else {
            mLoadMore.setText(getString(R.string.listView_footer_noMore));
        }
        mSwipeRefreshLayout.setRefreshing(true);
        // Results are not passed to the callback; success reads them from
        // channelManger.getPostList().
        channelManger.refreshChannelPost("", mLastPostTime, mVariablePageCount, 0, new HttpCallBack() {
            @Override
            public void success() {
                // The response can arrive after the fragment is detached, when getString and the
                // views cannot be used, so it returns early.
                if (!isAdded()) {
                    return;
                }
                mIsRequireRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
                hideProgressBar();
                ArrayList<ChannelPost> tempList;
                tempList = channelManger.getPostList();
                if (tempList != null && tempList.size() > 0) {
                    // The last post's create time becomes the cursor for the next loadMore.
                    mLastPostTime = tempList.get(tempList.size() - 1).getCreateTime();
                    mList.addAll(tempList);
                    // The cache is rewritten from the whole list, not only this page.
                    saveToDB(mList);
                    mPostAdapter.update(mList);
                    // A short page ends paging: for example, a page of 7 posts switches the footer
                    // to the no-more text.
                    if (tempList.size() >= DEFAULTPAGECOUNT) {
                        mLoadMore.setText(getString(R.string.listView_footer_hint_normal));
                    } else {
                        mLoadMore.setText(getString(R.string.listView_footer_noMore));
                    }
                } else {
                    mLoadMore.setText(getString(R.string.listView_footer_noMore));
                }
            }

            @Override
            public void failure(ServiceError error) {
                hideProgressBar();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void saveToDB(List<ChannelPost> list) {
        ChannelDB db = new ChannelDB(getActivity());
        if (db.selectALL().size() > 0) {
            db.deleteALL();
        }
        for (ChannelPost item : list) {
            db.insert(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty:
                fetchData();
                break;
            case R.id.load_more:
                loadMore();
        }
    }

    private void loadMore() {
        showProgressBar();
        // Keeps mLastPostTime so the next request follows the last loaded post, but restores the
        // page size that onRefresh may have widened.
        mVariablePageCount = DEFAULTPAGECOUNT;
        fetchData();
    }

    @Override
    public void onRefresh() {
        // lazy to compute the latestPostTime, it will also be computed while  return response
        mLastPostTime = "";
        // Asks for at least as many posts as were shown: 23 shown requests 23, while 6 shown
        // requests 10.
        mVariablePageCount = mList.size() > DEFAULTPAGECOUNT ? mList.size() : DEFAULTPAGECOUNT;
        // Cleared before fetching because success appends to mList.
        mList.clear();
        fetchData();
    }

    @Override
    public void update() {
        onRefresh();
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
