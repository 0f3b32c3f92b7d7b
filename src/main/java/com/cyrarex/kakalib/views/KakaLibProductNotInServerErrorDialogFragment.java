/*
 * Shows an error dialog for a product code the server has no entry for, displaying the title
 * passed to newInstance, and reports the dialog to UserTrackHelper as a page at each lifecycle
 * step. Every tracking call runs after the matching super call, so create, resume, pause and
 * destroy are reported in lifecycle order under the same page name.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.sytenia.bonedict.R;

public class KakaLibProductNotInServerErrorDialogFragment extends KaDialogFragment{
	/**
	 * Page name shared by all four tracking calls.
	 */
	private String pageName = "huoyansdk_barcode_nosearch";
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			UserTrackHelper.onCreatePage(pageName);
		}

		@Override
		public void onResume() {
			super.onResume();
			UserTrackHelper.onResumePage(pageName);
		}

		@Override
		public void onPause() {
			super.onPause();
			UserTrackHelper.onPausePage(pageName);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			UserTrackHelper.onDestroyPage(pageName);
		}

	public static  KakaLibProductNotInServerErrorDialogFragment  newInstance(String title,String productCode){
		KakaLibProductNotInServerErrorDialogFragment fragment = new  KakaLibProductNotInServerErrorDialogFragment();
		Bundle args = new Bundle();
		args.putString("Title", title);
		// productCode is stored in the arguments, but only Title is read back in this class.
		args.putString("productCode", productCode);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title comes from the arguments, so it survives fragment recreation and is shown in
		// the text view below.
		String title = getArguments().getString("Title");
		View dialogView = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_product_not_in_server_dialog",
				R.array.subject_type), container, false);
        TextView textViewProductTitle =(TextView)dialogView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "textViewProductTitle", 2131361885));
		textViewProductTitle.setText(title);
		return dialogView;
	}

}
