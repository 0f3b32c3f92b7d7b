/*
 * Hands out one shared instance of a dialog that only inflates a fixed "poster not match" layout,
 * creating it on the first newInstance call.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.sytenia.bonedict.R;

public class KakaLibPosterNotMatchDialogFragment extends KaDialogFragment {

	/**
	 * Never cleared here, so every caller of newInstance receives the same fragment object.
	 */
	private static KakaLibPosterNotMatchDialogFragment posterNotMatchDialogFragment;

	public static KakaLibPosterNotMatchDialogFragment newInstance() {
		if (posterNotMatchDialogFragment == null) {
			posterNotMatchDialogFragment = new KakaLibPosterNotMatchDialogFragment();
		}
		return posterNotMatchDialogFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_poster_not_match_dialog",
				R.array.sick4_other_list), container, false);
	}
}
