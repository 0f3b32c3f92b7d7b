/*
 * Drives one video page by linking a MukerPlayerView to tab fragments through EventBus. The
 * fragments post loaded detail data, chapter lists and taps. The handlers here store those in
 * shared fields (detailVideo, playList, currentItem, currentIndex) and pick what to play. The
 * player listener then carries the flow forward: it marks the playing item, counts watch progress,
 * and moves to the next chapter the user may watch. Watch time builds up in watchSeconds and goes
 * to the server through saveWatchRecord. That report runs before every switch, on each completion
 * and on pause, so time is credited to the item actually watched. A location listener fills
 * location in the background.
 */
package com.sytenia.bonedict.ui.aliyun.vodplayerview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.android.material.tabs.TabLayout;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.aliyun.player.alivcplayerexpand.view.more.ShowChapterView;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.event.VideoChapterEvent;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.event.VideoChapterItemEvent;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.event.VideoPlayingEvent;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.fragment.VideoChapterFragment;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.fragment.VideoDetailFragment;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.fragment.VideoDiscussFragment;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.fragment.VideoRecommendFragment;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.view.MukerPlayerView;
import com.sytenia.bonedict.ui.muker.data.MukerServiceIml;
import com.sytenia.bonedict.ui.muker.module.VideoAddData;
import com.sytenia.bonedict.ui.muker.module.VideoCollectModule;
import com.sytenia.bonedict.ui.muker.module.VideoDetailModule;
import com.sytenia.bonedict.ui.muker.module.VideoDetailModuleResult;
import com.sytenia.bonedict.ui.muker.module.VideoPlay;
import com.sytenia.bonedict.ui.muker.module.VideoPlayItemEntityBean;
import com.sytenia.bonedict.ui.muker.module.VideoPlayItemModule;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.LocationService;
import com.sytenia.bonedict.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The video screen: a player on top, the title bar with collect and share, tabs for the detail,
 * the chapters (courses, type 1), the comments and the recommendations, and a bottom bar to comment
 * and download. Extras: "gid", "type" (1 a course with chapters, other values a single video or a
 * replay) and "title".
 * <p>
 * The tabs tell this screen what to play: the chapter list (VideoChapterEvent), a tapped chapter
 * (VideoChapterItemEvent) and the detail (VideoDetailModule). Playing a video posts
 * VideoPlayingEvent so the chapter list marks it.
 */
