/*
 * Manages one shared dialog shown at start-up, holding either a built-in intro animation layout or
 * a caller-supplied layout, depending on KaKaLibConfig. newInstance hands back the same static
 * instance each time, and show refuses to show it again while it is visible, queuing a removal of
 * that instance before the add. startAnimAndDismisDialog plays the intro animations and dismisses
 * the dialog when the icon animation ends, or dismisses at once when no animation is configured.
 */
package com.cyrarex.kakalib.views;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.sytenia.bonedict.R;

public class KakaLibInitAnimDialogFragment extends KaDialogFragment {

	/**
	 * Shared instance created by newInstance; show reads it directly, so newInstance has to be
	 * called before show.
	 */
	private static KakaLibInitAnimDialogFragment kakaLibProductMsgDialogFragment;

	public static KakaLibInitAnimDialogFragment newInstance() {
		if (kakaLibProductMsgDialogFragment == null) {
			kakaLibProductMsgDialogFragment = new KakaLibInitAnimDialogFragment();
		}
		return kakaLibProductMsgDialogFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// needInitAnim wins over initLayoutId; an initLayoutId of 0 or less means no layout was
		// supplied and the method returns null.
		if (KaKaLibConfig.needInitAnim) {
			return inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_init_anim_dialog",
					R.array.sex_array), container, false);
		} else if (KaKaLibConfig.initLayoutId > 0) {
			// A failure while inflating the supplied layout is logged and falls through to
			// returning null.
			try {
				View dialogView = inflater.inflate(KaKaLibConfig.initLayoutId, container, false);
				if (dialogView != null) {
					return dialogView;
				}
			} catch (Exception e) {
				KakaLibLog.Loge("Init", e.getLocalizedMessage());
			}
		}
		return null;
	}

	@Override
	public synchronized void show(FragmentManager manager, String tag) {
		// A null manager makes this a no-op; otherwise a new transaction is opened and handed to
		// the overload below, which commits it through super.show.
		if (manager != null) {
			FragmentTransaction ft = manager.beginTransaction();
			show(ft, tag);
		}
	}

	@Override
	public synchronized int show(FragmentTransaction transaction, String tag) {
		KakaLibLog.Logd("TAG", "####### KakaLibInitAnimDialogFragment show");

		// Returns -1 instead of a commit id when the shared dialog is already visible, so repeated
		// show calls do not stack copies.
		if (kakaLibProductMsgDialogFragment.isVisible()) {
			KakaLibLog.Logd("TAG", "####### kakaLibProductMsgDialogFragment 已存在");
			return -1;
		}
		// Queues a removal of the shared instance in the same transaction, ahead of the add that
		// super.show queues.
		remove(transaction, kakaLibProductMsgDialogFragment);
		return super.show(transaction, tag);
	}

	/**
	 * Overrides the click handler from KaDialogFragment with an empty body, so clicks reach no
	 * handling here.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Without the animation flag the dialog just closes if it is added; with it, a live view is
	 * required because all animated views are looked up in it.
	 */
	public void startAnimAndDismisDialog() {
		if (!KaKaLibConfig.needInitAnim) {
			if (isAdded()) {
				this.dismiss();
			}
			return;
		}
		if (getView() == null || isDetached()) {
			return;
		}

		View rlAnimBg = getView().findViewById(
				KakaLibResourceUtil.getIdByName(getActivity(), "rlAnimBg", 2131361851));
		// The background is cleared first so only the moving pieces stay visible during the
		// animations.
		rlAnimBg.setBackgroundColor(Color.TRANSPARENT);

		View mViewInitDown = getView().findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "viewInitDown", 2131361853));
		View mImageViewInitUp = getView().findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "imageViewInitUp", 2131361852));

		Animation upAnim = AnimationUtils.loadAnimation(getActivity(),
				KakaLibResourceUtil.getAnimByName(getActivity(), "kakalib_anim_init_up", R.attr.SharedValueId));
		// The up, down and icon animations run side by side; only the icon animation's end
		// dismisses the dialog, so its duration decides when it closes.
		mImageViewInitUp.startAnimation(upAnim);

		Animation downAnim = AnimationUtils.loadAnimation(getActivity(),
				KakaLibResourceUtil.getAnimByName(getActivity(), "kakalib_anim_init_down", R.attr.LoadingStyle));
		mViewInitDown.startAnimation(downAnim);

		Animation iconAnim = AnimationUtils.loadAnimation(getActivity(),
				KakaLibResourceUtil.getAnimByName(getActivity(), "kakalib_anim_init_icon", R.attr.SharedValue));
		View mImageViewInitIcon = getView().findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "imageViewInitIcon", 2131361855));
		mImageViewInitIcon.startAnimation(iconAnim);
		iconAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				KakaLibInitAnimDialogFragment.this.dismiss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

	}

	/**
	 * A null transaction or fragment makes this a no-op; any exception from remove is logged and
	 * swallowed so show still goes ahead.
	 */
	private void remove(FragmentTransaction transaction, Fragment fragment) {
		if (transaction == null) {
			return;
		}

		if (fragment != null) {
			try {
				KakaLibLog.Logd("TAG", "#####remove  prev initDialog");
				transaction.remove(fragment);
			} catch (Exception e) {
				KakaLibLog.Loge("TAG", "#####remove  prev initDialog erro" + e.getLocalizedMessage());
			}
		}
	}
}
