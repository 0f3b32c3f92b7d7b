/*
 * Base for the dialog helpers: it holds the host activity and the scan controller, and shows or
 * removes KaDialogFragments by tag. Showing posts to the UI thread, removes any fragment with the
 * same tag, stops camera frames, attaches the callback, then shows. The dialog's callback is what
 * later restarts the preview. Each controller wrapper does nothing when the controller is null.
 */
package com.cyrarex.kakalib.util.dialoghelper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.views.IKaDialogCallback;
import com.cyrarex.kakalib.views.KaDialogFragment;

public class KakaLibBaseDialogHelper
{
	private static final String	TAG	= "KakaLibBaseDialogHelper";
	private FragmentActivity	mContext;
	private KakaLibScanController	scanController;

	public KakaLibScanController getScanController()
	{
		return scanController;
	}

	public KakaLibBaseDialogHelper(FragmentActivity mContext ,
			KakaLibScanController scanController)
	{
		this.scanController = scanController;
		this.mContext = mContext;
	}

	public FragmentActivity getmContext()
	{
		return mContext;
	}

	/**
	 * Later shows and dismissals use the new activity; passing null turns showDialogFragment and
	 * dismissDialog into no-ops.
	 */
	public void setmContext(FragmentActivity containerActivity)
	{
		this.mContext = containerActivity;
	}

	/**
	 * Default callback: dismissal resumes preview, cancel resumes preview and requests one frame.
	 */
	public void showDialogFragment(final KaDialogFragment dialogFragment ,
			final String tag)
	{
		showDialogFragment(dialogFragment , tag , new IKaDialogCallback(){
			public void onDismiss()
			{
				restartPreviewMode();
			}
			public void onCancel()
			{
				restartPreviewModeAndRequestOneFrame();
			}
		});
	}
	
	/**
	 * 其他通用的弹框
	 * 
	 * @param dialogFragment
	 * @param tag
	 * @param callback
	 */
	public void showDialogFragment(final KaDialogFragment dialogFragment ,
			final String tag , final IKaDialogCallback callback)
	{
		if (getmContext() == null || dialogFragment == null)
		{
			return;
		}
		getmContext().runOnUiThread(new Runnable(){

			public void run()
			{
				// The activity is read again inside the posted task because setmContext may have
				// changed it after posting.
				if (getmContext() == null)
				{
					return;
				}
				// 避免多个框重叠
				dismissDialog(tag);
				if (getmContext() == null)
				{
					return;
				}
				// Frames stop before the dialog appears, so scanning pauses while it is on screen.
				stopCameraFrame();
				// The callback is attached before show so that it is in place when the dialog is
				// later dismissed or cancelled.
				dialogFragment.setKaCallback(callback);
				dialogFragment.show(getmContext().getSupportFragmentManager() ,
						tag);
			}

		});
	}

	/**
	 * Static so that static callers holding only a FragmentManager can use it; a null fragment
	 * commits nothing.
	 */
	protected static void removeDialog(
			FragmentTransaction ft, Fragment oldDialog)
	{
		if (oldDialog != null)
		{
			KakaLibLog.Logd(TAG , "#####find fragment" + oldDialog);
			ft.remove(oldDialog);
			// commitAllowingStateLoss lets the removal go through even after the activity has
			// saved its state.
			ft.commitAllowingStateLoss();
		}
	}

	protected void dismissDialog(final String tag)
	{
		if (mContext != null && tag != null)
		{
			// The transaction is begun before the lookup; if no fragment has this tag, it is never
			// committed.
			FragmentTransaction fragmentTransaction = mContext
					.getSupportFragmentManager().beginTransaction();
			Fragment frgDialog = mContext.getSupportFragmentManager()
					.findFragmentByTag(tag);
			if (frgDialog != null)
			{
				KakaLibLog.Logd(TAG , "#####find dialog" + tag);
				fragmentTransaction.remove(frgDialog);
				fragmentTransaction.commitAllowingStateLoss();
			}
		}
	}

	protected void restartPreviewMode()
	{
		if (scanController != null)
			scanController.restartPreviewMode();
	}

	protected void restartPreviewModeAndRequestOneFrame()
	{
		if (scanController != null)
			scanController.restartPreviewModeAndRequestOneFrame();
	}

	protected void requestCameraFrame()
	{
		if (scanController != null)
			scanController.requestCameraFrame();
	}

	protected void stopCameraFrame()
	{
		if (scanController != null)
			scanController.stopCameraFrame();
	}

	protected void playLockAnim(DecodeResult decodeResult)
	{
		if (scanController != null)
			scanController.playLockAnim(decodeResult);
	}
	
	protected void playScanSuccessSound()
	{
		if (scanController != null)
			scanController.playScanSuccessSound();
	}
}
