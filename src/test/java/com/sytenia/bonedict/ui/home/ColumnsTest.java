/*
 * Drives the column screens through Robolectric against a test backend that each test can seed
 * through its store or reroute for one request path. Tests build an activity, wait until the
 * expected text or adapter counts appear, then act through clicks, swipes or refresh-layout calls.
 * They then check the next started intent or the rows the store now holds. Failure tests first
 * keep the backend's own handler for a path, then reroute that path to a lambda that fails later
 * pages while a one-element flag is set. Clearing the flag shows that the next try succeeds. Every
 * test starts logged out, and signIn creates a user where one is needed.
 */
package com.sytenia.bonedict.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.home.event.SyncCaseEvent;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.subscribe.ContentFragment;
import com.sytenia.bonedict.ui.subscribe.NewSubscribeActivity;
import com.sytenia.bonedict.ui.subscribe.SubscribedColumnContentActivity;
import com.sytenia.bonedict.ui.subscribe.UnSubscribeColumnContentNewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import de.greenrobot.event.EventBus;

import static com.sytenia.bonedict.ui.home.HomeTestSupport.shows;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.signIn;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Column lists, a free column's detail and subscription, syncing a post into a column. */
@RunWith(RobolectricTestRunner.class)
public class ColumnsTest {
    /**
     * Gives each test a backend whose store is seeded before screens are built and whose reroute
     * replaces the answer for a single request path.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // Clears any session left by an earlier test, so screens start as a guest unless signIn
        // runs.
        AuthManager.getInstance().logout();
    }

    @Test
    public void columnList_showsColumns_andOpensAnUnsubscribedOne() throws Exception {
        // setup() runs create, start and resume, but the column list is answered asynchronously,
        // hence the wait for both titles.
        Activity a = Robolectric.buildActivity(NewSubscribeActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        waitUntil(() -> shows(root, "关节外科实战专栏") && shows(root, "运动医学前沿"));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Clicking the first row must start the unsubscribed column screen with that column's id
        // in the gid extra.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UnSubscribeColumnContentNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("col-1", next.getStringExtra("gid"));
    }

    @Test
    public void columnList_aNextPageLostOnTheNetwork_keepsTheColumnsAndComesOnTheNextTry() throws Exception {
        // 12 columns: a first page of 10 and a second of 2
        for (int i = 1; i <= 8; i++) {
            // With the columns the store starts with, these eight make the twelve that the screen
            // splits into pages of 10 and 2.
            backend.get().store().insert("columns", new LinkedHashMap<>(Map.of("title", "骨科新专栏" + i, "type", "2", "priceIII", "9")));
        }
        String path = "/SD/column/queryColumnList";
        // Keeps the real handler so the reroute below can pass on every request it does not fail.
        Handler own = backend.get().handler(path);
        // A one-element array, so the lambda can read a flag the test changes later.
        boolean[] down = {true};
        // Only pages past the first fail, and pageNum counts as 1 when it is absent; for example
        // pageNum=2 while down is set gets a bare HTTP 500 with an empty body, and everything else
        // goes to the real handler.
        backend.reroute(path, req -> down[0] && req.intParam("pageNum", 1) > 1 ? Backend.raw(500, "text/plain", new byte[0]) : own.handle(req));
        // visible() attaches the window, so the RecyclerView lays out children that swipes can act
        // on.
        FragmentActivity a = Robolectric.buildActivity(NewSubscribeActivity.class).setup().visible().get();
        // The list lives in the activity's first fragment, so lookups go through that fragment's
        // view.
        View page = a.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        SmartRefreshLayout loader = page.findViewById(R.id.smart_refresh_layout);
        // Waits for the full first page and for rows to be laid out, since swiping an empty layout
        // would not reach the end.
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // the thumb reaches the end while the network is down: the footer stops and the columns stay
        for (int i = 0; i < 20 && loader.getState() == RefreshState.None; i++) Finger.swipe(list, 1);
        // The swipes above stop once the footer leaves None, after at most 20 tries; this waits
        // for the failed load to settle back to None.
        waitUntil(() -> loader.getState() == RefreshState.None);
        // A failed next page must neither hide the list nor show the empty-data view.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_no_data).getVisibility());
        // back on the network, the next pull brings the second page
        down[0] = false;
        // One more swipe starts load-more again, which asks for page 2 and appends its 2 columns:
        // 10 + 2 = 12.
        Finger.swipe(list, 1);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void freeColumn_showsItsContents_andSubscribesForFree() throws Exception {
        // signIn returns the new user's id, which keys the read rows and the order checked later.
        String uid = signIn(backend.get(), "13800000041", "陈医生");
        // the doctor has trial-read the column's two open items (the article and player screens store each read)
        for (String read : new String[]{"cc-1", "cc-2"}) {
            // Each read row ties the user, the column and one content gid, so two rows use up the
            // two trial reads counted below.
            backend.get().store().insert("columnReads", new LinkedHashMap<>(Map.of("userId", uid, "columnGid", "col-1", "gid", read)));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnSubscribeColumnContentNewActivity.class).putExtra("gid", "col-1");
        // Built step by step without visible(), so the column's answer can arrive before the
        // window and the pager exist.
        ActivityController<UnSubscribeColumnContentNewActivity> screen =
                Robolectric.buildActivity(UnSubscribeColumnContentNewActivity.class, intent).create().start().postCreate(null).resume();
        Activity a = screen.get();
        // the column answers before the window is up, so before the pager has made the content page
        waitUntil(() -> a.findViewById(R.id.free_ly).getVisibility() == View.VISIBLE);
        // Making the window visible lets the pager create the content page that lists the lessons.
        screen.visible();
        View root = a.getWindow().getDecorView();
        waitUntil(() -> shows(root, "关节外科实战专栏 第1讲"));
        // both trial reads are used; an item already read is marked and still opens
        assertEquals("2/2", ((TextView) a.findViewById(R.id.tv_try_read_num)).getText().toString());
        assertTrue(shows(root, "已试读"));
        // Tapping an item that was already read must still open the article screen.
        HomeTestSupport.tapRow(root, "关节外科实战专栏 第2讲");
        assertEquals(OrthopedicsGuideArticleDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // pull to refresh reloads the contents
        SmartRefreshLayout refresh = a.findViewById(R.id.smartRefreshLayout);
        // autoRefresh runs the pull from code, and the state returning to None means the reload
        // has ended.
        refresh.autoRefresh();
        waitUntil(() -> refresh.getState() == RefreshState.None);
        assertTrue(shows(root, "关节外科实战专栏 第1讲"));
        // the label names the order shown (newest first); a tap turns both
        TextView sortTv = a.findViewById(R.id.sortTv);
        // The label names the order currently shown, so one tap must make it name the opposite
        // order.
        assertEquals("倒序", sortTv.getText().toString());
        Finger.tap(sortTv);
        assertEquals("正序", sortTv.getText().toString());
        // Ends by subscribing through the free button and checking the order this stores.
        freeSubscription(a, uid);
    }

    @Test
    public void longColumn_aThumbLoadsEveryLesson_underHeaderWords() throws Exception {
        // the paid column holds 27 lessons: its 4 and 23 more, a first page of 20 and a second of 7
        for (int i = 5; i <= 27; i++) {
            // Lessons 5 to 27 add 23 rows to the column's four, all with status 1 and the same
            // url; the screen pages these 27 as 20 and 7.
            backend.get().store().insert("columnContents", new LinkedHashMap<>(Map.of("columnGid", "col-2", "parentGid", "col-2",
                    "title", "脊柱外科病例精讲 第" + i + "讲", "type", 1, "url", "tb-1002", "status", "1", "updateTime", "2024-05-01 08:00:00")));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnSubscribeColumnContentNewActivity.class).putExtra("gid", "col-2");
        Activity a = Robolectric.buildActivity(UnSubscribeColumnContentNewActivity.class, intent).setup().visible().get();
        View root = a.getWindow().getDecorView();
        // lessons returns null until the content fragment has a view, so null is checked before
        // reading children.
        waitUntil(() -> lessons(a) != null && lessons(a).getChildCount() > 0);
        // the header's counts carry their words
        assertTrue(shows(root, "次更新") && shows(root, "40") && shows(root, "人学习") && shows(root, "持续更新中") && shows(root, "免费试读"));
        RecyclerView lessons = lessons(a);
        // The lesson list's direct parent is the refresh layout that drives load-more.
        SmartRefreshLayout loader = (SmartRefreshLayout) lessons.getParent();
        // Swipes until all 27 are loaded and the list cannot scroll further, at most 40 times, and
        // each swipe waits for load-more to settle so requests never overlap.
        for (int i = 0; i < 40 && (lessons.getAdapter().getItemCount() < 27 || lessons.canScrollVertically(1)); i++) {
            Finger.swipe(lessons, 1);
            waitUntil(() -> loader.getState() == RefreshState.None);
        }
        assertEquals(27, lessons.getAdapter().getItemCount());
        // The first lesson must still be shown after the last page has been appended.
        assertTrue(shows(root, "脊柱外科病例精讲 第1讲"));
        // the toolbar's back arrow closes the column
        Finger.tap(navigation(a.findViewById(R.id.toolbar)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void longColumn_aNextPageRefused_comesOnTheNextTry() throws Exception {
        for (int i = 5; i <= 27; i++) {
            backend.get().store().insert("columnContents", new LinkedHashMap<>(Map.of("columnGid", "col-2", "parentGid", "col-2",
                    "title", "脊柱外科病例精讲 第" + i + "讲", "type", 1, "url", "tb-1002", "status", "1", "updateTime", "2024-05-01 08:00:00")));
        }
        String path = "/SD/column/queryColumn";
        Handler own = backend.get().handler(path);
        boolean[] busy = {true};
        // Unlike the list test, page 2 is answered with Backend.fail rather than an HTTP error
        // while busy is set.
        backend.reroute(path, req -> busy[0] && req.intParam("pageNum", 1) > 1 ? Backend.fail("busy") : own.handle(req));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnSubscribeColumnContentNewActivity.class).putExtra("gid", "col-2");
        Activity a = Robolectric.buildActivity(UnSubscribeColumnContentNewActivity.class, intent).setup().visible().get();
        // Only the first 20 lessons load here, before page 2 has been asked for.
        waitUntil(() -> lessons(a) != null && lessons(a).getAdapter().getItemCount() == 20);
        SmartRefreshLayout loader = (SmartRefreshLayout) lessons(a).getParent();
        // This load-more fails, and the wait checks that the footer still returns to None.
        loader.autoLoadMore();
        waitUntil(() -> loader.getState() == RefreshState.None);
        busy[0] = false;
        // With busy cleared, a second load-more must ask for page 2 again and reach 20 + 7 = 27.
        loader.autoLoadMore();
        waitUntil(() -> lessons(a).getAdapter().getItemCount() == 27);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void columnAnsweredWithoutAPrice_showsItsHeader() throws Exception {
        String path = "/SD/column/queryColumn";
        Handler own = backend.get().handler(path);
        // Passes each request to the real handler, then removes priceIII from result_data, so the
        // screen gets a column with no price.
        backend.reroute(path, req -> {
            Map<String, Object> res = (Map<String, Object>) own.handle(req);
            ((Map<String, Object>) res.get("result_data")).remove("priceIII");
            return res;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnSubscribeColumnContentNewActivity.class).putExtra("gid", "col-2");
        Activity a = Robolectric.buildActivity(UnSubscribeColumnContentNewActivity.class, intent).setup().visible().get();
        // The header and the trial-read row must still show when the price field is absent.
        waitUntil(() -> a.findViewById(R.id.header_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_try_read).getVisibility());
    }

    @Test
    public void leftBeforeTheColumnAnswers_theLateAnswerIsIgnored() throws Exception {
        // the column comes after the user has closed its screen
        CountDownLatch release = new CountDownLatch(1);
        String path = "/SD/column/queryColumn";
        Handler own = backend.get().handler(path);
        // The rerouted handler blocks on the latch, so the column's answer is held back until the
        // screen has been destroyed.
        backend.reroute(path, req -> {
            release.await();
            return own.handle(req);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnSubscribeColumnContentNewActivity.class).putExtra("gid", "col-2");
        // Runs the whole lifecycle down to destroy while the request is still waiting.
        Robolectric.buildActivity(UnSubscribeColumnContentNewActivity.class, intent).setup().visible().pause().stop().destroy();
        // Releasing now delivers the answer to a destroyed screen.
        release.countDown();
        // Lets the held request finish, then idles the main looper so that callbacks posted for
        // the destroyed screen run; the test passes if none of them throws.
        backend.get().awaitQuiet(200, 3000);
        shadowOf(Looper.getMainLooper()).idle();
        // a pull to refresh is answered, after the user has closed the screen, that the login is gone
        ActivityController<UnSubscribeColumnContentNewActivity> screen = Robolectric.buildActivity(UnSubscribeColumnContentNewActivity.class, intent).setup().visible();
        waitUntil(() -> lessons(screen.get()) != null && lessons(screen.get()).getChildCount() > 0);
        CountDownLatch refreshed = new CountDownLatch(1);
        // Set once the refresh request reaches the backend, so the screen is closed only while
        // that request is in flight.
        boolean[] asked = {false};
        backend.reroute(path, req -> {
            asked[0] = true;
            refreshed.await();
            // The held refresh is answered with a login-invalid failure, which arrives after
            // destroy.
            return Backend.fail("登录无效");
        });
        ((SmartRefreshLayout) screen.get().findViewById(R.id.smartRefreshLayout)).autoRefresh();
        waitUntil(() -> asked[0]);
        screen.pause().stop().destroy();
        // Released only after destroy, so the failure answer reaches a closed screen.
        refreshed.countDown();
        backend.get().awaitQuiet(200, 3000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void subscribedColumn_showsItsHeaderAndContents() throws Exception {
        // Opened while logged out, and the test checks only the header text and the first lesson.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribedColumnContentActivity.class).putExtra("gid", "col-1");
        Activity a = Robolectric.buildActivity(SubscribedColumnContentActivity.class, intent).setup().visible().get();
        View root = a.getWindow().getDecorView();
        waitUntil(() -> shows(root, "关节外科实战专栏：专家团队定期更新病例与解读。") && shows(root, "关节外科实战专栏 第1讲"));
    }

    /** The button a toolbar draws for its navigation icon. */
    public static View navigation(ViewGroup toolbar) {
        // Returns the first ImageButton child, which is how the toolbar draws its navigation icon;
        // throwing names the toolbar when no such child exists.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button in " + toolbar);
    }

