/*
 * Shows camera-related dialogs: an open-failure message that finishes the activity when dismissed,
 * a help dialog, and a non-cancelable "opening camera" animation dialog. The animation dialog
 * lives in a static field so static methods holding only a FragmentManager can show or remove it.
 * It can be closed with its animation, which clears the field in the dismiss callback, or removed
 * at once, which clears the field immediately.
 */
package com.cyrarex.kakalib.util.dialoghelper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.core.util.R;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.views.IKaDialogCallback;
import com.cyrarex.kakalib.views.KakaLibInitAnimDialogFragment;
import com.cyrarex.kakalib.views.KakaLibScanHelpDialogFragment;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;

public class KakaLibCameraDialogHelper extends KakaLibBaseDialogHelper
{
	public KakaLibCameraDialogHelper(FragmentActivity mContext ,
			KakaLibScanController scanController)
	{
		super(mContext , scanController);
	}

	/**
	 * Separate tags keep the error dialog and the opening dialog from replacing each other or the
	 * help dialog.
	 */
	private static final String CAMERA_OPENING_ERROR = "CAMERA_OPENING_ERROR";
	private static final String CAMERA_OPENING = "CAMERA_OPENING";

	public void showOpenCameraErrorDialog()
	{
		KakaLibTextDialogFragment fragment = KakaLibTextDialogFragment
				.newInstance(getmContext()
						.getString(
								KakaLibResourceUtil
										.getStringIdByName(
												getmContext(),
												"kakalib_msg_camera_framework_bug",
												R.dimen.abc_action_bar_default_padding_start_material)));
		// Cancel does nothing; only a dismissal finishes the host activity.
		showDialogFragment(fragment , CAMERA_OPENING_ERROR , new IKaDialogCallback(){
			
			public void onDismiss()
			{
			    if(getmContext() != null){
			        getmContext().finish();
			    }
			}
			public void onCancel()
			{
			}
		});
	}

	static final String TAG = "MainViewHelper";

	public void showScanHelpDialog()
	{
		KakaLibScanHelpDialogFragment fragment = KakaLibScanHelpDialogFragment.newInstance();
		showDialogFragment(fragment , "CAMERA_HELP");
	}

	/**
	 * Static, so it is shared across all instances of this helper.
	 */
	private static KakaLibInitAnimDialogFragment inintCameraDialogFragment;
	
	/**
	 * Bypasses showDialogFragment, so no UI-thread post, no tag cleanup and no camera-frame stop
	 * happen here.
	 */
	public static synchronized void showOpenCameraDialog(FragmentManager manager){
		// A second call is skipped while the current dialog reports itself shown or visible.
		if(inintCameraDialogFragment != null && (inintCameraDialogFragment.isShow() || inintCameraDialogFragment.isVisible() )){
			return;
		}
		inintCameraDialogFragment = KakaLibInitAnimDialogFragment.newInstance();
		inintCameraDialogFragment.setCancelable(false);
    	inintCameraDialogFragment.setKaCallback(null);
		inintCameraDialogFragment.show(manager, CAMERA_OPENING);
	}
	
	public void dismissOpenCameraDialog(){
		KakaLibLog.Logd(TAG, "dismissOpenCameraDialog");
		getmContext().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				KakaLibLog.Logd(TAG, "dismissOpenCameraDialog ,inintCameraDialogFragment ="+inintCameraDialogFragment);
				if(inintCameraDialogFragment!=null)
				{
					// The callback is swapped so that the static reference is cleared only once
					// dismissal completes, after which showOpenCameraDialog can create a new
					// dialog.
					inintCameraDialogFragment.setKaCallback(new IKaDialogCallback(){
						public void onDismiss()
						{
							inintCameraDialogFragment = null;
						}
						public void onCancel()
						{
						}
					});
					inintCameraDialogFragment.startAnimAndDismisDialog();
				}
			}
		});
		
	}
	public static void dismissOpenCameraDialogWithOutAnim(FragmentManager manager){
		KakaLibLog.Logd(TAG, "dismissOpenCameraDialogWithOutAnim ,inintCameraDialogFragment ="+inintCameraDialogFragment);
		// Both the dialog and the manager must be non-null; the field is cleared right away rather
		// than waiting for a dismiss callback.
		if (inintCameraDialogFragment != null && manager != null){
			FragmentTransaction ft = manager.beginTransaction();
			removeDialog(ft , inintCameraDialogFragment);
			inintCameraDialogFragment = null;
		}
	}
}
