package com.sytenia.bonedict.ui.home;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.home.fragment.HomeArticleDetailsFragment;
import com.sytenia.bonedict.ui.home.fragment.HomeVideoCommonFragment;
import com.sytenia.bonedict.ui.home.fragment.HomeVideoGroupFragment;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.subject.SubjectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.sytenia.bonedict.ui.home.HomeTestSupport.resumed;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.shows;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.tapRow;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** home-14 the video library (tab 1), home-15 the textbook articles (tab 3), home-16 the topics (tab 2). */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {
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

    private MainActivity startMain() throws InterruptedException {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(c);
        View root = c.get().getWindow().getDecorView();
        waitUntil(() -> shows(root, "颈椎前路手术并发症防治"));
        return c.get();
    }

    private static String nextStarted(MainActivity main, Class<?> expected, Intent[] out) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        out[0] = intent;
        return intent.getComponent().getClassName();
    }

    @Test
    public void videoTab_listsCoursesBySpecialty_withTheFreeFilter() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.tab_video).performClick();
        waitUntil(() -> resumed(main.getSupportFragmentManager(), HomeVideoCommonFragment.class) != null);
        View page = resumed(main.getSupportFragmentManager(), HomeVideoCommonFragment.class).getView();
        // "全部": every course of the library (not the Q&A ones)
        waitUntil(() -> shows(page, "全膝关节置换术的规范化操作") && shows(page, "桡骨远端骨折的手术治疗"));
        assertFalse(shows(page, "百问百答"));

        View group = resumed(main.getSupportFragmentManager(), HomeVideoGroupFragment.class).getView();
        group.findViewById(R.id.freeVidep).performClick();
        // the list is emptied before the free courses arrive: wait for the whole answer
        waitUntil(() -> !shows(page, "全膝关节置换术的规范化操作")
                && shows(page, "桡骨远端骨折的手术治疗") && shows(page, "髋关节翻修术要点"));

        // the "关节" tab keeps the free filter: only the free joint course
        TabLayout tabs = group.findViewById(R.id.tab_layout);
        waitUntil(() -> tabs.getTabCount() == 6);
        tabs.getTabAt(1).select();
        waitUntil(() -> {
            HomeVideoCommonFragment f = resumed(main.getSupportFragmentManager(), HomeVideoCommonFragment.class);
            return f != null && f.getView() != page && shows(f.getView(), "髋关节翻修术要点");
        });
        View joints = resumed(main.getSupportFragmentManager(), HomeVideoCommonFragment.class).getView();
        assertFalse(shows(joints, "桡骨远端骨折的手术治疗"));
        assertFalse(shows(joints, "全膝关节置换术的规范化操作"));

        tapRow(joints, "髋关节翻修术要点");
        Intent[] started = new Intent[1];
        nextStarted(main, MukerVideoActivity.class, started);
        assertEquals("course-6", started[0].getStringExtra("gid"));
    }

    @Test
    public void articleTab_listsTextbooks_andOpensTheArticlePage() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.tab_article).performClick();
        waitUntil(() -> resumed(main.getSupportFragmentManager(), HomeArticleDetailsFragment.class) != null);
        View page = resumed(main.getSupportFragmentManager(), HomeArticleDetailsFragment.class).getView();
        waitUntil(() -> shows(page, "骨科基础：骨折愈合的生物学过程") && shows(page, "前交叉韧带重建术后的运动康复"));

        tapRow(page, "膝关节置换术后康复要点");
        Intent[] started = new Intent[1];
        nextStarted(main, OrthopedicsGuideArticleDetailActivity.class, started);
        assertEquals("tb-1002", started[0].getStringExtra(OrthopedicsGuideArticleDetailActivity.GID_KEY));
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
        assertEquals("subject-1", started[0].getStringExtra("subjectGid"));

        ActivityController<SubjectActivity> c = Robolectric.buildActivity(SubjectActivity.class, started[0]).setup();
        controllers.add(c);
        View topic = c.get().getWindow().getDecorView();
        waitUntil(() -> shows(topic, "骨科基础：骨折愈合的生物学过程") && shows(topic, "全膝关节置换术的规范化操作"));
        assertTrue(shows(topic, "骨折愈合专题"));
    }
}
