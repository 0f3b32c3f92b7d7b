/*
 * newInstance stores the category string in the fragment's arguments bundle under "category", and
 * onCreateView inflates the tab's layout. The fragment itself never reads the category back in
 * this class.
 */
package com.sytenia.bonedict.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;

/**
 * 分类标签页的占位页。列表由所在的页面（LiveListActivity、LectureActivity）按选中的标签加载显示，
 * 这里只记下本页对应的分类。
 */
public class LiveListFragment extends Fragment {
    private static final String ARG_CATEGORY = "category";

    /**
     * Use this factory instead of the constructor, so the category is kept in the arguments when
     * the system recreates the fragment.
     */
    public static LiveListFragment newInstance(String category) {
        LiveListFragment fragment = new LiveListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_list, container, false);
    }
}
