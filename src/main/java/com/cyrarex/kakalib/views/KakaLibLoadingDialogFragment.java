/*
 * Shows a loading indicator as a dialog, either a plain platform ProgressBar or a custom layout
 * whose image runs a frame animation, chosen by KaKaLibConfig.useSystemProgressDialog. The same
 * flag is read in onCreateView and in onResume, so it has to keep its value between the two.
 */
package com.cyrarex.kakalib.views;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.sytenia.bonedict.R;

public class KakaLibLoadingDialogFragment extends KaDialogFragment {

	public static KakaLibLoadingDialogFragment newInstance() {
		KakaLibLoadingDialogFragment fragment = new KakaLibLoadingDialogFragment();
		Bundle args = new Bundle();
		// The arguments bundle is empty; nothing is read from it in this class.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (KaKaLibConfig.useSystemProgressDialog) {
			return new ProgressBar(getActivity());

		} else {
			return inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_loading_progress",
					R.array.sick3_list), container, false);
		}
	}

	@Override
	public void onResume() {
		// Only the custom layout holds this image; its drawable is cast to AnimationDrawable and
		// started on each resume, so the layout's image must use a frame-animation drawable.
		if (!KaKaLibConfig.useSystemProgressDialog) {
			ImageView loadingImageView = (ImageView) getView().findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
					"loadingImageView", 2131361832));
			AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getDrawable();
			animationDrawable.start();
		}
		super.onResume();
	}
}
