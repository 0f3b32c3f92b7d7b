package com.sytenia.bonedict.ui.rehabilitation.fragment;

public abstract class ViewPagerTab2ListViewFragment extends androidx.fragment.app.Fragment {
}
