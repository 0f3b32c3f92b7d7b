/*
 * Supplies the key that ContactItemComparator sorts by; empty or null keys sort last.
 */
package com.sytenia.bonedict.ui.rehabilitation.view;

public interface ContactItemInterface {
	public String getItemForIndex();
}
