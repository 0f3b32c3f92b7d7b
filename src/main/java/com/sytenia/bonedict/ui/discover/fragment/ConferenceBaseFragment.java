/*
 * Shared screen for conference lists. It builds a pull-to-refresh sticky-header list with a
 * load-more footer and a tappable empty view, and leaves fetching to subclasses. A refresh
 * replaces mList with the returned page and a load-more appends to it; both then push mList into
 * the adapter. A refresh runs when the view is created, on pull and on an empty-view tap.
 * getCurrentType selects per-type handling: held results are reversed page by page, and the
 * attention type sets its own empty-view text. Tapping an item opens the detail screen for the
 * entry at that position.
 */
package com.sytenia.bonedict.ui.discover.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.ConferenceDetailActivity;
import com.sytenia.bonedict.ui.discover.adapter.ConferenceListAdapter;
import com.sytenia.bonedict.ui.discover.model.ConferenceEntity;
import com.sytenia.bonedict.ui.discover.model.ConferenceItemModel;
import com.sytenia.bonedict.ui.discover.view.StickyListHeadersListView;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ConferenceBaseFragment extends Fragment implements
        AdapterView.OnItemClickListener, View.OnClickListener,
        StickyListHeadersListView.OnHeaderClickListener,
        StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Type codes that subclasses return from getCurrentType and that the callbacks compare
     * against.
     */
    public static final int RECENT = 1;
    public static final int ATTENTION = 2;
    public static final int HELD = 3;

    private View mRootView;
    private View mListFooterView;
    private TextView mEmptyView;
    private TextView mLoadMore;
    private ProgressBar mProgressBar;
    private StickyListHeadersListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    protected ConferenceListAdapter mConferenceListAdapter;
    /**
     * Backing list handed to the adapter and read by subclasses, which take its last entry's date
     * when paging. Item-click positions index into it.
     */
    protected List<ConferenceItemModel> mList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before refreshData, because refreshData uses the swipe layout and its
        // callback touches the empty view, footer and adapter that initViews creates.
        mRootView = View.inflate(getActivity(), R.layout.fragment_conference_layout, null);
        initViews();
        refreshData();
        return mRootView;
    }

    public void refreshData() {
        mSwipeRefreshLayout.setRefreshing(true);
        refreshConferenceList(new Callback<ConferenceEntity>() {
            @Override
            public void success(ConferenceEntity conferenceEntity, Response response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Clearing before adding makes a refresh replace the list rather than extend it.
                mList.clear();
                List<ConferenceItemModel> resultList = conferenceEntity.getResult_data();
                // For the held type the page is reversed in place before it is added, so items
                // returned as A, B, C are shown as C, B, A.
                if (ConferenceBaseFragment.HELD == getCurrentType()) {
                    Collections.reverse(resultList);
                }
                if (ConferenceBaseFragment.ATTENTION == getCurrentType()) {
                    mEmptyView.setText(R.string.no_attention_conference_tips);
                }

                mList.addAll(resultList);
                // The footer with its load-more text is shown only when at least one item arrived.
                if (mList.size() <= 0) {
                    mListFooterView.setVisibility(View.GONE);
                } else {
                    mListFooterView.setVisibility(View.VISIBLE);
                }
                mConferenceListAdapter.update(mList);
            }

            @Override
            public void failure(RetrofitError error) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // 设置下拉圆圈上的颜色，白色、绿色、橙色、红色
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mListView = (StickyListHeadersListView) mRootView.findViewById(R.id.listview);
        // initFooterView also assigns mListFooterView, mLoadMore and mProgressBar, which the
        // refresh and load-more callbacks use later.
        mListView.addFooterView(initFooterView());
        mListView.setOnItemClickListener(this);
        mListView.setOnHeaderClickListener(this);
        mListView.setOnStickyHeaderOffsetChangedListener(this);

        mEmptyView = (TextView) mRootView.findViewById(R.id.empty);
        mEmptyView.setOnClickListener(this);
        // The list shows this view while the adapter has no items, and tapping it starts a
        // refresh.
        mListView.setEmptyView(mEmptyView);
        mListView.setDrawingListUnderStickyHeader(true);
        mListView.setAreHeadersSticky(true);
        mConferenceListAdapter = new ConferenceListAdapter(getActivity(), mList);
        mListView.setAdapter(mConferenceListAdapter);
    }

    private View initFooterView() {
        mListFooterView = View.inflate(getActivity(), R.layout.load_more_layout, null);
        mLoadMore = (TextView) mListFooterView.findViewById(R.id.load_more);
        mLoadMore.setOnClickListener(this);
        mProgressBar = (ProgressBar) mListFooterView.findViewById(R.id.progressbar);
        return mListFooterView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The empty view triggers a full refresh and the footer's load-more
        // text fetches the next page.
        switch (v.getId()) {
            case R.id.empty:
                onEmptyViewClick();
                break;
            case R.id.load_more:
                loadMore();
                break;
        }
    }

    private void onEmptyViewClick() {
        refreshData();
    }

    private void loadMore() {
        // The progress bar replaces the load-more text while the request runs, and both callbacks
        // swap them back.
        mProgressBar.setVisibility(View.VISIBLE);
        mLoadMore.setVisibility(View.GONE);

        getMoreConferenceList(new Callback<ConferenceEntity>() {
            @Override
            public void success(ConferenceEntity conferenceEntity, Response response) {
                mProgressBar.setVisibility(View.GONE);
                mLoadMore.setVisibility(View.VISIBLE);
                List<ConferenceItemModel> resultList = conferenceEntity.getResult_data();
                if (ConferenceBaseFragment.HELD == getCurrentType()) {
                    Collections.reverse(resultList);
                }
                // Each page is appended after the existing items, and the held type reverses only
                // within a page. Pages [A, B] then [C, D] therefore give B, A, D, C.
                mList.addAll(resultList);
                mConferenceListAdapter.update(mList);
            }

            @Override
            public void failure(RetrofitError error) {
                mProgressBar.setVisibility(View.GONE);
                mLoadMore.setVisibility(View.VISIBLE);
            }
        });
    }

    protected List<ConferenceItemModel> getListData() {
        return new ArrayList<ConferenceItemModel>();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick(position);
    }

    private void onItemClick(int position) {
        // The position is used directly as an index into mList, the same list the adapter was
        // built on.
        ConferenceItemModel itemModel = mList.get(position);
        String gid = itemModel.getGid();
        //会议详情
        ConferenceDetailActivity.launch(getActivity(), gid, itemModel.getIsFav());
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {

    }

    @Override
    public void onRefresh() {
        refreshData();
    }


    /**
     * Implementations must report through the given callback, since the success paths read
     * getResult_data from the delivered entity.
     */
    protected abstract void refreshConferenceList(final Callback<ConferenceEntity> callback);

    protected abstract void getMoreConferenceList(final Callback<ConferenceEntity> callback);

    protected abstract void getConferenceList(final Callback<ConferenceEntity> callback);

    protected abstract int getCurrentType();
}
