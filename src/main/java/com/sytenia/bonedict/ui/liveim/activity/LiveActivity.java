/*
 * Loads one live course by its gid and then builds the room from the reply: the title and audience
 * count, the player or a preview/over notice chosen by liveType, four tab fragments stacked in one
 * container, and the tab bar that swaps them. Until getLiveDetail succeeds, courseBean and the
 * fragments are null, so share shows a wait toast, appoint and the poster event do nothing and
 * onResume skips the player. Chat events arrive through EventBus on the main thread as ImInfor
 * objects and update the floating line or the count, or end playback. onDestroy clears the
 * handler, releases the player and unregisters from EventBus.
 */
package com.sytenia.bonedict.ui.liveim.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.view.MukerPlayerView;
import com.sytenia.bonedict.ui.liveim.date.LiveServiceIml;
import com.sytenia.bonedict.ui.liveim.event.ShowSharePosterPopEvent;
import com.sytenia.bonedict.ui.liveim.fragment.LiveGameFragment;
import com.sytenia.bonedict.ui.liveim.fragment.LiveIMFragment;
import com.sytenia.bonedict.ui.liveim.fragment.OnLineShowFragment;
import com.sytenia.bonedict.ui.liveim.fragment.RankingListFragment;
import com.sytenia.bonedict.ui.liveim.module.ImInfor;
import com.sytenia.bonedict.ui.liveim.module.LiveModule;
import com.sytenia.bonedict.ui.muker.module.VideoDetailModule;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The live room: the stream on top with the latest chat line floating over it, the audience count,
 * and four tabs: the chat (LiveIMFragment), the invite ranking, the votes and the online exhibition.
 * Extra "liveGid" names the live course; "title" is shown until the detail has loaded.
 */
