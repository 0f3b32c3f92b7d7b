/*
 * Shows a splash screen with an optional cached ad image and a skip countdown, then moves on to
 * the main screen or the guide pages. A Timer thread ticks once a second and posts the remaining
 * count to MyHandler, which updates the skip button, shows the ad and, once the count goes below
 * zero, stops the timer and calls jumpToActivity. When the guide flag is not set, a privacy dialog
 * blocks the flow and the countdown starts only after the user accepts. Tapping skip or the ad
 * stops the timer early, and tapping the ad also opens a target screen chosen by the ad type
 * stored in shared preferences.
 */
package com.sytenia.bonedict;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.CommonWebviewActivity;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.main.GuidePageActivity;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralExchangeActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralLotteryActivity;
import com.sytenia.bonedict.ui.user.login.RegisterAgreementActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.CustomDialogUitl;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class IndexActivity extends Activity {

    /**
     * Preference file and key holding the guide flag; the flag is read in onCreate and picks
     * between the policy dialog with GuidePageActivity and the direct countdown with MainActivity.
     */
    public static final String SP_FILENAME_CONFIG = "sp_fileName_config";
    public static final String SP_PARAMSNAME_ISGUIDE = "sp_paramsName_is_first_Guide";
    /**
     * False when the key is absent, so a device without the flag gets the policy dialog before any
     * countdown.
     */
    boolean isGuide;
    /**
     * HTML shown in the policy dialog through Html.fromHtml; its anchor becomes the ClickableSpan
     * that the custom movement method checks for.
     */
    private final String POLICIES = "欢迎使用骨今中外!请你在使用前务必阅读<a href ='http://app.example/privacyPolicy.html'>《骨今中外隐私政策》</a>，点击同意按钮代表你已知悉并同意前述政策及以下约定:<br>1、在浏览使用时，我们会收集、使用设备属性信息，如设备Mac地址、设备序列号、Android_ID 、存储信息、IMEI、IMSI、SIM卡序列号、地理位置、IP地址等，目的是履行维护网络安全义务、提高使用服务的安全性 。<br> 2、在观看直播或者录播的时候我们可能读取了屏幕方向传感器，来监听屏幕方向调整为您观看带来更好的体验。 <br>3、为访问、上传设备中的图片或视频，或保存图片/视频到设备，以及节省流量提升流畅度，我们可能会申请你的存储权限。<br>4、我们可能会申请相册（存储）权限，以实现设置、更换头像、上传证件和评论等功能。<br>5、我们可能会申请电话权限，以保障软件服务的安全运营及效率，并实现在APP内直接拨打电话给客服的功能，请你放心，我们不会通过该权限获取你的电话号码、通话内容，也不会在你不知情的情况下拨打电话。<br>6、上述权限及摄像头、 相册等敏感权限均不会默认或强制开启收集信息。<br>7、我们已使用符合业界标准的安全防护措施保护你的个人信息。";
    /**
     * Points at "sp_splash_ad_info", which supplies the ad fields read here: logintype, type, gid,
     * url, subType, title, content, pic and resUrl.
     */
    SharedPreferences sp;
    private CustomDialogUitl policiesDialog;
    int logintype;

    RelativeLayout click_ly;
    /**
     * Read by the TimerTask on the timer thread and cleared by the handler on the final tick, so a
     * run already queued posts nothing more.
     */
    AtomicBoolean flag = new AtomicBoolean(true);
    /**
     * Starts at 3 and drops by one per tick; ticks post 3, 2, 1, 0 and then -1, so the jump comes
     * at the fifth tick, about four seconds after scheduling.
     */
    AtomicInteger counts = new AtomicInteger(3);
    TextView skipBtn;
    private long adShowTimeLength = 3000; //广告显示时长

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // Replaces the top system inset with 0 and keeps left, right and bottom, so the layout
            // draws under the transparent status bar but still clears the side and bottom bars.
            decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            });
            //设置透明
            window.setStatusBarColor(ContextCompat.getColor(IndexActivity.this, android.R.color.transparent));
            // Makes the decor view apply insets again so the listener above takes effect on the
            // first layout.
            ViewCompat.requestApplyInsets(decorView);
        }
        setContentView(R.layout.activity_index_ad);
        sp = getSharedPreferences("sp_splash_ad_info", MODE_PRIVATE);
        isGuide = getSharedPreferences(SP_FILENAME_CONFIG, MODE_PRIVATE).getBoolean(SP_PARAMSNAME_ISGUIDE, false);
        // 1 means the ad requires login; the two click handlers use it to send a signed-out user
        // to VerifyCodeLoginActivity.
        logintype = sp.getInt("logintype", 0);//0不登陆，1登陆
        skipBtn = (TextView) findViewById(R.id.skip_btn);
        click_ly = (RelativeLayout) findViewById(R.id.click_ly);
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A signed-out user with logintype 1 goes to the login screen and the method
                // returns before stopTimer, so the countdown keeps running and can still jump on
                // its own.
                if (!AuthManager.getInstance().isAuthenticated()) {//未登陆
                    if (logintype == 1) {
                        startActivity(new Intent(IndexActivity.this, VerifyCodeLoginActivity.class));
                        return;
                    }
                }
                // Ignores the tap while the policy dialog is up, so the user cannot leave before
                // accepting or declining.
                if (policiesDialog != null && policiesDialog.isShowing()) {
                    return;
                }
                stopTimer();
                jumpToActivity();
            }
        });
        //广告点击事件
        click_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AuthManager.getInstance().isAuthenticated()) {//未登陆
                    if (logintype == 1) {
                        startActivity(new Intent(IndexActivity.this, VerifyCodeLoginActivity.class));
                        return;
                    }
                }
                if (policiesDialog != null && policiesDialog.isShowing()) {
                    return;
                }
                stopTimer();
                // Starts the next screen and finishes this one before the ad target starts, so the
                // target opens above MainActivity or GuidePageActivity.
                jumpToActivity();
                // Defaults to 1 (post), so a missing type opens a post detail with whatever gid is
                // stored; types not matched by any case open nothing beyond the screen started
                // above.
                int type = sp.getInt("type", 1); //1帖子;4vip购买;5url ;6视频;7直播;
                switch (type) {
                    case 1://1帖子
                    case 9:
                    case 10:
                        // Post targets open only when the guide flag is set; without it the user
                        // lands on the guide pages alone.
                        if (isGuide) {
                            Intent intent = new Intent(IndexActivity.this, PostDetailActivity.class);
                            intent.putExtra("extra_notification_gid", sp.getString("gid", ""));
                            startActivity(intent);
                        }
                        break;
                    //4 vip购买
                    case 4:
                        Intent intent = new Intent(IndexActivity.this, VipCentreActivity.class);
                        intent.putExtra("url", sp.getString("url", ""));
                        intent.putExtra("vipType", sp.getString("subType", ""));
                        startActivity(intent);
                        break;

                    // Builds a BannerBean from the stored ad fields with type string "1" and hands
                    // it to JumpIntoBannerDetail, which decides how to open it.
                    case 5://5web   sp_splash_ad_info
                        BannerBean bean = new BannerBean();
                        bean.setTypestr("1");
                        bean.setLogintype(String.valueOf(sp.getInt("logintype", 0)));
                        bean.setUrl(sp.getString("url", ""));
                        bean.setTitle(sp.getString("title", ""));
                        bean.setContent(sp.getString("content", ""));
                        bean.setPic(sp.getString("pic", ""));
                        JumpIntoBannerDetail.getInstance().into(IndexActivity.this, bean);
                        break;

                    // Cases 6 and 7 open the same video screen and differ only in the "type"
                    // extra: 1 for a recorded video, 2 for a live stream.
                    case 6://6视频
                        startActivity(new Intent(IndexActivity.this, MukerVideoActivity.class)
                                .putExtra("gid", sp.getString("gid", ""))
                                .putExtra("title", sp.getString("title", ""))
                                .putExtra("type", 1));
                        break;
                    case 7://7直播
                        startActivity(new Intent(IndexActivity.this, MukerVideoActivity.class)
                                .putExtra("gid", sp.getString("gid", ""))
                                .putExtra("title", sp.getString("title", ""))
                                .putExtra("type", 2));
                        break;

                    case 11:
                        startActivity(new Intent(IndexActivity.this, BoneConferenceDetailActivity.class)
                                .putExtra("gid", sp.getString("gid", "")));
                        break;
                    case 12:
                        CommonWebviewActivity.launch(IndexActivity.this, sp.getString("title", ""), sp.getString("url", ""));
                        break;
                    //16积分兑换
                    case 16:
                        startActivity(new Intent(IndexActivity.this, UserIntegralExchangeActivity.class));
                        break;
                    //17抽奖
                    case 17:
                        startActivity(new Intent(IndexActivity.this, UserIntegralLotteryActivity.class));
                        break;

                }
                String title1 = getSharedPreferences("sp_splash_ad_info", MODE_PRIVATE).getString("title", "");
                // Records the ad click with the ad title after navigation has started.
                addDataBuried("17", "1", 1, title1);
            }
        });

        // Created on the main thread in onCreate, so messages posted from the timer thread are
        // handled on the UI thread where views may be touched.
        myHandler = new MyHandler(this);
        task = new TimerTask() {
            @Override
            public void run() {
                if (!flag.get()) {
                    return;
                }
                // Copies the field once, because jumpToActivity sets it to null on the UI thread
                // while this runs on the timer thread.
                MyHandler handler = myHandler;
                if (handler == null) {
                    return;
                }
                int counts_ = counts.get();
                Message message = Message.obtain();
                message.arg1 = counts_;
                handler.sendMessage(message);
                // Decrements after sending, so the first message carries the starting value 3.
                counts.set(counts_ - 1);
            }
        };
        timer = new Timer();
        //数据埋点
        if (isGuide)
            addDataBuried("5", "1", 1, "登录唤醒");

            // The policy dialog path does not schedule the task here; the dialog's accept button
            // does, so the countdown waits for consent.
            if (!isGuide) {
                createPop();
            } else {
                timer.schedule(task, 0, 1000);
                PushAgent.getInstance(this).onAppStart();
            }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Reuses one dialog instance; it cannot be cancelled by back or an outside touch, so only the
     * two buttons close it.
     */
    private void createPop() {
        if (policiesDialog == null) {
            policiesDialog = new CustomDialogUitl(IndexActivity.this, R.layout.policies_layout);
            policiesDialog.setCanceledOnTouchOutside(false);
            policiesDialog.setCancelable(false);
        }

        TextView content = (TextView) policiesDialog.findViewById(R.id.content);
        content.setText(Html.fromHtml(POLICIES));
        // Replaces the default link handling: it finds the character under the touch and, on
        // release over any ClickableSpan, opens RegisterAgreementActivity with the privacy flag
        // instead of the link's own address.
        content.setMovementMethod(new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer,
                                        MotionEvent event) {

                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Converts the touch point to layout coordinates: subtract the text padding,
                    // then add the scroll offset. For example, a touch at x=50 with 16 px left
                    // padding and no scroll maps to x=34.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // Querying from off to off returns only spans covering that one character; an
                    // empty array means the touch missed the link.
                    ClickableSpan[] link = buffer.getSpans(off, off,
                            ClickableSpan.class);

                    if (link.length != 0) {
                        ClickableSpan span = link[0];
                        if (action == MotionEvent.ACTION_UP) {
                            Intent intent = new Intent(IndexActivity.this, RegisterAgreementActivity.class);
                            intent.putExtra("PRIVACY_PROFILE_URL", true);
                            startActivity(intent);
                        }
                    }
                }
                // Returns true for every event, so the text view consumes all touches, not only
                // those on the link.
                return true;
            }
        });
        policiesDialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policiesDialog.dismiss();
                // Declining ends the whole process, not just this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        policiesDialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policiesDialog.dismiss();
                if (timer != null) {
                    // Starts the countdown with no delay and a 1000 ms period, the same schedule
                    // as the guide path in onCreate.
                    timer.schedule(task, 0, 1000);
                }
            }
        });
        if (policiesDialog != null && !policiesDialog.isShowing()) {
            policiesDialog.show();
        }
    }

    /**
     * 设置状态栏透明
     *
     * @param activity 目标Activity
     */
    public void setStatusBarTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // 导航栏颜色也可以正常设置
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void hideSystemUI() {
        // Sticky-free immersive mode: it hides both bars and lays content out behind them, and a
        // user swipe brings the bars back.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE);

    }

    /**
     * Runs on each tick with a count of zero or more; the ad area becomes visible only when a
     * resource URL is stored and the cached image file exists.
     */
    private void showView() {//显示广告
        File fileSaveToStorageDir = new File(getExternalCacheDir()
                + "/ad_info_splash.jpg");
        if (!TextUtils.isEmpty(sp.getString("resUrl", "")) && fileSaveToStorageDir.exists()) {
            showAdView();
            click_ly.setVisibility(View.VISIBLE);
        }
    }

    private void showAdView() {
        try {
            ImageView ad_img = (ImageView) findViewById(R.id.ad_img);
            File fileSaveToStorageDir = new File(getExternalCacheDir()
                    + "/ad_info_splash.jpg");

            // Decodes the cached file on every call; a decoding failure is caught and printed,
            // leaving the image view unchanged.
            Bitmap bitmap = BitmapFactory.decodeFile(fileSaveToStorageDir + "");
            ad_img.setImageBitmap(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void jumpToActivity() {
        if (isGuide) {
            // Forwards the "extra_bundle" from the launching intent to MainActivity, then posts a
            // LoginInfo event with code 0x1113 on the default EventBus.
            startActivity(new Intent(IndexActivity.this, MainActivity.class).putExtra("extra_bundle", getIntent().getBundleExtra("extra_bundle")));
            EventBus.getDefault().post(new LoginInfo(0x1113, true));
        } else {
            startActivity(new Intent(IndexActivity.this, GuidePageActivity.class));
        }
        // Removing pending messages and clearing the field stops any queued tick from calling
        // showView or jumping a second time after finish.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        finish();
    }

    /**
     * Cancelling discards the scheduled task and purge clears it from the queue; setting the field
     * to null turns later calls, such as the one in onDestroy, into no-ops.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel(); //将原任务从队列中移除
            timer.purge(); //把已取消的任务从等待执行的任务队列中删除
            timer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    static class MyHandler extends Handler {

        /**
         * The weak reference lets the activity be collected even while the handler still holds it.
         */
        WeakReference<IndexActivity> weakReference;


        public MyHandler(IndexActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            int counts_ = msg.arg1;
            // A negative count is the end of the countdown: it stops further posts, stops the
            // timer and navigates.
            if (counts_ < 0) {
                weakReference.get().flag.set(false);
                weakReference.get().stopTimer();
                weakReference.get().jumpToActivity();
            } else {
                weakReference.get().showView();
                // Shows the current count on the skip button using the default locale's number
                // format.
                weakReference.get().skipBtn.setText(String.format(Locale.getDefault(), "跳过 %d", counts_));
            }
        }
    }

    MyHandler myHandler;
    TimerTask task;
    Timer timer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
    }


    /**
     * 数据埋点
     *
     * @param moduleType    模块
     * @param subModuleType 次级模块
     * @param locationType  位置
     * @param detail        详情
     */
    private void addDataBuried(String moduleType, String subModuleType, int locationType, String detail) {
        // AppUtils returns a comma-joined string that is split into at least nine fields, and the
        // third is parsed as an int; a field containing a comma would shift the fields that
        // follow.
        String[] buriedInfos = AppUtils.getDataBuriedInfo(moduleType, subModuleType, locationType, detail).split(",");
        DataBuriedManager.getInstance()
                .addDataBuried(buriedInfos[0], buriedInfos[1], Integer.parseInt(buriedInfos[2]),
                        buriedInfos[3], buriedInfos[4], buriedInfos[5], buriedInfos[6], buriedInfos[7], buriedInfos[8],
                        new retrofit.Callback<DataBuriedResult>() {
                            @Override
                            public void success(DataBuriedResult dataBuriedResult, Response response) {
                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
    }
}
