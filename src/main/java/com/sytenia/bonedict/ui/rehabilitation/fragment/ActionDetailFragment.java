/*
 * Fragment that displays a plan mark string in a single text view. newInstance stores the string
 * in the arguments bundle. onCreateView inflates the layout, reads the string back in initData and
 * then sets it in initViews; this order is needed because initViews uses the value that initData
 * loads.
 */
package com.sytenia.bonedict.ui.rehabilitation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;

public class ActionDetailFragment extends Fragment {

	private static final String PLAN_MARK_KEY = "plan_mark_key";
	private String mMark;

	public static Fragment newInstance(String mMark) {
		ActionDetailFragment fragment = new ActionDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(PLAN_MARK_KEY, mMark);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = View.inflate(getActivity(),
				R.layout.fragment_action_detail_layout, null);
		initData();
		initViews(v);
		return v;
	}

	private void initData() {
		mMark = getArguments().getString(PLAN_MARK_KEY);
	}

	private void initViews(View contentView) {
		TextView mark = (TextView) contentView.findViewById(R.id.detail);
		mark.setText(mMark);
	}

}
