/*
 * Hosts a scan bar image inside an inflated layout and sweeps it vertically across the view's full
 * height in an endless loop. The sweep is built lazily on the first layout pass, because its
 * travel distance comes from the measured height; later passes only restart it if it was cleared.
 * endScanAnimation stops the sweep without discarding it, so start and end can be called
 * repeatedly.
 */
package com.cyrarex.kakalib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.core.util.R;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;

public class KakaLibBarCodeScanView extends FrameLayout {

	private static final String TAG = "KakaLibBarCodeScanView";

	/**
	 * The image that the sweep moves, looked up once in the constructor.
	 */
	private ImageView mScanBar;

	/**
	 * Created once by startScanAnimation and reused afterwards; null until then.
	 */
	private Animation scanAnimationBegin;


	public KakaLibBarCodeScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		KakaLibLog.Logi(TAG, "KakaLibBarCodeScanView init");
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a non-null root attaches the layout's views to this view and returns this
		// view, so scanView is this view and the lookup below searches its own children.
		View scanView = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(context, "kakalib_barscanview",
				com.sytenia.bonedict.R.array.array_muker_search_focus), this);
		mScanBar = (ImageView) scanView.findViewById(KakaLibResourceUtil.getIdByName(context, "bar_scan_net",
				R.integer.cancel_button_image_alpha));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		KakaLibLog.Logi(TAG, "onLayout");
		super.onLayout(changed, left, top, right, bottom);
		// Called on every layout pass, but startScanAnimation builds the sweep only on the first
		// call and starts it only when it is not already running.
		startScanAnimation();
	}


	public void startScanAnimation() {
		KakaLibLog.Logi(TAG, "startScanAnimation");
		if (scanAnimationBegin == null) {
			// Moves from one height above the top to one height below it, e.g. with a measured
			// height of 400 px the bar travels from -400 to +400 px; the height is read only here,
			// so later size changes keep the first distance.
			scanAnimationBegin = new TranslateAnimation(0,0,-getMeasuredHeight(), getMeasuredHeight());

			scanAnimationBegin.setDuration(1500);
			scanAnimationBegin.setFillAfter(true);
			// -1 is Animation.INFINITE, so the sweep repeats until clearAnimation is called.
			scanAnimationBegin.setRepeatCount(-1);

			scanAnimationBegin.setInterpolator(new AccelerateDecelerateInterpolator());
			mScanBar.startAnimation(scanAnimationBegin);
		} else if (mScanBar.getAnimation() == null) {
			mScanBar.startAnimation(scanAnimationBegin);
		}
	}

	public void endScanAnimation() {
		KakaLibLog.Logi(TAG, "endScanAnimation");
		// This leaves scanAnimationBegin set, so a later startScanAnimation call restarts the same
		// sweep.
		if(mScanBar != null){
			mScanBar.clearAnimation();

		}
	}

}
