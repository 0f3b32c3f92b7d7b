/*
 * Manages the drop-down filter popups for three tabs (address, follow, status). Each popup opens a
 * PopupWindow under the clicked view and reports the choice through the ConferenceSelect callback.
 * initView must run before any popup is shown, because it supplies the Context, the tab TextViews,
 * the overlay view and the arrow drawables that later methods use; getInstance builds the shared
 * instance without them. While a popup is open its tab is highlighted and the overlay is visible.
 * Closing it by selection, back key or outside touch hides the overlay and resets every tab
 * through setDrawable.
 */
package com.sytenia.bonedict.ui.discover.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.ui.discover.model.RegionProvinceDivision;

import java.util.List;

public class ConferencePopupManager {

	/**
	 * Lazily created shared instance returned by getInstance.
	 */
	private static ConferencePopupManager popupManager;
	Context context;

	PopupWindow popupWindow;

	TextView addressSelect;
	TextView followSelect;
	TextView statusSelect;

	SearchPopupAdapter adapter;
	ProvinceAdapter provinceAdapter;
	CityAdapter cityAdapter;
	private List<RegionProvinceDivision> list;

	Drawable drawable_down;
	Drawable drawable_up;

	public ConferenceSelect conferenceSelect;
	View allSearchView;
	/**
	 * Item labels for the type 2 and type 3 lists, read from the application context when the
	 * instance is created.
	 */
	private String[] confFocus = NTAPP.getAppContext().getResources().getStringArray(R.array.conference_focus);
	public String[] confStatus = NTAPP.getAppContext().getResources().getStringArray(R.array.conference_status);

	/**
	 * Last type passed to either show method.
	 */
	int type = 0;

	public ConferencePopupManager() {

	}

	public ConferencePopupManager(Context context) {
		this.context = context;
	}

	/**
	 * Also gives each tab the down arrow, sized 10 by 5 dp, with 15 px padding beside its text.
	 */
	public void initView(Context context, ConferenceSelect conferenceSelect, TextView addressSelect,
			TextView followSelect, TextView statusSelect, View allSearchView) {
		this.context = context;
		this.conferenceSelect = conferenceSelect;
		this.addressSelect = addressSelect;
		this.followSelect = followSelect;
		this.statusSelect = statusSelect;
		this.allSearchView = allSearchView;

		drawable_down = context.getResources().getDrawable(R.drawable.gray_arrow_down_icon);
		drawable_down.setBounds(0, 0, dp2px(context, 10), dp2px(context, 5));
		drawable_up = context.getResources().getDrawable(R.drawable.blue_arrow_up_icon);
		drawable_up.setBounds(0, 0, dp2px(context, 10), dp2px(context, 5));
		addressSelect.setCompoundDrawables(null, null, drawable_down, null);
		followSelect.setCompoundDrawables(null, null, drawable_down, null);
		statusSelect.setCompoundDrawables(null, null, drawable_down, null);
		addressSelect.setCompoundDrawablePadding(15);
		followSelect.setCompoundDrawablePadding(15);
		statusSelect.setCompoundDrawablePadding(15);
	}

