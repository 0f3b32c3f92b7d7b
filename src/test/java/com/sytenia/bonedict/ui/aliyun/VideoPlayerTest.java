/*
 * Robolectric tests that open the course video screen, wait for the course and its chapters to
 * load, and then act on the screen. Each test builds the activity through open(), then polls with
 * waitUntil until the chapter list and the player have caught up with the backend. Taps on
 * chapters, the comment popup and the collect icon are checked against the player's URL, the
 * latest toast and the rows in the BackendRule's store. Two tests sign in first, so the screen
 * opens with a session already in place.
 */
package com.sytenia.bonedict.ui.aliyun;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.view.MukerPlayerView;
import com.sytenia.bonedict.ui.muker.module.VideoPlayItemEntityBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.advance;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.shows;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.signIn;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a recorded course in the video screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * JUnit makes a new test-class instance for each test method, so every test gets its own rule
     * and backend store.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * setup() runs create, start, postCreate and resume, and visible() then attaches the window,
     * so views can be found and clicked. The gid picks the course on the backend; the title extra
     * is fixed for all tests.
     */
    private MukerVideoActivity open(String gid, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MukerVideoActivity.class)
                .putExtra("gid", gid).putExtra("type", type).putExtra("title", "课程");
        return Robolectric.buildActivity(MukerVideoActivity.class, intent).setup().visible().get();
    }

    @Test
    public void playsTheCourseAndTheTappedChapter() throws Exception {
        MukerVideoActivity activity = open("acourse-1", 1);
        ListView chapters = (ListView) activity.findViewById(R.id.listview);
        // The chapters arrive asynchronously, so the test waits for an adapter holding exactly
        // three rows; the tap at position 1 depends on that count.
        waitUntil(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 3);
        MukerPlayerView player = (MukerPlayerView) activity.findViewById(R.id.player_view);
        waitUntil(player::isPlaying);
        // With no tap yet, the screen starts the course's first chapter, which the -v1 file name
        // shows.
        assertTrue(player.getVideoUrl().endsWith("/SD/video/file/acourse-1-v1.mp4"));
        // the detail tab loaded the course's title and introduction
        assertEquals("膝关节置换术后康复要点", ((android.widget.TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // tap the second chapter
        View row = chapters.getAdapter().getView(1, null, chapters);
        // getView with a null convertView inflates a fresh, unattached row for position 1, and
        // clicking its layout runs that row's listener just as a real tap would.
        row.findViewById(R.id.watch_video_layout).performClick();
        // Both conditions are polled together because the URL switches before or after playback
        // resumes, and checking only isPlaying would still match the first chapter.
        waitUntil(() -> player.isPlaying() && player.getVideoUrl().endsWith("acourse-1-v2.mp4"));
        // Only the tapped item carries the playing flag, while item 0 is cleared.
        VideoPlayItemEntityBean second = (VideoPlayItemEntityBean) chapters.getAdapter().getItem(1);
        assertTrue(second.isPlaying());
        assertFalse(((VideoPlayItemEntityBean) chapters.getAdapter().getItem(0)).isPlaying());

        // the clock runs on: the stand-in player reports progress
        advance(3000);
        // After advance(3000) the reported position must have reached at least 2.
        assertTrue(player.getCurrentPosition() >= 2);
    }

    @Test
    public void paidChapterIsNotPlayedUntilBought() throws Exception {
        // The session is created before the activity opens, so the screen loads this course as a
        // signed-in doctor.
        signIn(backend.get(), "13900000071", "赵医生");
        MukerVideoActivity activity = open("acourse-2", 1);
        ListView chapters = (ListView) activity.findViewById(R.id.listview);
        waitUntil(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 3);
        MukerPlayerView player = (MukerPlayerView) activity.findViewById(R.id.player_view);
        waitUntil(player::isPlaying);
        assertTrue(player.getVideoUrl().endsWith("acourse-2-v1.mp4"));
        // chapter 2 costs money: tapping it keeps the free one playing and says so
        chapters.getAdapter().getView(1, null, chapters).findViewById(R.id.watch_video_layout).performClick();
        // A short advance gives any switch time to happen, so the unchanged -v1 URL means the tap
        // was refused and not merely still pending.
        advance(500);
        assertTrue(player.getVideoUrl().endsWith("acourse-2-v1.mp4"));
        assertEquals("该视频需购买后观看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsAndCollectsWhenSignedIn() throws Exception {
        // The returned userId is the key used to find this doctor's collection rows in the store
        // below.
        String userId = signIn(backend.get(), "13900000072", "钱医生");
        MukerVideoActivity activity = open("acourse-3", 1);
        // Polls the whole decor view for the course title, which appears only once the details
        // have loaded.
        waitUntil(() -> shows(activity.getWindow().getDecorView(), "四肢骨折的外固定技术"));

        activity.findViewById(R.id.tv_discuss).performClick();
        // The comment box is a PopupWindow, so it is reached through the application shadow and
        // not the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.et_content)).setText("讲得很清楚");
        popup.getContentView().findViewById(R.id.bt_send).performClick();
        // The popup closes only after sending, so waiting for that ensures the comment has reached
        // the store before it is queried.
        waitUntil(() -> !popup.isShowing());
        // Comments are stored under the course gid, and exactly one must exist with the typed
        // text.
        List<Map<String, Object>> comments = backend.get().store().findAll("videoComments", "courseGid", "acourse-3");
        assertEquals(1, comments.size());
        assertEquals("讲得很清楚", comments.get(0).get("content"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.iv_collect).performClick();
        // The icon turns selected once the collect request succeeds; only after that wait is the
        // stored row counted.
        waitUntil(() -> activity.findViewById(R.id.iv_collect).isSelected());
        assertEquals(1, backend.get().store().findAll("videoCollections", "userId", userId).size());
        // a second tap takes it back
        activity.findViewById(R.id.iv_collect).performClick();
        // the icon clears at once (AliyunVideoPopManager); the request follows
        assertFalse(activity.findViewById(R.id.iv_collect).isSelected());
        // The icon cleared at once, but the row disappears only after the delete request has been
        // answered, so this is polled.
        waitUntil(() -> backend.get().store().findAll("videoCollections", "userId", userId).isEmpty());
    }
}