    /**
     * Returns the list inside the first ContentFragment that has a view, or null while the pager
     * has not made one, so callers wait on the null.
     */
    private static RecyclerView lessons(Activity a) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentFragment && f.getView() != null) return f.getView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    /**
     * Clicks the free button, waits for it to hide, then expects exactly one order for the user on
     * col-1 with status 2, compared as text because String.valueOf accepts either a number or a
     * string.
     */
    private void freeSubscription(Activity a, String uid) throws Exception {
        assertEquals(View.VISIBLE, a.findViewById(R.id.free_ly).getVisibility());
        a.findViewById(R.id.free_ly).performClick();
        waitUntil(() -> a.findViewById(R.id.free_ly).getVisibility() == View.GONE);
        List<Map<String, Object>> orders = backend.get().store().findAll("orders", "userId", uid);
        assertEquals(1, orders.size());
        assertEquals("col-1", orders.get(0).get("academyGid"));
        assertEquals("2", String.valueOf(orders.get(0).get("status")));
    }

    @Test
    public void ownPost_syncIntoASubscribedColumn() throws Exception {
        String uid = signIn(backend.get(), "13800000051", "褚医生");
        // An order for col-1 with status 2 makes the user a subscriber, so the sync dialog lists
        // that column.
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("userId", uid);
        order.put("type", 6);
        order.put("status", 2);
        order.put("orderType", "1");
        order.put("academyGid", "col-1");
        backend.get().store().insert("orders", order);
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("userId", uid);
        post.put("title", "肩袖损伤修复一例");
        post.put("type", "3");
        post.put("createTime", "2030-02-01 10:00:00");
        // insert returns the stored row, and the detail screen is opened by the gid taken from it.
        String gid = String.valueOf(backend.get().store().insert("posts", post).get("gid"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("extra_notification_gid", gid);
        Activity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        waitUntil(() -> shows(detail.getWindow().getDecorView(), "肩袖损伤修复一例"));
        HomeTestSupport.onTop(detail);
        EventBus.getDefault().post(new SyncCaseEvent(gid)); // "同步" in the share panel
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        waitUntil(() -> shows(root, "关节外科实战专栏"));
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // Ticks the first column's checkbox and then syncs; the post's columnGids in the store
        // must come to include col-1, and the dialog must close.
        list.getChildAt(0).findViewById(R.id.checkboxLy).performClick();
        dialog.findViewById(R.id.syncBt).performClick();
        waitUntil(() -> String.valueOf(backend.get().store().find("posts", "gid", gid).get("columnGids")).contains("col-1"));
        waitUntil(() -> !dialog.isShowing());
        assertTrue(true);
    }
}
