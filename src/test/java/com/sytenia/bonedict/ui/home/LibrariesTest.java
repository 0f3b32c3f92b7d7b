/*
 * Robolectric tests of MainActivity's video, article and topic tabs, running against the fake
 * server from BackendRule. A test opens a tab by clicking its button. It then finds the page on
 * screen with HomeTestSupport.resumed, and listsOnce checks that each expected row appears exactly
 * once after the refresh and network delays have passed. Tests that replace a path's handler first
 * save the handler in slowed. tearDown destroys every started activity in reverse order and then
 * puts the saved handlers back. Activities that MainActivity starts are read with nextStarted and
 * built from the captured intent.
 */
package com.sytenia.bonedict.ui.home;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.home.fragment.HomeArticleDetailsFragment;
import com.sytenia.bonedict.ui.home.fragment.HomeArticleFragment;
import com.sytenia.bonedict.ui.home.fragment.HomeVideoCommonFragment;
import com.sytenia.bonedict.ui.home.fragment.HomeVideoGroupFragment;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.subject.SubjectActivity;
import com.sytenia.bonedict.ui.subject.SubjectClassifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.sytenia.bonedict.ui.home.HomeTestSupport.resumed;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.shows;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.tapRow;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.texts;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video library (tab 1), the textbook articles (tab 3), the topics (tab 2). */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {
    /**
     * JUnit creates a fresh instance for each test, so each test gets its own rule.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Every activity a test builds, in start order, so tearDown can destroy them newest first.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Path to the handler that answered it before the test replaced it; tearDown routes each one
     * back.
     */
    private final Map<String, Handler> slowed = new HashMap<>();

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
        RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0).edit().clear().commit();
    }

    @After
    public void tearDown() {
        for (int i = controllers.size() - 1; i >= 0; i--) controllers.get(i).pause().stop().destroy();
        // Only paths recorded in slowed are restored here; changes made through backend.reroute
        // are not recorded in this map.
        for (Map.Entry<String, Handler> route : slowed.entrySet()) backend.get().route(route.getKey(), route.getValue());
    }

    /** The list answers come 1 s late, as on a phone's network: after the refresh header's 300 ms pull. */
    private void slowAnswers(String path) {
        // The handler is taken before the route is replaced; taken after, it would be the wrapper
        // itself, and every request would call itself forever.
        Handler answer = backend.get().handler(path);
        slowed.put(path, answer);
        backend.get().route(path, req -> {
            // The sleep runs on the backend's thread, delaying only the answer, not the main
            // looper.
            Thread.sleep(1000);
            return answer.handle(req);
        });
    }

    private MainActivity startMain() throws InterruptedException {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(c);
        View root = c.get().getWindow().getDecorView();
        // This waits only for the home title, not for the loading view to hide as HomeFeedTest
        // does.
        waitUntil(() -> shows(root, "颈椎前路手术并发症防治"));
        return c.get();
    }

    /**
     * Pops the next started activity and fails if there is none or it is of another class. The
     * caller reads extras through out[0].
     */
    private static String nextStarted(MainActivity main, Class<?> expected, Intent[] out) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        out[0] = intent;
        return intent.getComponent().getClassName();
    }

    /** Lets the tab's refresh pull (300 ms) end, waits as a user looking at the page does (~3 s), then checks the shown page lists each row once. */
    private static <T extends Fragment> View listsOnce(MainActivity main, Class<T> pageClass, String... rows) throws InterruptedException {
        // First moves the looper clock 400 ms, past the 300 ms pull. Then for 3 s of real time
        // waitUntil idles the looper every 30 ms, so the answers delayed by 1 s arrive and are
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        long until = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > until);
        View page = resumed(main.getSupportFragmentManager(), pageClass).getView();
        // A count other than 1 means the row is missing or doubled; the row text is the failure
        // message.
        for (String row : rows) assertEquals(row, 1, texts(page, row).size());
        return page;
    }

    @Test
    public void videoTab_listsCoursesBySpecialty_withTheFreeFilter() throws Exception {
        // Course lists answer 1 s late, so each tab switch below races the refresh pull against a
        // late answer.
        slowAnswers("/SD/course/queryCourseResource");
        MainActivity main = startMain();
        main.findViewById(R.id.tab_video).performClick();
        // The video tab is ready once its common page is resumed; the group page that holds the
        // tabs is read after that.
        waitUntil(() -> resumed(main.getSupportFragmentManager(), HomeVideoCommonFragment.class) != null);
        View group = resumed(main.getSupportFragmentManager(), HomeVideoGroupFragment.class).getView();
        TabLayout tabs = group.findViewById(R.id.tab_layout);
        // Six specialty tabs from the server, indexed 0 to 5 below.
        waitUntil(() -> tabs.getTabCount() == 6);
        String[] courses = {"全膝关节置换术的规范化操作", "脊柱微创技术精讲", "桡骨远端骨折的手术治疗", "前交叉韧带重建技术",
                "儿童肱骨髁上骨折的处理", "髋关节翻修术要点", "颈椎前路手术并发症防治", "骨盆骨折的急救与固定"};
        listsOnce(main, HomeVideoCommonFragment.class, courses);
        // a finger going from specialty to specialty: each page lists its own courses once, none blank, none twice
        Finger.tap(tabs.getTabAt(3).view);
        // Tab 3 lists only these two courses; tab 1 below lists the two joint courses.
        listsOnce(main, HomeVideoCommonFragment.class, "桡骨远端骨折的手术治疗", "骨盆骨折的急救与固定");
        Finger.tap(tabs.getTabAt(1).view);
        listsOnce(main, HomeVideoCommonFragment.class, "全膝关节置换术的规范化操作", "髋关节翻修术要点");
        Finger.tap(tabs.getTabAt(0).view);
        // "全部": every course of the library (not the Q&A ones)
        View page = listsOnce(main, HomeVideoCommonFragment.class, courses);
        assertFalse(shows(page, "百问百答"));

        // Turns the free-course filter on for the current page.
        group.findViewById(R.id.freeVidep).performClick();
        // the list is emptied before the free courses arrive: wait for the whole answer
        waitUntil(() -> !shows(page, "全膝关节置换术的规范化操作")
                && shows(page, "桡骨远端骨折的手术治疗") && shows(page, "髋关节翻修术要点"));

        // the "关节" tab keeps the free filter: only the free joint course (its earlier rows go with the reload)
        Finger.tap(tabs.getTabAt(1).view);
        // Requiring a view other than page makes sure the reloaded joint page is checked, not the
        // old "全部" page still holding its rows.
        waitUntil(() -> {
            HomeVideoCommonFragment f = resumed(main.getSupportFragmentManager(), HomeVideoCommonFragment.class);
            return f != null && f.getView() != page && shows(f.getView(), "髋关节翻修术要点")
                    && !shows(f.getView(), "全膝关节置换术的规范化操作");
        });
        View joints = resumed(main.getSupportFragmentManager(), HomeVideoCommonFragment.class).getView();
        assertFalse(shows(joints, "桡骨远端骨折的手术治疗"));

        tapRow(joints, "髋关节翻修术要点");
        Intent[] started = new Intent[1];
        nextStarted(main, MukerVideoActivity.class, started);
        // The tapped row's course is passed on as the "gid" extra; the seeded id for this course
        // is course-6.
        assertEquals("course-6", started[0].getStringExtra("gid"));
    }

    @Test
    public void articleTab_listsTextbooks_andOpensTheArticlePage() throws Exception {
        slowAnswers("/SD/textbook/querytextbookResource");
        MainActivity main = startMain();
        main.findViewById(R.id.tab_article).performClick();
        waitUntil(() -> resumed(main.getSupportFragmentManager(), HomeArticleDetailsFragment.class) != null);
        // The tabs live in HomeArticleFragment, while the rows live in the resumed
        // HomeArticleDetailsFragment pages.
        TabLayout tabs = resumed(main.getSupportFragmentManager(), HomeArticleFragment.class).getView().findViewById(R.id.tab_layout);
        waitUntil(() -> tabs.getTabCount() == 6);
        String[] textbooks = {"骨科基础：骨折愈合的生物学过程", "膝关节置换术后康复要点", "腰椎间盘突出症的诊断与分型",
                "桡骨远端骨折的处理原则", "前交叉韧带重建术后的运动康复"};
        listsOnce(main, HomeArticleDetailsFragment.class, textbooks);
        // switching specialties with a finger: each page lists its own articles once, none blank, none twice
        Finger.tap(tabs.getTabAt(3).view);
        listsOnce(main, HomeArticleDetailsFragment.class, "桡骨远端骨折的处理原则");
        Finger.tap(tabs.getTabAt(1).view);
        listsOnce(main, HomeArticleDetailsFragment.class, "膝关节置换术后康复要点");
        Finger.tap(tabs.getTabAt(0).view);
        View page = listsOnce(main, HomeArticleDetailsFragment.class, textbooks);

        tapRow(page, "膝关节置换术后康复要点");
        Intent[] started = new Intent[1];
        nextStarted(main, OrthopedicsGuideArticleDetailActivity.class, started);
        // The article's id reaches the detail page under GID_KEY; tb-1002 is the seeded id.
        assertEquals("tb-1002", started[0].getStringExtra(OrthopedicsGuideArticleDetailActivity.GID_KEY));
    }

    @Test
    public void articleTab_withNoSpecialtiesFromTheServer_staysUpWithNoTabs() throws Exception {
        String path = "/SD/category/queryCategoryMajor";
        Handler answer = backend.get().handler(path);
        slowed.put(path, answer);
        // Requests with modelType 2 get an empty list. Any other modelType, or none (read as ""),
        // goes to the saved handler, so the video specialties still load.
        backend.get().route(path, req -> "2".equals(req.param("modelType", "")) ? Backend.ok(new ArrayList<>()) : answer.handle(req));
        MainActivity main = startMain();
        main.findViewById(R.id.tab_article).performClick();
        // After 400 ms on the looper clock the activity must still be up and the article tab must
        // have zero tabs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        TabLayout tabs = resumed(main.getSupportFragmentManager(), HomeArticleFragment.class).getView().findViewById(R.id.tab_layout);
        assertEquals(0, tabs.getTabCount());
    }

    /** A pull on the video or article tab retries their specialties; a refused answer ends the pull. */
    @Test
    public void tabsWhoseSpecialtiesAreRefused_endTheRetryPull() throws Exception {
        String path = "/SD/category/queryCategoryMajor";
        slowed.put(path, backend.get().handler(path));
        // Every specialty request gets a failure answer, both on the first load and on each pull.
        backend.get().route(path, req -> Backend.fail("系统繁忙"));
        MainActivity main = startMain();
        int[] tabIds = {R.id.tab_video, R.id.tab_article};
        Class<?>[] tabs = {HomeVideoGroupFragment.class, HomeArticleFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabIds[i]).performClick();
            // asSubclass satisfies resumed's Fragment bound for the Class<?> entries.
            SmartRefreshLayout pull = resumed(main.getSupportFragmentManager(), tabs[i].asSubclass(Fragment.class))
                    .getView().findViewById(R.id.smart_refresh_layout);
            pull.autoRefresh();
            // If a refused answer left the pull running, this wait would fail after 10 s.
            waitUntil(() -> pull.getState() == RefreshState.None);
        }
    }

    @Test
    public void topicTab_listsTopics_andOpensATopicWithItsArticlesAndVideo() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.tab_topic).performClick();
        View root = main.getWindow().getDecorView();
        waitUntil(() -> shows(root, "骨折愈合专题") && shows(root, "运动损伤专题"));

        tapRow(root, "骨折愈合专题");
        Intent[] started = new Intent[1];
        nextStarted(main, SubjectActivity.class, started);
        // The tapped topic is passed as the "subjectGid" extra.
        assertEquals("subject-1", started[0].getStringExtra("subjectGid"));

        // Robolectric records the intent but does not start the activity, so the test builds
        // SubjectActivity from that intent itself.
        ActivityController<SubjectActivity> c = Robolectric.buildActivity(SubjectActivity.class, started[0]).setup();
        controllers.add(c);
        View topic = c.get().getWindow().getDecorView();
        waitUntil(() -> shows(topic, "骨科基础：骨折愈合的生物学过程") && shows(topic, "全膝关节置换术的规范化操作"));
        assertTrue(shows(topic, "骨折愈合专题"));
    }

    @Test
    public void topics_offTheNetwork_endTheirPulls_andATopicStopsItsLoadingPicture() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.tab_topic).performClick();
        View root = main.getWindow().getDecorView();
        waitUntil(() -> shows(root, "骨折愈合专题"));
        root.findViewById(R.id.search_icon).performClick();
        Intent[] started = new Intent[1];
        nextStarted(main, SubjectClassifyActivity.class, started);
        ActivityController<SubjectClassifyActivity> search = Robolectric.buildActivity(SubjectClassifyActivity.class, started[0]).setup();
        controllers.add(search);
        // The search list holds rows before the outage, so the pull below refreshes loaded data.
        waitUntil(() -> ((ListView) search.get().findViewById(R.id.list_view)).getCount() > 0);
        // the network goes down: answers come late and fail
        for (String path : new String[]{"/SD/subject/querySubjectList", "/SD/textbook/queryContentList", "/SD/subject/queryParentSubjectDetail"}) {
            // Each path answers after 500 ms with an HTTP 500 and an empty body.
            backend.reroute(path, req -> {
                Thread.sleep(500);
                return Backend.raw(500, "text/plain", new byte[0]);
            });
        }
        // Both the topic tab's pull and the topic search page's pull must end after the failures.
        pullEnds(root.findViewById(R.id.smartLayout));
        pullEnds(search.get().findViewById(R.id.smart_refresh_layout));

        // A topic opened during the outage: its loading picture is visible right after setup and
        // must hide once the failed answer arrives.
        ActivityController<SubjectActivity> c = Robolectric.buildActivity(SubjectActivity.class,
                new Intent().putExtra("subjectGid", "subject-1")).setup();
        controllers.add(c);
        View loading = c.get().findViewById(R.id.loading_img);
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitUntil(() -> loading.getVisibility() != View.VISIBLE);
    }

    /** Pulls the list down with a finger and waits for the pull to end. */
    private static void pullEnds(SmartRefreshLayout pull) throws InterruptedException {
        Finger.swipe(pull, -1);
        // Refreshing is checked right after the swipe, so the swipe itself must start the refresh
        // before any looper idling.
        assertEquals(RefreshState.Refreshing, pull.getState());
        waitUntil(() -> pull.getState() == RefreshState.None);
    }
}
