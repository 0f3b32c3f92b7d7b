/*
 * Shows a full-screen, frameless, translucent dialog promoting another app, whose one button
 * either opens that app or sends the user to a download page. The install check runs on each
 * resume, so the button label and its action follow the current install state. Tapping the button
 * dismisses the dialog first and then launches; the download path also records a tracking click.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.sytenia.bonedict.R;

public class KakaLibHuoyanADDialogFragment extends KaDialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View huoyanADView = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_huoyan_ad_layout",
				R.array.plan_choose), container, false);
		View relativeLayoutHuoyanADBg = huoyanADView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
				"relativeLayoutHuoyanADBg", 2131361839));
		// Setting even a null listener makes the background clickable, so taps on it are consumed
		// instead of reaching whatever lies behind the dialog.
		relativeLayoutHuoyanADBg.setOnClickListener(null);
		return huoyanADView;
	}

	@Override
	public void onResume() {
		Button huoyanDownloadButton = (Button) getView().findViewById(
				KakaLibResourceUtil.getIdByName(getActivity(), "buttonDownloadHuoyan", 2131361850));
		// The package name comes from the kakalib_kaka_package_name string resource; the result is
		// final so the click listener uses the value captured at this resume.
		final boolean isHuoyanInstalled = KaKaLibUtils
				.isAppInstalled(getActivity(), getActivity().getString(KakaLibResourceUtil.getStringIdByName(getActivity(),
						"kakalib_kaka_package_name", com.core.util.R.dimen.abc_action_bar_content_inset_with_nav)));

		if (isHuoyanInstalled) {
			huoyanDownloadButton.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_huoyan_ad_open",
					com.core.util.R.dimen.abc_button_padding_horizontal_material));
		} else {
			huoyanDownloadButton.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_huoyan_ad_download",
					com.core.util.R.dimen.abc_button_padding_vertical_material));
		}
		// The listener is replaced on every resume, so it always matches the latest install check
		// and label.
		huoyanDownloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KakaLibLog.Logd("TAG", "huoyanDownloadButton  clicked,isHuoyanInstalled" + isHuoyanInstalled);
				// The dialog is dismissed in both branches before the app or the browser is
				// opened.
				dismiss();
				if (isHuoyanInstalled) {
					KaKaLibUtils.openApp(getActivity(), getActivity().getString(KakaLibResourceUtil.getStringIdByName(getActivity(),
							"kakalib_kaka_package_name", com.core.util.R.dimen.abc_action_bar_content_inset_with_nav)));
				} else {
					//设置trackId
					UserTrackHelper.onButtonClick("huoyansdk_main_down");
					KaKaLibUtils.openAnUrlByBrowser(getActivity(), getActivity().getString(KakaLibResourceUtil.getStringIdByName(getActivity(),
							"kakalib_url_huoyan_apk_download", com.core.util.R.dimen.abc_action_bar_content_inset_material)));
				}
			}
		});
		super.onResume();
	}

}
