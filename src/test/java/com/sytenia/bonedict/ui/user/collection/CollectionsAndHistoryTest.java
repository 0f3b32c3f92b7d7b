/*
 * Drives the collections and browsing-history screens under Robolectric against the rule's
 * backend, then waits for each tab's fragment list to reach an expected count. Data gets onto the
 * server in two ways: rows inserted straight into the backend store, or the same signed-in HTTP
 * requests the detail screens send. The private helpers search a fragment's view tree depth-first
 * for its first RecyclerView or AdapterView and read that list's adapter. Some tests wrap a
 * backend route in a handler that counts calls or blocks on a latch. Where a handler blocks, a
 * finally block releases the latch so no server thread is left waiting.
 */
package com.sytenia.bonedict.ui.user.collection;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.user.UserTestSupport;
import com.sytenia.bonedict.ui.user.browsinghistory.BrowsingHistoryActivity;
import com.sytenia.bonedict.ui.user.browsinghistory.fragment.BrowsingArticalFragment;
import com.sytenia.bonedict.ui.user.browsinghistory.fragment.BrowsingPostFragment;
import com.sytenia.bonedict.ui.user.browsinghistory.fragment.BrowsingVideoFragment;
import com.sytenia.bonedict.ui.user.browsinghistory.fragment.GoodsHistoryFragment;
import com.sytenia.bonedict.ui.web.WebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static com.sytenia.bonedict.ui.user.UserTestSupport.click;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * "My collections" lists what I collected elsewhere (a course, an article, a
 * post, a product) on its four tabs, and "browsing history" lists what I opened (a course watched,
 * an article, a post, a product page), each on its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsAndHistoryTest {

    /**
     * The rule gives each test a backend, reached through backend.get(), and lets a test swap one
     * route's handler with reroute.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // AuthManager is a singleton, so logging out here stops a session left by an earlier test
        // from leaking in; each test then signs in through the real log-in screen.
        AuthManager.getInstance().logout();
    }

    /**
     * Pre-order search: the root itself wins when it matches, otherwise the first match found in
     * child order, or null when the subtree has none.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T v = first(g.getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Items in the list of the activity's fragment of that class (-1 while it has none). */
    private static int items(FragmentActivity a, Class<? extends Fragment> type) {
        // Only fragments the manager currently holds are checked, and those without a view are
        // skipped, so a tab that was never opened keeps its count at -1 while waitUntil polls.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!type.isInstance(f) || f.getView() == null) continue;
            RecyclerView rv = first(f.getView(), RecyclerView.class);
            // A RecyclerView is tried first; an AdapterView such as a ListView is the fallback,
            // and the first matching fragment that has either one decides the count.
            if (rv != null && rv.getAdapter() != null) return rv.getAdapter().getItemCount();
            AdapterView<?> lv = first(f.getView(), AdapterView.class);
            if (lv != null && lv.getAdapter() != null) return lv.getAdapter().getCount();
        }
        // -1 keeps "no list yet" apart from an empty list (0), so a wait for == 1 or > 0 cannot
        // pass before the list exists.
        return -1;
    }

    /** The list view (RecyclerView or ListView) of the activity's fragment of that class, or null. */
    private static View list(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!type.isInstance(f) || f.getView() == null) continue;
            View rv = first(f.getView(), RecyclerView.class);
            // Unlike items, this returns for the first matching fragment that has a view even when
            // it holds no list, which gives null.
            return rv != null ? rv : first(f.getView(), AdapterView.class);
        }
        return null;
    }

    /** The view of the activity's fragment of that class, or null. */
    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        // The tests use this root to find views by id inside one tab, such as its refresh layout
        // or its "no data" panel.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) return f.getView();
        return null;
    }

    private static boolean reads(View v, String text) {
        // Matches on a substring, so a TextView whose text contains the wanted text anywhere in
        // the subtree counts.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (reads(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private void row(String table, String userId, String gid, String type) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userId", userId);
        r.put("gid", gid);
        // Only the video collection row here passes a type; the other tables get just userId and
        // gid.
        if (type != null) r.put("type", type);
        // The insert goes straight into the backend store without any HTTP request, so the app
        // sees the row only on its next fetch.
        backend.get().store().insert(table, r);
    }

    /** What the detail screens ask the server for, signed in. */
    private void open(String pathAndQuery) throws Exception {
        // open must run after logIn, because it reads the current access token and sends it as a
        // query parameter.
        String token = AuthManager.getInstance().getAccessToken().getToken();
        // The separator depends on whether the path already has a query:
        // "/firm/productDetail/product-4" gets "?token=…", while
        // "/SD/textbook/tbDetail?gid=tb-1001" gets "&token=…".
        URL url = new URL(backend.get().baseUrl() + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "token=" + token);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try (InputStream in = c.getInputStream()) {
            // The body is read to the end, so the response has fully arrived before the test opens
            // the history screen.
            in.readAllBytes();
        }
    }

    @Test
    public void collectionsListWhatIStarred() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000201", "曹医生");
        row("videoCollections", me, "course-1", "1");
        row("textbookFavs", me, "tb-1002", null);
        row("postFavs", me, "post-2", null);
        row("productFavs", me, "product-1", null);
        // the posts answer comes after the refresh header's 300 ms pull: the post still shows once
        CountDownLatch slow = new CountDownLatch(1);
        // The original handler is kept so the wrapper can delegate to it and the finally block can
        // put it back.
        Handler posts = backend.get().handler("/SD/channel/searchPostAndAnnouncement");
        backend.get().route("/SD/channel/searchPostAndAnnouncement", req -> {
            // Blocks the server thread for up to 5 s until the latch is released, so the posts
            // answer comes in late.
            slow.await(5, TimeUnit.SECONDS);
            return posts.handle(req);
        });
        try {
            UserColletionActivity mine = Robolectric.buildActivity(UserColletionActivity.class).setup().get();
            // The video tab is the one shown first; the wait ends once its adapter holds the
            // single collected course.
            waitUntil(() -> items(mine, UserColletionVideoFragment.class) == 1, 8000);
            // a finger on the course's row opens its player
            ViewGroup videos = (ViewGroup) list(mine, UserColletionVideoFragment.class);
            // The adapter count and the laid-out children can differ, so the test waits for a row
            // to be laid out before tapping it.
            waitUntil(() -> videos.getChildCount() == 1, 8000);
            Finger.tap(videos.getChildAt(0));
            assertEquals(MukerVideoActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
            mine.findViewById(R.id.rg_article).performClick();
            waitUntil(() -> items(mine, UserCollectionArticleFragment.class) == 1, 8000);
            mine.findViewById(R.id.rg_channel).performClick();
            // Moves the main looper 400 ms ahead, past the header's 300 ms pull, before the posts
            // answer is released.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            slow.countDown();
            waitUntil(() -> items(mine, UserCollectionPosterFragment.class) > 0, 8000);
            UserTestSupport.settle(1000);
            // After a second of settling the count must be exactly 1; a post delivered twice would
            // show up here as 2.
            assertEquals(1, items(mine, UserCollectionPosterFragment.class));
            mine.findViewById(R.id.rg_product).performClick();
            // The product tab of this screen is a GoodsHistoryFragment too, so that class is what
            // items looks for.
            waitUntil(() -> items(mine, GoodsHistoryFragment.class) == 1, 8000);
        } finally {
            slow.countDown();
            // Putting the original handler back keeps later requests to this route from going
            // through the wrapper.
            backend.get().route("/SD/channel/searchPostAndAnnouncement", posts);
        }
    }

    @Test
    public void historyListsWhatIOpened() throws Exception {
        UserTestSupport.logIn(backend.get(), "13800000211", "袁医生");
        // Four requests, one per tab: the course goes through a watch record, and the others
        // through the detail requests that the screens send.
        open("/SD/dataVideo/addData?courseGid=course-2&watchTime=30");
        open("/SD/textbook/tbDetail?gid=tb-1001");
        open("/SD/channel/postNewDetailSelect?gid=post-1");
        open("/firm/productDetail/product-4");

        BrowsingHistoryActivity history = Robolectric.buildActivity(BrowsingHistoryActivity.class).setup().get();
        waitUntil(() -> items(history, BrowsingVideoFragment.class) == 1, 8000);
        history.findViewById(R.id.rg_article).performClick();
        waitUntil(() -> items(history, BrowsingArticalFragment.class) == 1, 8000);
        history.findViewById(R.id.rg_channel).performClick();
        waitUntil(() -> items(history, BrowsingPostFragment.class) == 1, 8000);
        history.findViewById(R.id.rg_product).performClick();
        waitUntil(() -> items(history, GoodsHistoryFragment.class) == 1, 8000);
        // the product's row names no placeholder, and a finger opens the product's page
        ViewGroup goods = (ViewGroup) list(history, GoodsHistoryFragment.class);
        // the pager slides over frame by frame, as the screen draws
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888));
        // Each poll draws the decor view into a 720×1280 off-screen bitmap, so the pager moves on
        // one frame at a time. The wait ends once the single row is laid out and part of it is
        // visible in the window.
        waitUntil(() -> {
            history.getWindow().getDecorView().draw(frame);
            return goods.getChildCount() == 1 && goods.getChildAt(0).getGlobalVisibleRect(new android.graphics.Rect());
        }, 8000);
        // The row must not contain the text "姓名" anywhere in its subtree.
        assertFalse(reads(goods.getChildAt(0), "姓名"));
        Finger.tap(goods.getChildAt(0));
        assertEquals(WebActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, backend.get().store().table("browseHistory").size());   // article, post, product (videos: watch records)
    }

    @Test
    public void pullsShowNewPostsKeepThemWhenALoadFailsAndEndTheirSpinner() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000202", "贾医生");
        // Counters let each wait tie the end of a refresh to a particular request: first load,
        // second pull, third pull.
        AtomicInteger postsAsked = new AtomicInteger(), goodsAsked = new AtomicInteger();
        Handler posts = backend.get().handler("/SD/channel/searchPostAndAnnouncement");
        backend.reroute("/SD/channel/searchPostAndAnnouncement", req -> {
            postsAsked.incrementAndGet();
            return posts.handle(req);
        });
        // Product favourites always answer 500 with a plain-text body, so the goods tab's load
        // fails.
        backend.reroute("/SD/brand/getFavByProduct", req -> {
            goodsAsked.incrementAndGet();
            return Backend.raw(500, "text/plain", "busy".getBytes());
        });
        UserColletionActivity mine = Robolectric.buildActivity(UserColletionActivity.class).setup().get();
        mine.findViewById(R.id.rg_channel).performClick();
        waitUntil(() -> page(mine, UserCollectionPosterFragment.class) != null, 8000);
        View shelf = page(mine, UserCollectionPosterFragment.class);
        SmartRefreshLayout pull = shelf.findViewById(R.id.root);
        // The first load returns no posts, so once the layout is back to RefreshState.None the "no
        // data" panel must be visible.
        waitUntil(() -> postsAsked.get() == 1 && pull.getState() == RefreshState.None, 8000);
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.rl_no_data).getVisibility());
        // a post collected meanwhile shows on the next pull, in place of the "nothing" line
        row("postFavs", me, "post-2", null);
        // autoRefresh starts a pull from code, as a finger would, and it sends the second posts
        // request.
        pull.autoRefresh();
        waitUntil(() -> postsAsked.get() == 2 && pull.getState() == RefreshState.None, 8000);
        assertEquals(1, items(mine, UserCollectionPosterFragment.class));
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.chanelDetail_list).getVisibility());
        assertEquals(View.GONE, shelf.findViewById(R.id.rl_no_data).getVisibility());
        // a pull that fails leaves it shown
        backend.reroute("/SD/channel/searchPostAndAnnouncement", req -> {
            postsAsked.incrementAndGet();
            return Backend.raw(500, "text/plain", "busy".getBytes());
        });
        pull.autoRefresh();
        waitUntil(() -> postsAsked.get() == 3 && pull.getState() == RefreshState.None, 8000);
        assertEquals(1, items(mine, UserCollectionPosterFragment.class));
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.chanelDetail_list).getVisibility());
        // the goods tab's failed load ends its spinner
        mine.findViewById(R.id.rg_product).performClick();
        // This waits for the failed request and for the goods tab's refresh layout to return to
        // None; if the spinner never stopped, the wait would time out.
        waitUntil(() -> goodsAsked.get() == 1 && page(mine, GoodsHistoryFragment.class) != null
                && ((SmartRefreshLayout) page(mine, GoodsHistoryFragment.class).findViewById(R.id.smartRefreshLayout)).getState() == RefreshState.None, 8000);
    }

    @Test
    public void leavingBeforeAFavouriteIsAnsweredIsQuiet() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000203", "闫医生");
        row("postFavs", me, "post-2", null);
        // The latch holds the postFav request on the server until the screen has been torn down.
        CountDownLatch held = new CountDownLatch(1);
        Handler fav = backend.get().handler("/SD/channel/postFav");
        backend.reroute("/SD/channel/postFav", req -> {
            held.await(5, TimeUnit.SECONDS);
            return fav.handle(req);
        });
        try {
            ActivityController<UserColletionActivity> screen = Robolectric.buildActivity(UserColletionActivity.class).setup();
            UserColletionActivity mine = screen.get();
            mine.findViewById(R.id.rg_channel).performClick();
            waitUntil(() -> items(mine, UserCollectionPosterFragment.class) == 1, 8000);
            RecyclerView posts = (RecyclerView) list(mine, UserCollectionPosterFragment.class);
            waitUntil(() -> posts.getChildCount() == 1, 8000);
            // un-star the post, then leave before the server answers
            posts.getChildAt(0).findViewById(R.id.fav_iv).performClick();
            Finger.tap(mine.findViewById(R.id.tv_back));
            // The controller runs the whole lifecycle down to destroy before the server is allowed
            // to answer.
            screen.pause().stop().destroy();
            held.countDown();
            // The test waits for the backend to go quiet, so the released request has been handled
            // before the store is checked.
            backend.get().awaitQuiet(200, 3000);
            // Idling delivers any late callback to the destroyed screen; the test fails if that
            // throws.
            shadowOf(Looper.getMainLooper()).idle();
            // The un-star still takes effect on the server even though the screen is gone: no
            // postFavs rows are left for this user.
            assertEquals(0, backend.get().store().findAll("postFavs", "userId", me).size());
        } finally {
            // Releases the latch a second time, which does nothing if it is already open, so a
            // failed assertion never leaves the server blocked.
            held.countDown();
        }
    }
}
