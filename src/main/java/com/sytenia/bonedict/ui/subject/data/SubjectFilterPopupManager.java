/*
 * Drives three dropdown filters under header TextViews for profession, type and rank, and reports
 * each pick to a SubjectSelect callback. initView must run first: it stores the context, the
 * callback, the headers and a view shown while a popup is open, and it prepares the arrow
 * drawables that every show and dismiss path uses. showPopWindow lists a string array for type or
 * rank. showProfessionPopWindow shows a two-level list whose parent column swaps the data in the
 * child column. The shared popupWindow and type fields hold the current popup, so row clicks can
 * dismiss it and the dismiss listener can re-highlight the header that opened it.
 */
package com.sytenia.bonedict.ui.subject.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.ui.discover.model.SubjectClassifyResult;

import java.util.List;

public class SubjectFilterPopupManager {
	/**
	 * Read from the application's resources as soon as an instance is created, before initView
	 * runs.
	 */
	private String[] subjectType = NTAPP.getAppContext().getResources().getStringArray(R.array.subject_type);
	public String[] subjectRank = NTAPP.getAppContext().getResources().getStringArray(R.array.subject_rank);

	PopupWindow popupWindow;
	Context context;

	TextView professionSelect, typeSelect, rankSelect;
	View allSearchView;

	Drawable drawable_down, drawable_down_blue, drawable_up;
	private List<SubjectClassifyResult.ResultDataBean> list;
	/**
	 * The popup opened last, where 1 is profession, 2 is type and 3 is rank; the dismiss listener
	 * reads it to pick which header to re-highlight.
	 */
	int type = 0;

	ProfessionAdapter professionAdapter;
	ChildProfessionAdapter cityAdapter;
	SearchPopupAdapter adapter;

	public SubjectFilterPopupManager() {
	}

	public SubjectFilterPopupManager(Context context) {
		this.context = context;
	}

	/**
	 * Must be called before any show method or setDrawable, because they read every field stored
	 * here; it also gives all three headers the plain down arrow with 15 px padding.
	 */
	public void initView(Context context, SubjectSelect subjectSelect,
						 TextView professionSelect, TextView typeSelect, TextView rankSelect, View allSearchView) {
		this.context = context;
		this.subjectSelect = subjectSelect;
		this.professionSelect = professionSelect;
		this.typeSelect = typeSelect;
		this.rankSelect = rankSelect;
		this.allSearchView = allSearchView;

		drawable_down = context.getResources().getDrawable(R.drawable.search_arrow_down);
		drawable_down_blue = context.getResources().getDrawable(R.drawable.search_arrow_down_blue);
		drawable_up = context.getResources().getDrawable(R.drawable.search_arrow_up);

		// setCompoundDrawables draws a drawable with the bounds it already has, so each arrow is
		// sized to 10 by 5 dp here before it is attached.
		drawable_down.setBounds(0, 0, dp2px(context, 10), dp2px(context, 5));
		drawable_down_blue.setBounds(0, 0, dp2px(context, 10), dp2px(context, 5));
		drawable_up.setBounds(0, 0, dp2px(context, 10), dp2px(context, 5));

		professionSelect.setCompoundDrawables(null, null, drawable_down, null);
		typeSelect.setCompoundDrawables(null,null,drawable_down,null);
		rankSelect.setCompoundDrawables(null,null,drawable_down,null);

		professionSelect.setCompoundDrawablePadding(15);
		typeSelect.setCompoundDrawablePadding(15);
		rankSelect.setCompoundDrawablePadding(15);
	}


	/**
	 * Uses densityDpi over 160 as the scale and adds 0.5 before truncating, which rounds to the
	 * nearest pixel; at 480 dpi, 10 dp gives 10 × 3.0 + 0.5 = 30.5, cast to 30 px.
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
		return (int) (dpValue * scale + 0.5f);
	}

	static private SubjectFilterPopupManager popupManager;

	/**
	 * Lazily creates one shared instance with the no-argument constructor, so its context stays
	 * null until initView is called on it.
	 */
	public static SubjectFilterPopupManager getInstance() {
		if (popupManager == null) {
			popupManager = new SubjectFilterPopupManager();
		}
		return popupManager;
	}
	public SubjectSelect subjectSelect;

	/**
	 * Called when a row is picked. The profession callback receives either a parent's name and
	 * type, when parent position 0 is picked, or a child's minitype and gid.
	 */
	public interface SubjectSelect {
		void selectProfession(String text, String city, int position);

		void selectType(String text, int position);

		void selectRank(String text, int position);
	}

