/*
 * Singleton that shows two filter popups, a mark list and a rank list, and reports the chosen row.
 * Each show method fills its list of NewPostMarkModule items from a string array resource once and
 * keeps it across calls, so the selected row persists. Each show method also builds a new ListView
 * popup, shows an overlay view, and on a row tap marks only that row selected. It then calls
 * PidClickListener with the caller's pidType, a 1-based position string and the row name, and
 * dismisses. Both popups share the context, popupWindow and all_search_view fields, which
 * poponDismissListener clears on dismissal.
 */
package com.sytenia.bonedict.ui.channel.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewPostPopManager {
	PopupWindow popupWindow;
	Context context;
	private static NewPostPopManager popManager;
	private String[] mMarkArray;
	private String[] mRankArray;
	/**
	 * Cached models kept between popups; the selected flag on each entry records the last choice.
	 */
	private List<NewPostMarkModule> mMarkList = new ArrayList<>();
	private List<NewPostMarkModule> mRankList = new ArrayList<>();
	/**
	 * Overlay view shown while a popup is open and hidden again on dismissal.
	 */
	private View all_search_view;

	public static NewPostPopManager getInstance() {
		if (popManager == null) {
			popManager = new NewPostPopManager();
		}
		return popManager;
	}

	public void showMarkPop(final Context context, final TextView postName, View popLine, final PidClickListener pidClickListener, final int pidType, View all_search_view) {
		this.context = context;
		this.all_search_view = all_search_view;
		// Builds the list only on the first call or when it is empty; the first entry starts
		// selected.
		if (mMarkArray == null || mMarkList.size() == 0) {
			mMarkArray = context.getResources().getStringArray(R.array.array_filter_mark_text);
			mMarkList.clear();
			for (int i = 0; i < mMarkArray.length; i++) {
				NewPostMarkModule data;
				if (i==0) {
					data = new NewPostMarkModule(mMarkArray[i], true);
				}else {
					data = new NewPostMarkModule(mMarkArray[i], false);
				}
				mMarkList.add(data);
			}
		}
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pop_newpost_listview, null);

		ListView listView = (ListView) contentView.findViewById(R.id.listview);

		final MarkAdapter markAdapter = new MarkAdapter();
		listView.setAdapter(markAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
				// Clears every flag first so that exactly one entry is selected after the tap.
				for (int i = 0; i < mMarkList.size(); i++) {
					mMarkList.get(i).setSelected(false);
				}
				mMarkList.get(position).setSelected(true);
				// Copies the chosen name into the caller's TextView, so the label shows the
				// current filter.
				postName.setText(mMarkList.get(position).getName());
				markAdapter.notifyDataSetChanged();
				// Reports a 1-based position: tapping the third row (position 2) sends "3".
				pidClickListener.pidPosition(pidType, String.valueOf(position+1), mMarkList.get(position).getName());

				popupWindow.dismiss();
			}
		});

		// Fixed popup size, 150 by 190, passed through Utils.dip2px before use.
		int resolutionW = 150;
		int resolutionH = 190;
		popupWindow = new PopupWindow(contentView, Utils.dip2px(context,resolutionW),
				Utils.dip2px(context,resolutionH));

		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		popupWindow.setOnDismissListener(new poponDismissListener());

		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.post_select));
		// 设置允许在外点击消失
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Anchors the mark popup directly below popLine.
		popupWindow.showAsDropDown(popLine);
		all_search_view.setVisibility(View.VISIBLE);
	}

	class MarkAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mMarkList.size();
		}

		@Override
		public Object getItem(int i) {
			return mMarkList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder;
			if (convertView == null) {
				// Inflates with the context field, so rows use the context from the latest show
				// call.
				convertView = View.inflate(context, R.layout.pop_newpost_listview_mark_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.rankName.setText(mMarkList.get(position).getName());
			return convertView;
		}

		class ViewHolder{
			TextView rankName;

			ViewHolder(View view){
				rankName= (TextView) view.findViewById(R.id.rankName);
			}
		}
	}

	public void showRankPop(Context context, View popLine,
							final PidClickListener pidClickListener, final int pidType, View all_search_view) {
		this.context = context;
		this.all_search_view = all_search_view;
		// Icons are chosen by index: row 0 new_publish, row 1 most_scan, and every later row
		// most_comment; only row 0 starts selected.
		if (mRankArray == null || mRankList.size() == 0) {
			mRankArray = context.getResources().getStringArray(R.array.array_filter_rank_text);
			for (int i = 0; i < mRankArray.length; i++) {
				NewPostMarkModule data;
				if (i == 0) {
					data = new NewPostMarkModule(mRankArray[i], true, R.drawable.new_publish);
				}else if (i == 1){
					data = new NewPostMarkModule(mRankArray[i], false, R.drawable.most_scan);
				}else {
					data = new NewPostMarkModule(mRankArray[i], false, R.drawable.most_comment);
				}
				mRankList.add(data);
			}
		}
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pop_newpost_rank_listview, null);

		ListView listView = (ListView) contentView.findViewById(R.id.listview);

		final RankAdapter rankAdapter = new RankAdapter();
		listView.setAdapter(rankAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				for (int i = 0; i < mRankList.size(); i++) {
					mRankList.get(i).setSelected(false);
				}
				mRankList.get(position).setSelected(true);
				rankAdapter.notifyDataSetChanged();
				// Same 1-based reporting as the mark list; unlike it, no TextView is updated here.
				pidClickListener.pidPosition(pidType, String.valueOf(position+1), mRankList.get(position).getName());

				popupWindow.dismiss();
			}
		});

		int resolutionW = 140;
		int resolutionH = 155;
		popupWindow = new PopupWindow(contentView, Utils.dip2px(context,resolutionW),
				Utils.dip2px(context,resolutionH));

		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		popupWindow.setOnDismissListener(new poponDismissListener());

		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.post_class));
		// 设置允许在外点击消失
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		int[] location = new int[2];
		popLine.getLocationOnScreen(location);
		// The anchor's on-screen bounds, used to place the popup relative to popLine's center and
		// bottom.
		Rect rect = new Rect(location[0], location[1], location[0] + popLine.getWidth(),
				location[1] + popLine.getHeight());

		contentView.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int popupWidth = contentView.getMeasuredWidth();

		// Places the popup's right edge 10 px left of popLine's center. Example: popLine at x=500,
		// width 200 gives centerX 600; a popup 300 wide lands at 290.
		int popupX = rect.centerX() - popupWidth - 10;
		// Places the top 10 px below popLine's bottom edge.
		int popupY = rect.bottom + 10;

		popupWindow.showAtLocation(popLine, Gravity.NO_GRAVITY, popupX, popupY);
		all_search_view.setVisibility(View.VISIBLE);
	}

	class RankAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mRankList.size();
		}

		@Override
		public Object getItem(int i) {
			return mRankList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.pop_newpost_listview_rank_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.icon.setImageResource(mRankList.get(position).getAvatar());
			holder.rankName.setText(mRankList.get(position).getName());
			return convertView;
		}

		class ViewHolder{
			ImageView icon ;
			TextView rankName;

			ViewHolder(View view){
				icon = (ImageView) view.findViewById(R.id.icon);
				rankName= (TextView) view.findViewById(R.id.rankName);
			}
		}

	}

	/**
	 * Shared by both popups; hides the overlay and drops the references so the singleton does not
	 * keep the context or views.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener{
		@Override
		public void onDismiss() {
			all_search_view.setVisibility(View.GONE);
			all_search_view = null;
			context = null;
			popupWindow = null;
		}
	}

	/**
	 * pidType echoes the value the caller passed to the show method, so one listener can serve
	 * both popups.
	 */
	public interface PidClickListener {
		void pidPosition(int pidType, String position, String name);
	}
}