	public static int dp2px(Context context, float dpValue) {
		// Converts dp to pixels with densityDpi/160 as the scale, rounding half up. At 480 dpi, 10
		// dp gives 10*3+0.5 = 30.5, which is cast to 30.
		final float scale = context.getResources().getDisplayMetrics().densityDpi / 160f;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The instance made here has no context or views until initView is called on it.
	 */
	public static ConferencePopupManager getInstance() {
		if (popupManager == null) {
			popupManager = new ConferencePopupManager();
		}
		return popupManager;
	}

	public void showPopWindow(View clickView, final TextView targetView, final int type) {
		this.type = type;
		// Clears the highlight on all tabs first, so only the target tab looks active.
		setDrawable();
		targetView.setTextColor(context.getResources().getColor(R.color.main_color));
		targetView.setCompoundDrawables(null, null, drawable_up, null);
		View view = LayoutInflater.from(context).inflate(R.layout.activity_course_list_popup_list, null);
		ListView lv = (ListView) view.findViewById(R.id.lv_search_pop);
		lv.setDivider(null);
		// Type 1 and any unknown type keep the single "all" entry.
		String[] array = { context.getString(R.string.all) };
		switch (type) {
		case 1:
			break;
		case 2:
			array = confFocus;
			break;
		case 3:
			array = confStatus;
			break;
		}

		adapter = new SearchPopupAdapter(array, type);

		// Height is 50 dp per row plus 2, so three entries give dp2px(152).
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(context, array.length * 50 + 2));

		lv.setAdapter(adapter);
		// The focusable view and focusable popup let the back key reach this listener, which
		// dismisses the popup and consumes the event.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {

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
		allSearchView.setVisibility(View.VISIBLE);
		// The dismiss listener undoes the overlay and the tab highlight however the popup closes.
		popupWindow.setOnDismissListener(new poponDismissListener());
		popupWindow.showAsDropDown(clickView);
	}

	public void showCityPopWindow(View clickView, final TextView targetView, final int type,
			List<RegionProvinceDivision> list) {
		this.type = type;
		this.list = list;
		// Clears every selection flag and marks the first entry, so the list must not be empty;
		// the city column starts with that entry's cities.
		for (int i = 0; i < this.list.size(); i++) {
			this.list.get(i).setSelected(false);
		}
		this.list.get(0).setSelected(true);
		setDrawable();
		targetView.setTextColor(context.getResources().getColor(R.color.main_color));
		targetView.setCompoundDrawables(null, null, drawable_up, null);
		View view = LayoutInflater.from(context).inflate(R.layout.conference_list_popup_list, null);
		ListView lv_province = (ListView) view.findViewById(R.id.lv_province);
		lv_province.setVerticalScrollBarEnabled(true);
		ListView lv_city = (ListView) view.findViewById(R.id.lv_city);

		cityAdapter = new CityAdapter(this.list.get(0).getCities());
		lv_city.setAdapter(cityAdapter);
		// The province adapter holds the city adapter so a province tap can swap the cities shown.
		provinceAdapter = new ProvinceAdapter(list, cityAdapter);

		// Fixed 250 dp height regardless of list length.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(context, 250));

		lv_province.setAdapter(provinceAdapter);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {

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
		popupWindow.showAsDropDown(clickView);
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			allSearchView.setVisibility(View.GONE);
			setDrawable();
		}
	}

	/**
	 * Lists plain string choices; the row whose text equals the tab's current label is drawn in
	 * the main color.
	 */
	class SearchPopupAdapter extends BaseAdapter {

		String[] array;
		int arrayType = 1;
		String titleName;

