package com.sytenia.bonedict.ui.discover.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adds a header view and a header id to ListAdapter. Both are looked up by the same positions as
 * the list items themselves.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * Get a View that displays the header data at the specified position in the data set.
	 *
	 * @param position    position of the header item whose data we want
	 *                    within the adapter's data set.
	 * @param convertView View to recycle, if not null
	 * @param parent      the parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);
	
	/**
	 * <p>
	 * Get the header id associated with the specified position in the list.
	 * 
	 * @param position
	 *         The position of the item within the adapter's data set whose header id we want.
	 * @return The id of the header at the specified position.
	 */
	long getHeaderId(int position);
}
