/*
 * Shows a product card for a scanned item, filled from a ProductInfo and its raw JSON passed
 * through the fragment arguments. onCreateView compares the offline and online prices to decide
 * which price rows and which hint to show, and loads the product picture through an injected
 * ImageBinder or falls back to a default icon. A tap anywhere on the card sends the product data
 * to the companion app through an intent, opens that app by package name if the intent fails, or
 * opens a download page when the app is not installed.
 */
package com.cyrarex.kakalib.views;

import android.content.Intent;
import android.os.Bundle;
import android.taobao.imagebinder.ImageBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.TbCdn;
import com.sytenia.bonedict.R;

public class KakaLibProductDialogFragment extends KaDialogFragment implements View.OnClickListener {

	public static final String TAG = "ProductDialogFragment";

	/**
	 * Read back from the arguments in onCreateView; null before that, which onClick checks.
	 */
	private ProductInfo mProductInfo;

	private ImageBinder mImageBinder;

	/**
	 * Raw JSON handed on unchanged to the companion app as the beanJson extra.
	 */
	private String jsonString;

	/**
	 * 设置 ImageBinder
	 * 
	 * @param imageBinder
	 */
	@Override
	public void setImageBinder(ImageBinder imageBinder) {
		// Only stored here; onCreateView reads it once, so a binder has to be set before the view
		// is built for the picture to load.
		mImageBinder = imageBinder;
	}