	/**
	 * Value 2 lists the subject type labels, 3 the rank labels, and 1 or any other value the
	 * single R.string.all entry. setDrawable first resets all headers, then the header that opened
	 * the popup turns main color with an up arrow.
	 */
	public void showPopWindow(View view, TextView viewName, int type) {
		this.type = type;
		setDrawable();
		viewName.setTextColor(context.getResources().getColor(R.color.main_color));
		viewName.setCompoundDrawables(null,null,drawable_up,null);
		View content = LayoutInflater.from(context).inflate(R.layout.activity_course_list_popup_list, null);
		ListView lvSearch = (ListView) content.findViewById(R.id.lv_search_pop);
		lvSearch.setDivider(null);

		String[] searchPop = {context.getString(R.string.all)};
		switch (type) {
			case 1:
				break;
			case 2:
				searchPop = subjectType;
				break;
			case 3:
				searchPop = subjectRank;
				break;
		}
		adapter = new SearchPopupAdapter(searchPop, type);

		// The height is 50 dp per row plus 2 dp; a three-entry array gives 152 dp, which is 456 px
		// at 480 dpi.
		popupWindow = new PopupWindow(content, WindowManager.LayoutParams.MATCH_PARENT, dp2px(context, (searchPop.length) * 50 + 2));
		lvSearch.setAdapter(adapter);
		// The content is made focusable in touch mode so it receives key events, letting Back
		// dismiss the popup and consume the key.
		content.setFocusableInTouchMode(true);
		content.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Shown while any popup is open; the dismiss listener hides it again.
		allSearchView.setVisibility(View.VISIBLE);
		popupWindow.setOnDismissListener(new poponDismissListener());

		popupWindow.showAsDropDown(view);
	}