public class LiveActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * liveType of the course: "1" not started yet (preview), "2" on air, "3" over (replay).
     */
    private static final String STATUS_PREVIEW = "1";
    /**
     * Only "1" and "3" are named; "2" and any unexpected value fall to the on-air branch of
     * showStream.
     */
    private static final String STATUS_OVER = "3";
    /**
     * Milliseconds the floating chat line stays visible after the newest message; each new message
     * restarts the count.
     */
    private static final long DANMU_SHOW_TIME = 4000;
    /**
     * Length given to the stand-in player for a stream (4 hours).
     */
    private static final int LIVE_LENGTH = 4 * 3600;

    /**
     * Comes from the Intent and is used for the detail request and for sharing; appointments use
     * the course's own gid instead.
     */
    private String liveGid;
    /**
     * Starts as the Intent's title and is replaced by the course title when that is non-empty;
     * both share paths use this field.
     */
    private String title;
    private TextView titleText;
    private TextView onlineText;
    private TextView danmuText;
    private TextView statusText;
    private TextView appointText;
    private MukerPlayerView playerView;
    private TabLayout tabLayout;

    /**
     * Null until the detail loads successfully; the click, share, poster and resume paths test it
     * before use.
     */
    private LiveModule.ResultDataBean.CourseBean courseBean;
    private LiveIMFragment imFragment;
    private RankingListFragment rankingListFragment;
    private LiveGameFragment liveGameFragment;
    private OnLineShowFragment onLineShowFragment;
    /**
     * The fragment on screen; switchTo hides it and shows the target, so exactly one of the four
     * is visible at a time.
     */
    private Fragment current;

    /**
     * Bound to the main looper so hideDanmu changes the view on the UI thread; onDestroy drops all
     * its callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks can cancel the hide that is still pending.
     */
    private final Runnable hideDanmu = new Runnable() {
        @Override
        public void run() {
            danmuText.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // Read before the request because getLiveDetail, called last, sends liveGid.
        liveGid = getIntent().getStringExtra("liveGid");
        title = getIntent().getStringExtra("title");
        titleText = (TextView) findViewById(R.id.tv_live_title);
        titleText.setText(title);
        onlineText = (TextView) findViewById(R.id.tv_live_online);
        danmuText = (TextView) findViewById(R.id.tv_danmu);
        statusText = (TextView) findViewById(R.id.tv_live_status);
        appointText = (TextView) findViewById(R.id.tv_live_appoint);
        playerView = (MukerPlayerView) findViewById(R.id.live_player);
        tabLayout = (TabLayout) findViewById(R.id.live_tabs);
        findViewById(R.id.iv_live_back).setOnClickListener(this);
        findViewById(R.id.iv_live_share).setOnClickListener(this);
        appointText.setOnClickListener(this);
        // Paired with the unregister in onDestroy; both onEventMainThread methods rely on it.
        EventBus.getDefault().register(this);
        getLiveDetail();
    }

    private void getLiveDetail() {
        LiveServiceIml.getInstance().GetLiveDetail(AndTools.getVerName(this), liveGid, new Callback<LiveModule>() {
            @Override
            public void success(LiveModule liveModule, Response response) {
                // The reply can arrive after the user has left; views of a finishing activity are
                // then left alone.
                if (isFinishing()) {
                    return;
                }
                // All four checks are needed because initLive uses the course without testing it.
                if (liveModule != null && liveModule.getCode() == 1 && liveModule.getResult_data() != null
                        && liveModule.getResult_data().getCourse() != null) {
                    initLive(liveModule.getResult_data());
                } else {
                    statusText.setVisibility(View.VISIBLE);
                    // Prefers the server's message; a null reply or an empty message falls back to
                    // the generic load-failure string.
                    statusText.setText(liveModule != null && !TextUtils.isEmpty(liveModule.getMessage())
                            ? liveModule.getMessage() : getString(R.string.live_load_fail));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.live_load_fail);
                }
            }
        });
    }

    /**
     * Builds the whole room from a successful reply and must run only once, since a second call
     * would add four more fragments, four more tabs and another listener.
     */
    private void initLive(LiveModule.ResultDataBean data) {
        courseBean = data.getCourse();
        if (!TextUtils.isEmpty(courseBean.getTitle())) {
            title = courseBean.getTitle();
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(courseBean.getOnlineNum())) {
            onlineText.setText(getString(R.string.live_online_num, courseBean.getOnlineNum()));
        }
        showStream();

        // The chat fragment gets the viewer's IM user under "iminfor" plus the course; the other
        // three get only the course.
        Bundle imArgs = new Bundle();
        imArgs.putSerializable("iminfor", data.getUser());
        imArgs.putSerializable("CourseBean", courseBean);
        imFragment = new LiveIMFragment();
        imFragment.setArguments(imArgs);
        rankingListFragment = new RankingListFragment();
        // courseArgs builds a fresh Bundle on each call, so every fragment has its own.
        rankingListFragment.setArguments(courseArgs());
        liveGameFragment = new LiveGameFragment();
        liveGameFragment.setArguments(courseArgs());
        onLineShowFragment = new OnLineShowFragment();
        onLineShowFragment.setArguments(courseArgs());

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // All four go into the same container; only the chat fragment stays visible, matching the
        // first tab.
        ft.add(R.id.live_fragment_container, imFragment);
        ft.add(R.id.live_fragment_container, rankingListFragment).hide(rankingListFragment);
        ft.add(R.id.live_fragment_container, liveGameFragment).hide(liveGameFragment);
        ft.add(R.id.live_fragment_container, onLineShowFragment).hide(onLineShowFragment);
        // Runs immediately, so the fragments are added before current is set and the setters below
        // run; allowing state loss avoids the IllegalStateException commitNow would throw if the
        // reply lands after onSaveInstanceState.
        ft.commitNowAllowingStateLoss();
        current = imFragment;

        if (data.getWechatList() != null && !data.getWechatList().isEmpty()) {
            imFragment.setWxInfo(data.getWechatList().get(0));
        }
        imFragment.setIsShare(TextUtils.isEmpty(courseBean.getIsShare()) ? "0" : courseBean.getIsShare());

        // Tab order must match the positions in switchTo: 0 chat, 1 ranking, 2 vote, 3 show.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.live_tab_chat));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.live_tab_ranking));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.live_tab_vote));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.live_tab_show));
        // Added after the tabs, so the automatic selection of the first added tab does not reach
        // switchTo.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchTo(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselection also calls switchTo, so tapping the ranking or vote tab again reloads
            // its data.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                switchTo(tab.getPosition());
            }
        });
    }

    private Bundle courseArgs() {
        Bundle args = new Bundle();
        args.putSerializable("CourseBean", courseBean);
        return args;
    }

    /**
     * Maps a tab position to its fragment; any position other than 1, 2 or 3 shows the chat.
     */
    private void switchTo(int position) {
        Fragment target;
        switch (position) {
            case 1:
                target = rankingListFragment;
                break;
            case 2:
                target = liveGameFragment;
                break;
            case 3:
                target = onLineShowFragment;
                break;
            default:
                target = imFragment;
                break;
        }
        // Tapping the visible tab skips the transaction; commitNow applies it at once, so current
        // always matches the screen.
        if (target != current) {
            getSupportFragmentManager().beginTransaction().hide(current).show(target).commitNow();
            current = target;
        }
        // Ranking and vote reload on every selection, even when already shown; the chat and
        // exhibition tabs do not.
        if (target == rankingListFragment) {
            rankingListFragment.getRankingList();
        } else if (target == liveGameFragment) {
            liveGameFragment.getData();
        }
    }

    /**
     * Plays the stream when the course is on air; otherwise says when it starts or that it is over.
     */
    private void showStream() {
        // Example: liveType "1" shows the start time and the appoint button, "3" releases the
        // player, and "2", null or any other value plays liveUrl.
        String status = courseBean.getLiveType();
        if (STATUS_PREVIEW.equals(status)) {
            statusText.setVisibility(View.VISIBLE);
            // A null start time is shown as empty text instead of the word null.
            statusText.setText(getString(R.string.live_not_started, courseBean.getStartTime() == null ? "" : courseBean.getStartTime()));
            appointText.setVisibility(View.VISIBLE);
        } else if (STATUS_OVER.equals(status)) {
            showOver();
        } else {
            statusText.setVisibility(View.GONE);
            appointText.setVisibility(View.GONE);
            // A stream has no fixed end, so LIVE_LENGTH, 4 × 3600 = 14400, is given as its length,
            // with 0 as the last argument.
            playerView.setVideo(courseBean.getLiveUrl(), courseBean.getTitle(), LIVE_LENGTH, 0);
            playerView.start();
        }
    }

    /**
     * Used both for a course that is already over and when the chat reports the end; it releases
     * the player first, then shows the notice and hides the appoint button.
     */
    private void showOver() {
        playerView.release();
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.live_over);
        appointText.setVisibility(View.GONE);
    }

    /**
     * What the chat reports: a new line to float over the stream, the audience count, or the end
     * of the broadcast.
     */
    public void setImInfo(ImInfor imInfor) {
        // Null events and events without a type are ignored; unknown types fall through to do
        // nothing.
        if (imInfor == null || TextUtils.isEmpty(imInfor.getTypeover())) {
            return;
        }
        switch (imInfor.getTypeover()) {
            case "isdanmu":
                // Shown as the name, a full-width colon, then the text.
                danmuText.setText(imInfor.getName() + "：" + imInfor.getMessage());
                danmuText.setVisibility(View.VISIBLE);
                // Removing the pending hide first keeps the line for the full DANMU_SHOW_TIME
                // after the newest message: messages at 0 s and 3 s hide it at 7 s, not at 4 s.
                handler.removeCallbacks(hideDanmu);
                handler.postDelayed(hideDanmu, DANMU_SHOW_TIME);
                break;
            case "iswatch":
                onlineText.setText(getString(R.string.live_online_num, imInfor.getIswatch()));
                break;
            case "isover":
                showOver();
                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this on the main thread, so setImInfo can change views directly.
     */
    public void onEventMainThread(ImInfor imInfor) {
        setImInfo(imInfor);
    }

    /**
     * Ignored until the course has loaded, unlike showShareDialog, which shows a toast.
     */
    public void onEventMainThread(ShowSharePosterPopEvent event) {
        if (courseBean == null) {
            return;
        }
        ShareUtils.performLiveSharePoster(this, title, courseBean.getShareContent(), shareImage(),
                courseBean.getShareUrl(), liveGid, findViewById(R.id.live_root));
    }

    /**
     * Opens the share sheet of this live room (also used by the chat and ranking tabs).
     */
    public void showShareDialog() {
        if (courseBean == null) {
            ToastUtil.showToastShort(this, R.string.video_loading_wait);
            return;
        }
        ShareUtils.performLiveShare(this, title, courseBean.getShareContent(), shareImage(),
                courseBean.getShareUrl(), liveGid, findViewById(R.id.live_root));
    }

    /**
     * A null from getImageUrl becomes an empty string, so the share helpers get text from this
     * method.
     */
    private String shareImage() {
        String pic = StringUtils.getImageUrl(courseBean.getPic());
        return pic == null ? "" : pic;
    }

    /**
     * Called only with a loaded course; on success the button becomes a disabled "appointed"
     * label, so it cannot be sent twice from this screen.
     */
    private void appoint() {
        LiveServiceIml.getInstance().addAppoint(courseBean.getGid(), new Callback<VideoDetailModule>() {
            @Override
            public void success(VideoDetailModule module, Response response) {
                if (isFinishing()) {
                    return;
                }
                // This reply's code is a String and is compared with "1"; a failed reply with no
                // message shows nothing.
                if (module != null && "1".equals(module.getCode())) {
                    appointText.setText(R.string.live_appointed);
                    appointText.setEnabled(false);
                    ToastUtil.showToastShort(LiveActivity.this, R.string.live_appoint_success);
                } else if (module != null && !TextUtils.isEmpty(module.getMessage())) {
                    ToastUtil.showToastShort(LiveActivity.this, module.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    ToastUtil.showToastShort(LiveActivity.this, R.string.data_request_fail);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_live_back) {
            finish();
        } else if (id == R.id.iv_live_share) {
            showShareDialog();
        } else if (id == R.id.tv_live_appoint) {
            // Taps before the detail has loaded are ignored.
            if (courseBean != null) {
                appoint();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses whatever the course state; onResume restarts playback only under stricter
        // conditions.
        playerView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only when the course has loaded, the player is prepared and the course is not
        // over, so an ended course whose player was released is not started again.
        if (courseBean != null && playerView.isPrepared() && !STATUS_OVER.equals(courseBean.getLiveType())) {
            playerView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending hide so it cannot run against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        playerView.release();
        if (imFragment != null) {
            // imFragment is still null if the detail never loaded, hence the check.
            imFragment.removeNewMsgListener();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