	public static KakaLibProductDialogFragment newInstance(ProductInfo productInfo, String jsonString) {
		// A null product yields null instead of a fragment, so callers must check the result
		// before showing it.
		if (productInfo == null) {
			return null;
		}
		KakaLibProductDialogFragment fragment = new KakaLibProductDialogFragment();
		Bundle args = new Bundle();
		// Both values go into the arguments so they are available again when onCreateView runs.
		args.putString("jsonString", jsonString);
		args.putSerializable("product", productInfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mProductInfo = (ProductInfo) getArguments().getSerializable("product");
		jsonString = getArguments().getString("jsonString");
		// -1 stays when the getter throws; the offline row and the price hint both require a value
		// above 0.
		float offLinePrice = -1;
		try {
			offLinePrice = mProductInfo.getOffLinePrice();//线下价
		} catch (Exception e) {
			e.printStackTrace();
		}
		float onlinePrice = -1;

		try {
			onlinePrice = mProductInfo.getOnLinePrice();//线上价
		} catch (Exception e) {
			e.printStackTrace();
		}
		View dialogView = inflater.inflate(
				KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_product_info_dialog", R.array.subject_rank),
				container, false);
		View offlinepricecontainer = dialogView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
				"offlinepricecontainer", 2131361883));
		// The price is joined to the ￥ sign by string concatenation, e.g. 12.5f appears as ￥12.5.
		if (offLinePrice > 0) {
			TextView productOfflinePrice = (TextView) dialogView
					.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_offline_price",
							com.view.text.R.integer.mtrl_chip_anim_duration));
			productOfflinePrice.setText("￥" + offLinePrice);
			offlinepricecontainer.setVisibility(View.VISIBLE);
		} else {
			offlinepricecontainer.setVisibility(View.GONE);
		}

		// 线上线下价都有时，根据差值和比例显示提示，否则隐藏提示
		TextView productOnlinePriceHint = (TextView) dialogView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
				"product_online_price_hint", com.core.util.R.integer.status_bar_notification_info_maxnum));
		if ((onlinePrice > 0) && (offLinePrice > 0)) {
			// 线上线下价匹配
			productOnlinePriceHint.setVisibility(View.VISIBLE);

			// Three outcomes: online cheaper shows the saving; online at least twice offline, e.g.
			// 40 against 20, shows the fixed kakalib_pieces text; anything between, e.g. 30
			// against 20, hides the hint.
			if (onlinePrice < offLinePrice) {
				// 线上比线下便宜
				float diff = offLinePrice - onlinePrice;
				String diffString = "";
				// A difference above 10 is rounded to whole units, e.g. 30 - 18.5 = 11.5 gives
				// "12"; 10 or less keeps two decimals, e.g. 9.9 - 5 gives "4.90" and exactly 10
				// gives "10.00".
				if (diff > 10) {
					diffString = String.format("%.0f", diff); // 不保留小数
				} else {
					diffString = String.format("%.2f", diff); // 保留2位小数,
				}
				// The kakalib_save string is used as a format pattern, with diffString filled in
				// as its one argument.
				productOnlinePriceHint.setText(String.format(
						getResources().getString(
								KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_save",
										com.core.util.R.dimen.abc_action_bar_overflow_padding_start_material)), diffString));
			} else if (onlinePrice >= offLinePrice * 2) {
				// 线上价是线下价的两倍以上
				productOnlinePriceHint.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_pieces",
						com.core.util.R.dimen.abc_action_bar_stacked_max_height));
			} else {
				// 不显示
				productOnlinePriceHint.setVisibility(View.GONE);
			}
		} else {
			productOnlinePriceHint.setVisibility(View.GONE);
		}

		//显示线上价
		TextView productOnlinePrice = (TextView) dialogView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
				"product_online_price", com.view.text.R.integer.show_password_duration));
		// Only an online price of exactly 0 hides the whole online row; any other value is written
		// into the row with the ￥ prefix.
		if (onlinePrice == 0.0f) {
			// 线上价为0时隐藏该条目
			View onlinepricecontainer = dialogView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "onlinepricecontainer",
					com.view.text.R.integer.mtrl_tab_indicator_anim_duration_ms));
			onlinepricecontainer.setVisibility(View.GONE);
		} else {
			productOnlinePrice.setText("￥" + onlinePrice);
		}

		final ImageView loadingImageView = (ImageView) dialogView.findViewById(
				KakaLibResourceUtil.getIdByName(getActivity(), "product_loadingImageView",
						com.view.text.R.integer.mtrl_card_anim_delay_ms));
		String pic = mProductInfo.getPic();
		// Needs both a picture URL and a binder; if either is missing the default goods icon is
		// set, and a missing binder is also logged as an error.
		if ((pic != null) && (mImageBinder != null)) {
			String picBraft = TbCdn.appendingCdnType(pic, 13);
			KakaLibLog.Logi(TAG, "pic is =" + picBraft);
			// 设置下载图片
			mImageBinder.setImageDrawable(picBraft, loadingImageView);
		} else {
			// 使用默认图标
			if (mImageBinder == null) {
				KakaLibLog.Loge(TAG, " mImageBinder == null ,must need init");
			}
			loadingImageView.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_goods_icon",
					com.view.text.R.animator.mtrl_fab_transformation_sheet_expand_spec));
		}
		TextView productTitle = ((TextView) (dialogView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
				"dialog_product_title", com.view.text.R.integer.mtrl_card_anim_duration_ms))));
		productTitle.setText(String.valueOf(mProductInfo.getKeyword()));

		return dialogView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (view != null) {
			// The listener is set on the root view, so a tap anywhere on the card reaches onClick
			// below.
			view.setOnClickListener(this);
		}
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		//检查咖咖是否安装
		boolean isKaKaInstalled = KaKaLibUtils.isAppInstalled(getActivity(),
				getActivity().getString(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_kaka_package_name",
						com.core.util.R.dimen.abc_action_bar_content_inset_with_nav)));
		// The package name checked here is the same one opened in the fallback below.
		if (isKaKaInstalled) {
			try {
				if (mProductInfo != null) {
					// Sends a custom action carrying barcode, title, picture URL and raw JSON; if
					// no activity handles it, startActivity throws and the catch just opens the
					// app by package name.
					Intent intent = new Intent("com.cyrarex.kaka.CardList");
					intent.putExtra("code", mProductInfo.getBarcode());//条形码
					intent.putExtra("title", mProductInfo.getTitle());//标题
					intent.putExtra("img", mProductInfo.getPic());//图片地址
					intent.putExtra("beanJson", jsonString);// json字符串
					startActivity(intent);
				}
			} catch (Exception e) {
				KaKaLibUtils.openApp(getActivity(),
						getActivity().getString(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_kaka_package_name",
								com.core.util.R.dimen.abc_action_bar_content_inset_with_nav)));
			}
		} else {
			//提示下载
			KaKaLibUtils.openAnUrlByBrowser(getActivity(),
					getActivity().getString(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_huoyan_apk_download",
							com.core.util.R.dimen.abc_action_bar_content_inset_material)));

		}
	}
}
