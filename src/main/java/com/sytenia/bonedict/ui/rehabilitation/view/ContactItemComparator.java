/*
 * Orders items by their index string: a key starting with a letter comes before one starting with
 * anything else, and empty or null keys come last.
 */
package com.sytenia.bonedict.ui.rehabilitation.view;

import android.text.TextUtils;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {

	@Override
	public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
			if (!TextUtils.isEmpty(lhs.getItemForIndex()) && !TextUtils.isEmpty(rhs.getItemForIndex())) {
			final char f = lhs.getItemForIndex().toLowerCase().charAt(0);
			final char s = rhs.getItemForIndex().toLowerCase().charAt(0);

			// Example: "Bob" against "#1" returns -1. When both first characters are letters or
			// both are not, the original strings are compared case-sensitively.
			if ((f >= 'a' && f <= 'z') || (s < 'a' || s > 'z')) {
				if ((s >= 'a' && s <= 'z') || (f < 'a' || f > 'z')) {
					return lhs.getItemForIndex().compareTo(
							rhs.getItemForIndex());
				}
				return -1;
			}
			return 1;
		}
		if (TextUtils.isEmpty(lhs.getItemForIndex())) {
			return TextUtils.isEmpty(rhs.getItemForIndex()) ? 0 : 1;
		}
		return -1;
	}
}
