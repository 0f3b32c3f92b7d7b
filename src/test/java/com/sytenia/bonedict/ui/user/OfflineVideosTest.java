package com.sytenia.bonedict.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.http.HttpHandler;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.backend.routes.UserRoutes;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.LoacalVideoPlayActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.muker.video.download.DownloadInfo;
import com.sytenia.bonedict.ui.muker.video.download.DownloadManager;
import com.sytenia.bonedict.ui.muker.video.download.DownloadService;
import com.sytenia.bonedict.ui.order.PayScreensTest;
import com.sytenia.bonedict.ui.user.activity.VideoCacheActivity;
import com.sytenia.bonedict.ui.user.activity.VideoCachedListActivity;
import com.sytenia.bonedict.ui.user.fragment.VideoCacheFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Offline videos — two downloaded chapters show as one course under "已下载"; the course's
 * list plays the chapter an order bought, and asks to buy VIP for one the purchase check refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineVideosTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The video files' route while a test holds a file back, and the latch that lets it go. */
    private Handler files;
    private final CountDownLatch held = new CountDownLatch(1);

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        held.countDown();
        if (files != null) backend.get().route("/SD/video/file/*", files);
    }

    private static ListView cachedList(VideoCacheActivity a) {
        View page = page(a, VideoCacheFragment.class);
        return page == null ? null : (ListView) page.findViewById(R.id.listview);
    }

    private static View page(VideoCacheActivity a, Class<? extends Fragment> kind) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (kind.isInstance(f) && f.getView() != null) return f.getView();
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The fill of the pick mark as drawn now (the state-list's current shape). */
    private static int markColour(View row) {
        android.widget.ImageView mark = row.findViewById(R.id.delete_icon);
        assertTrue(mark.isShown());
        return PayScreensTest.drawn(mark);
    }

    /** The word a download's row shows for its state: its start label or its pause label, whichever is seen. */
    private static String stateWord(View row) {
        TextView start = row.findViewById(R.id.start), pause = row.findViewById(R.id.pause);
        assertTrue(start.isShown() != pause.isShown());
        return (start.isShown() ? start : pause).getText().toString();
    }

    private static boolean hasText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (hasText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void downloadedCoursePlaysOnlyWhatWasBought() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000191", "龙医生");
        // download the two first (free) chapters, as the player's download sheet does
        MukerVideoActivity player = Robolectric.buildActivity(MukerVideoActivity.class,
                new Intent().putExtra("gid", "acourse-1").putExtra("type", 1).putExtra("title", "膝关节置换术后康复要点")).setup().get();
        ListView chapters = (ListView) player.findViewById(R.id.listview);
        waitUntil(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 3, 8000);
        player.findViewById(R.id.tv_download).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView pick = (ListView) sheet.getContentView().findViewById(R.id.download_list);
        pick.performItemClick(null, 0, 0);
        pick.performItemClick(null, 1, 1);
        // the second chapter's file is held back (for 20 s at most) until the user has paused and resumed it on 下载中
        files = backend.get().handler("/SD/video/file/*");
        backend.get().route("/SD/video/file/*", req -> {
            if (req.path().contains("acourse-1-v2")) held.await(20, TimeUnit.SECONDS);
            return files.handle(req);
        });
        sheet.getContentView().findViewById(R.id.download).performClick();
        DownloadManager manager = DownloadService.getDownloadManager(RuntimeEnvironment.getApplication());
        waitUntil(() -> manager.getDownLoadVideoList("acourse-1").size() == 1 && manager.getDownLoadingVideoList().size() == 1, 15000);

        // "my downloads": the course under 已下载
        VideoCacheActivity downloads = Robolectric.buildActivity(VideoCacheActivity.class).setup().get();
        waitUntil(() -> cachedList(downloads) != null && cachedList(downloads).getAdapter() != null
                && cachedList(downloads).getAdapter().getCount() == 1, 8000);
        ListView courses = cachedList(downloads);
        waitUntil(() -> courses.getChildCount() == 1, 8000);
        Finger.tap(courses.getChildAt(0));   // a finger on the course's row (its title, no placeholder)
        assertTrue(((TextView) courses.getChildAt(0).findViewById(R.id.download_title)).getText().toString().endsWith("膝关节置换术后康复要点"));
        Intent toCourse = shadowOf(downloads).getNextStartedActivity();
        assertEquals(VideoCachedListActivity.class.getName(), toCourse.getComponent().getClassName());
        assertEquals("acourse-1", toCourse.getStringExtra("gid"));
        // the bar holds back (its arrow) and, at its right end, the delete icon; the two tabs lie side by side under it
        TextView done = downloads.findViewById(R.id.have_download);
        TextView going = downloads.findViewById(R.id.downloading);
        View delete = downloads.findViewById(R.id.right_response);
        assertEquals("已下载", done.getText().toString());
        assertEquals("下载中", going.getText().toString());
        int[] tab = new int[2];
        int[] icon = new int[2];
        going.getLocationInWindow(tab);
        delete.getLocationInWindow(icon);
        assertTrue(going.getLeft() >= done.getRight() && going.getTop() == done.getTop() && icon[1] < tab[1]);
        assertEquals(delete.getRootView().getWidth(), icon[0] + delete.getWidth());
        // delete mode on 已下载: the bar at the bottom shows only now, 全选 beside 删除; picking the row counts it and fills its mark
        View cached = page(downloads, VideoCacheFragment.class);
        assertFalse(cached.findViewById(R.id.delete_view).isShown());
        Finger.tap(delete);
        assertTrue(cached.findViewById(R.id.delete_view).isShown());
        assertEquals("全选", text(cached, R.id.delete_all));
        assertEquals("删除", text(cached, R.id.delete));
        assertTrue(cached.findViewById(R.id.delete).getLeft() >= cached.findViewById(R.id.delete_all).getRight());
        Finger.tap(courses.getChildAt(0));
        assertEquals("删除(1)", text(cached, R.id.delete));
        int picked = markColour(courses.getChildAt(0));
        Finger.tap(courses.getChildAt(0));
        assertEquals("删除", text(cached, R.id.delete));
        assertTrue("a picked row's mark looks like an unpicked one", picked != markColour(courses.getChildAt(0)));
        Finger.tap(downloads.findViewById(R.id.right_texts));   // 取消 leaves delete mode
        assertFalse(cached.findViewById(R.id.delete_view).isShown());
        assertNull(shadowOf(downloads).getNextStartedActivity());

        Finger.tap(going);
        assertEquals(1, ((ViewPager) downloads.findViewById(R.id.view_pager)).getCurrentItem());
        View caching = page(downloads, com.sytenia.bonedict.ui.user.fragment.VideoCacheingFragment.class);
        // the second chapter is still coming: a finger on its row pauses it, a second one resumes it, and the row says which
        ListView running = caching.findViewById(R.id.listview);
        // the pager slides over frame by frame, as the screen draws
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888));
        waitUntil(() -> {
            downloads.getWindow().getDecorView().draw(frame);
            android.graphics.Rect seen = new android.graphics.Rect();
            return running.getChildCount() == 1 && running.getChildAt(0).getGlobalVisibleRect(seen) && seen.left == 0;
        }, 8000);
        assertEquals("下载中", stateWord(running.getChildAt(0)));
        Finger.tap(running.getChildAt(0));
        assertEquals(HttpHandler.State.CANCELLED, manager.getDownLoadingVideoList().get(0).getState());
        assertEquals("已暂停", stateWord(running.getChildAt(0)));
        Finger.tap(running.getChildAt(0));
        assertEquals("下载中", stateWord(running.getChildAt(0)));
        held.countDown();
        waitUntil(() -> {
            List<DownloadInfo> l = manager.getDownLoadVideoList("acourse-1");
            if (l.size() < 2) return false;
            for (DownloadInfo d : l) if (d.getState() != HttpHandler.State.SUCCESS) return false;
            return true;
        }, 15000);
        assertFalse(caching.findViewById(R.id.delete_view).isShown());
        Finger.tap(delete);
        assertEquals("取消", ((TextView) downloads.findViewById(R.id.right_texts)).getText().toString());
        assertTrue(caching.findViewById(R.id.delete_view).isShown());
        assertEquals("全选", text(caching, R.id.delete_all));
        assertEquals("删除", text(caching, R.id.delete));
        TextView back = downloads.findViewById(R.id.left_return);
        assertNotNull(back.getCompoundDrawables()[0]);
        Finger.tap(back);
        assertTrue(downloads.isFinishing());

        // the chapters are no longer free; a paid order bought the first one (it names the course too)
        for (Map<String, Object> v : backend.get().store().findAll("courseVideos", "courseGid", "acourse-1")) v.put("price", "9.90");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("userId", me);
        order.put("orderNum", "SDT" + backend.get().store().newGid());
        order.put("type", 4);
        order.put("orderType", "2");
        order.put("academyGid", "acourse-1");
        order.put("contactGids", "acourse-1-v1");
        order.put("status", 1);
        backend.get().store().insert("orders", order);
        assertTrue(UserRoutes.markPaid((String) order.get("orderNum")));

        VideoCachedListActivity course = Robolectric.buildActivity(VideoCachedListActivity.class, toCourse).setup().get();
        ListView videos = (ListView) course.findViewById(R.id.listview);
        waitUntil(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 2 && videos.getChildCount() == 2, 8000);
        assertFalse(((TextView) videos.getChildAt(0).findViewById(R.id.total_time)).getText().toString().contains("时间"));
        // 编辑 puts a mark on each chapter; 取消 takes the marks away and forgets what was picked
        TextView edit = course.findViewById(R.id.right_texts);
        Finger.tap(edit);
        assertTrue(videos.getChildAt(0).findViewById(R.id.delete_icon).isShown());
        Finger.tap(videos.getChildAt(0));
        assertEquals("删除(1)", ((TextView) course.findViewById(R.id.delete)).getText().toString());
        Finger.tap(edit);
        assertFalse(videos.getChildAt(0).findViewById(R.id.delete_icon).isShown());
        Finger.tap(edit);
        assertEquals("删除", ((TextView) course.findViewById(R.id.delete)).getText().toString());
        assertFalse(videos.getChildAt(0).findViewById(R.id.delete_icon).isSelected());
        Finger.tap(edit);
        Finger.tap(videos.getChildAt(0));
        waitUntil(() -> shadowOf(course).peekNextStartedActivity() != null, 8000);
        Intent play = shadowOf(course).getNextStartedActivity();
        assertEquals(LoacalVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertNotNull(play.getStringExtra("path"));

        // a chapter never bought: the purchase check refuses and the app offers VIP
        Finger.tap(videos.getChildAt(1));
        String ask = course.getString(R.string.buy_vip_before_watch);
        waitUntil(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog)
                    && d.getWindow() != null && hasText(d.getWindow().getDecorView(), ask);
        }, 8000);
        assertTrue(shadowOf(course).peekNextStartedActivity() == null);
    }
}