		public SearchPopupAdapter(String[] array, int arrayType) {
			this.array = array;
			this.arrayType = arrayType;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View v = convertView;

			if (convertView == null) {
				holder = new ViewHolder();
				v = LayoutInflater.from(context).inflate(R.layout.activity_course_list_popup_list_item, null);
				holder.click_view_search_item = v.findViewById(R.id.click_view_search_item);
				holder.tv_search_item = (TextView) v.findViewById(R.id.tv_search_item);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			holder.tv_search_item.setText(array[position]);
			// Reads the current label of the tab this list belongs to for the highlight below; for
			// other types titleName keeps its last value.
			switch (arrayType) {
			case 1:
				titleName = addressSelect.getText().toString();
				break;
			case 2:
				titleName = followSelect.getText().toString();
				break;
			case 3:
				titleName = statusSelect.getText().toString();
				break;
			}
			if (array[position].equals(titleName)) {
				holder.tv_search_item.setTextColor(context.getResources().getColor(R.color.main_color));
			} else {
				holder.tv_search_item.setTextColor(context.getResources().getColor(R.color.special_read_text_color));
			}
			// The position is stored on the clickable view and read back in onClick, so a recycled
			// row reports the position it currently shows.
			holder.click_view_search_item.setTag(position);
			holder.click_view_search_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					String title = array[position];
					// Type 1 reports nothing, but every type closes the popup.
					switch (arrayType) {
					case 1:
						break;
					case 2:
						conferenceSelect.selectFollow(title, position);
						break;
					case 3:
						conferenceSelect.selectStatus(title, position);
						break;
					}
					popupWindow.dismiss();
				}
			});
			return v;
		}

		class ViewHolder {
			TextView tv_search_item;
			View click_view_search_item;
		}
	}

	/**
	 * Shows the cities of the selected province; updateData swaps in another province's list and
	 * redraws.
	 */
	class CityAdapter extends BaseAdapter {

		private List<String> list;

		public CityAdapter(List<String> list) {
			this.list = list;
		}

		public void updateData(List<String> list) {
			this.list = list;
			notifyDataSetChanged();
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
			ViewHolder holder = null;

			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.activity_course_list_popup_list_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvSearchItem.setText(list.get(position));
			// Replaced on each bind with the current position. A tap reports the city name and its
			// index within the current province's list, then closes the popup.
			holder.clickViewSearchItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					conferenceSelect.selectAddress(list.get(position), position);
					popupWindow.dismiss();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tvSearchItem;
			LinearLayout clickViewSearchItem;

			ViewHolder(View v) {
				tvSearchItem = (TextView) v.findViewById(R.id.tv_search_item);
				clickViewSearchItem = (LinearLayout) v.findViewById(R.id.click_view_search_item);
			}
		}
	}

	/**
	 * Province column. Selection is a flag on each RegionProvinceDivision, and a tap leaves
	 * exactly one entry flagged.
	 */
	class ProvinceAdapter extends BaseAdapter {

		private List<RegionProvinceDivision> list;
		CityAdapter cityAdapter;

		public ProvinceAdapter(List<RegionProvinceDivision> list, CityAdapter cityAdapter) {
			this.list = list;
			this.cityAdapter = cityAdapter;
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
			ViewHolder holder = null;

			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.province_popup_list_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvSearchItem.setText(list.get(position).getProvinceName());
			holder.clickViewSearchItem.setSelected(list.get(position).isSelected());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					for (int i = 0; i < list.size(); i++) {
						list.get(i).setSelected(false);
					}
					list.get(position).setSelected(true);
					notifyDataSetChanged();
					// The first entry reports its own name as the address and closes at once. Any
					// other entry only reloads the city column and waits for a city tap.
					if (position == 0) {
						RegionProvinceDivision vo = list.get(position);
						conferenceSelect.selectAddress(vo.getProvinceName(), position);
						popupWindow.dismiss();
					} else {
						cityAdapter.updateData(list.get(position).getCities());
					}

				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tvSearchItem;
			LinearLayout clickViewSearchItem;

			ViewHolder(View v) {
				tvSearchItem = (TextView) v.findViewById(R.id.tv_search_item);
				clickViewSearchItem = (LinearLayout) v.findViewById(R.id.click_view_search_item);
			}
		}
	}

	/**
	 * Restores the unselected look on all three tabs (text color, down arrow and padding); runs
	 * both before a popup is shown and on dismiss.
	 */
	public void setDrawable() {
		addressSelect.setTextColor(context.getResources().getColor(R.color.return_text_color));
		followSelect.setTextColor(context.getResources().getColor(R.color.return_text_color));
		statusSelect.setTextColor(context.getResources().getColor(R.color.return_text_color));
		addressSelect.setCompoundDrawables(null, null, drawable_down, null);
		followSelect.setCompoundDrawables(null, null, drawable_down, null);
		statusSelect.setCompoundDrawables(null, null, drawable_down, null);
		addressSelect.setCompoundDrawablePadding(15);
		followSelect.setCompoundDrawablePadding(15);
		statusSelect.setCompoundDrawablePadding(15);
	}

	/**
	 * Callbacks for a picked option; each receives the shown label and its index in the list it
	 * came from.
	 */
	public interface ConferenceSelect {

		public void selectAddress(String title, int timeType);

		public void selectFollow(String title, int followType);

		public void selectStatus(String title, int followType);

	}
}
