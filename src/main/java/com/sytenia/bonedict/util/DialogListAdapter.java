/*
 * Adapts a string array into the rows of a dialog list: each row is a TextView with the app's
 * normal text colour, size 16 and padding, showing the string at that position. A null array gives
 * zero rows.
 */
package com.sytenia.bonedict.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytenia.bonedict.R;

public class DialogListAdapter extends BaseAdapter {
	private Context context;
	private String[] emotions;

	public DialogListAdapter(Context context, String[] emotions) {
		super();
		this.context = context;
		this.emotions = emotions;
	}

	@Override
	public int getCount() {
		return emotions == null ? 0 : emotions.length;
	}

	@Override
	public Object getItem(int position) {
		return emotions[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// The recycled view argument is not reused, so every call builds a new row.
		TextView item = new TextView(context);
		item.setTextColor(context.getResources().getColor(R.color.normal_text_color));
		item.setTextSize(16);
		item.setPadding(40, 50, 40, 50);
		item.setText(emotions[position]);
		return item;
	}

}
