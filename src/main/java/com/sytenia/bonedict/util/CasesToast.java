/*
 * Shows a custom toast-style view, either text only or with an image, and removes it after a
 * delay. The static view, Toast and Handler are shared across calls, so there is one such view at
 * a time, and a new timed call first dismisses the previous one. Showing tries the Toast's
 * internal mTN object through reflection and falls back to adding the view to the WindowManager
 * directly. dismiss tries the same two paths for hiding and then clears all shared state.
 */
package com.sytenia.bonedict.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.bonedict.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CasesToast {
	static Handler static_handler;

	static View static_waitLoadingView;
	static Toast static_toast;

	/**
	 * Cancels any previous timer and view, then schedules dismiss after waitSeconds converted to
	 * milliseconds (1.5 gives 1500 ms) before showing the text. The Handler binds to the calling
	 * thread's Looper, so this must run on a thread that has one.
	 */
	public static void showInViewOnlyText(final Context context,
			String textStrng, float waitSeconds) {
		if (null != static_handler) {
			dismiss(context);
		}
		static_handler = new Handler();
		static_handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				CasesToast.dismiss(context);
			}
		}, (long) (waitSeconds * 1000));
		showInView(context, textStrng);
	}

	public static void showInViewWithImage(final Context context, int imageID,
			String textStrng, float waitSeconds) {
		if (null != static_handler) {
			dismiss(context);
		}
		static_handler = new Handler();
		static_handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				CasesToast.dismiss(context);
			}
		}, (long) (waitSeconds * 1000));
		showInView(context, imageID, textStrng);
	}

	public static void showInView(Context context, String textStrng) {
		// The inflated view is cached until dismiss clears it, so repeated calls without a dismiss
		// only update the text of the same view.
		if (null == static_waitLoadingView) {
			LayoutInflater layoutInflater = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			static_waitLoadingView = layoutInflater.inflate(
					R.layout.cases_toast_only_text, null);
		}
		TextView textView = (TextView) static_waitLoadingView
				.findViewById(R.id.waitloadingtextview);
		textView.setText(textStrng);
		// Failures from both display paths are swallowed, so a failed show reports nothing to the
		// caller.
		try {
			showByHackToast(context, static_waitLoadingView);
		} catch (Exception e) {
			try {
				showByUsingNormalMethod(context, static_waitLoadingView);
			} catch (Exception e2) {
			}
		}
	}

	public static void showInView(Context context, int imageID, String textStrng) {
		if (null == static_waitLoadingView) {
			LayoutInflater layoutInflater = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			static_waitLoadingView = layoutInflater.inflate(
					R.layout.cases_toast_with_image, null);
		}
		TextView textView = (TextView) static_waitLoadingView
				.findViewById(R.id.waitloadingtextview);
		textView.setText(textStrng);

		ImageView image_view = (ImageView) static_waitLoadingView.findViewById(R.id.image_view);
		image_view.setImageResource(imageID);
		try {
			showByHackToast(context, static_waitLoadingView);
		} catch (Exception e) {
			try {
				showByUsingNormalMethod(context, static_waitLoadingView);
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * Hides through mTN first and the WindowManager second, then drops the view, the toast and any
	 * pending timer so the next show starts fresh. With nothing shown, the first path skips a null
	 * toast and the second path's error on a null view is caught.
	 */
	public static void dismiss(Context context) {
		try {
			hideByHackToast(context, static_waitLoadingView);
		} catch (Exception e) {
			try {
				hideByUsingNormalMethod(context, static_waitLoadingView);
			} catch (Exception e2) {
			}
		}
		static_waitLoadingView = null;
		static_toast = null;
		if (null != static_handler) {
			static_handler.removeCallbacksAndMessages(null);
			static_handler = null;
		}
	}

	// Shows the view through the toast's internal TN object via reflection
	private static void showByHackToast(Context context, View view) {
		// The Toast is created once and keeps the first view it was given; the reflective write to
		// mNextView below makes it show the view passed now.
		if (static_toast == null) {
			static_toast = new Toast(context);
			static_toast.setView(view);
		}
		try {
			Field filed_TN = static_toast.getClass().getDeclaredField("mTN");
			filed_TN.setAccessible(true);
			Object mTN = filed_TN.get(static_toast);

			// Reflection errors are caught here and only printed, so showInView falls back to the
			// WindowManager path only for other exceptions, such as a RuntimeException thrown
			// along the way.
			Field filed_nextView = mTN.getClass().getDeclaredField("mNextView");
			if (null != filed_nextView) {
				filed_nextView.setAccessible(true);
				filed_nextView.set(mTN, view);
			}
			Method method_show = mTN.getClass().getDeclaredMethod("show");
			method_show.invoke(mTN);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	private static void hideByHackToast(Context context, View view) {
		if (null != static_toast) {
			try {
				Field filed_TN = static_toast.getClass()
						.getDeclaredField("mTN");
				filed_TN.setAccessible(true);
				Object mTN = filed_TN.get(static_toast);
				Method method_hide = mTN.getClass().getDeclaredMethod("hide");
				method_hide.invoke(mTN);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds the view as a full-screen, centred, translucent toast-type window; any existing parent
	 * is removed first, because adding a view that is already attached to a window fails.
	 */
	private static void showByUsingNormalMethod(Context context, View view) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.flags = 152;
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		params.format = PixelFormat.TRANSLUCENT;
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		params.setTitle("Toast");
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if (null != view.getParent()) {
			wm.removeView(view);
		}
		wm.addView(view, params);
	}

	/**
	 * Removes the view only if it is attached; a null view throws here, and dismiss catches that.
	 */
	private static void hideByUsingNormalMethod(Context context, View view) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if (null != view.getParent()) {
			wm.removeView(view);
		}
	}
}
