/*
 * Shows the result of a poster scan on one screen. The scanning model comes from the launching
 * intent, and its JSON card is parsed into action models when needed. The actions are then built
 * into a background, image buttons and title text, placed by coordinates given on a reference
 * canvas. Images load asynchronously through the image pool binder, and each bound image arrives
 * in onImageBind. That method rescales the view to screen pixels and counts down the pending
 * controls, so the loading dialog closes after the last image. onResume builds the screen only
 * while both containers are empty; later resumes just restart the downloads that onPause paused.
 */
package com.cyrarex.kakalib.posterscanning;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.imagebinder.ImageBinder.ImageBinderListener;
import android.taobao.imagebinder.ImagePoolBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.cyrarex.kakalib.BaseFragmentActivity;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.views.KakaLibLoadingDialogFragment;
import com.sytenia.bonedict.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KakaLibPosterScanningResActivity extends BaseFragmentActivity implements OnClickListener, ImageBinderListener {
	
	/**
	 * Reference canvas sizes that action coordinates and image sizes are expressed in; mBgWidthPx
	 * and mBgHeightPx pick among them.
	 */
	public static final int KAKA_POSTERSCANNING_IPHONE_WIDTH = 640;
	public static final int KAKA_POSTERSCANNING_IPHONE_HEIGHT = 960;
	public static final int KAKA_POSTERSCANNING_IPHONE5_HEIGHT = 1136;
	
	/**
	 * Only the magazine and movie poster values are ever assigned to mPosterType here.
	 */
	public static final int KAKA_POSTERSCANNINGTYPE_UNKNOWN = 99;
	public static final int KAKA_POSTERSCANNINGTYPE_MOVIEPOSTER = 0;
	public static final int KAKA_POSTERSCANNINGTYPE_MAGZINE  = 1;

	final Handler mHdl = new Handler();
	Context mCtx;
	KakaLibScanningModel	mScanningModel;
	FrameLayout mRoot;
	
	KakaLibScanningActionModel mCurrActiveAction;
	FrameLayout mHud;
	ImagePoolBinder mImgPoolBinder;
	TextView mLbl;
	
	/**
	 * Display metrics captured once in onCreate; they supply the density used to size bound
	 * images.
	 */
	DisplayMetricsModel mDm;
	int mPosterType;
	/**
	 * Reference canvas in use, and the divisors in onImageBind: 640 x 960 by default, or 640 x
	 * 1136 once any action has type "vid".
	 */
	int mBgWidthPx;
	int mBgHeightPx;
	
	/**
	 * Target area in screen pixels: full screen width, and screen height minus 44dp. Example: 1920
	 * px high at density 2 gives 1920 - 88 = 1832.
	 */
	int mContainerHeightPx;
	int mContainerWidthPx;

	/**
	 * Set to the action count in prepareSrc; each title and each image-bind callback subtracts
	 * one.
	 */
	int mCtrlCounter;	// controls still waiting for their image before the loading dialog is dismissed
	private KakaLibLoadingDialogFragment kakaLibLoadingDialogFragment;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(KakaLibResourceUtil.getLayoutIdByName(this, "kakalib_posterscanning_activity", R.array.sub_sick_list));
		KakaLibLog.Logd("_p","posterScanning.onCreate");
		
		// Must be set before DisplayMetricsModel is created below, because that constructor reads
		// mCtx.
		mCtx 			= this.getApplicationContext();
		// This activity is registered as the binder listener, so every loaded drawable comes back
		// through onImageBind.
		mImgPoolBinder = new ImagePoolBinder(KakaLibResourceUtil.getAnimByName(this, "kakalib_image_load", com.core.util.R.attr.actionBarDivider), null, (Application) this.getApplicationContext(), 1, 3);
		mImgPoolBinder.setDelayTime(360L);
		mImgPoolBinder.setImageBinderListener(this);
        mRoot 			= (FrameLayout)findViewById(KakaLibResourceUtil.getIdByName(this, "layout_posterscanning_actioncontainer", 2131361880));
		mHud 			= (FrameLayout)findViewById(KakaLibResourceUtil.getIdByName(this, "layout_posterscanning_hud", 2131361881));
		
		// If the extra is absent the model is null, prepareSrc returns false and onResume finishes
		// the activity.
		mScanningModel 	= (KakaLibScanningModel)getIntent().getSerializableExtra("kakaPosterScanningModel");
		mDm 			= new DisplayMetricsModel();

		mContainerHeightPx = mDm.screenHeightPx - mDm.dp2Px(44);
		mContainerWidthPx = mDm.screenWidthPx;
		
		ImageButton btnBack = (ImageButton)findViewById(KakaLibResourceUtil.getIdByName(this, "btn_posterscanning_back", 2131361882));
		if (btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					KakaLibPosterScanningResActivity.this.finish();
				}
			});
			btnBack.setClickable(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		KakaLibLog.Logd("_p","posterScanning.onResume");
		
		// Empty containers mean the screen has not been built yet in this instance. Otherwise the
		// views already exist, and only the downloads paused in onPause are restarted.
		if (mRoot.getChildCount() < 1 && mHud.getChildCount() < 1) {
			mCtrlCounter = 0;
			// prepareSrc switches this to movie poster if any action has type "vid".
			mPosterType = KAKA_POSTERSCANNINGTYPE_MAGZINE; // assume it is a magzine at first
			// The dialog opens before building. It closes in onImageBind after the last pending
			// image, or right below on failure.
			showLoadingDialog();
			if (!prepareSrc()) {
				dismissLoadingDialog();
				this.finish();
			}
		} else {
			mImgPoolBinder.resumeDownload();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
        KakaLibLog.Logd("_p","posterScanning.onPause");
        // The dialog is not shown again on a later resume, since that path only resumes downloads.
        dismissLoadingDialog();
        mImgPoolBinder.pauseDownload();
	}

	@Override
	protected void onStop() {
		super.onStop();
        KakaLibLog.Logd("_p","posterScanning.onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KakaLibLog.Logd("_p","posterScanning.onDestory");
		mImgPoolBinder.pauseDownload();
		mImgPoolBinder.destroy();
		// The result code is set here, so it is recorded whenever the activity is destroyed.
		setResult(KakaLibPosterDecodeManager.KAKALIB_ACTIVITY_RESULT_CODE);
	}

	/**
	 * Returns false when there is no model, no json, no "card", no "actionList", or any parse
	 * error. The caller then closes the dialog and finishes the activity.
	 */
	private boolean prepareSrc() {		
		// Index for the action array; null entries are skipped.
		short i;

		if (mScanningModel == null)
				return false;

		// Parsing is skipped only when the flag is off and json is present; the model must then
		// already carry an actionList.
		if (mScanningModel.shouldUnzipFromJson || mScanningModel.json == null) {
			if (mScanningModel.json == null)
				return false;
			try {
				JSONObject jsonObject = new JSONObject(mScanningModel.json);
				// Without "card" the model is nulled; the finally block then leaves json alone and
				// the check after the try returns false.
				if (!jsonObject.isNull("card")) {
					jsonObject = jsonObject.getJSONObject("card");
					mScanningModel.cardNumber = jsonObject.getInt("cardNo");
					// "content" holds a JSON document as a string, so it is parsed a second time.
					jsonObject = new JSONObject(jsonObject.getString("content"));
					mScanningModel.imgId = jsonObject.getString("imgId");
					mScanningModel.title = jsonObject.getString("title");
					if (jsonObject.isNull("actionList") == false) {

						mScanningModel.actionList = new ArrayList<KakaLibScanningActionModel>();
						final JSONArray actionLists = jsonObject.getJSONArray("actionList");
						for (i=0;i<actionLists.length();i++) {
							if (!actionLists.isNull(i)) {
								jsonObject = actionLists.getJSONObject(i);
								KakaLibScanningActionModel actionModel = new KakaLibScanningActionModel();
								// A missing required key throws JSONException, which discards the
								// whole model rather than the single action.
								actionModel.cycle = jsonObject.getInt("cycle");
								actionModel.time = jsonObject.getLong("time");
								actionModel.delay = jsonObject.getLong("delay");
								actionModel.x = jsonObject.getInt("x");
								actionModel.y = jsonObject.getInt("y");

								// "pics" is optional; when present, null entries are skipped.
								if (!jsonObject.isNull("pics")) {
									final JSONArray picUrls = jsonObject.getJSONArray("pics");
									actionModel.picUriList = new ArrayList<String>();
									for (short ii=0;ii<picUrls.length();ii++) {
										if (!picUrls.isNull(ii)) {
											actionModel.picUriList.add(picUrls.getString(ii));
											KakaLibLog.Logd("_p", String.format("action pic uri: %1$s",picUrls.getString(ii)));
										}
									}
								}

								actionModel.actionStr = jsonObject.getString("action");
								// The action string is split at its first ':'. Example: "web:abc"
								// gives type "web" and content "abc". A string without ':' leaves
								// both the type and the content null.
								if (actionModel.actionStr != null && actionModel.actionStr.length() > 1
										&& actionModel.actionStr.indexOf(":") >= 0) {
									int splitAt = actionModel.actionStr.indexOf(":");
									actionModel.actionType = actionModel.actionStr.substring(0, splitAt);
									actionModel.actionContent = actionModel.actionStr.substring(splitAt + 1, actionModel.actionStr.length());
									KakaLibLog.Logd("_p", String.format("actiont type: %1$s content: %2$s", actionModel.actionType,actionModel.actionContent));
								} else {
									actionModel.actionContent = null;
									actionModel.actionType = null;
								}

								// "titColor" is optional and is only read when present and not
								// null.
								if (!jsonObject.isNull("titColor"))
									actionModel.titleColor = jsonObject.getInt("titColor");

								mScanningModel.actionList.add(actionModel);
							}
						}
					}
				} else {
					mScanningModel = null;
				}
			} catch (JSONException e) {
				mScanningModel = null;
				return false;
			} catch (Exception exc) {
				mScanningModel = null;
				return false;
			} finally {
				// Runs on success as well, dropping the raw JSON once it has been turned into
				// fields.
				if (mScanningModel != null)
					mScanningModel.json = null;
			}
		}
		//start Inflate the layout
		if (mScanningModel == null || mScanningModel.actionList == null)
			return false;
		else
			mScanningModel.json = null;
		// Titles need no image, so they subtract one at once; every other counted control waits
		// for onImageBind. Example: three actions with one "tit" leaves 2, so the dialog closes
		// after two images.
		mCtrlCounter = mScanningModel.actionList.size();
		KakaLibLog.Logd("_p", "action control number: " + String.valueOf(mCtrlCounter));

		mBgWidthPx = KAKA_POSTERSCANNING_IPHONE_WIDTH;
		mBgHeightPx = KAKA_POSTERSCANNING_IPHONE_HEIGHT;
		// Any "vid" action selects the taller canvas and sets postBg.jpg from the app files
		// directory, scaled to the screen, as the root background.
		for (KakaLibScanningActionModel itModel: mScanningModel.actionList) {
			if ("vid".equals(itModel.actionType)) {
				mPosterType = KAKA_POSTERSCANNINGTYPE_MOVIEPOSTER;
				mBgHeightPx = KAKA_POSTERSCANNING_IPHONE5_HEIGHT;
				File bgFile = new File(getFilesDir().getPath(), "postBg.jpg");
				
				DisplayMetrics dm = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(dm);	// get screen width and height
				Bitmap bg = KaKaLibUtils.getChapedBitmap(bgFile.getPath(), CompressFormat.JPEG, dm.widthPixels, dm.heightPixels, true, 90, true);
				mRoot.setBackgroundDrawable(new BitmapDrawable(bg));
				// The background file is deleted after decoding, so it is used for this screen
				// only.
				if (bgFile.exists() && bgFile.isFile())
					bgFile.delete();
			}
		}
		KakaLibLog.Logd("_p","poster type: " + (mPosterType == KAKA_POSTERSCANNINGTYPE_MOVIEPOSTER ? "movie" : "magzine" ));
		for (final KakaLibScanningActionModel currentAction : mScanningModel.actionList) {
			// "back" fills the whole root container; onImageBind gives it the drawable and keeps
			// its full-size layout.
			if ("back".equals(currentAction.actionType)) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT);
				KakaScanningActionButton bg = new KakaScanningActionButton(mCtx);
				params.setMargins(0, 0, 0, 0);
				bg.setLayoutParams(params);
				bg.setScaleType(ScaleType.FIT_XY);
				bg.setPadding(0, 0, 0, 0);
				bg.mActionType = "back";
				mRoot.addView(bg);
				mImgPoolBinder.setImageDrawable(currentAction.picUriList.get(0), bg);
			} else if ("cin".equals(currentAction.actionType) 
					|| "web".equals(currentAction.actionType)) {
				// Link buttons are placed at the raw reference x and y first; onImageBind rescales
				// size and margins once the image size is known.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.LEFT);
				KakaScanningActionButton cinemeButton = new KakaScanningActionButton(mCtx);
				params.setMargins(currentAction.x, currentAction.y, 0, 0);
				cinemeButton.setLayoutParams(params);
				cinemeButton.setScaleType(ScaleType.FIT_START);
				cinemeButton.mActionType = currentAction.actionType;
				cinemeButton.mTargetUrl = currentAction.actionContent;
				// The button stays unclickable until its image is bound; onImageBind enables it.
				cinemeButton.setClickable(false);
				cinemeButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						KaKaLibUtils.openAnUrlByBrowser(KakaLibPosterScanningResActivity.this, ((KakaScanningActionButton)v).mTargetUrl);
					}
				});
				mHud.addView(cinemeButton);
				mImgPoolBinder.setImageDrawable(currentAction.picUriList.get(0), cinemeButton);
			} else if ("vid".equals(currentAction.actionType)) {
				KakaScanningActionButton videoButton = new KakaScanningActionButton(mCtx);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.LEFT);
				params.setMargins(currentAction.x, currentAction.y, 0, 0);
				videoButton.setLayoutParams(params);
				videoButton.setScaleType(ScaleType.FIT_START);
				videoButton.mActionType = currentAction.actionType;
				videoButton.mTargetUrl = currentAction.actionContent;
				videoButton.setClickable(false);
				final String streamUri = currentAction.actionContent;
				videoButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(streamUri), "video/*");
						KakaLibPosterScanningResActivity.this.startActivity(intent); 
					}
				});
				mHud.addView(videoButton);
				mImgPoolBinder.setImageDrawable(currentAction.picUriList.get(0), videoButton);
			} else if ("tit".equals(currentAction.actionType)) {
				TextView tv = new TextView(mCtx);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						mContainerWidthPx,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.TOP);
				// Title y always scales from the 1136 canvas, whatever mBgHeightPx is. Example: y
				// = 568 with container 1832 gives 568 * 1832 / 1136 = 916.
				int targetY = (Float.valueOf((currentAction.y * mContainerHeightPx) * 1.0F / KAKA_POSTERSCANNING_IPHONE5_HEIGHT)).intValue();
				params.setMargins(0, targetY , 0, 0);
				tv.setText(currentAction.actionContent.toCharArray(), 0, currentAction.actionContent.length());
				tv.setTextSize(18);
				tv.setTextColor(0xff333333);
				tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				tv.setLayoutParams(params);
				tv.setPadding(0, 0, 0, 0);
				tv.setShadowLayer(3.0F, 0, 0, 0xFFFFFFFF);
				mHud.addView(tv);
				
				// Text has no image to wait for, so it is counted as done here.
				mCtrlCounter--;
			}
		}
		
		return true;
	}
	
	/**
	 * ImageView that carries its action type and target URL, which click handlers and onImageBind
	 * read back from the view.
	 */
	public final class KakaScanningActionButton extends ImageView {
		public String mActionType;
		public String mTargetUrl;
		
		public KakaScanningActionButton(Context context) {
			super(context);
		}
	}

	/**
	 * Casts the clicked view to the button type and opens its target URL in a browser.
	 */
	@Override
	public void onClick(View v) {
		KaKaLibUtils.openAnUrlByBrowser(this, ((KakaScanningActionButton)v).mTargetUrl);
	}
	
	/**
	 * Snapshot of display metrics. As an inner class it reads mCtx, so it can only be built after
	 * mCtx is set.
	 */
	public final class DisplayMetricsModel {
		public int screenWidthPx;
		public int screenHeightPx;
		public int screenDpi;
		public float screenDensity;
		
		public DisplayMetricsModel() {
			DisplayMetrics dm = mCtx.getResources().getDisplayMetrics();
			screenWidthPx = dm.widthPixels;
			screenHeightPx = dm.heightPixels;
			screenDpi = dm.densityDpi;
			screenDensity = dm.density;
		}
		
		/**
		 * Truncates toward zero. Example: 44dp at density 1.5 gives 66 px.
		 */
		public int dp2Px(int dpVal) {
			return Float.valueOf((dpVal * 1.0F) * screenDensity).intValue();
		}
		
		/**
		 * Truncates toward zero. Example: 100 px at density 1.5 gives 66dp.
		 */
		public int px2Dp(int pxVal) {
			return Float.valueOf((pxVal * 1.0F) / screenDensity).intValue();
		}
	}

	/**
	 * Progress updates are accepted and ignored.
	 */
	@Override
	public boolean onProgressBind(String arg0, Drawable arg1, View arg2) {
		return true;
	}

	@Override
	public boolean onImageBind(String listenerStr, boolean isSuccess, Drawable drawable, View bindView) {
		// Intrinsic size times density gives the image size on the reference canvas. Example: 100
		// x 50 at density 2 gives 200 x 100.
		int bgWidth = Float.valueOf(drawable.getIntrinsicWidth() * mDm.screenDensity).intValue();
		int bgHeight = Float.valueOf(drawable.getIntrinsicHeight() * mDm.screenDensity).intValue();
		// Every view handed to the binder in prepareSrc is an action button, so the cast holds for
		// the views bound there.
		String targetAction = ((KakaScanningActionButton)bindView).mActionType;

		KakaLibLog.Logd("_p", String.format("current fetch img size: %1$d x %2$d", bgWidth,bgHeight));
		if (targetAction.equals("back")) {
			bindView.setBackgroundDrawable(drawable);
		} else {
			android.widget.FrameLayout.LayoutParams orgParams = (FrameLayout.LayoutParams)bindView.getLayoutParams();
			// Each side is scaled from reference to container pixels. Example: width 200 on the
			// 640 canvas with a 1080 container gives 200 / 640 * 1080 = 337.5, truncated to 337.
			android.widget.FrameLayout.LayoutParams targetParams = new FrameLayout.LayoutParams(
					Float.valueOf(bgWidth * 1.0F / mBgWidthPx * mContainerWidthPx).intValue(),	// (bgWidth / bgWidthOnActionModel) * bgWidth on typical screen
					Float.valueOf(bgHeight * 1.0F / mBgHeightPx * mContainerHeightPx).intValue(),	// (bgHeight / bgHeightOnActionModel) * bgHeight on typical screen
					Gravity.LEFT);
			// Margins scale the same way, after the top margin is moved up 25 reference pixels.
			// Example: top 125 on the 960 canvas with a 1832 container gives 100 / 960 * 1832 =
			// 190.
			targetParams.setMargins(
					Float.valueOf(orgParams.leftMargin * 1.0F / mBgWidthPx * mContainerWidthPx).intValue(),
					Float.valueOf((orgParams.topMargin - 25) * 1.0F / mBgHeightPx * mContainerHeightPx).intValue(),
					0,
					0);
			bindView.setLayoutParams(targetParams);
			// Clicks become possible only now that the button shows its image and has its final
			// size.
			bindView.setClickable(true);
			bindView.setBackgroundDrawable(drawable);
		}
		
		// isSuccess is not consulted; every callback counts as one finished control.
		mCtrlCounter--;
		// Testing below 1 rather than equal to 0 still closes the dialog if the count drops below
		// zero.
		if (mCtrlCounter < 1) {
			dismissLoadingDialog();
		}
		
		return true;
	}

	private void showLoadingDialog() {
		// The instance is kept so it can be dismissed later; the tag lets dismissLoadingDialog
		// find it again when the field is null.
		kakaLibLoadingDialogFragment = KakaLibLoadingDialogFragment.newInstance();
		kakaLibLoadingDialogFragment.show(getSupportFragmentManager(),"loadding");
		KakaLibLog.Logi("scan", "showLoadingDialog");
	}

	private void dismissLoadingDialog() {
		KakaLibLog.Logi("scan", "dismissLoadingDialog");
		// Looks the dialog up by the tag used in showLoadingDialog when no reference is held.
		if (kakaLibLoadingDialogFragment == null){
			kakaLibLoadingDialogFragment = (KakaLibLoadingDialogFragment)getSupportFragmentManager().findFragmentByTag("loadding");
		}
		if (kakaLibLoadingDialogFragment != null) {
			// Allowing state loss keeps the dismissal from throwing when it runs after state is
			// saved, such as from onPause.
			kakaLibLoadingDialogFragment.dismissAllowingStateLoss();
			KakaLibLog.Logi("scan", "dismissLoadingDialog dismissAllowingStateLoss");
		}
	}
	

}
