/*
 * Shows one conference: a banner slideshow, the title, prices, address and dates, and a tab row
 * that switches a WebView between the detail, lecturer and schedule pages or shows a list of
 * downloadable files. onCreate binds the views, registers with EventBus, sets up the download
 * handler, reads "gid" from the intent and requests the detail. On success the result is stored in
 * detailResult and updateData fills the screen. The tabs, sign-up and share actions depend on that
 * field being set. Files are fetched with the system DownloadManager, and a receiver checks the
 * latest download while the screen is resumed. A successful offline-course payment event switches
 * to ActualCombatActivity.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.SuperActivity;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.WebViewManger;
import com.sytenia.bonedict.ui.academy.boneacademy.adapter.BoneConferenceDownloadAdapter;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyDetailResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.ConferenceHeaderImgeManager;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.discover.view.AutoScrollViewPager;
import com.sytenia.bonedict.ui.order.activity.OfflineCourseSubmitOrdersActivity;
import com.sytenia.bonedict.ui.order.event.OfflineCoursePaySuccessEvent;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.CommonUtil;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.TitleManager;
import com.sytenia.bonedict.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BoneConferenceDetailActivity extends SuperActivity implements View.OnClickListener {

    TextView leftReturn;
    TextView titleTv;
    ImageView rightResponse;
    Button signUpBtn;
    TextView conferenceName;
    TextView conferenceUnitPrice;
    TextView conferenceOriginalUnitPrice;
    TextView conferenceAddress;
    TextView conferenceTime;
    public TextView detail;
    public TextView lecturer;
    public TextView schedule;
    public TextView download;
    FrameLayout rootView;
    private Context mContext;

    //幻灯片
    AutoScrollViewPager imgViewpager;
    LinearLayout pointerLayout;

    WebView webView;
    NoScrollListView listview;
    ScrollView scroll;
    private BoneConferenceDownloadAdapter adapter;

    /**
     * Taken from the launching intent. It keys the detail request, the sign-up intent and the
     * share link.
     */
    private String gid;

    /**
     * Null until a detail request returns code 1. onClick and loadUrl check it before using the
     * detail.
     */
    private BoneAcademyDetailResult detailResult;
    private DownloadManager downloadManager;
    /**
     * Holds only the most recently enqueued download. A second download replaces it, so
     * checkStatus follows just the newest one. It stays 0 until the first enqueue.
     */
    private long downloadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bone_conference_detail);

        // Needed so onEventMainThread receives payment events; the matching unregister happens in
        // onDestroy.
        EventBus.getDefault().register(this);

        leftReturn = findViewById(R.id.left_return);
        leftReturn.setOnClickListener(this);
        titleTv = findViewById(R.id.title_tv);
        rightResponse = findViewById(R.id.right_response);
        rightResponse.setOnClickListener(this);
        signUpBtn = findViewById(R.id.sign_up_btn);
        signUpBtn.setOnClickListener(this);

        conferenceName = findViewById(R.id.conference_name);
        conferenceUnitPrice = findViewById(R.id.conference_unit_price);
        conferenceOriginalUnitPrice = findViewById(R.id.conference_original_unit_price);
        conferenceAddress = findViewById(R.id.conference_address);
        conferenceTime = findViewById(R.id.conference_time);
        detail = findViewById(R.id.detail);
        detail.setOnClickListener(this);
        lecturer = findViewById(R.id.lecturer);
        lecturer.setOnClickListener(this);
        schedule = findViewById(R.id.schedule);
        schedule.setOnClickListener(this);
        download = findViewById(R.id.download);
        download.setOnClickListener(this);
        rootView = (FrameLayout) findViewById(R.id.rootView);

        // 幻灯片相关初始化
        imgViewpager = (AutoScrollViewPager) findViewById(R.id.img_viewpager_muker);
        pointerLayout = (LinearLayout) findViewById(R.id.pointer_layout_muker);

        webView = findViewById(R.id.webView);
        listview = findViewById(R.id.listview);
        scroll = findViewById(R.id.scroll);
        mContext = this;

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        new TitleManager(this, R.string.conference_detail, this, true).changeImageRes(3, R.drawable.special_share_icon);
        // The detail tab starts highlighted to match loadUrl(0), which updateData calls once the
        // detail arrives.
        detail.setSelected(true);
        // setFlags replaces every paint flag with strike-through, which clears anti-aliasing; the
        // next line turns anti-aliasing back on.
        conferenceOriginalUnitPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        conferenceOriginalUnitPrice.getPaint().setAntiAlias(true);
        // Set before the initial load so that link taps stay inside this WebView and each new page
        // scrolls the screen back to the top.
        webView.setWebViewClient(new WebViewClientExtend());
        WebViewManger.getInstance().initView(BoneConferenceDetailActivity.this, webView, "http://gold.xitu.io/explore/android");

        adapter = new BoneConferenceDownloadAdapter(mContext);
        listview.setAdapter(adapter);
        // The adapter supplies a file title and URL. The title becomes the saved file's name
        // inside the app-specific external files directory.
        adapter.setDownloadOnClickListener((title, url) -> {
            // 同步下载
            if (ContextCompat.checkSelfPermission(BoneConferenceDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setTitle("下载中");
                request.setDescription(title);
                request.setVisibleInDownloadsUi(true);
                //设置文件保存的路径和名字
                File file = getExternalFilesDir(null);
                // getExternalFilesDir returns null when shared storage is unavailable; no
                // destination is then set, and DownloadManager uses its own default location.
                if (file != null) {
                    request.setDestinationUri(Uri.fromFile(new File(file, title)));
                }
                // The MIME type is looked up from the URL's file extension. An unrecognised
                // extension gives null, and the type is left to DownloadManager.
                request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
                if (downloadManager == null) {
                    downloadManager = (DownloadManager) mContext
                            .getSystemService(Context.DOWNLOAD_SERVICE);
                }
                if (downloadManager != null) {
                    // The returned id is kept so that checkStatus can query this download when a
                    // completion broadcast arrives.
                    downloadId = downloadManager.enqueue(request);
                    ToastUtil.showToastLong(BoneConferenceDetailActivity.this, "开始下载");
                }
            } else {
                ActivityCompat.requestPermissions(BoneConferenceDetailActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        100);
            }

        });

        gid = getIntent().getStringExtra("gid");
        getConferenceData();

        CommonUtil.putBolleanSp(BoneConferenceDetailActivity.this, false);

    }

    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The download receiver is registered only between onResume and onPause, so a download
        // that finishes while the screen is paused is not reported here.
        imgViewpager.startAutoScroll();

        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    @Override
    public void onPause() {
        super.onPause();
        imgViewpager.stopAutoScroll();
        unregisterReceiver(receiver);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The three web tabs go through loadUrl; the download
        // tab switches views directly.
        switch (v.getId()) {
            case R.id.detail:
                loadUrl(0);
                break;
            case R.id.lecturer:
                loadUrl(1);
                break;
            case R.id.schedule:
                loadUrl(2);
                break;
            case R.id.download:
                // The download tab does not check detailResult. Before the detail loads, the list
                // shows whatever the adapter holds.
                changeTab(false, false, false, true);
                webView.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                break;
            case R.id.sign_up_btn:
                // A null access token means the user is not logged in, so the login prompt comes
                // first. Only a loaded detail lets the user go on to the order screen.
                if (AuthManager.getInstance().getAccessToken() == null) {
                    showLoginDialog();
                } else if (detailResult != null) {
                    MobclickAgent.onEvent(this, "BoneConferenceDetailActivity_sign_up_btn");
                    Intent intent = new Intent(BoneConferenceDetailActivity.this, OfflineCourseSubmitOrdersActivity.class);
                    intent.putExtra("gid", gid);
                    // The whole detail object travels as an intent extra, so its type must be
                    // Serializable or Parcelable.
                    intent.putExtra("detailResult", detailResult);
                    startActivity(intent);
                } else {
                    ToastUtil.showToastShort(BoneConferenceDetailActivity.this, "获取会议详情失败，请退出重试");
                }
                break;
            case R.id.right_response:
                if (detailResult != null) {
                    // The share text is the author line, a newline, then the location and start
                    // time joined by a comma. The image comes from the share picture through
                    // StringUtils.getImageUrl.
                    performShare(detailResult.getResult_data().getTitle(),
                            "授课教授:" + detailResult.getResult_data().getAuthor() + "\n" +
                                    detailResult.getResult_data().getLocal() + "," +
                                    detailResult.getResult_data().getAcademyStartTime(),
                            StringUtils.getImageUrl(detailResult.getResult_data().getSharePic()),
                            gid);
                } else {
                    ToastUtil.showToastShort(BoneConferenceDetailActivity.this, "获取会议详情失败，请退出重试");
                }
                break;
            case R.id.left_return:
                finish();
                break;
        }
    }

    /**
     * Maps index 0, 1 and 2 to the detail, lecturer and schedule URLs and highlights the matching
     * tab. It does nothing at all until detailResult is set, so tapping a tab before the data
     * arrives has no effect.
     */
    private void loadUrl(int index) {
        if (webView != null && detailResult != null) {
            // Scrolls to the top before the page changes so that the new content starts in view.
            scroll.smoothScrollTo(0, 0);
            webView.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            switch (index) {
                case 0:
                    webView.loadUrl(detailResult.getResult_data().getDetail());
                    changeTab(true, false, false, false);
                    break;
                case 1:
                    webView.loadUrl(detailResult.getResult_data().getLecturer());
                    changeTab(false, true, false, false);
                    break;
                case 2:
                    webView.loadUrl(detailResult.getResult_data().getSchedule());
                    changeTab(false, false, true, false);
                    break;
            }
        }
    }

    /**
     * Callers pass exactly one true, so that one tab stays highlighted.
     */
    public void changeTab(boolean detail, boolean lecturer, boolean schedule, boolean download) {
        this.detail.setSelected(detail);
        this.lecturer.setSelected(lecturer);
        this.schedule.setSelected(schedule);
        this.download.setSelected(download);
    }

    private void getConferenceData() {
        AcademyServiceIml.getInstance().academyDetail(gid, new Callback<BoneAcademyDetailResult>() {
            @Override
            public void success(BoneAcademyDetailResult result, Response response) {
                // isFinishing is checked in both callbacks so that a reply arriving after the user
                // leaves does not touch the views or show a toast.
                if (!isFinishing()) {
                    Logger.json(result);
                    // The code here is compared as a number, 1. Any other code shows the server's
                    // message and leaves detailResult null.
                    if (result.getCode() == 1) {
                        detailResult = result;
                        updateData();
                        // The result is also posted on EventBus for any subscriber to this result
                        // type.
                        EventBus.getDefault().post(result);
                    } else {
                        ToastUtil.showShortToast(mContext, result.getMessage());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                }
            }
        });
    }


    /**
     * The steps run in order inside one try block with an empty catch. An exception, such as a
     * price that Float.parseFloat cannot read, silently skips the remaining steps, and their views
     * keep their previous content.
     */
    private void updateData() {
        try {
            loadUrl(0);
            adapter.updateData(detailResult.getResult_data().getAcademyFile());

            // The sign-up button is enabled when either getIsOver or getSubIsOver is true, and
            // disabled only when both are false.
            if (detailResult.getResult_data().getIsOver() || detailResult.getResult_data().getSubIsOver()) {
                signUpBtn.setEnabled(true);
            } else {
                signUpBtn.setEnabled(false);
            }

            float priceA = Float.parseFloat(detailResult.getResult_data().getPrice());
            conferenceName.setText(detailResult.getResult_data().getTitle());
            // The price is printed as a float. For example, a price of "99" appears as 99.0
            // followed by the suffix.
            conferenceUnitPrice.setText(priceA + "元起");
            conferenceOriginalUnitPrice.setText("￥" + detailResult.getResult_data().getPreprice());
            conferenceAddress.setText(detailResult.getResult_data().getLocal());
            conferenceTime.setText(detailResult.getResult_data().getAcademyStartTime() + "至" + detailResult.getResult_data().getAcademyEndTime());

            if (detailResult.getResult_data().getImageGids() != null) {
                // imageGids is split on commas into a list for ConferenceHeaderImgeManager, which
                // drives the banner pager and its pointer dots. For example, "a,b" gives two
                // entries.
                String[] s = detailResult.getResult_data().getImageGids().split(",");
                List<String> list = new ArrayList<>();
                for (int i = 0; i < s.length; i++) {
                    list.add(s[i]);
                }
                new ConferenceHeaderImgeManager(this, imgViewpager, pointerLayout, list);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 提示登录
     */
    private void showLoginDialog() {
        // Only the dialog's yes button opens the verify-code login screen; other clicks do nothing
        // here.
        DialogUtils.showLoginDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.yes:
                        startActivity(new Intent(mContext, VerifyCodeLoginActivity.class));
                        break;
                }

            }
        }, "登录之后才能报名", "", "");
    }

    private void performShare(String title, String content, String url, String gid) {
        // The gid is embedded in the redirect target, so a shared link points at this specific
        // conference.
        ShareUtils.performShare(BoneConferenceDetailActivity.this, title, content, url, "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http://app.example/meetingdetail.html?gid=" + gid + "&response_type=code&scope=snsapi_base&state=123#wechat_redirect", rootView);
    }

    class WebViewClientExtend extends WebViewClient {

        /**
         * Loads every followed link in this same WebView and returns true, so the link does not
         * leave the screen.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Default handling cancels the load on certificate errors
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Scrolls back to the top whenever any page starts loading, including links followed
            // inside the WebView.
            super.onPageStarted(view, url, favicon);
            if (scroll != null)
                scroll.smoothScrollTo(0, 0);
        }
    }

    /**
     * EventBus calls this on the main thread because of the method name. A successful payment
     * opens the combat screen on its first tab, eliteType 0, and closes this one. A failed payment
     * changes nothing.
     */
    public void onEventMainThread(OfflineCoursePaySuccessEvent offlineCoursePaySuccessEvent) {
        if (offlineCoursePaySuccessEvent.isSuccess()) {
            Intent intent = new Intent(this, ActualCombatActivity.class);
            intent.putExtra("eliteType", 0);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check means onDestroy does not try to unregister when the subscriber is
        // not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //仅同步下载相关
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    /**
     * Only the stored downloadId is queried, so a completion broadcast for any download re-checks
     * the latest one from this screen. Paused, pending and running states are ignored, and a
     * successful download shows a toast.
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    ToastUtil.showToastLong(BoneConferenceDetailActivity.this, "下载完成去查看");
                    cursor.close();
                    break;
                case DownloadManager.STATUS_FAILED:
                    cursor.close();
                    break;
            }
        }
        cursor.close();
    }

}
