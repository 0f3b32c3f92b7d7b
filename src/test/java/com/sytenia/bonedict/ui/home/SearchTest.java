package com.sytenia.bonedict.ui.home;

import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.home.fragment.VideoSearchFragment;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.manufacturer.ProductFragment;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.sytenia.bonedict.ui.home.HomeTestSupport.shows;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Global search: the home search bar, hot tags, a keyword's videos/posts/articles and products, the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
        RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0).edit().clear().commit();
    }

    @After
    public void tearDown() {
        for (int i = controllers.size() - 1; i >= 0; i--) controllers.get(i).pause().stop().destroy();
    }

    @Test
    public void keyword_listsMatchingVideosPostsAndArticles_andIsRemembered() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(main);
        View home = main.get().getWindow().getDecorView();
        waitUntil(() -> shows(home, "颈椎前路手术并发症防治"));
        home.findViewById(R.id.search_text).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(HomeSearchActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<HomeSearchActivity> c = Robolectric.buildActivity(HomeSearchActivity.class, intent).setup();
        controllers.add(c);
        HomeSearchActivity search = c.get();
        View root = search.getWindow().getDecorView();
        waitUntil(() -> shows(root, "膝关节")); // hot tags from the server
        // the result pages' first search (empty box) has answered, as it has long before a user types
        waitUntil(() -> refreshesDone(root));

        EditText edit = search.findViewById(R.id.edt_home_search);
        edit.requestFocus();
        shadowOf(search).setCurrentFocus(edit); // Robolectric's activity reports no focused view on its own
        edit.setText("桡骨远端");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_result).getVisibility());
        waitUntil(() -> shows(root, "桡骨远端骨折的手术治疗"));     // video
        waitUntil(() -> shows(root, "桡骨远端粉碎性骨折的处理"));   // case post
        waitUntil(() -> shows(root, "桡骨远端骨折的处理原则"));     // textbook article
        assertFalse(shows(root, "脊柱微创技术精讲"));

        // the product tab: its sort row on top, the products in sight under it; a finger opens one
        waitUntil(() -> refreshesDone(root));   // every result page has answered, as a user reads before typing again
        edit.setText("关节");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        for (TextView tab : HomeTestSupport.texts(search.findViewById(R.id.indicator_home_search), "产品")) Finger.tap(tab);
        ProductFragment products = (ProductFragment) search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProductFragment).findFirst().get();
        View page = products.getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2 && refreshesDone(root));
        Rect sort = new Rect();
        // the pager slides over frame by frame, as the screen draws
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888));
        waitUntil(() -> {
            root.draw(frame);
            return page.findViewById(R.id.title_filtrate).getGlobalVisibleRect(sort) && sort.left == 0;
        });
        assertFalse(shows(page, "标题"));
        for (int i = 0; i < 2; i++) {
            Rect row = new Rect();
            assertTrue(list.getChildAt(i).getGlobalVisibleRect(row));
            assertTrue(row + " under " + sort, row.top >= sort.bottom && row.height() == list.getChildAt(i).getHeight());
        }
        Finger.tap(list.getChildAt(1));
        assertEquals(WebActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // clearing the box goes back to the history, which now holds the keyword
        edit.setText("");
        waitUntil(() -> search.findViewById(R.id.rl_search_history).getVisibility() == View.VISIBLE);
        assertTrue(shows(search.findViewById(R.id.lv_search_history), "桡骨远端"));
    }

    @Test
    public void productTab_pagesWithoutRepeats_sortsByViews_andShowsAFailureAfterASuccess() throws Exception {
        // 22 more joint products: with the two seeded ones a first page of 20 and a second of 4
        for (int i = 1; i <= 22; i++) {
            backend.get().store().insert("products", new LinkedHashMap<>(Map.of("name", "关节镜器械" + i, "pic", "product_knee",
                    "brandGid", "brand-1", "watchNumber", 1000 + i, "createTime", "2024-04-01 09:00:00")));
        }
        HomeSearchActivity search = searchedOn("产品");
        View root = search.getWindow().getDecorView();
        View page = search.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ProductFragment).findFirst().get().getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 20 && refreshesDone(root));
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888));
        Rect seen = new Rect();
        waitUntil(() -> {   // the pager slides over as the screen draws
            root.draw(frame);
            return list.getGlobalVisibleRect(seen) && seen.left == 0;
        });
        // a thumb scrolls to the end: the second page adds the last four, and nothing comes twice
        for (int i = 0; i < 30 && (list.getAdapter().getItemCount() < 24 || list.canScrollVertically(1)); i++) {
            Finger.swipe(list, 1);
            waitUntil(() -> refreshesDone(root));
        }
        assertEquals(24, list.getAdapter().getItemCount());
        // 浏览量 lists the most viewed first
        Finger.tap(page.findViewById(R.id.watch_sort));
        waitUntil(() -> refreshesDone(root) && list.getChildCount() > 0);
        for (int i = 0; i < 30 && list.canScrollVertically(-1); i++) Finger.swipe(list, -1);
        assertEquals("关节镜器械22", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // the next search fails: its panel shows over the earlier results, and a retry reloads them
        Handler searches = backend.get().handler("/SD/globalSearch/searchByKeyword");
        backend.get().route("/SD/globalSearch/searchByKeyword", req -> Backend.fail("系统繁忙"));
        try {
            Finger.tap(page.findViewById(R.id.custom_sort));
            waitUntil(() -> refreshesDone(root) && shows(page, "请求服务器失败"));
            Rect panel = new Rect(), rows = new Rect();   // the panel covers the list: no earlier row is drawn around it
            assertTrue(page.findViewById(R.id.no_data).getGlobalVisibleRect(panel) && list.getGlobalVisibleRect(rows));
            assertTrue(panel + " covers " + rows, list.getChildCount() > 0 && panel.contains(rows));
            Finger.tap(list.getChildAt(0));   // a finger on the panel's blank top, over an earlier row, opens nothing
            assertNull(shadowOf(search).getNextStartedActivity());
            Finger.swipe(page.findViewById(R.id.no_data), 1);   // nor does a thumb drag there scroll the hidden list
            assertFalse(list.canScrollVertically(-1));
            Finger.tap(page.findViewById(R.id.btn_feedback));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());   // feedback asks a guest to sign in
            ShadowDialog.getLatestDialog().dismiss();
        } finally {
            backend.get().route("/SD/globalSearch/searchByKeyword", searches);
        }
        Finger.tap(page.findViewById(R.id.btn_refresh));
        waitUntil(() -> refreshesDone(root) && page.findViewById(R.id.root).getVisibility() == View.GONE && list.getChildCount() > 0);
        assertFalse(shows(page, "请求服务器失败"));
        assertEquals("髋关节置换假体", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void videoTab_sortsByMostWatchedOrNewestAsPicked() throws Exception {
        View page = videoPage(searchedOn("视频"), 3);
        android.widget.ListView list = page.findViewById(R.id.list_view);
        // 最多看: 433, 322, 137 views; 最新上传: July, then 11 and 10 February
        Finger.tap(page.findViewById(R.id.tv_look));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()   // the loading box is gone: the answer is in
                && "百问百答：人工关节能用多少年".equals(firstVideo(list)) && list.getChildCount() == 3);
        Finger.tap(page.findViewById(R.id.tv_new_content));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && "髋关节翻修术要点".equals(firstVideo(list)) && list.getChildCount() == 3);
        assertEquals("全膝关节置换术的规范化操作", ((TextView) list.getChildAt(1).findViewById(R.id.tv_video_title)).getText().toString());
    }

    @Test
    public void videoTab_loadsMoreAfterAFailure_andASortPickedWhileMoreLoadsEndsIt() throws Exception {
        // 22 more joint courses: with the three seeded ones a first page of 20 and a second of 5
        for (int i = 1; i <= 22; i++) {
            backend.get().store().insert("courses", new LinkedHashMap<>(Map.of("title", "关节镜手术入门" + i, "expertName", "周医生",
                    "avatar", "course-1", "tagType", "1", "courseType", "1", "watchNum", i, "createTime", "2023-05-01 10:00:00")));
        }
        // later pages come slowly, and the first of them fails on the network
        Handler searches = backend.get().handler("/SD/globalSearch/searchByKeyword");
        int[] failures = {1};
        backend.reroute("/SD/globalSearch/searchByKeyword", req -> {
            if (req.intParam("type", 0) == 1 && req.intParam("pageIndex", 1) > 1) {
                Thread.sleep(1500);
                if (failures[0]-- > 0) throw new java.io.IOException("network down");
            }
            return searches.handle(req);
        });
        View page = videoPage(searchedOn("视频"), 20);
        View root = page.getRootView();
        android.widget.ListView list = page.findViewById(R.id.list_view);
        // a thumb at the end: the failed page leaves the 20 rows in sight, and the next try brings the last 5
        for (int i = 0; i < 30 && refreshesDone(root); i++) Finger.swipe(list, 1);
        waitUntil(() -> refreshesDone(root));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(20, list.getAdapter().getCount());
        for (int i = 0; i < 30 && refreshesDone(root); i++) Finger.swipe(list, 1);
        waitUntil(() -> refreshesDone(root) && list.getAdapter().getCount() == 25);
        // 最新上传 picked while more is still coming: the newest 20 alone, and the loading ends
        for (int i = 0; i < 30 && refreshesDone(root); i++) Finger.swipe(list, 1);
        Finger.tap(page.findViewById(R.id.tv_new_content));
        waitUntil(() -> refreshesDone(root) && !ShadowDialog.getLatestDialog().isShowing() && list.getAdapter().getCount() == 20);
        for (int i = 0; i < 30 && list.canScrollVertically(-1); i++) Finger.swipe(list, -1);
        assertEquals("髋关节翻修术要点", firstVideo(list));
    }

    /** The video tab's page, once the pager has slid over to it and its list holds the given number of rows. */
    private static View videoPage(HomeSearchActivity search, int rows) throws Exception {
        View root = search.getWindow().getDecorView();
        View page = search.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof VideoSearchFragment).findFirst().get().getView();
        android.widget.ListView list = page.findViewById(R.id.list_view);
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888));
        Rect seen = new Rect();
        waitUntil(() -> {   // the pager slides over as the screen draws
            root.draw(frame);
            return refreshesDone(root) && list.getAdapter().getCount() == rows && list.getChildCount() > 0
                    && list.getGlobalVisibleRect(seen) && seen.left == 0;
        });
        return page;
    }

    /** Opens the search screen, searches 关节 with the keyboard's enter key and taps the named result tab. */
    private HomeSearchActivity searchedOn(String tabName) throws Exception {
        ActivityController<HomeSearchActivity> c = Robolectric.buildActivity(HomeSearchActivity.class).setup();
        controllers.add(c);
        HomeSearchActivity search = c.get();
        View root = search.getWindow().getDecorView();
        waitUntil(() -> refreshesDone(root));
        EditText edit = search.findViewById(R.id.edt_home_search);
        edit.requestFocus();
        shadowOf(search).setCurrentFocus(edit);
        edit.setText("关节");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        for (TextView tab : HomeTestSupport.texts(search.findViewById(R.id.indicator_home_search), tabName)) Finger.tap(tab);
        return search;
    }

    private static String firstVideo(android.widget.ListView list) {
        return list.getChildCount() == 0 ? null : ((TextView) list.getChildAt(0).findViewById(R.id.tv_video_title)).getText().toString();
    }

    /** No refresh layout under v is still refreshing (a new search is refused while one is). */
    private static boolean refreshesDone(View v) {
        if (v instanceof SmartRefreshLayout && ((SmartRefreshLayout) v).getState() != RefreshState.None) return false;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (!refreshesDone(((ViewGroup) v).getChildAt(i))) return false;
            }
        }
        return true;
    }
}
