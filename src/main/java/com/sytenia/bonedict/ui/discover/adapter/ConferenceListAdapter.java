/*
 * Feeds a sticky-header conference list in which each row shows one ConferenceItemModel with a
 * favourite toggle, and headers and fast-scroll sections come from fixed character positions in
 * each item's date string. initValues runs from the constructor and from update. It swaps in the
 * list and rebuilds the section start indices and labels that getSections, getPositionForSection
 * and getSectionForPosition read. Tapping a row's collection area calls
 * DiscoverServiceImpl.collectConference for an authenticated user, flips the item's isFav on
 * success, redraws and sends a local broadcast; otherwise it shows a toast and the login dialog.
 */
package com.sytenia.bonedict.ui.discover.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.discover.model.CollectConferenceResultModel;
import com.sytenia.bonedict.ui.discover.model.ConferenceItemModel;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.discover.view.StickyListHeadersAdapter;
import com.sytenia.bonedict.util.AndTools;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConferenceListAdapter extends BaseAdapter implements StickyListHeadersAdapter,SectionIndexer{

	private int currentPos = -1;

	private final Handler handler = new Handler();
	private final Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Replaced by reference in initValues, not copied; getCount treats null or empty as zero rows.
	 */
	private List<ConferenceItemModel> mConferenceList = new ArrayList<ConferenceItemModel>();
	private String[] mCountries;
	/**
	 * Start position of each section, ascending with 0 first; null when the list was empty at the
	 * last rebuild.
	 */
	private int[] mSectionIndices;
	private final int index = 8;
	/**
	 * One label per entry of mSectionIndices, taken from the date of that section's first item.
	 */
	private String[] mSectionLetters;
	private ProgressDialog dialog;
	TextView payStatus;
	/**
	 * Character position in the date string that decides where a new section begins.
	 */
	private static final int DEFAULT_INDEX = 6;

	public ConferenceListAdapter(Context context, List<ConferenceItemModel> orderList) {
		super();
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		initValues(orderList);
	}

	public void update(List<ConferenceItemModel> conferenceList) {
		initValues(conferenceList);
		this.notifyDataSetChanged();
	}

	/**
	 * Order matters: the letters are read using the indices just computed for the new list.
	 */
	private void initValues(List<ConferenceItemModel> orderList) {
		mConferenceList = orderList;
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
	}

	/**
	 * Walks the list once and records a new start whenever the character at DEFAULT_INDEX differs
	 * from the previous item's. Characters a,a,b,b,a yield {0,2,4}, so a value that comes back
	 * later starts another section. Every date must be at least seven characters long.
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		if (mConferenceList.size() <= 0)
			return null;
		char lastFirstChar = mConferenceList.get(0).getDate().charAt(DEFAULT_INDEX);
		sectionIndices.add(0);
		for (int i = 1; i < mConferenceList.size(); i++) {
			if (lastFirstChar != mConferenceList.get(i).getDate().charAt(DEFAULT_INDEX)) {
				lastFirstChar = mConferenceList.get(i).getDate().charAt(DEFAULT_INDEX);
				sectionIndices.add(i);
			}
		}
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	private String[] getSectionLetters() {
		if (mConferenceList.size() <= 0)
			return null;
		String[] letters = new String[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {
			// substring(6, 7) is the same single character that getSectionIndices compares at
			// DEFAULT_INDEX.
			letters[i] = mConferenceList.get(mSectionIndices[i]).getDate().substring(6, 7);
		}
		return letters;
	}

	@Override
	public int getCount() {
		if (mConferenceList == null || mConferenceList.size() <= 0) {
			return 0;
		}
		return mConferenceList.size();
	}

	@Override
	public Object getItem(int position) {
		if (mConferenceList != null && mConferenceList.size() > 0) {
			int size = mConferenceList.size();
		}
		return mConferenceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.conference_item_layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.collectionLayout=(RelativeLayout)convertView.findViewById(R.id.collection_layout);
			viewHolder.progressBar=(ProgressBar)convertView.findViewById(R.id.progressbar);
			viewHolder.collectionStatus=(ImageView)convertView.findViewById(R.id.collection_status);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);
			viewHolder.sponor = (TextView) convertView.findViewById(R.id.spontor);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (mConferenceList != null && mConferenceList.size() > 0 && position <= mConferenceList.size()) {

			final ConferenceItemModel conferenceItemModel = mConferenceList.get(position);
			viewHolder.title.setText(conferenceItemModel.getTitle());
			viewHolder.address.setText(mContext.getString(R.string.address, conferenceItemModel.getLocal()));
			viewHolder.sponor.setText(mContext.getString(R.string.sponsor, conferenceItemModel.getSponsor()));
			// Shows three characters of the date, indices 8 through 10.
			final String date = conferenceItemModel.getDate().substring(8, 11);
			viewHolder.time.setText(date);
			final int isFav=conferenceItemModel.getIsFav();
			// Reset on every bind because a recycled row may still show a spinner from a request
			// started for another item.
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.collectionStatus.setVisibility(View.VISIBLE);
			viewHolder.collectionLayout.setTag(conferenceItemModel);
			if(isFav==1)
			{
				viewHolder.collectionStatus.setImageResource(R.drawable.followed_icon);
			}else
			{
				viewHolder.collectionStatus.setImageResource(R.drawable.unfollow_icon);
			}
			final ViewHolder viewHolder2=viewHolder;
			viewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only a logged-in user sends the request. The other branch casts mContext to
					// Activity, so the adapter must be built with an Activity context.
					if(AuthManager.getInstance().isAuthenticated()){
						viewHolder2.progressBar.setVisibility(View.VISIBLE);
						viewHolder2.collectionStatus.setVisibility(View.GONE);
						String gid=conferenceItemModel.getGid();
						DiscoverServiceImpl.getInstance().collectConference(gid, new Callback<CollectConferenceResultModel>() {
							
							@Override
							public void success(CollectConferenceResultModel arg0, Response arg1) {
								// Identity check against the tag: if the row was recycled for
								// another item while the request ran, its spinner belongs to that
								// item and is left alone.
								if (viewHolder2.collectionLayout.getTag() == conferenceItemModel) {
									viewHolder2.progressBar.setVisibility(View.GONE);
									viewHolder2.collectionStatus.setVisibility(View.VISIBLE);
								}
								// Flips from the isFav read at bind time: 1 becomes 2, and any
								// other value becomes 1.
								if(isFav==1)
								{
									conferenceItemModel.setIsFav(2);
								}else
								{
									conferenceItemModel.setIsFav(1);
								}
								// Rebinds every row so the new icon shows, then announces the
								// change to receivers of the refresh action.
								notifyDataSetChanged();
								sendBroadcastReceiver();
							}
							
							@Override
							public void failure(RetrofitError arg0) {
								if (viewHolder2.collectionLayout.getTag() == conferenceItemModel) {
									viewHolder2.progressBar.setVisibility(View.GONE);
									viewHolder2.collectionStatus.setVisibility(View.VISIBLE);
								}
								AndTools.showToast(mContext,mContext.getString(R.string.handle_fail));
							}
						});
					}else{
						AndTools.showToast(mContext,mContext.getString(R.string.collection_need_login));
						AndTools.showLoginDialog((Activity)mContext);
					}
					
				}
			});
		}
		return convertView;
	}
	
	private void sendBroadcastReceiver()
	{
		// Local broadcast, so receivers must register with LocalBroadcastManager for this exact
		// action string.
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.sytenia.bonedict.REGRESH_CONFRERENCE_ACTION"));
	}

	class HeaderViewHolder {
		TextView text;
	}

	class ViewHolder {
		public ImageView collectionStatus;
		public ProgressBar progressBar;
		public TextView title;
		public TextView time;
		public TextView address;
		public TextView sponor;
		public RelativeLayout collectionLayout;
	}

	@Override
	public View getHeaderView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new header on every call; convertView is not reused.
		final View view = mInflater.inflate(R.layout.conference_header_item_layout, parent, false);
		TextView timeTextView = (TextView) view.findViewById(R.id.time);
		if (mConferenceList != null && mConferenceList.size() > 0 && position <= mConferenceList.size()) {
			// Characters 5 and 6 of the date are shown as the month with one leading zero dropped,
			// so "03" becomes "3" and "12" stays "12".
			String month = mConferenceList.get(position).getDate().substring(5, 7);
			if (month.startsWith("0")) {
				month=month.substring(1, 2);
			}
			timeTextView.setText(mContext.getString(R.string.month, month));
		}
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows whose dates share the same first seven characters get the same id and therefore sit
		// under one header; the id is that prefix's String hash.
		return strToLong(mConferenceList.get(position).getDate().substring(0, 7));
	}
	
	private long strToLong(String str){
		return Long.valueOf(str.hashCode());
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped. With three sections, section 7 maps to the start of
		// section 2, and -1 maps to position 0.
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section whose start is the last one not after position. With starts {0,4,9},
		// position 5 stops at 9 and returns 1, and position 12 passes every start and returns 2.
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}
	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	/**
	 * Empties only the section arrays, so the fast-scroll index goes away while the rows stay.
	 */
	public void clear() {
		mCountries = new String[] {};
		mSectionIndices = new int[] {};
		mSectionLetters = new String[] {};
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds sections from the unchanged mConferenceList in the same order as initValues, then
	 * redraws.
	 */
	public void restore() {
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
		notifyDataSetChanged();
	}

	private void collectConference(ConferenceItemModel conferenceItemModel) {

	}

}
