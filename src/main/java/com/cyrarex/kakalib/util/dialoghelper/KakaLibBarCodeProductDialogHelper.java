/*
 * Adds the product-lookup flow on top of the barcode dialogs: a loading dialog while a network
 * request runs, then a result dialog for product info, express data, a URL status or an error.
 * Every dialog here shares one tag, so calling showRequestDialog and then showProductMsgDialog
 * swaps the loading dialog for the result instead of stacking them. Most button listeners resume
 * scanning through restartPreviewModeAndRequestOneFrame. The URL dialog is kept in a field so a
 * result that arrives later can be pushed into it on the UI thread.
 */
package com.cyrarex.kakalib.util.dialoghelper;

import android.app.Application;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.core.util.R;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.express.ExpressResult;
import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.cyrarex.kakalib.views.ExpressDialogFragment;
import com.cyrarex.kakalib.views.IKaDialogCallback;
import com.cyrarex.kakalib.views.KakaLibLoadingDialogFragment;
import com.cyrarex.kakalib.views.KakaLibProductDialogFragment;
import com.cyrarex.kakalib.views.KakaLibProductNotInServerErrorDialogFragment;
import com.cyrarex.kakalib.views.KakaLibQRUrlDialogFragment;
import com.cyrarex.kakalib.views.KakaLibServerErrorDialogFragment;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;
import com.cyrarex.kakalib.views.UgcWillUpdateDialog;

import java.util.ArrayList;

public class KakaLibBarCodeProductDialogHelper extends
		KakaLibBarCodeDialogHelper
{

	public KakaLibBarCodeProductDialogHelper(FragmentActivity mContext , KakaLibScanController scanController)
	{
		super(mContext , scanController);
	}

	/**
	 * One tag for the whole request flow; any show here removes the previous dialog under it,
	 * including the loading dialog.
	 */
	private static final String					REQUEST_PRODUCT		= "REQUEST_PRODUCT";
	/**
	 * Set by showQRUrlDialog and read by updateStatusUrlResult; it holds the last URL dialog
	 * created.
	 */
	private KakaLibQRUrlDialogFragment				qrUrlMsgDialogFragment;

	public void showNetWorkErrorDialog()
	{
		KakaLibTextDialogFragment fragment = KakaLibTextDialogFragment
				.newInstance(getmContext()
						.getString(
								KakaLibResourceUtil
										.getStringIdByName(
												getmContext(),
												"kakalib_network_error",
												R.dimen.abc_dialog_fixed_height_major)));
		fragment.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				restartPreviewModeAndRequestOneFrame();
			}
		});
		showDialogFragment(fragment , REQUEST_PRODUCT);
	}

	public void showExpressDialog(final String expressNo,
			final ArrayList<ExpressResult> expressData, int type)
	{
		ExpressDialogFragment fragment = ExpressDialogFragment.newInstance(
				expressNo , expressData , type);
		fragment.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				restartPreviewModeAndRequestOneFrame();
			}
		});
		showDialogFragment(fragment , REQUEST_PRODUCT);
	}

	/**
	 * Both the button click and a cancel abort the request identified by apiID and resume
	 * scanning. onDismiss is empty, so a dismissal without cancel leaves the scanner paused.
	 */
	public void showRequestDialog(final ApiID apiID)
	{
		KakaLibLoadingDialogFragment fragment = KakaLibLoadingDialogFragment
				.newInstance();
		fragment.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				ApiRequestMgr.getInstance().cancelConnect(apiID);
				restartPreviewModeAndRequestOneFrame();
			}
		});
		showDialogFragment(fragment , REQUEST_PRODUCT , new IKaDialogCallback(){
			public void onCancel()
			{
				ApiRequestMgr.getInstance().cancelConnect(apiID);
				restartPreviewModeAndRequestOneFrame();
			}

			public void onDismiss()
			{
			}
		});
	}

	/**
	 * Removes whatever dialog currently sits under REQUEST_PRODUCT, not only the loading one.
	 */
	public void dismissRequestDialog()
	{
		dismissDialog(REQUEST_PRODUCT);
	}

	/**
	 * apiID may be null; it is then skipped on cancel. Dismissal only restarts preview, while
	 * cancel also requests a new frame.
	 */
	public void showQRUrlDialog(final ApiID apiID, final String url)
	{
		qrUrlMsgDialogFragment = KakaLibQRUrlDialogFragment.newInstance(url);
		showDialogFragment(qrUrlMsgDialogFragment , REQUEST_PRODUCT ,
				new IKaDialogCallback(){
					public void onDismiss()
					{
						restartPreviewMode();
					}

					public void onCancel()
					{
						if (apiID != null)
						{
							ApiRequestMgr.getInstance().cancelConnect(apiID);
						}
						restartPreviewModeAndRequestOneFrame();
					}
				});
	}

	public void updateStatusUrlResult(final DBarcodeInfoResult result)
	{
		// Does nothing until showQRUrlDialog has been called at least once.
		if (qrUrlMsgDialogFragment != null)
		{
			// The update is posted to the UI thread so the fragment is only touched there,
			// whatever thread calls this method.
			getmContext().runOnUiThread(new Runnable(){

				@Override
				public void run()
				{
					qrUrlMsgDialogFragment.updateStatusUrlResult(result);
				}
			});
		}
	}

	public void showProductMsgDialog(ProductInfo productInfo, String barcode)
	{
		// A new image binder is created on each call, named after this class and bound to the
		// application context, and then handed to the fragment.
		ImagePoolBinder imageBinder = new ImagePoolBinder(this.getClass()
				.getName() ,
				(Application) getmContext().getApplicationContext() , 1 , 0);
		imageBinder.showProgress(true);
		KakaLibProductDialogFragment fragment = KakaLibProductDialogFragment
				.newInstance(productInfo , barcode);
		fragment.setImageBinder(imageBinder);
		// The click only records a tracking event; closing the dialog is left to the default
		// callback.
		fragment.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view)
			{
				UserTrackHelper.onButtonClick("huoyansdk_barcode_nobarcode_search");
			}
		});
		showDialogFragment(fragment , REQUEST_PRODUCT);
	}

	public void showRequestProductMsgError(
			final String productIdOfError, final String barcode)
	{
		KakaLibServerErrorDialogFragment fragment = KakaLibServerErrorDialogFragment
				.newInstance(productIdOfError , barcode);
		// No listener is set, so only the default dismiss or cancel behaviour resumes scanning.
		showDialogFragment(fragment , REQUEST_PRODUCT);
	}

	public void showHasNoPriceDialog(
			final String productIdOfError, final String barcode)
	{
		KakaLibProductNotInServerErrorDialogFragment fragment = KakaLibProductNotInServerErrorDialogFragment
				.newInstance(productIdOfError , barcode);
		fragment.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view)
			{
				UserTrackHelper.onButtonClick("huoyansdk_barcode_nobarcode_search");
				// Tries to open a search for the id in the client app; scanning resumes here only
				// when that call returns false.
				if (!KakaLibCallTaoBaoClientUtil
						.goTaobaoClientSearchListActivity(getmContext() ,
								productIdOfError))
				{
					restartPreviewModeAndRequestOneFrame();
				}
			}
		});
		showDialogFragment(fragment , REQUEST_PRODUCT);
	}

	public void showWillUpdateDialog(String productId)
	{
		UgcWillUpdateDialog fragment = UgcWillUpdateDialog.newInstance(productId);
		fragment.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				restartPreviewModeAndRequestOneFrame();
			}
		});
		showDialogFragment(fragment , REQUEST_PRODUCT);
	}
}
