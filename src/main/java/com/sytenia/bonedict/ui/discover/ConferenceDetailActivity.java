/*
 * Shows one conference, fetched by gid, as a header with name, time, address and sponsor, plus a
 * collect toggle, a share action and a three-tab ViewPager for details, daily schedule and
 * location. The gid comes from the launch extra or, when that is empty, from a notification extra,
 * and is written back under GID_KEY so collect, share and the daily tab read it from the intent.
 * fetchData stores the result in mConferenceDetailEntity, and updateView fills the header and then
 * pushes the entity to the tab on screen; switching tabs pushes it again. mListFragments, filled
 * by the adapter, is how the activity reaches tab fragments.
 */
package com.sytenia.bonedict.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.IndexActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.discover.fragment.ConferenceDailyFragment;
import com.sytenia.bonedict.ui.discover.fragment.ConferenceDetailInfoFragment;
import com.sytenia.bonedict.ui.discover.fragment.ConferenceLocationFragment;
import com.sytenia.bonedict.ui.discover.model.CollectConferenceResultModel;
import com.sytenia.bonedict.ui.discover.model.ConferenceDetailEntity;
import com.sytenia.bonedict.ui.discover.model.ConferenceDetailModel;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.CommonUtil;
import com.sytenia.bonedict.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConferenceDetailActivity extends BaseActivity{
	/**
	 * Values of isFav: only 1 shows the collected icon, and every other value, including the
	 * default 2 used when the extra is missing, shows not collected.
	 */
	private static final int COLLECTION_STATUS = 1;
	private static final int NO_COLLECTION_STATUS = 2;
	
	/**
	 * These indexes are at once ViewPager positions, tag values on the tab views, keys in
	 * mListFragments and indexes into FRAGMENT_TITLES, so all four must stay aligned.
	 */
	private static final int DETAIL_INFO=0;
	private static final int DAILY=DETAIL_INFO+1;
	private static final int LOCATION=DAILY+1;
	
	private static final String GID_KEY= "gid_key";
	private static final String FAV_KEY= "fav_key";
	
	/**
	 * Filled by initTabLayouts in index order; its size is the page count.
	 */
	private List<RelativeLayout> mTabLayouts=new ArrayList<RelativeLayout>();
	private int mCurrentIndex=0;
	
	private ViewPager mPager;
	private ConferencePagerAdapter mPageAdapter;
	/**
	 * Maps page position to fragment; null until the adapter first builds or restores a page.
	 */
	private SparseArray<Fragment> mListFragments;
	/**
	 * The last fragment built by getItem, which is not necessarily the page on screen.
	 */
	private Fragment mCurrentFragment;
	
	private ConferenceDetailEntity mConferenceDetailEntity;
	
	private TextView mTitle;
	private TextView mTime;
	private TextView mLocation;
	private TextView mSpontor;
	
	/**
	 * Starts from the launch extra, is replaced by each successful fetch and is flipped by each
	 * successful collect call.
	 */
	private int mCollectionStatus;
	private RelativeLayout mCollectLayout;
	
	private ImageView mCollectStatus;
	private ProgressBar mProgressBar;
	
	/**
	 * Null until a fetch succeeds with result data; performShare reads the name from it.
	 */
	private ConferenceDetailModel conferenceDetailModel;
	
	//标题
	private final int[] FRAGMENT_TITLES=new int[]{
			R.string.conference_detail_info, R.string.conference_daily, R.string.location_info
	};
	
	/**
	 * The isFav passed here is shown until the fetch returns the server's own value.
	 */
	public static void launch(Context context, String gid, int isFav){
		Intent intent = new Intent();
		intent.setClass(context, ConferenceDetailActivity.class);
		intent.putExtra(GID_KEY, gid);
		intent.putExtra(FAV_KEY, isFav);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conference_detail_layout);
		CommonUtil.putBolleanSp(this, false);

		setTitleText(getResources().getString(R.string.conference_detail));
		setRightImage(R.drawable.ic_browse_share);
		setRightImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performShare();
			}
		});
		// A notification may open this screen with only extra_notification_gid; copying it under
		// GID_KEY lets every later getStringExtra(GID_KEY) find it.
		String gid = getIntent().getStringExtra(GID_KEY);
		if (TextUtils.isEmpty(gid)) {
			gid = getIntent().getStringExtra("extra_notification_gid");
			getIntent().putExtra(GID_KEY, gid);
		}
		mCollectionStatus = getIntent().getIntExtra(FAV_KEY, NO_COLLECTION_STATUS);
		initViews();
		fetchData(gid);
	}
	
	/**
	 * Reloads the header and the visible fragment for the gid in the new notification intent. The
	 * new intent becomes this screen's, so collect and share use its gid, and the daily tab is
	 * rebuilt with it.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		String gid = intent.getStringExtra("extra_notification_gid");
		intent.putExtra(GID_KEY, gid);
		fetchData(gid);
		// Null when the pager has not built the daily page yet, in which case getItem later builds
		// it from the already updated intent.
		Fragment daily = mListFragments == null ? null : mListFragments.get(DAILY);
		if (daily != null) {
			// Copies the bundle a fresh newInstance would build into the existing fragment's
			// arguments, so the new gid replaces the old one; the detach and attach below then
			// rebuild its view from those arguments.
			daily.getArguments().putAll(ConferenceDailyFragment.newInstance(gid).getArguments());
			// Both transactions commit at once and are allowed after state is saved, so the detach
			// has finished before the attach begins.
			getSupportFragmentManager().beginTransaction().detach(daily).commitNowAllowingStateLoss();
			getSupportFragmentManager().beginTransaction().attach(daily).commitNowAllowingStateLoss();
		}
	}

	private void initViews(){
		initTabLayouts();
		
		mPager = (ViewPager)findViewById(R.id.view_pager);
		mPager.setPageMargin(dip2px(1));
		mPager.setPageMarginDrawable(getResources().getDrawable(R.drawable.default_divider));
		mPager.setOnPageChangeListener(new ViewPagerListener());
		// With three pages a limit of 4 covers every neighbour, so once built, all pages stay
		// instantiated and their mListFragments entries stay in use.
		mPager.setOffscreenPageLimit(4);
		if (mPageAdapter==null) {
			mPageAdapter = new ConferencePagerAdapter(getSupportFragmentManager());
		}
		mPager.setAdapter(mPageAdapter);
		mPager.setCurrentItem(mCurrentIndex);
		changeTabLayoutState();
		setTabLayoutListener();
		
		mTitle = (TextView)findViewById(R.id.conference_title);
		mTime = (TextView)findViewById(R.id.time_text);
		mLocation = (TextView)findViewById(R.id.location_text);
		mSpontor = (TextView)findViewById(R.id.spontor_text);
		mCollectLayout=(RelativeLayout)findViewById(R.id.collection_layout);
		mCollectStatus=(ImageView)findViewById(R.id.collection_status);
		// Shows the launch-time status until updateView replaces it.
		if (mCollectionStatus==COLLECTION_STATUS) {
			mCollectStatus.setImageResource(R.drawable.collect);
		}else {
			mCollectStatus.setImageResource(R.drawable.no_collect);
		}
		
		mProgressBar = (ProgressBar)findViewById(R.id.progressbar);
		
		mCollectLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Collecting needs a login; without one a toast and the login dialog are shown and
				// no request is sent.
				if (AuthManager.getInstance().isAuthenticated()) {
					// The icon is swapped for a spinner while the request runs and restored on
					// both success and failure.
					mProgressBar.setVisibility(View.VISIBLE);
					mCollectStatus.setVisibility(View.GONE);
					// Read at click time, so after onNewIntent this is the newest gid.
					String gid = getIntent().getStringExtra(GID_KEY);
					DiscoverServiceImpl.getInstance().collectConference(gid, new Callback<CollectConferenceResultModel>() {

						@Override
						public void success(CollectConferenceResultModel result,
								Response arg1) {
							mProgressBar.setVisibility(View.GONE);
							mCollectStatus.setVisibility(View.VISIBLE);
							// The same call is used to collect and to uncollect; the result body
							// is not read, and the local status is simply flipped, e.g. 1 becomes
							// 2 and the no_collect icon.
							if (mCollectionStatus==COLLECTION_STATUS) {
								mCollectionStatus=NO_COLLECTION_STATUS;
								mCollectStatus.setImageResource(R.drawable.no_collect);
							}else {
								mCollectionStatus=COLLECTION_STATUS;
								mCollectStatus.setImageResource(R.drawable.collect);
							}
							
							//刷新列表
							ConferenceFragment.isRefreshConfernceList = true;
							// Together with the static flag set just above, signals that the
							// conference list must be reloaded.
							sendBroadcastReceiver();
						}

						@Override
						public void failure(RetrofitError arg0) {
							mProgressBar.setVisibility(View.GONE);
							mCollectStatus.setVisibility(View.VISIBLE);
							AndTools.showToast(ConferenceDetailActivity.this, getString(R.string.handle_fail));
						}
					});
				}else {
					AndTools.showToast(ConferenceDetailActivity.this, getString(R.string.collection_need_login));
					AndTools.showLoginDialog(ConferenceDetailActivity.this);
				}
			}
		});
	}
	/**
	 * A local broadcast is delivered only inside this app's process, to receivers registered for
	 * this action string.
	 */
	private void sendBroadcastReceiver() {
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent(
						"com.sytenia.bonedict.REGRESH_CONFRERENCE_ACTION"));
	}
	
	/**
	 * A failed fetch is ignored and the screen keeps what it showed. On success the new entity
	 * replaces the old one and updateView redraws.
	 */
	private void fetchData(String gid){
		DiscoverServiceImpl.getInstance().fetchConferenceDetailData(gid, new Callback<ConferenceDetailEntity>() {

			@Override
			public void failure(RetrofitError arg0) {
				
			}

			@Override
			public void success(ConferenceDetailEntity entity, Response arg1) {
				mConferenceDetailEntity=entity;
				updateView();
			}
		});
	}
	
	/**
	 * Each tab's tag holds its index so the shared click listener can find its page; list order
	 * must match the index constants, because changeTabLayoutState compares list positions with
	 * mCurrentIndex.
	 */
	private void initTabLayouts(){
		RelativeLayout info= (RelativeLayout)findViewById(R.id.conference_info_layout);
		info.setTag(DETAIL_INFO);
		
		RelativeLayout daily=(RelativeLayout)findViewById(R.id.conference_daily_layout);
		daily.setTag(DAILY);
		
		RelativeLayout location=(RelativeLayout)findViewById(R.id.location_info_layout);
		location.setTag(LOCATION);
		
		mTabLayouts.add(info);
		mTabLayouts.add(daily);
		mTabLayouts.add(location);
	}
	
	/**
	 * The text, indicator and container of each tab get the same selected state, true only for the
	 * tab at mCurrentIndex.
	 */
	private void changeTabLayoutState(){
		for (int i = 0; i < mTabLayouts.size(); i++) {
			RelativeLayout relativeLayout = mTabLayouts.get(i);
			if (mCurrentIndex==i) {
				relativeLayout.findViewById(R.id.tv_text).setSelected(true);
				relativeLayout.findViewById(R.id.bottom_indicator).setSelected(true);
				relativeLayout.setSelected(true);
			}else {
				relativeLayout.findViewById(R.id.tv_text).setSelected(false);
				relativeLayout.findViewById(R.id.bottom_indicator).setSelected(false);
				relativeLayout.setSelected(false);
			}
		}
	}
	
	/**
	 * A tap only moves the pager; the highlight and the fragment refresh follow from
	 * onPageSelected.
	 */
	private void setTabLayoutListener(){
		for (final RelativeLayout relativeLayout : mTabLayouts) {
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int index = (Integer)relativeLayout.getTag();
					mPager.setCurrentItem(index);
				}
			});
		}
	}
	
	/**
	 * Returns null before the first successful fetch.
	 */
	public ConferenceDetailEntity getmConferenceDetailEntity() {
		return mConferenceDetailEntity;
	}

	private void updateView(){
		// A null entity or null result data leaves the header as it was, but the visible tab is
		// still refreshed below.
		if(mConferenceDetailEntity!=null){
			conferenceDetailModel=mConferenceDetailEntity.getResult_data();
			String startTime = "";
			String endTime = "";
			if(conferenceDetailModel!=null){
				startTime = conferenceDetailModel.getDate();
				try {
					// Keeps characters 5 to 15. For a timestamp in year-month-day
					// hour:minute:second form, that drops the year with its dash and the seconds.
					// A shorter or null value throws, is caught and stays unchanged.
					startTime = startTime.substring(5, 16);
				} catch (Exception e) {
					e.printStackTrace();
				}
				endTime = conferenceDetailModel.getDateEnd();
				try {
					endTime = endTime.substring(5, 16);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mTime.setText(getString(R.string.time, startTime + "-" + endTime));				
				mTitle.setText(conferenceDetailModel.getName());
				mLocation.setText(getString(R.string.address, conferenceDetailModel.getLocal()));
				mSpontor.setText(getString(R.string.sponsor,conferenceDetailModel.getSponsor()));
				// The server's isFav overrides the value passed at launch.
				mCollectionStatus=conferenceDetailModel.getIsFav();
				if (mCollectionStatus==COLLECTION_STATUS) {
					mCollectStatus.setImageResource(R.drawable.collect);
				}else {
					mCollectStatus.setImageResource(R.drawable.no_collect);
				}
			}
		}
		updateFragmentView();
	}
	
	/**
	 * Only the visible tab is refreshed. The daily tab (index 1) takes no entity. mListFragments
	 * stays null until the adapter has built or restored its first page.
	 */
	private void updateFragmentView(){
		if (mListFragments!=null) {
			Fragment fragment = mListFragments.get(mCurrentIndex);
			switch (mCurrentIndex) {
			case 0:
				// The casts rely on positions 0 and 2 holding these types, as getItem builds them.
				ConferenceDetailInfoFragment detailFragment=(ConferenceDetailInfoFragment)fragment;
				detailFragment.updateView(mConferenceDetailEntity);
				break;
			case 1:
				break;

			case 2:
				ConferenceLocationFragment locationFragment=(ConferenceLocationFragment)fragment;
				locationFragment.updateView(mConferenceDetailEntity);
				break;
			}
		}
	}
	
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.0, 1 dp gives
	 * (int)(2.0 + 0.5) = 2 px; at 1.5 it gives (int)(1.5 + 0.5) = 2 px.
	 */
	private  int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	class ViewPagerListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps mCurrentIndex in step with the pager before the tab highlight and the fragment
			// refresh read it.
			mCurrentIndex=arg0;
			changeTabLayoutState();
			updateFragmentView();
		}
		
	}
	
	private void performShare(){
		// The shared link is the API base URL plus the gid from the launch intent. Before the
		// details are in (or when none came) the share carries no description.
		ShareUtils.performShare(this, getResources().getString(R.string.app_name), conferenceDetailModel == null ? null : conferenceDetailModel.getName(), NTConfig.getInstance().getAPIBaseURL()
				+ "/conference.html?gid=" +getIntent().getStringExtra(GID_KEY), findViewById(R.id.root_view));
	}
	
	/**
	 * FragmentPagerAdapter calls getItem only the first time a page is needed and afterwards
	 * reuses the fragment it already has, so getItem alone does not see every page.
	 */
	class ConferencePagerAdapter extends FragmentPagerAdapter{

		public ConferencePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (mListFragments==null) {
				mListFragments=new SparseArray<Fragment>(mTabLayouts.size());
			}
			switch (position) {
			case 0:
				// A page built before the fetch returns gets a null entity and is filled later by
				// updateFragmentView.
				mCurrentFragment=ConferenceDetailInfoFragment.newInstance(mConferenceDetailEntity);
				break;
			case 1:
				mCurrentFragment = ConferenceDailyFragment
						.newInstance(getIntent().getStringExtra(GID_KEY));
				break;
			case 2:
				mCurrentFragment=ConferenceLocationFragment.newInstance(mConferenceDetailEntity);
				break;
			default:
				
				break;
			}
			// SparseArray.append falls back to put when the key is not above the largest one, so
			// pages may be built in any order.
			mListFragments.append(position, mCurrentFragment);
			return mCurrentFragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A page restored after the activity is recreated comes back without getItem, so it is
			// kept here too, or updateFragmentView and onNewIntent would never reach it.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (mListFragments==null) {
				mListFragments=new SparseArray<Fragment>(mTabLayouts.size());
			}
			// For a newly built page this overwrites the entry getItem just added with the same
			// fragment.
			mListFragments.put(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count follows the tab views, three here.
			return mTabLayouts.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Indexed by position, so there must be one title per tab.
			return getString(FRAGMENT_TITLES[position]);

		}
		
	}

	@Override
	public void onBackPressed() {
		// When the app flag reads not running, the index screen is started before this one
		// finishes, so that screen is what remains.
		if (!NTAPP.flag_app_running) {
			Intent resultIntent = new Intent(this, IndexActivity.class);
			startActivity(resultIntent);
		}
		finish();
	}
}
