package com.sytenia.bonedict.ui.rehabilitation.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the list pages in the patient record's pager: each page's list carries the id
 * R.id.scroll, which the hosting RehabilitationDetailActivity looks up to follow its scrolling.
 */
public abstract class ViewPagerTab2ListViewFragment extends Fragment {
}