public class MukerVideoActivity extends AppCompatActivity implements View.OnClickListener,
        AliyunVideoPopManager.CollectVideoCourse {

    /**
     * Type value 1 turns on the chapter tab, the chapter-list button, per-chapter download and
     * per-chapter watch records.
     */
    public static final int TYPE_COURSE = 1;
    /**
     * 设备类型：Android
     */
    private static final int EQUIPMENT_ANDROID = 1;

    public String gid;
    public int type;
    /**
     * Empty until a location with a city arrives; then city and district are joined with no
     * separator.
     */
    public String location = "";
    public ImageView mTitleCollect;
    public View popDownLine;

    private String title;
    private TextView titleText;
    private MukerPlayerView playerView;
    private FrameLayout playerContainer;
    private ShowChapterView chapterOverlay;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private VideoDetailModule videoDetailModule;
    private VideoDetailModuleResult detailVideo;
    /**
     * Set by VideoChapterEvent and null until then, which is why download, the overlay and chapter
     * taps check it first.
     */
    private List<VideoPlayItemEntityBean> playList;
    private VideoPlayItemEntityBean currentItem;
    /**
     * -1 until playItem picks an item.
     */
    private int currentIndex = -1;
    /**
     * Counts onProgress callbacks since the last report; reset to 0 after each report and whenever
     * a new item starts.
     */
    private int watchSeconds;

    private LocationService locationService;
    /**
     * Ignores a null fix, a server-error fix, or one with no city; a null district leaves just the
     * city name.
     */
    private final BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeServerError
                    && !TextUtils.isEmpty(bdLocation.getCity())) {
                String district = bdLocation.getDistrict();
                location = bdLocation.getCity() + (district == null ? "" : district);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muker_video);
        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        type = intent.getIntExtra("type", 0);
        title = intent.getStringExtra("title");

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTitleCollect = (ImageView) findViewById(R.id.iv_collect);
        mTitleCollect.setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.tv_discuss).setOnClickListener(this);
        findViewById(R.id.tv_download).setOnClickListener(this);
        findViewById(R.id.tv_chapter_list).setOnClickListener(this);
        // Only a course has chapters to list over the player.
        findViewById(R.id.tv_chapter_list).setVisibility(type == TYPE_COURSE ? View.VISIBLE : View.GONE);
        popDownLine = findViewById(R.id.pop_down_line);
        playerContainer = (FrameLayout) findViewById(R.id.player_container);
        playerView = (MukerPlayerView) findViewById(R.id.player_view);
        playerView.setOnPlayerListener(playerListener);

        // The pop-up manager is a shared instance, so its collected flag, left over from an
        // earlier screen, is cleared until this page's detail reply sets it.
        AliyunVideoPopManager.getInstance().initView(this);
        AliyunVideoPopManager.getInstance().isCollected = false;
        // Registered before the tabs are built, so events the fragments post once created reach
        // this screen.
        EventBus.getDefault().register(this);

        initTabs();
        startLocation();
    }

    private void initTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        // Tab order matters: detail is page 0, so for a course the chapter tab lands at page 1,
        // which initTabs opens.
        fragments.add(withArgs(new VideoDetailFragment()));
        titles.add(getString(R.string.video_tab_detail));
        if (type == TYPE_COURSE) {
            fragments.add(withArgs(new VideoChapterFragment()));
            titles.add(getString(R.string.video_tab_chapter));
        }
        fragments.add(withArgs(new VideoDiscussFragment()));
        titles.add(getString(R.string.video_tab_discuss));
        // Built through its own factory rather than withArgs, though it gets the same gid and
        // type.
        fragments.add(VideoRecommendFragment.newInstance(gid, type));
        titles.add(getString(R.string.video_tab_recommend));
        // A limit equal to the page count keeps every tab created and attached even when it is not
        // shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        if (type == TYPE_COURSE) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Hands each fragment the page's gid and type in its arguments bundle.
     */
    private Fragment withArgs(Fragment fragment) {
        Bundle args = new Bundle();
        args.putString("gid", gid);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any failure in reaching or starting the service leaves locationService null, so onDestroy
     * skips the stop calls.
     */
    private void startLocation() {
        try {
            locationService = ((NTAPP) getApplication()).locationService;
            if (locationService != null) {
                locationService.registerListener(locationListener);
                locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                locationService.start();
            }
        } catch (Exception e) {
            locationService = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_collect) {
            // checkLogin opens the login screen and returns false when not logged in, so the
            // action does not run.
            if (checkLogin()) {
                AliyunVideoPopManager.getInstance().setCollectImg(this);
            }
        } else if (id == R.id.iv_share) {
            // Sharing needs the detail reply; until it arrives the user is asked to wait.
            if (detailVideo == null) {
                ToastUtil.showToastShort(this, R.string.video_loading_wait);
                return;
            }
            AliyunVideoPopManager.getInstance().performShare(detailVideo);
        } else if (id == R.id.tv_discuss) {
            if (checkLogin()) {
                AliyunVideoPopManager.getInstance().showDiscussPopupWindow(null, null);
            }
        } else if (id == R.id.tv_download) {
            if (checkLogin()) {
                showDownload();
            }
        } else if (id == R.id.tv_chapter_list) {
            toggleChapterOverlay();
        }
    }

    private boolean checkLogin() {
        if (AuthManager.getInstance().isAuthenticated()) {
            return true;
        }
        startActivity(new Intent(this, VerifyCodeLoginActivity.class));
        return false;
    }

    /**
     * A course offers its whole chapter list for download; any other type needs the detail module
     * and its result instead.
     */
    private void showDownload() {
        if (type == TYPE_COURSE) {
            if (playList == null) {
                ToastUtil.showToastShort(this, R.string.video_loading_wait);
                return;
            }
            AliyunVideoPopManager.getInstance().downLoadPopupWindow(playList, gid, title, type, detailVideo);
        } else {
            if (videoDetailModule == null || detailVideo == null) {
                ToastUtil.showToastShort(this, R.string.video_loading_wait);
                return;
            }
            AliyunVideoPopManager.getInstance().downLoadPopupWindow(videoDetailModule, gid, title, type, detailVideo);
        }
    }

    /**
     * Shows or hides the chapter list over the player.
     */
    private void toggleChapterOverlay() {
        // A second tap removes the existing overlay, so at most one is ever shown.
        if (chapterOverlay != null) {
            playerContainer.removeView(chapterOverlay);
            chapterOverlay = null;
            return;
        }
        if (playList == null || playList.isEmpty()) {
            ToastUtil.showToastShort(this, R.string.video_loading_wait);
            return;
        }
        chapterOverlay = new ShowChapterView(this, playList);
        chapterOverlay.setBackgroundColor(getResources().getColor(R.color.player_overlay));
        playerContainer.addView(chapterOverlay, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void collectVideo(final boolean isCollect) {
        // The same request serves both collect and uncollect; isCollect only chooses the local
        // state applied after a success code.
        MukerServiceIml.getInstance().collectCourse(gid, String.valueOf(type), new Callback<VideoCollectModule>() {
            @Override
            public void success(VideoCollectModule module, Response response) {
                // Replies can arrive after the screen closes; this check stops them from touching
                // its views.
                if (isFinishing()) {
                    return;
                }
                // Here the code is numeric and 1 means success; otherwise the server's message is
                // shown if it sent one.
                if (module != null && module.getCode() == 1) {
                    AliyunVideoPopManager.getInstance().isCollected = isCollect;
                    mTitleCollect.setSelected(isCollect);
                    ToastUtil.showToastShort(MukerVideoActivity.this,
                            isCollect ? R.string.collect_success : R.string.collect_cancel);
                } else if (module != null && !TextUtils.isEmpty(module.getMessage())) {
                    ToastUtil.showToastShort(MukerVideoActivity.this, module.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    ToastUtil.showToastShort(MukerVideoActivity.this, R.string.data_request_fail);
                }
            }
        });
    }

    /**
     * The detail tab loaded: title, collect state, share data; a single video starts playing.
     */
    public void onEventMainThread(VideoDetailModule module) {
        if (module == null || module.getResult_data() == null) {
            return;
        }
        videoDetailModule = module;
        detailVideo = module.getResult_data();
        if (!TextUtils.isEmpty(detailVideo.getTitle())) {
            title = detailVideo.getTitle();
            titleText.setText(title);
        }
        // Only the text "1" counts as collected; null or any other value shows as not collected.
        boolean collected = "1".equals(detailVideo.getFavourite());
        AliyunVideoPopManager.getInstance().isCollected = collected;
        mTitleCollect.setSelected(collected);
        // Auto-play runs only for a non-course page, and only once: it is skipped if an item was
        // already chosen or the player is running.
        if (type != TYPE_COURSE && currentItem == null && !playerView.isPlaying()) {
            playSingle();
        }
    }

    private void playSingle() {
        // An empty URL is treated as content that must be bought first.
        if (TextUtils.isEmpty(detailVideo.getVideoUrl())) {
            ToastUtil.showToastShort(this, R.string.video_need_buy);
            return;
        }
        // A single video plays with no free-time limit.
        playerView.setFreeLimit(0);
        playerView.setVideo(detailVideo.getVideoUrl(), detailVideo.getTitle(),
                MukerPlayerView.parseDuration(detailVideo.getTimerLength()), detailVideo.getLastTime());
        playerView.start();
    }

    /**
     * The chapter list loaded (again): continue where the user stopped last time.
     */
    public void onEventMainThread(VideoChapterEvent event) {
        // Stored before the empty check, so an empty reload still replaces the old list.
        playList = event.getPlayList();
        if (playList == null || playList.isEmpty()) {
            return;
        }
        if (currentItem != null) {
            // Reloaded after a purchase or a login: keep what is playing, refresh the marks.
            for (int i = 0; i < playList.size(); i++) {
                if (TextUtils.equals(playList.get(i).getGid(), currentItem.getGid())) {
                    currentIndex = i;
                    currentItem = playList.get(i);
                    currentItem.setPlaying(true);
                }
            }
            // Restarts the current item only if playback had stopped.
            if (!playerView.isPlaying()) {
                playItem(currentIndex, false);
            }
            return;
        }
        int start = 0;
        // The first group's lastTime is read as a chapter index: with 5 chapters, 3 starts at
        // chapter 3, while 0 or 5 falls back to chapter 0.
        List<VideoPlayItemModule> groups = event.getModule() == null ? null : event.getModule().getResult_data();
        if (groups != null && !groups.isEmpty()) {
            int last = groups.get(0).getLastTime();
            if (last > 0 && last < playList.size()) {
                start = last;
            }
        }
        // If the resume chapter is locked, the first watchable one is used instead; if none is,
        // start keeps its value and playItem quietly refuses.
        if (!canWatch(playList.get(start))) {
            for (int i = 0; i < playList.size(); i++) {
                if (canWatch(playList.get(i))) {
                    start = i;
                    break;
                }
            }
        }
        playItem(start, false);
    }

    /**
     * A chapter was tapped in the list or in the player's chapter overlay.
     */
    public void onEventMainThread(VideoChapterItemEvent event) {
        if (chapterOverlay != null) {
            playerContainer.removeView(chapterOverlay);
            chapterOverlay = null;
        }
        if (playList == null) {
            return;
        }
        // Looks the item up by equals, and falls back to the position the event carries when it is
        // not found.
        int index = playList.indexOf(event.getVideoPlayItemEntityBean());
        if (index < 0) {
            // The range check below rejects a fallback position that lies outside the list.
            index = event.getPosition();
        }
        if (index >= 0 && index < playList.size()) {
            playItem(index, true);
        }
    }

    /**
     * Another screen asks to play a path, or (empty path) to stop playing.
     */
    public void onEventMainThread(VideoPlay videoPlay) {
        if (TextUtils.isEmpty(videoPlay.path)) {
            playerView.pause();
            return;
        }
        // Purchased or free content plays with no limit (0); otherwise the trial minutes become
        // seconds.
        playerView.setFreeLimit(videoPlay.isPerchase || videoPlay.price == 0 ? 0 : freeSeconds(videoPlay.timeFree));
        playerView.setVideo(videoPlay.path, videoPlay.title, 0, 0);
        playerView.start();
    }

    /**
     * Trial minutes as text to seconds: "5" gives 300, " 2 " gives 120, while "-1", empty, null or
     * "abc" give 0.
     */
    private static int freeSeconds(String timeFree) {
        if (TextUtils.isEmpty(timeFree)) {
            return 0;
        }
        try {
            return Math.max(0, Integer.parseInt(timeFree.trim())) * 60;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Checked in order: a purchase always allows viewing; otherwise a newold item is blocked;
     * otherwise a free item or one with a trial is allowed (for example price 10 with timeFree "3"
     * is allowed, with a 180-second limit).
     */
    private boolean canWatch(VideoPlayItemEntityBean item) {
        if (item.isPerchase()) {
            return true;
        }
        if (item.isNewold()) {
            return false;
        }
        return item.getPrice() == 0 || freeSeconds(item.getTimeFree()) > 0;
    }

    /**
     * fromUser only decides whether a refusal is shown as a toast; automatic picks fail silently.
     */
    private void playItem(int index, boolean fromUser) {
        if (index < 0 || index >= playList.size()) {
            return;
        }
        VideoPlayItemEntityBean item = playList.get(index);
        if (!canWatch(item)) {
            if (fromUser) {
                ToastUtil.showToastShort(this, item.isNewold() ? R.string.video_need_vip : R.string.video_need_buy);
            }
            return;
        }
        // Reports the previous item's time before currentItem and the counter change, so it is
        // credited to the item that was watched.
        saveWatchRecord();
        currentIndex = index;
        currentItem = item;
        watchSeconds = 0;
        // A trial limit applies only to an item that is priced and not purchased, matching
        // canWatch's third case.
        boolean limited = !item.isPerchase() && item.getPrice() > 0;
        playerView.setFreeLimit(limited ? freeSeconds(item.getTimeFree()) : 0);
        playerView.setVideo(item.getVideoUrl(), item.getTitle(),
                MukerPlayerView.parseDuration(item.getTimerLength()), item.getLastTime());
        playerView.start();
    }

    private final MukerPlayerView.OnPlayerListener playerListener = new MukerPlayerView.OnPlayerListener() {
        @Override
        public void onPrepared(int durationSec) {
            // Posting the playing URL lets the chapter list mark the matching row.
            String url = playerView.getVideoUrl();
            EventBus.getDefault().post(new VideoPlayingEvent(url, true));
            // A course reports the chapter's gid; other types report the page's gid.
            String watchedGid = currentItem != null ? currentItem.getGid() : gid;
            MukerServiceIml.getInstance().updateWatchNumber(watchedGid, new Callback<VideoDetailModule>() {
                @Override
                public void success(VideoDetailModule module, Response response) {
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }

        @Override
        public void onProgress(int positionSec, int durationSec) {
            watchSeconds++;
        }

        @Override
        public void onCompletion() {
            saveWatchRecord();
            if (type == TYPE_COURSE && playList != null) {
                // Skips locked chapters after the current one; after the last chapter, or for
                // non-course pages, playback just ends.
                for (int i = currentIndex + 1; i < playList.size(); i++) {
                    if (canWatch(playList.get(i))) {
                        playItem(i, false);
                        return;
                    }
                }
            }
        }

        @Override
        public void onLimitReached(int limitSec) {
            ToastUtil.showToastShort(MukerVideoActivity.this, R.string.video_free_end_buy);
        }

        @Override
        public void onError(String msg) {
            ToastUtil.showToastShort(MukerVideoActivity.this, msg);
        }
    };

    /**
     * Tells the server how long this video was watched and where it stopped.
     */
    private void saveWatchRecord() {
        // Nothing is sent when no progress was counted or the user is not logged in; the counter
        // then keeps its value.
        if (watchSeconds <= 0 || !AuthManager.getInstance().isAuthenticated()) {
            return;
        }
        Callback<VideoAddData> ignore = new Callback<VideoAddData>() {
            @Override
            public void success(VideoAddData videoAddData, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        };
        // The course form also sends the chapter gid, the player's current position and the
        // chapter index, the index later read back as lastTime.
        if (type == TYPE_COURSE && currentItem != null) {
            MukerServiceIml.getInstance().addData(gid, currentItem.getGid(), String.valueOf(type), watchSeconds,
                    playerView.getCurrentPosition(), currentIndex, EQUIPMENT_ANDROID, ignore);
        } else {
            MukerServiceIml.getInstance().addData(gid, String.valueOf(type), watchSeconds, EQUIPMENT_ANDROID, ignore);
        }
        // Cleared once the request is sent, whatever its outcome, so the same seconds are never
        // sent twice.
        watchSeconds = 0;
    }

    /**
     * Plain View return type: the pop-up manager passes the result straight to
     * PopupWindow.showAtLocation, which has a View and an IBinder form on this platform.
     */
    @Override
    @SuppressWarnings("unchecked")
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing first means the reported position is where playback stopped.
        playerView.pause();
        saveWatchRecord();
    }

    @Override
    protected void onDestroy() {
        // Releases the player, stops location updates and unregisters from EventBus, so no late
        // event or fix reaches a destroyed screen.
        playerView.release();
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
