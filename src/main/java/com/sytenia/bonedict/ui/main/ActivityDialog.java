/*
 * Decides which promotional dialog to show over a host activity, and shows it once its picture has
 * loaded. A single shared instance keeps the last activity passed to an entry point and, for
 * sharing, a layout; a lifecycle observer clears both when that activity is destroyed.
 * isTodayFirstLogin asks the server for the clock-in popout and shows the cash-back dialog if the
 * user has joined, otherwise it falls back to the ad dialog. showTaskFinishToShare shows a share
 * dialog at most once per week value, once the task is finished. Each dialog loads its picture
 * with Glide, checks the activity again in the callback, and builds a TDialog whose image click
 * records an event or shares before dismissing.
 */
package com.sytenia.bonedict.ui.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.AdDialogResult;
import com.sytenia.bonedict.http.result.ClockInDialogResult;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.Utils;
import com.sytenia.bonedict.widget.tdialog.TDialog;
import com.sytenia.bonedict.widget.tdialog.base.BindViewHolder;
import com.sytenia.bonedict.widget.tdialog.listener.OnBindViewListener;
import com.sytenia.bonedict.widget.tdialog.listener.OnViewClickListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 首页dialog
 */
public class ActivityDialog {

    /**
     * Created lazily by getInstance; volatile so the double-checked locking there publishes a
     * fully built object to other threads.
     */
    private static volatile ActivityDialog instance;
    /**
     * Holds whichever activity was passed in last, until it is destroyed. Every dialog and image
     * load here uses it, so one of the public entry points must run before any dialog can be shown.
     */
    private FragmentActivity mActivity;
    private static final String TAG = "ActivityDialog";

    /**
     * Private so that getInstance is the only way to obtain the instance.
     */
    private ActivityDialog(){}

