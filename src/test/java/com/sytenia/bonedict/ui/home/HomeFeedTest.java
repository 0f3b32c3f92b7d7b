/*
 * Robolectric tests that start MainActivity against the fake server from BackendRule and check the
 * home tab's content, the app-update dialog, and how a failed "load more" of the latest list
 * recovers. Before each test, setUp signs out and clears the "share_data" preferences. startHome
 * then builds the activity and waits until the home answer is on screen, and tearDown takes that
 * activity through pause, stop and destroy. A test changes what the server answers in one of two
 * ways: by editing a stored row before startHome, or by rerouting one path's handler while the
 * page is up.
 */
package com.sytenia.bonedict.ui.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.util.DownLoadService;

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

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.sytenia.bonedict.ui.home.HomeTestSupport.shows;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, and the app-update prompt after a home load. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /**
     * JUnit builds a new test-class instance for each test, so every test gets its own rule and
     * backend.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Starting each test as a guest with empty preferences means nothing stored during an
        // earlier test changes what this one's home load shows or prompts.
        AuthManager.getInstance().logout();
        RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0).edit().clear().commit();
    }

    @After
    public void tearDown() {
        // controller stays null if a test fails before startHome assigns it.
        if (controller != null) controller.pause().stop().destroy();
    }

    private View startHome() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        // Ready means the view with id root is hidden and a seeded course title is shown;
        // waitUntil fails after 10 s if that never happens.
        waitUntil(() -> root.findViewById(R.id.root) != null && root.findViewById(R.id.root).getVisibility() == View.GONE
                && shows(root, "颈椎前路手术并发症防治"));
        return root;
    }

    @Test
    public void homeTab_showsModulesSectionsPostsAndLatest() throws Exception {
        View root = startHome();
        // Exactly four children under ll_layout; changing the seeded home modules changes this
        // count.
        assertEquals(4, ((ViewGroup) root.findViewById(R.id.ll_layout)).getChildCount());
        assertTrue(shows(root, "菁英课"));
        assertTrue(shows(root, "骨科学院"));
        assertTrue(shows(root, "实战专栏"));
        // the lecture module lists the newest case posts, the pinned one first
        assertTrue(shows(root, "讲骨堂"));
        assertTrue(shows(root, "全膝置换术后关节僵硬一例"));
        assertTrue(shows(root, "限时抢购"));
        assertTrue(shows(root, "骨科手术学（第5版）"));
        // no newer version on the server: no update prompt
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersion_promptsOnce_andDownloadsAfterPermission() throws Exception {
        // The row is edited before the activity starts, so the first home load already sees
        // version 9.9 and shows the prompt.
        Map<String, Object> row = backend.get().store().table("appUpdate").get(0);
        row.put("androidVersion", "9.9");
        View root = startHome();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The permissions are granted before the tap, so the click leads straight to starting
        // DownLoadService.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.update_btn).performClick();
        // The condition is already true, so this only runs the final idle of the main looper,
        // running the tasks the click posted.
        waitUntil(() -> true);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
        assertNotNull(service.getStringExtra("download_url"));

        // a second load on the same day does not prompt again
        ShadowDialog.reset();
        root.findViewById(R.id.smartRefreshLayout);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) root.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        // Idle, then give the background request 500 ms, then idle again so its answer is
        // delivered before checking that no dialog came.
        waitUntil(() -> true);
        Thread.sleep(500);
        waitUntil(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedLoadMoreOfLatest_endsItsSpinner_andTheNextAsksForTheSamePage() throws Exception {
        View root = startHome();
        backend.get().awaitQuiet(200, 3000);
        waitUntil(() -> true);
        SmartRefreshLayout layout = root.findViewById(R.id.smartRefreshLayout);
        String path = "/SD/homepage/queryLatestContent";
        // reroute returns the handler that was in place; own is kept so the last route can answer
        // normally. This first failure is an HTTP 500 with a plain-text body.
        Handler own = backend.reroute(path, req -> Backend.raw(500, "text/plain", "busy".getBytes()));
        layout.autoLoadMore();
        // The wait only ends when the spinner goes back to None; a failure path that left
        // load-more running would time out here.
        waitUntil(() -> layout.getState() == RefreshState.None);
        // The second failure is the server's failure answer rather than an HTTP error.
        backend.reroute(path, req -> Backend.fail("busy"));
        layout.autoLoadMore();
        waitUntil(() -> layout.getState() == RefreshState.None);
        List<Integer> asked = new CopyOnWriteArrayList<>();
        backend.reroute(path, req -> {
            asked.add(req.intParam("pageNum", 0));
            return own.handle(req);
        });
        layout.autoLoadMore();
        waitUntil(() -> !asked.isEmpty() && layout.getState() == RefreshState.None);
        // The home load fetched page 1, so after two failed loads the next one must still ask for
        // page 2, not 3 or 4.
        assertEquals(Arrays.asList(2), asked);
    }
}
