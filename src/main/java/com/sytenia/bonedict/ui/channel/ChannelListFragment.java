/*
 * Shows a paged channel list: each fetch goes through the shared ChannelManger, and the success
 * callback appends the result to mList, which the adapter displays. Pull-to-refresh clears the
 * list and reloads it as one page, while the footer's load-more text and the empty view trigger
 * further fetches. pageNum and pageCount carry the paging position between these calls. Tapping a
 * channel row opens ChannelDetails with its id.
 */
package com.sytenia.bonedict.ui.channel;

import android.content.Intent;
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
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.model.Channel;
import com.sytenia.bonedict.ui.channel.adapter.ChannelAdapter;
import com.sytenia.bonedict.ui.channel.activity.ChannelDetails;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ChannelListFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	private List<Channel> mList = new ArrayList<Channel>();

	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ListView mListView;
	private ChannelAdapter mChannelAdapter;
	private ChannelManger channelManger;
	private TextView mLoadMore;
	private ProgressBar mProgressBar;
	/**
	 * Page size sent with the next request: normally 10, but onRefresh raises it to the number of
	 * rows shown.
	 */
	private int pageCount = 10;
	/**
	 * One-based page index for the next request, reset by onRefresh and recomputed by loadMore.
	 */
	private int pageNum = 1;

	private boolean isFastScroll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_channel_list,
				container, false);
		channelManger = ChannelManger.getInstance();
		initViews(view);
		fetchData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViews(View view) {
		mSwipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorScheme(android.R.color.white,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		mListView = (ListView) view.findViewById(R.id.listview);
		mListView.addFooterView(initFooterView());
		registerForContextMenu(mListView);

		// empty
		View emptyView = view.findViewById(R.id.empty);
		emptyView.setOnClickListener(this);
		mListView.setEmptyView(emptyView);
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setFastScrollEnabled(isFastScroll);

		mChannelAdapter = new ChannelAdapter(getActivity(), mList);
		mListView.setAdapter(mChannelAdapter);
	}

	private View initFooterView() {
		View view = View.inflate(getActivity(), R.layout.load_more_layout, null);
		mLoadMore = (TextView) view.findViewById(R.id.load_more);
		mLoadMore.setOnClickListener(this);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		return view;
	}

	final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> p, View v, int position, long id) {
			// The footer row sits right after the last channel, so positions at or past
			// mList.size() are ignored.
			if (position < mList.size()) {
				Channel channel = mList.get(position);
				Intent intent = new Intent(getActivity(), ChannelDetails.class);
				intent.putExtra(ChannelDetails.EXTRA_CHANNEL_ID,
						channel.getGid());
				startActivity(intent);
			}
		}
	};

	private void fetchData() {
		mSwipeRefreshLayout.setRefreshing(true);
		channelManger.fetchChannelList(pageCount, pageNum, new HttpCallBack() {
			@Override
			public void success() {
				mSwipeRefreshLayout.setRefreshing(false);
				hideLoadMoreProgress();
				// The callback carries no data, so the fetched page is read from the manager and
				// appended to mList.
				ArrayList<Channel> tmpList = channelManger.getChannelList();
				final int listSize = tmpList.size();
				if (tmpList != null && listSize > 0) {
					mList.addAll(tmpList);
					// Fewer than 10 rows is taken as the last page and shows the no-more text; a
					// full page keeps the normal hint.
					if (listSize < 10) {
						mLoadMore.setText(getString(R.string.listView_footer_noMore));
					} else {
						mLoadMore
								.setText(getString(R.string.listView_footer_hint_normal));
					}
				} else {
					mLoadMore.setText(getString(R.string.listView_footer_noMore));
				}
				mChannelAdapter.update(mList);
			}

			@Override
			public void failure(ServiceError error) {
				// On failure the list and footer text stay as they were; only the spinners are
				// cleared.
				hideLoadMoreProgress();
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty:
			fetchData();
			break;
		case R.id.load_more:
			loadMore();
			break;
		}
	}

	private void loadMore() {
		showLoadMoreProgress();
		// Continue after everything already shown, even when a refresh loaded it as one larger page.
		pageNum = pageNum * pageCount / 10 + 1;
		pageCount = 10;
		fetchData();
	}

	private void showLoadMoreProgress() {
		mProgressBar.setVisibility(View.VISIBLE);
		mLoadMore.setVisibility(View.GONE);
	}

	private void hideLoadMoreProgress() {
		mProgressBar.setVisibility(View.GONE);
		mLoadMore.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		// With 23 rows shown, the request asks for page 1 of 23, so the list keeps its length.
		pageCount = Math.max(mList.size(), 10);
		// Cleared first because success appends to mList rather than replacing it.
		mList.clear();
		fetchData();
	}

}
