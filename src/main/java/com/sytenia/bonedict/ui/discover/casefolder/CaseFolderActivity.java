/*
 * Shows case folders from a remote service as a list with pinned section headers, where each time
 * group gets a header row carrying its item count. fetchData runs on create, on pull-to-refresh,
 * on a tap on the empty view, on a local broadcast, and in onResume when the static flag is set.
 * Each successful fetch rebuilds mList from scratch and passes it to the adapter. A long press on
 * a case row saves its position and opens the context menu. Choosing delete calls the delete
 * service, and on success the row is removed locally while its header's count is adjusted.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.model.CaseFolderItemEntity_new;
import com.sytenia.bonedict.ui.discover.model.CaseFolderItemModel_new;
import com.sytenia.bonedict.ui.discover.model.CaseFolderModel;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.model.ResultValue;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.discover.view.PinnedSectionListView;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.util.AndTools;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CaseFolderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	/**
	 * Used both for the new-case screen and for the detail screen; a RESULT_OK result under this
	 * code finishes this activity in onActivityResult.
	 */
	private static final int REQUEST_CODE_CASE_FOLDER = 10001;
	/**
	 * Values for CaseFolderModel.type: header rows carry SECTION_TYPE and case rows carry
	 * CONTENT_TYPE. Click, long-click and removal code act only on content rows, and use headers
	 * as group boundaries.
	 */
	private static final int SECTION_TYPE = 0;

	private static final int CONTENT_TYPE = 1;
	/**
	 * Compared with mRequestType: "0" shows the tip banner, and "2" shows the new-case button.
	 */
	public static String TYPE_REQUEST_UNBIND = "0";
	public static String TYPE_REQUEST_ALL = "2";
	private PinnedSectionListView mListView;
	private TextView mLoadMore;

	private ProgressBar mProgressBar;

	private boolean isShadowVisible = true;

	private CaseFolderAdapter mCaseFolderAdapter;
	/**
	 * Flat list backing the adapter, in which each header row is followed by its case rows up to
	 * the next header; removeCaseFolderRow depends on this order.
	 */
	private List<CaseFolderModel> mList = new ArrayList<CaseFolderModel>();
	private LocalBroadcastManager mLocalBroadcastManager;

	private BroadcastReceiver mReceiver;

	private RelativeLayout mRl_tip;

	private ImageView mIv_newCase;

	private ImageView mIv_arrow;

	private TextView mTv_tipContent;

	/**
	 * Replaced in onCreate by the intent extra, so this default holds only until then.
	 */
	private String mRequestType = TYPE_REQUEST_ALL;

	private String mPid = "";

	private int mDatasetUpdateCount;

	/**
	 * Static, so setting it from elsewhere makes the next onResume of this activity fetch again,
	 * after which the flag is reset.
	 */
	public static boolean mIsRequireRefreshData = false;

	private ProgressDialog mProgressDialog;

	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Item ids added in onCreateContextMenu and matched in onContextItemSelected.
	 */
	private final int CONTEXT_MENU_ITEM_ID_CANCEL = 0x0;
	private final int CONTEXT_MENU_ITEM_ID_DELETE = 0x1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_folder_layout);
		mRequestType = getIntent().getStringExtra(
				"extra_type_request_medical_record");

		mPid = getIntent().getStringExtra("extra_id_patient");

		// Registered here and unregistered in onDestroy, so broadcasts trigger a fetch only during
		// that span.
		registerReceiver();
		initTitle();
		initViews();
		fetchData();
	}

	@Override
	protected void onResume() {
		if (mIsRequireRefreshData) {
			fetchData();
			mIsRequireRefreshData = false;
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}

	private void registerReceiver() {
		// Any local broadcast with action "update_receiver_ACTION" reloads the whole list.
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				fetchData();

			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("update_receiver_ACTION");

		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
	}

	private void unregisterReceiver() {
		// The manager is set only by registerReceiver, so this check skips unregistering when
		// registration never happened.
		if (null != mLocalBroadcastManager) {
			mLocalBroadcastManager.unregisterReceiver(mReceiver);

		}
	}

	private void initTitle() {
		setTitleText(getResources().getString(R.string.caseRecord));
		setRightImage(R.drawable.add_case_folder_selector);
		setRightImageListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CaseDetail_new.launchForResult(CaseFolderActivity.this, mPid,
						REQUEST_CODE_CASE_FOLDER);
			}
		});
	}

	private boolean addPadding;

	private boolean isFastScroll;

	private boolean hasHeaderAndFooter;

	private void initViews() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorScheme(android.R.color.white,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mRl_tip = (RelativeLayout) findViewById(R.id.rl_tip);

		mTv_tipContent = (TextView) findViewById(R.id.tv_tip_content);
		mIv_arrow = (ImageView) findViewById(R.id.iv_arrow);

		mIv_newCase = (ImageView) findViewById(R.id.iv_case_new);

		mRl_tip.setOnClickListener(this);
		mIv_newCase.setOnClickListener(this);

		// For any other request type, both views keep the visibility the layout gives them.
		if (mRequestType.equals(TYPE_REQUEST_ALL)) {
			mIv_newCase.setVisibility(View.VISIBLE);
			mRl_tip.setVisibility(View.GONE);
		} else if (mRequestType.equals(TYPE_REQUEST_UNBIND)) {
			mRl_tip.setVisibility(View.VISIBLE);
			mIv_newCase.setVisibility(View.GONE);
		}

		mListView = (PinnedSectionListView) findViewById(R.id.listview);
		// Needed so that showContextMenu in onCaseFolderItemLongClick can open the delete/cancel
		// menu.
		registerForContextMenu(mListView);

		View emptyView = findViewById(R.id.empty);
		emptyView.setOnClickListener(this);
		// Shown when the adapter has no rows; a tap on it is routed to onClick, which fetches
		// again.
		mListView.setEmptyView(emptyView);

		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnItemLongClickListener(mOnItemLongClickListener);

		// Nothing in this class assigns isFastScroll, so it keeps its default of false.
		mListView.setFastScrollEnabled(isFastScroll);

		mCaseFolderAdapter = new CaseFolderAdapter(this, mList);
		mListView.setAdapter(mCaseFolderAdapter);

	}

	/**
	 * Inflates the load-more footer and keeps its text and progress bar, which loadMore toggles;
	 * taps on the text go to onClick.
	 */
	private View initFooterView() {
		View loadMoreView = View.inflate(this, R.layout.load_more_layout, null);
		mLoadMore = (TextView) loadMoreView.findViewById(R.id.load_more);
		mLoadMore.setOnClickListener(this);
		mProgressBar = (ProgressBar) loadMoreView
				.findViewById(R.id.progressbar);
		return loadMoreView;
	}

	private void fetchData() {
		// The spinner stays on until either callback turns it off.
		mSwipeRefreshLayout.setRefreshing(true);

		DiscoverServiceImpl.getInstance().fetchCaseFolderListData(
				mRequestType, new Callback<CaseFolderItemEntity_new>() {

					@Override
					public void success(CaseFolderItemEntity_new caseFolderEntity,
							Response response) {
						mSwipeRefreshLayout.setRefreshing(false);
						// Clearing first makes each fetch replace the list rather than append to
						// it.
						mList.clear();
						List<ResultValue> result_data = caseFolderEntity
								.getResult_data();
						// Each time group becomes a section header followed by its case rows
						for (ResultValue resultValue : result_data) {

							String time = resultValue.time;
							List<CaseFolderItemModel_new> value = resultValue.value;
							// Only checks headers already added during this rebuild. If two groups
							// share time T, with 2 and 3 items, one header with count "2" is
							// followed by all 5 rows.
							if (!isListContainSectionTime(time)) {

								CaseFolderModel mSectionCaseFolderModel = new CaseFolderModel();
								mSectionCaseFolderModel.type = SECTION_TYPE;
								mSectionCaseFolderModel.time = time;
								// Stored as a decimal string; removeCaseFolderRow parses it back
								// to decrement it.
								mSectionCaseFolderModel.num = value.size() + "";

								mList.add(mSectionCaseFolderModel);
							}

							for (CaseFolderItemModel_new mCaseFolderModel_new : value) {
								CaseFolderModel mContentCaseFolderModel = new CaseFolderModel();
								mContentCaseFolderModel.type = CONTENT_TYPE;
								mContentCaseFolderModel.age = mCaseFolderModel_new.age;
								mContentCaseFolderModel.disease = mCaseFolderModel_new.sick;
								mContentCaseFolderModel.gid = mCaseFolderModel_new.gid;
								mContentCaseFolderModel.name = mCaseFolderModel_new.name;
								// Sex is parsed only when non-empty text is present; otherwise the
								// model keeps its default.
								if (null != mCaseFolderModel_new.sex
										&& !mCaseFolderModel_new.sex
												.equals(""))
									mContentCaseFolderModel.sex = Integer
											.parseInt(mCaseFolderModel_new.sex);
								mContentCaseFolderModel.time = mCaseFolderModel_new.updateTime;
								mContentCaseFolderModel.pid = mCaseFolderModel_new.pid;
								mContentCaseFolderModel.head = mCaseFolderModel_new.head;
								mContentCaseFolderModel.pCode = mCaseFolderModel_new.pCode;

								mList.add(mContentCaseFolderModel);

							}

						}
						mCaseFolderAdapter.update(mList);

					}

					@Override
					public void failure(RetrofitError error) {
						// On failure, mList and the adapter keep whatever they showed before.
						mSwipeRefreshLayout.setRefreshing(false);
					}

				});
	}

	/**
	 * Stays -1 until a long press on a content row sets it; deleteCaseFolder() reads it.
	 */
	private int mSelectPosition = -1;

	final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			onCaseFolderItemClick(position);
		}
	};
	final AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			onCaseFolderItemLongClick(position);
			// Returning true consumes the long press, so no item click follows.
			return true;
		}
	};

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// The menu is rebuilt on each opening so that only the delete and cancel items appear.
		menu.clear();
		menu.clearHeader();
		menu.setHeaderTitle("");
		menu.add(0, CONTEXT_MENU_ITEM_ID_DELETE, 0, R.string.delete);
		menu.add(0, CONTEXT_MENU_ITEM_ID_CANCEL, 0, R.string.cancel_message);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case CONTEXT_MENU_ITEM_ID_DELETE:
			deleteCaseFolder();
			return true;
		case CONTEXT_MENU_ITEM_ID_CANCEL:
			// Cancel is consumed with no action, which simply closes the menu.
			return true;

		}
		return super.onContextItemSelected(item);
	}

	private void deleteCaseFolder() {
		CaseFolderModel mCaseFolderModel = mList.get(mSelectPosition);
		mProgressDialog = AndTools.showProgress(CaseFolderActivity.this, null,
				getString(R.string.deleting), false, false);
		// The progress dialog opened above is dismissed in both callbacks of this overload.
		deleteCaseFolder(mCaseFolderModel);

	}

	// Returns whether a section header for the given time is already in the list
	private boolean isListContainSectionTime(String time) {
		for (CaseFolderModel mCaseFolderModel : mList) {
			if (mCaseFolderModel.type == SECTION_TYPE) {
				// TextUtils.equals also matches when both times are null.
				if (TextUtils.equals(time, mCaseFolderModel.time)) {
					return true;
				}
			}
		}
		return false;
	}

	private void onCaseFolderItemClick(int position) {
		CaseFolderModel mCaseFolderModel = mList.get(position);
		if (mCaseFolderModel.type == CONTENT_TYPE) {
			int status = 0;
			// "2" equals TYPE_REQUEST_ALL; the detail screen gets status 2 in that case and 0
			// otherwise.
			if (mRequestType.equals("2")) {
				status = 2;
			}
			Intent data = new Intent();
			data.setClass(this, CaseDetail_show.class);
			data.putExtra("extra_id_medical_record",
					mCaseFolderModel.gid);
			data.putExtra("extra_id_patient", mPid);
			data.putExtra("extra_name_patient", getIntent()
					.getStringExtra("extra_name_patient"));
			data.putExtra("extra_type_show_right_title_of_detail_case",
					status);

			// The chat id extra is added only when pCode is non-empty.
			if (!TextUtils.isEmpty(mCaseFolderModel.pCode)) {
				data.putExtra("extra_id_chat_patient",
						mCaseFolderModel.pCode);
			}

			startActivityForResult(data, REQUEST_CODE_CASE_FOLDER);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, and other request codes, are ignored.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == REQUEST_CODE_CASE_FOLDER) {
				finish();
			}
			break;

		}
	}

	private void onCaseFolderItemLongClick(int position) {
		CaseFolderModel mCaseFolderModel = mList.get(position);
		if (mCaseFolderModel.type == CONTENT_TYPE) {
			mSelectPosition = position;

			mListView.showContextMenu();
		}

	}

	private void deleteCaseFolder(final CaseFolderModel caseFolderModel) {
		String gid = caseFolderModel.gid;
		DiscoverServiceImpl.getInstance().deleteCaseFolder(gid,
				new Callback<NetworkEntity>() {

					@Override
					public void success(NetworkEntity networkEntity, Response response) {
						AndTools.dismissDialog(mProgressDialog);
						AndTools.showToast(CaseFolderActivity.this,
								getString(R.string.delete_success));
						// Finds the row by the model captured when the request was sent, not by
						// mSelectPosition.
						removeCaseFolderRow(caseFolderModel);
						mCaseFolderAdapter.notifyDataSetChanged();
					}

					@Override
					public void failure(RetrofitError error) {
						AndTools.dismissDialog(mProgressDialog);
						AndTools.showToast(CaseFolderActivity.this,
								getString(R.string.delete_fail));
					}

				});
	}

	// Removes a content row and keeps its section header's count in step, dropping an emptied header
	private void removeCaseFolderRow(CaseFolderModel caseFolderModel) {
		// Trace with [H(2), A, B, H(1), C]. Removing C at index 4 leaves [H, A, B, H]; the header
		// at 3 is adjacent and 4 is past the end, so it is dropped. Removing A at index 1 leaves
		// [H, B, H, C]; B follows, so H's count goes from 2 to 1.
		int index = mList.indexOf(caseFolderModel);
		if (index < 0) {
			return;
		}
		mList.remove(index);
		// Walks back from the removed position to the nearest header, which owns the removed row.
		int sectionIndex = index - 1;
		while (sectionIndex >= 0 && mList.get(sectionIndex).type != SECTION_TYPE) {
			sectionIndex--;
		}
		if (sectionIndex < 0) {
			return;
		}
		// The group is empty only when its header sits directly before the removed spot and the
		// next item is either the end of the list or another header.
		boolean sectionEmpty = sectionIndex == index - 1
				&& (index >= mList.size() || mList.get(index).type == SECTION_TYPE);
		if (sectionEmpty) {
			mList.remove(sectionIndex);
		} else {
			CaseFolderModel section = mList.get(sectionIndex);
			try {
				// Clamped at zero, so a count already at 0 stays at 0.
				section.num = Math.max(0, Integer.parseInt(section.num) - 1) + "";
			} catch (NumberFormatException e) {
				// Leave a count that is not a number as it is.
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_more:
			loadMore();
			break;

		case R.id.iv_case_new:
			CaseDetail_new.launchForResult(this, mPid,
					REQUEST_CODE_CASE_FOLDER);
			break;

		case R.id.rl_tip:

			// Acts as a toggle: if the tip currently wraps onto more than one line, it collapses
			// to one line with a down arrow; otherwise it expands with an up arrow.
			if (mTv_tipContent.getLineCount() > 1) {
				mIv_arrow.setImageResource(R.drawable.icon_arrow_down);
				mTv_tipContent.setSingleLine(true);

			} else {
				mIv_arrow.setImageResource(R.drawable.icon_arrow_up);
				mTv_tipContent.setSingleLine(false);
			}
			break;
		case R.id.empty:
			fetchData();
			break;

		}

	}

	private void loadMore() {
		// Swaps the footer's load-more text for its progress bar; both views come from
		// initFooterView.
		mProgressBar.setVisibility(View.VISIBLE);
		mLoadMore.setVisibility(View.GONE);
		if (null != mList) {
			int size = mList.size();

		}
	}

	@Override
	public void onRefresh() {
		// Called by the swipe layout on a pull-down gesture, and reloads the same way as the other
		// triggers.
		fetchData();
	}

	private void add(CaseFolderModel caseFolderModel) {
	}

	private void clear() {
	}

	private void initializeAdapter() {
	}

}
