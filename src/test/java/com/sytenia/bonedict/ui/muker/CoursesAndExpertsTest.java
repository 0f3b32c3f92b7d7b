/*
 * Robolectric tests drive the course list, the year-member course screen, the video player and the
 * expert home page against an in-process backend held by BackendRule. They check subject
 * filtering, the intents each tap starts, and that pull-to-refresh spinners stop after empty or
 * failing answers. Each test launches an activity and polls for its asynchronous loads with
 * waitUntil or waitFor. It then taps views and reads the intent the screen asked to start through
 * started. A target screen runs only when a test launches it itself with that captured intent. A
 * reroute replaces one backend path's handler for the rest of the test that calls it.
 */
package com.sytenia.bonedict.ui.muker;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.muker.view.CourseListActivity;
import com.sytenia.bonedict.ui.muker.view.ExpertHomePageActivity;
import com.sytenia.bonedict.ui.muker.view.TypeVipActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.launch;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.shows;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.started;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.tap;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.waitFor;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The filterable course list and an expert's home page. */
@RunWith(RobolectricTestRunner.class)
public class CoursesAndExpertsTest {
    /**
     * JUnit builds a new test object, and with it a new rule, for each test method, so reroutes
     * made by one test go through that test's own rule.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void courseListFiltersBySubjectAndOpensACourse() throws Exception {
        CourseListActivity list = launch(CourseListActivity.class, new Intent());
        View root = list.getWindow().getDecorView();
        ListView rows = (ListView) list.findViewById(R.id.list_view);
        // The first page must arrive before filtering; otherwise the filtered counts below could
        // be read from a list that was still empty.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);

        // the subject pop-up: trauma only
        Finger.tap(list.findViewById(R.id.type_view));
        // The subject menu is a PopupWindow outside the activity's view tree, so it is reached
        // through the application shadow's latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = (ListView) menu.getContentView().findViewById(R.id.lv_search_pop);
        // Checking the label at index 2 first shows that the positional tap below picks that
        // subject.
        assertEquals("创伤", choices.getAdapter().getItem(2));
        // getChildAt counts visible children, so position 2 equals adapter position 2 only while
        // the menu list is unscrolled; the tap goes to the row's inner click target.
        Finger.tap(choices.getChildAt(2).findViewById(R.id.click_view_search_item));
        waitFor(root, "骨盆骨折急诊处理流程", "桡骨远端骨折的手术治疗");
        assertFalse(shows(root, "髋关节置换手术入路比较"));
        assertFalse(shows(root, "髋关节翻修术要点"));
        // Five rows remain after the pick, and the two titles checked above are gone from the
        // screen.
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals("创伤", ((android.widget.TextView) list.findViewById(R.id.type_select)).getText().toString());
        // the filter bar stays after a pick
        Finger.tap(list.findViewById(R.id.rank_view));
        // After a subject is picked, the other filter control still opens a popup of its own.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        tap(root, "四肢骨折的外固定技术");
        // started hands back the intent the list asked to start; the player itself is not run, and
        // the course travels as the gid extra.
        Intent play = started(list);
        assertEquals(MukerVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("acourse-3", play.getStringExtra("gid"));
    }

    @Test
    public void courseList_pageWithoutLists_andAFailedRefresh_endTheirSpinners() throws Exception {
        CourseListActivity list = launch(CourseListActivity.class, new Intent());
        ListView rows = (ListView) list.findViewById(R.id.list_view);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        SmartRefreshLayout layout = (SmartRefreshLayout) list.findViewById(R.id.smart_refresh_layout);
        String path = "/SD/course/queryCourseList";
        // An empty map stands for a page with no list fields; load-more must still hand its footer
        // back.
        backend.reroute(path, req -> Backend.ok(new HashMap<>()));
        layout.autoLoadMore();
        // RefreshState.None means neither header nor footer is spinning, so this wait passes only
        // once the screen closes the load it started.
        waitUntil(() -> layout.getState() == RefreshState.None);
        // The refresh then gets a 500 with a plain-text body instead of JSON.
        backend.reroute(path, req -> Backend.raw(500, "text/plain", "busy".getBytes()));
        layout.autoRefresh();
        waitUntil(() -> layout.getState() == RefreshState.None);
    }

    @Test
    public void yearMemberCourses_aFailedRefreshAndLoadMore_endTheirSpinners() throws Exception {
        TypeVipActivity vip = launch(TypeVipActivity.class, new Intent());
        waitFor(vip.getWindow().getDecorView(), "膝关节置换术后康复要点");
        SmartRefreshLayout layout = (SmartRefreshLayout) vip.findViewById(R.id.smart_refresh_layout);
        // Every query of this screen now gets a 500, so both the refresh and the load-more below
        // fail.
        backend.reroute("/SD/academy/queryTypeCourseList", req -> Backend.raw(500, "text/plain", "busy".getBytes()));
        layout.autoRefresh();
        waitUntil(() -> layout.getState() == RefreshState.None);
        layout.autoLoadMore();
        waitUntil(() -> layout.getState() == RefreshState.None);
        // The same path is rerouted a second time, now to a failure answer built by Backend.fail,
        // and refresh must end its spinner again.
        backend.reroute("/SD/academy/queryTypeCourseList", req -> Backend.fail("busy"));
        layout.autoRefresh();
        waitUntil(() -> layout.getState() == RefreshState.None);
    }

    @Test
    public void lecturerOfACourseOpensTheExpertPage() throws Exception {
        // The player is launched directly with the extras a course row would pass: gid, type and
        // title.
        MukerVideoActivity player = launch(MukerVideoActivity.class,
                new Intent().putExtra("gid", "acourse-1").putExtra("type", 1).putExtra("title", "膝关节置换术后康复要点"));
        View root = player.getWindow().getDecorView();
        // The lecturer list sits on the details tab, which is opened by its text.
        tap(root, "详情");
        ListView lecturers = (ListView) player.findViewById(R.id.lecturer_list);
        waitUntil(() -> lecturers.getAdapter() != null && lecturers.getAdapter().getCount() == 1);
        // getView builds a detached row from the adapter, so the click below relies on the
        // listener the adapter sets while building the row.
        View lecturer = lecturers.getAdapter().getView(0, null, lecturers);
        assertEquals(true, shows(lecturer, "北京积水潭医院"));
        assertEquals("expert-1", ((com.sytenia.bonedict.ui.muker.module.VideoPlayItemExpertBean) lecturers.getAdapter().getItem(0)).getExpertGid());
        lecturer.performClick();
        Intent expert = started(player);
        assertEquals(ExpertHomePageActivity.class.getName(), expert.getComponent().getClassName());
        assertEquals("expert-1", expert.getStringExtra("gid"));

        // Reusing the captured intent gives the expert page the same gid the player sent.
        ExpertHomePageActivity page = launch(ExpertHomePageActivity.class, expert);
        View home = page.getWindow().getDecorView();
        waitFor(home, "张建国", "擅长人工关节置换与翻修", "膝关节置换术后康复要点", "髋关节置换手术入路比较");
        tap(home, "髋关节置换手术入路比较");
        Intent play = started(page);
        assertEquals(MukerVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("acourse-2", play.getStringExtra("gid"));
    }

    @Test
    public void expertTheServerNoLongerHas_avatarTapOpensNothing() throws Exception {
        ExpertHomePageActivity page = launch(ExpertHomePageActivity.class, new Intent().putExtra("gid", "expert-gone"));
        // An expert the server no longer has gives no view to wait for, so the test lets a fixed
        // second of wall time pass for the answer to arrive.
        long answered = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > answered);
        page.findViewById(R.id.muker_expert_avatar_two).performClick();
        // No started activity means the avatar tap did nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