	/**
	 * The list must be non-empty, because when no item is flagged, index 0 is selected and read.
	 * If several items are flagged, the loop keeps the last one.
	 */
	public void showProfessionPopWindow(View view, TextView viewName, int type, List<SubjectClassifyResult.ResultDataBean> list) {
		this.type = type;
		this.list = list;
		int selectNumber = -1;
		for (int i = 0; i < this.list.size(); i++) {
			if (this.list.get(i).isSelected()){
				selectNumber = i;
			}
		}
		if (selectNumber < 0){
			this.list.get(0).setSelected(true);
			selectNumber = 0;
		}
		setDrawable();
		viewName.setTextColor(context.getResources().getColor(R.color.main_color));
		viewName.setCompoundDrawables(null,null,drawable_up,null);
		View content = LayoutInflater.from(context).inflate(R.layout.subject_list_popup_list, null);
		ListView lvProvince = (ListView) content.findViewById(R.id.lv_parent);
		lvProvince.setVerticalScrollBarEnabled(true);

		ListView lvCity = (ListView) content.findViewById(R.id.lv_child);
		// The child column starts with the selected parent's children and scrolls to the last
		// child flagged as selected.
		cityAdapter = new ChildProfessionAdapter(list.get(selectNumber).getCs());
		lvCity.setAdapter(cityAdapter);
		for (int i = 0; i < list.get(selectNumber).getCs().size(); i++) {
			if (list.get(selectNumber).getCs().get(i).isSelected()){
				lvCity.setSelection(i);
			}
		}

		// The parent adapter holds the child adapter, so a parent click can swap the child
		// column's data in place.
		professionAdapter = new ProfessionAdapter(this.list, cityAdapter);

		// Unlike showPopWindow, this popup has a fixed 250 dp height whatever the list sizes.
		popupWindow = new PopupWindow(content, WindowManager.LayoutParams.MATCH_PARENT, dp2px(context, 250));

		lvProvince.setAdapter(professionAdapter);
		content.setFocusableInTouchMode(true);
		content.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_item_selector));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		allSearchView.setVisibility(View.VISIBLE);
		popupWindow.setOnDismissListener(new poponDismissListener());

		popupWindow.showAsDropDown(view);
	}


	class ProfessionAdapter extends BaseAdapter {
		private List<SubjectClassifyResult.ResultDataBean> list;
		ChildProfessionAdapter childProfessionAdapter;

		public ProfessionAdapter(List<SubjectClassifyResult.ResultDataBean> regionProvinceDivisions, ChildProfessionAdapter regionAdapter2) {
			this.list = regionProvinceDivisions;
			this.childProfessionAdapter = regionAdapter2;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.province_popup_list_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvSearchItem.setText(list.get(position).getName());
			viewHolder.tvSearchItem.setSelected(list.get(position).isSelected());
			// Selection is single: every parent flag is cleared before the clicked one is set, and
			// notifyDataSetChanged redraws the highlight.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setSelected(false);
					}
					list.get(position).setSelected(true);
					notifyDataSetChanged();
					// Position 0 reports its name and type at once and closes the popup; any other
					// position only swaps the child column and leaves the popup open for a child
					// pick.
					if (position == 0) {
//						点击的是全部
						subjectSelect.selectProfession(list.get(position).getName(), list.get(position).getType(),position);
						popupWindow.dismiss();
					} else {
						childProfessionAdapter.updateData(list.get(position).getCs());
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tvSearchItem;
			LinearLayout clickViewSearchItem;

			public ViewHolder(View itemView) {
				tvSearchItem = (TextView) itemView.findViewById(R.id.tv_search_item);
				clickViewSearchItem = (LinearLayout) itemView.findViewById(R.id.click_view_search_item);
			}
		}
	}

	class ChildProfessionAdapter extends BaseAdapter {
		private List<SubjectClassifyResult.ResultDataBean.CsBean> list;

		public ChildProfessionAdapter(List<SubjectClassifyResult.ResultDataBean.CsBean> regionChildDivisionses) {
			this.list = regionChildDivisionses;
		}

		/**
		 * Swaps the backing list reference and redraws, so one adapter serves every parent's
		 * children.
		 */
		public void updateData(List<SubjectClassifyResult.ResultDataBean.CsBean> list) {
			this.list = list;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_course_list_popup_list_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvSearchItem.setText(list.get(position).getMinitype());
			viewHolder.tvSearchItem.setSelected(list.get(position).isSelected());
			// Clears selection flags only within the current child list, then reports the child's
			// minitype, gid and position and closes the popup; flags in other parents' child lists
			// keep their values.
			viewHolder.clickViewSearchItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setSelected(false);
					}
					list.get(position).setSelected(true);
					subjectSelect.selectProfession(list.get(position).getMinitype(), list.get(position).getGid(),position);
					popupWindow.dismiss();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tvSearchItem;
			LinearLayout clickViewSearchItem;

			public ViewHolder(View itemView) {
				tvSearchItem = (TextView) itemView.findViewById(R.id.tv_search_item);
				clickViewSearchItem = (LinearLayout) itemView.findViewById(R.id.click_view_search_item);
			}
		}
	}

	class SearchPopupAdapter extends BaseAdapter {
		int arrayType = 1;
		String[] array;
		String titleName;

		public SearchPopupAdapter(String[] searchPop, int type) {
			this.array = searchPop;
			this.arrayType = type;
		}

		@Override
		public int getCount() {
			return array.length;
		}

		@Override
		public Object getItem(int position) {
			return array[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_course_list_popup_list_item, null);
				viewHolder.click_view_search_item = convertView.findViewById(R.id.click_view_search_item);
				viewHolder.tv_search_item = (TextView) convertView.findViewById(R.id.tv_search_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_search_item.setText(array[position]);
			// A row is highlighted when its text equals the current text of the header this popup
			// belongs to; for an arrayType outside 1 to 3, titleName keeps whatever value it last
			// held.
			switch (arrayType) {
				case 1:
					titleName = professionSelect.getText().toString();
					break;
				case 2:
					titleName = typeSelect.getText().toString();
					break;
				case 3:
					titleName = rankSelect.getText().toString();
					break;
			}

			if (array[position].equals(titleName)) {
				viewHolder.tv_search_item.setTextColor(context.getResources().getColor(R.color.main_color));
			} else {
				viewHolder.tv_search_item.setTextColor(context.getResources().getColor(R.color.special_read_text_color));
			}

			// The click reads the row index back from this tag; for arrayType 1 it reports nothing
			// and only dismisses the popup.
			viewHolder.click_view_search_item.setTag(position);
			viewHolder.click_view_search_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (int) v.getTag();
					String condition = array[index];
					switch (arrayType) {
						case 1:
							break;
						case 2:
							subjectSelect.selectType(condition,index);
							break;
						case 3:
							subjectSelect.selectRank(condition,index);
							break;
					}
					popupWindow.dismiss();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv_search_item;
			View click_view_search_item;
		}
	}

	/**
	 * Runs on every dismissal, whether by row pick, Back or an outside touch: it hides the overlay
	 * view, resets all headers, then gives the header for the last opened type the main color and
	 * the blue down arrow.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			allSearchView.setVisibility(View.GONE);
			setDrawable();

			switch (type) {
				case 1:
					setTextDrawable(professionSelect);
					break;
				case 2:
					setTextDrawable(typeSelect);
					break;
				case 3:
					setTextDrawable(rankSelect);
					break;
			}
		}
	}

	/**
	 * Returns all three headers to the neutral color and the plain down arrow; the padding of 15
	 * is in pixels, not dp.
	 */
	public void setDrawable(){
		professionSelect.setTextColor(context.getResources().getColor(R.color.return_text_color));
		typeSelect.setTextColor(context.getResources().getColor(R.color.return_text_color));
		rankSelect.setTextColor(context.getResources().getColor(R.color.return_text_color));

		professionSelect.setCompoundDrawables(null,null,drawable_down,null);
		typeSelect.setCompoundDrawables(null,null,drawable_down,null);
		rankSelect.setCompoundDrawables(null,null,drawable_down,null);

		professionSelect.setCompoundDrawablePadding(15);
		typeSelect.setCompoundDrawablePadding(15);
		rankSelect.setCompoundDrawablePadding(15);
	}

	public void setTextDrawable(TextView textView){
		textView.setTextColor(context.getResources().getColor(R.color.main_color));
		textView.setCompoundDrawables(null,null,drawable_down_blue,null);
	}
}
