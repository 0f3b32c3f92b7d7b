/*
 * Pages posts into a pull-to-refresh ListView with a load-more footer. Each fetch asks for posts
 * after the mLastPostTime cursor, appends them to mList and moves the cursor to the last post's
 * create time. onRefresh resets the cursor and clears the list first, while a footer tap fetches
 * the next page. The callbacks touch views only while the fragment is still added.
 */
package com.sytenia.bonedict.ui.channel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.model.ChannelPostArray;
import com.sytenia.bonedict.http.result.ChannelPostResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.ui.channel.adapter.ChannelPostAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The newest posts (/SD/channel/searchPostAndAnnouncement, paged by a time cursor). Posting and
 * deleting screens set mIsRequireRefresh to true, and the list reloads when it shows again. The
 * flag, the reload on resume, the first fetch once the activity is created and the adapter's
 * update() are the channelpost fragment's; this one keeps its own list, layout and request. Its
 * adapter takes this package's ChannelPostAdapter.AdapterUpdateListener, not the channelpost one
 * the parent implements, so it declares that one; the inherited update() serves both.
 */
public class NewestPostFragment extends com.sytenia.bonedict.ui.channel.channelpost.NewestPostFragment
        implements SwipeRefreshLayout.OnRefreshListener, ChannelPostAdapter.AdapterUpdateListener {

    /**
     * Normal page size; a returned page shorter than this switches the footer to its no-more text.
     */
    private static final int DEFAULTPAGECOUNT = 10;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ChannelPostAdapter mPostAdapter;
    private TextView mLoadMore;
    private ProgressBar mProgressBar;
    private final List<ChannelPost> mList = new ArrayList<>();
    /**
     * Time cursor: empty starts from the newest post, otherwise it holds the create time of the
     * last post received.
     */
    private String mLastPostTime = "";
    /**
     * Page size for the next request; raised on refresh so a reload brings back as many rows as
     * were showing.
     */
    private int mVariablePageCount = DEFAULTPAGECOUNT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_newest_post, container, false);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        ListView listView = rootView.findViewById(R.id.listview);
        // Inflated against the ListView without attaching, so it gets list layout params; it is
        // added before setAdapter, which older platform versions require.
        View footer = inflater.inflate(R.layout.load_more_layout, listView, false);
        mLoadMore = footer.findViewById(R.id.load_more);
        mLoadMore.setOnClickListener(this);
        mProgressBar = footer.findViewById(R.id.progressbar);
        listView.addFooterView(footer);
        listView.setEmptyView(rootView.findViewById(R.id.empty));
        mPostAdapter = new ChannelPostAdapter(getActivity(), rootView.findViewById(R.id.root), false, false);
        mPostAdapter.setAdapterUpdateListener(this);
        listView.setAdapter(mPostAdapter);
        return rootView;
    }

    @Override
    public void fetchData() {
        // Shows the spinner for both pull refresh and load more; each callback path turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        ChannelManger.getInstance().refreshChannelPost("1", "", "", mLastPostTime, mVariablePageCount, 0, "", new HttpCallBack() {
            @Override
            public void success() {
            }

            @Override
            public void success(ServiceResult result) {
                // A reply can arrive after the fragment is detached, when getString would throw
                // and the views are gone, so it is dropped then.
                if (!isAdded()) {
                    return;
                }
                // Clears the inherited flag so the parent's resume logic does not reload again.
                mIsRequireRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
                hideProgressBar();
                ChannelPostArray array = ((ChannelPostResult) result).result_data;
                // A missing result_data is treated like an empty page.
                List<ChannelPost> list = array == null ? null : array.post;
                if (list != null && list.size() > 0) {
                    // Moves the cursor before appending, so the next load-more continues after
                    // this page.
                    mLastPostTime = list.get(list.size() - 1).getCreateTime();
                    mList.addAll(list);
                    mPostAdapter.update(mList);
                }
                // Example: a refresh with 25 rows showing asks for 25; a full reply of 25 meets
                // the threshold of 10 and keeps the normal hint, while a page of 7 shows no more.
                mLoadMore.setText(getString(list != null && list.size() >= DEFAULTPAGECOUNT
                        ? R.string.listView_footer_hint_normal : R.string.listView_footer_noMore));
            }

            @Override
            public void failure(ServiceError error) {
                if (!isAdded()) {
                    return;
                }
                // On failure the list and cursor stay as they were, so tapping load more asks for
                // the same page again.
                mSwipeRefreshLayout.setRefreshing(false);
                hideProgressBar();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The size is read before the list is cleared. Example: 23 rows showing gives a page count
        // of 23, while 4 rows gives the minimum of 10.
        mLastPostTime = "";
        mVariablePageCount = Math.max(mList.size(), DEFAULTPAGECOUNT);
        mList.clear();
        fetchData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.load_more) {
            // Back to the normal page size, which a prior refresh may have raised.
            mVariablePageCount = DEFAULTPAGECOUNT;
            // The progress bar stands in for the footer text until hideProgressBar swaps them back
            // in either callback.
            mProgressBar.setVisibility(View.VISIBLE);
            mLoadMore.setVisibility(View.GONE);
            fetchData();
        }
    }

    private void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
        mLoadMore.setVisibility(View.VISIBLE);
    }
}
