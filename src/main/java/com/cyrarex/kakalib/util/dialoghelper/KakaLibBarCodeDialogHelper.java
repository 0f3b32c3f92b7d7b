/*
 * Shows the two barcode dialogs through the base helper. Both use one fragment tag, so showing
 * either one first removes whatever dialog is already under that tag. The "no code" dialog shows
 * text looked up by resource name, and its button resumes scanning with a fresh frame. The
 * decoded-text dialog shows the result's string and falls back to the base helper's default
 * callback.
 */
package com.cyrarex.kakalib.util.dialoghelper;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.core.util.R;
import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.views.KakaLibQrTextDialogFragment;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;

/**
 * 条码对话框
 */
public class KakaLibBarCodeDialogHelper extends KakaLibBaseDialogHelper
{

	public KakaLibBarCodeDialogHelper(FragmentActivity mContext , KakaLibScanController scanController)
	{
		super(mContext , scanController);
	}

	/**
	 * Shared tag for this class's dialogs; because the base helper removes any fragment found
	 * under the tag before showing, successive calls replace each other rather than stack.
	 */
	private final static String	DIALOG_ID_BARCODE	= "DIALOG_ID_BARCODE";

	public void showNoQRCodeFoundDialog()
	{
		// The string id is resolved by name at runtime through KakaLibResourceUtil and then read
		// with getString on the host activity.
		KakaLibTextDialogFragment fragment = KakaLibTextDialogFragment
				.newInstance(getmContext()
						.getString(
								KakaLibResourceUtil
										.getStringIdByName(
												getmContext(),
												"kakalib_no_qr_obtain",
												R.dimen.abc_dialog_fixed_height_minor)));
		fragment.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// The controller may be null, so the restart is skipped rather than throwing.
				if (getScanController() != null)
				{
					getScanController().restartPreviewModeAndRequestOneFrame();
				}
			}

		});
		// No callback is passed, so the default applies: dismissal restarts preview, cancel also
		// requests one frame.
		showDialogFragment(fragment , DIALOG_ID_BARCODE);
	}

	public void showQRText(DecodeResult decodeResult)
	{
		// decodeResult must be non-null because strCode is read directly.
		KakaLibQrTextDialogFragment fragment = KakaLibQrTextDialogFragment
				.newInstance(decodeResult.strCode);
		showDialogFragment(fragment , DIALOG_ID_BARCODE);
	}
}