    /**
     * Adds an observer that clears mActivity and layout on destruction, but only if mActivity
     * still points at the destroyed activity, so a newer activity passed in later is left in
     * place.
     */
    private void releaseOnDestroy(FragmentActivity activity) {
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY && mActivity == source) {
                    mActivity = null;
                    layout = null;
                }
            }
        });
    }

    /**
     * True only for a non-null activity that is neither finishing nor destroyed; the dialog and
     * image steps check it first because network and Glide callbacks can arrive after the activity
     * has gone.
     */
    private boolean isActivityUsable() {
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    /**
     * The unsynchronised null check skips the lock once the instance exists; the second check
     * inside the lock stops two racing threads from each creating one.
     */
    public static ActivityDialog getInstance() {
        if (instance == null) {
            synchronized (ActivityDialog.class) {
                if (instance == null) {
                    instance = new ActivityDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the activity and hooks its destruction before any request starts, so the callbacks
     * below later find either a usable activity or null.
     */
    public void isTodayFirstLogin(FragmentActivity mActivity) {
        this.mActivity = mActivity;
        releaseOnDestroy(mActivity);
        showLearningCashBackDialog();
    }

    /**
     * Unauthenticated users, a result code other than 1, an isJoin other than 1 and a failed
     * request all fall through to showAdDialog, so each call requests only one of the two dialogs.
     */
    private void showLearningCashBackDialog() {
        if (AuthManager.getInstance().isAuthenticated()) {
            UserManager.getInstance().getClockPopout(new Callback<ClockInDialogResult>() {
                @Override
                public void success(ClockInDialogResult result, Response response) {
                    if (1 == result.getCode()) {
                        if (1 == result.getResult_data().getIsJoin()) {

                            // Kept in the shared field, which the share flow also reads for its
                            // week and share texts.
                            ActivityDialog.this.clockResult = result.getResult_data();
                            Log.d(TAG, "success: showLearningCashBackDialog");
                            showLearningCashBackDialog(result.getResult_data());
                        } else {
                            showAdDialog();
                        }
                    } else {
                        Log.d(TAG, "success: isTodayFirstLogin");
                        showAdDialog();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    showAdDialog();
                }
            });
        } else {
            Log.d(TAG, " isTodayFirstLogin");
            showAdDialog();
        }
    }

    /**
     * Clock-in data from the last response whose code and isJoin were both 1.
     */
    private ClockInDialogResult.ResultDataBean clockResult;
    /**
     * Passed on to ShareUtils with each share; cleared together with mActivity when the activity
     * is destroyed.
     */
    private RelativeLayout layout;

    /**
     * Unlike isTodayFirstLogin, there is no fallback: nothing is shown on failure, and the share
     * dialog is considered only when code, isJoin and isFinish are all 1.
     */
    public void showTaskFinishToShare(FragmentActivity activity, RelativeLayout layout){
        this.mActivity = activity;
        this.layout = layout;
        releaseOnDestroy(activity);
        if (AuthManager.getInstance().isAuthenticated()) {
            UserManager.getInstance().getClockPopout(new Callback<ClockInDialogResult>() {
                @Override
                public void success(ClockInDialogResult result, Response response) {
                    // Checked first because taskFinishToShare reads shared preferences through
                    // mActivity.
                    if (!isActivityUsable()) return;
                    if (1 == result.getCode()&&1 == result.getResult_data().getIsJoin()) {
                        clockResult = result.getResult_data();
                        if (1 == result.getResult_data().getIsFinish()) {
                            taskFinishToShare();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }

    /**
     * Shows the share dialog at most once per distinct week value by remembering the last week in
     * private preferences. Example: nothing stored reads as 0; week 12 differs, so 12 is saved and
     * goToShare runs; a later call with week 12 matches and returns. The week is saved before the
     * image loads, so a failed load still counts as shown for that week. A week of 0 shows nothing
     * while nothing is stored.
     */
    private void taskFinishToShare(){
        int week = clockResult.getWeek();
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("taskFinishToShare", Context.MODE_PRIVATE);
        int access = sharedPreferences.getInt("week", 0);
        Log.d(TAG, "taskFinishToShare: " + access);
        if(access != week){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("week", week);
            editor.apply();
            goToShare();
        }
    }

    private void goToShare() {
        if (!isActivityUsable()) return;
        // The picture URL is the fixed prefix plus the server path; the dialog is built only in
        // the ready callback, so a failed load shows nothing.
        Glide.with(mActivity).load(Constants.PIC_PRE_URL + clockResult.getSharePic()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Checked again because the activity may have been destroyed, or its state saved,
                // while the picture loaded.
                if (!isActivityUsable() || mActivity.getSupportFragmentManager().isStateSaved()) return;
                new TDialog.Builder(mActivity.getSupportFragmentManager())
                        .setLayoutRes(R.layout.dialog_home_ad)
                        .setWidth(Utils.dip2px(mActivity, 360))
                        .setHeight(Utils.dip2px(mActivity, 416))
                        .setDimAmount(0.7f)
                        .setOnBindViewListener(new OnBindViewListener() {
                            @Override
                            public void bindView(BindViewHolder viewHolder) {
                                ((ImageView) viewHolder.getView(R.id.iv_icon)).setImageDrawable(resource);
                            }
                        })
                        .addOnClickListener(R.id.iv_icon, R.id.iv_close)
                        .setOnViewClickListener(new OnViewClickListener() {
                            @Override
                            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                                switch (view.getId()) {

                                    // Shares the clock-in title, content and picture, with the
                                    // fixed query suffix appended to the share URL, then closes
                                    // the dialog.
                                    case R.id.iv_icon:
                                        performShare(clockResult.getShareTitle(),
                                                clockResult.getShareContent(),
                                                clockResult.getSharePic(),
                                                clockResult.getShareUrl()+"?reurl=weixin");

                                        tDialog.dismiss();
                                        break;
                                    case R.id.iv_close:
                                        tDialog.dismiss();
                                        break;
                                }
                            }
                        })
                        .setCancelableOutside(false)
                        .create()
                        .show();
            }
        });
    }

    /**
     * Turns the picture path into a full address with StringUtils.getImageUrl before handing it to
     * ShareUtils, together with the stored layout.
     */
    private void performShare(String shareTitle, String shareContent, String sharePic, String url) {
        ShareUtils.performShare(mActivity, shareTitle, shareContent,
                StringUtils.getImageUrl(sharePic), url, layout);
    }

    /**
     * Cash-back dialog: it sets no width or height and no dimming, unlike the ad and share
     * dialogs, which are 360 by 416 dp with 0.7 dim.
     */
    private void showLearningCashBackDialog(final ClockInDialogResult.ResultDataBean data) {
        if (!isActivityUsable()) return;
        Glide.with(mActivity).load(Constants.PIC_PRE_URL + data.getPic()).into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (!isActivityUsable() || mActivity.getSupportFragmentManager().isStateSaved()) return;
                new TDialog.Builder(mActivity.getSupportFragmentManager())
                        .setLayoutRes(R.layout.dialog_home_ad)
                        .setDimAmount(0f)
                        .setOnBindViewListener(new OnBindViewListener() {
                            @Override
                            public void bindView(BindViewHolder viewHolder) {
                                ((ImageView) viewHolder.getView(R.id.iv_icon)).setImageDrawable(resource);
                            }
                        })
                        .addOnClickListener(R.id.iv_icon, R.id.iv_close)
                        .setOnViewClickListener(new OnViewClickListener() {
                            @Override
                            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                                switch (view.getId()) {
                                    case R.id.iv_icon:
                                        // Records the click before navigating. The banner takes
                                        // only picture, URL and subtype from the clock-in data;
                                        // its type and login type are fixed to "1", and its title
                                        // and content are empty.
                                        addDataBuried("1", "7", 1, "启动页");
                                        BannerBean bean = new BannerBean();
                                        bean.setPic(data.getPic());
                                        bean.setTypestr("1");
                                        bean.setUrl(data.getUrl());
                                        bean.setTitle("");
                                        bean.setContent("");
                                        bean.setLogintype("1");
                                        bean.setSubType(data.getSubType());

                                        JumpIntoBannerDetail.getInstance().into(mActivity, bean);
                                        tDialog.dismiss();
                                        break;
                                    case R.id.iv_close:
                                        tDialog.dismiss();
                                        break;
                                }
                            }
                        })
                        .setCancelableOutside(false)
                        .create()
                        .show();
            }
        });
    }

    /**
     * Public, but it shows on whatever activity was stored earlier; with none stored, or a
     * finished one, showAdDialog(data) returns without showing. A failed request is ignored.
     */
    public void showAdDialog() {
        UserManager.getInstance().getAdDialog(new Callback<AdDialogResult>() {
            @Override
            public void success(AdDialogResult adDialogResult, Response response) {
                // The code here is compared as the string "1", whereas the clock-in result uses a
                // numeric code.
                if ("1".equals(adDialogResult.getCode()) && adDialogResult.getResult_data() != null) {
                    String pic = adDialogResult.getResult_data().getPic();
                    String type = adDialogResult.getResult_data().getType();
                    String url = adDialogResult.getResult_data().getUrl();

                    // Picture, type and URL must all be non-empty; if any one is missing, no
                    // dialog is shown.
                    if (!TextUtils.isEmpty(pic) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(url)) {
                        showAdDialog(adDialogResult.getResult_data());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void showAdDialog(final AdDialogResult.ResultDataBean data) {
        if (!isActivityUsable()) return;
        Glide.with(mActivity).load(Constants.PIC_PRE_URL + data.getPic()).into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (!isActivityUsable() || mActivity.getSupportFragmentManager().isStateSaved()) return;
                new TDialog.Builder(mActivity.getSupportFragmentManager())
                        .setLayoutRes(R.layout.dialog_home_ad)
                        .setWidth(Utils.dip2px(mActivity, 360))
                        .setHeight(Utils.dip2px(mActivity, 416))
                        .setDimAmount(0.7f)
                        .setOnBindViewListener(new OnBindViewListener() {
                            @Override
                            public void bindView(BindViewHolder viewHolder) {
                                ((ImageView) viewHolder.getView(R.id.iv_icon)).setImageDrawable(resource);
                            }
                        })
                        .addOnClickListener(R.id.iv_icon, R.id.iv_close)
                        .setOnViewClickListener(new OnViewClickListener() {
                            @Override
                            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                                switch (view.getId()) {
                                    case R.id.iv_icon:
                                        // Records the ad click with the ad title as the location,
                                        // then opens the target with every banner field copied
                                        // from the ad data.
                                        addDataBuried("17", "2", 1, data.getTitle());
                                        BannerBean bean = new BannerBean();
                                        bean.setPic(data.getPic());
                                        bean.setTypestr(data.getType());
                                        bean.setUrl(data.getUrl());
                                        bean.setTitle(data.getTitle());
                                        bean.setContent(data.getContent());
                                        bean.setLogintype(data.getLogintype());
                                        bean.setSubType(data.getSubType());

                                        JumpIntoBannerDetail.getInstance().into(mActivity, bean);
                                        tDialog.dismiss();
                                        break;
                                    case R.id.iv_close:
                                        tDialog.dismiss();
                                        break;
                                }
                            }
                        })
                        .setCancelableOutside(false)
                        .create()
                        .show();
            }
        });
    }

    /**
     * Builds an event string with AppUtils and splits it on commas. It needs at least eight
     * fields, the third an integer; fewer fields or a non-number there throw before any request is
     * sent. The success log reports position plus one, so position 1 logs locationType = 2.
     * Failures are ignored.
     */
    private void addDataBuried(final String moduleType, final String subModuleType,
                               final int position, String location) {
        String buried = AppUtils.getDataBuriedInfo(moduleType, subModuleType,
                position, location);
        String[] split = buried.split(",");
        DataBuriedManager.getInstance()
                .addDataBuried(split[0], split[1], Integer.parseInt(split[2]),
                        split[3], split[4], split[5],
                        split[6], split[7],
                        new Callback<DataBuriedResult>() {
                            @Override
                            public void success(DataBuriedResult dataBuriedResult, Response response) {
                                Logger.d("addDataBuried: moduleType = " + moduleType + ", subModuleType = " + subModuleType +
                                        ", locationType = " + (position + 1));
                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
    }
}
