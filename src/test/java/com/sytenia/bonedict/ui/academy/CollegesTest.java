/*
 * Robolectric tests that drive the college screens against a test backend held by BackendRule,
 * tapping through categories, brands, contacts, search and a brand college. Each step checks the
 * Intent a screen started (its target class and extras) and then launches the next screen from
 * that same Intent, so the extras the app itself built are the ones the next screen reads. Two
 * tests seed extra rows tagged seededBy "46" to make a 12-row list, and then share
 * secondPageFailsOnceThenComes, which makes one backend path fail once and then restores it.
 * putBack removes every row carrying that tag after each test.
 */
package com.sytenia.bonedict.ui.academy;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.AllBrandActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.BrandCourseActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.BrandPersonnelActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.ClassifyDetailActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.CollegeSearchActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.CollegeSearchResultActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.PatientsScienceActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.SyteniaAcadeActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.SyteniaAcademyActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.advance;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.launch;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.started;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.tap;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.waitFor;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The partner college, its categories, patient science, brands, contacts, search, and a brand college. */
@RunWith(RobolectricTestRunner.class)
public class CollegesTest {
    /**
     * The gid passed as the "getGid" extra by partner(); it is also the key under which the
     * backend holds the partner college's data.
     */
    private static final String PARTNER = "5fd856b8-5647-4f9e-a523-e27f747cd8df";

    /**
     * Gives each test backend.get(), whose store holds the rows the screens query and whose routes
     * answer the app's requests.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs after every test, including failed ones, so rows inserted by the load-more tests do not
     * stay in either table.
     */
    @After
    public void putBack() {
        // Deletes by the seededBy tag rather than by id, which catches every row the loops
        // inserted without tracking them.
        backend.get().store().delete("collegeContents", "seededBy", "46");
        backend.get().store().delete("collegeContacts", "seededBy", "46");
    }

    /**
     * The list holds the first 10 of 12 rows. Its second page fails once (path answered by failure):
     * the footer lets go, and the next load-more brings that page.
     */
    private void secondPageFailsOnceThenComes(RecyclerView list, SmartRefreshLayout more, String path, Handler failure) throws Exception {
        // Waits for the first page to be shown with the footer idle; 10 is the first page, and the
        // 12-row total comes from the callers' seeding (one existing course plus 11 copies, or two
        // existing contacts plus 10).
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && more.getState() == RefreshState.None);
        // Swaps in the failing handler for this path only; the handler that reroute gives back is
        // kept so it can be routed in again afterwards.
        Handler own = backend.reroute(path, failure);
        // autoLoadMore returns true only when it actually starts a load, so this asserts the
        // failing second-page request was made.
        assertTrue(more.autoLoadMore());
        waitUntil(() -> more.getState() == RefreshState.None);   // the footer lets go after the failure
        // Puts the original handler back on the same path so the retry reaches the real rows.
        backend.get().route(path, own);
        assertTrue(more.autoLoadMore());
        waitUntil(() -> more.getState() == RefreshState.None);
        // 12 = 10 from the first page plus the 2 brought by the retry; a skipped page would leave
        // 10 and a doubled page would give 14.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /**
     * Shared by two tests: opens the partner college with its gid and a title extra.
     */
    private SyteniaAcadeActivity partner() {
        return launch(SyteniaAcadeActivity.class, new Intent().putExtra("getGid", PARTNER).putExtra("title", "合作学院"));
    }

    @Test
    public void partnerCollegeCategoryListsCoursesAndProducts() throws Exception {
        SyteniaAcadeActivity home = partner();
        View root = home.getWindow().getDecorView();
        waitFor(root, "合作学院新课：关节镜基础", "智能外科学院", "关节学苑");

        // a category: tag filter, course and product tabs
        tap(root, "关节学苑");
        // The category tap must start ClassifyDetailActivity; that Intent is then launched as-is
        // so the detail screen gets the category the home screen chose.
        Intent category = started(home);
        assertEquals(ClassifyDetailActivity.class.getName(), category.getComponent().getClassName());
        ClassifyDetailActivity detail = launch(ClassifyDetailActivity.class, category);
        View page = detail.getWindow().getDecorView();
        // The two course titles and the two tag-filter labels all have to appear before the test
        // goes on.
        waitFor(page, "关节：手术技术精讲", "关节：典型病例直播", "手术技术", "病例直播");
        // the category's own banner
        com.youth.banner.Banner<?, ?> banner = detail.findViewById(R.id.banner);
        // The category screen's first real banner item must end with academy-banner-2, which ties
        // the banner to the category's own data.
        assertTrue(String.valueOf(((com.youth.banner.adapter.BannerAdapter<?, ?>) banner.getAdapter()).getRealData(0)).endsWith("academy-banner-2"));
        tap(page, "产品");
        waitFor(page, "关节专用手术器械");

        // patient science (the last category of the row), articles and videos
        RecyclerView categories = (RecyclerView) home.findViewById(R.id.classifyRecyClerView);
        // Patient science is last in the horizontal row, so it is scrolled into view and given
        // time to lay out before its label can be found and tapped.
        categories.scrollToPosition(6);
        advance(100);
        tap(root, "患者科普");
        PatientsScienceActivity science = launch(PatientsScienceActivity.class, started(home));
        View sci = science.getWindow().getDecorView();
        waitFor(sci, "骨质疏松的日常预防");
        tap(sci, "视频");
        waitFor(sci, "腰痛患者的康复操");
    }

    @Test
    public void brandsContactsAndSearch() throws Exception {
        SyteniaAcadeActivity home = partner();
        View root = home.getWindow().getDecorView();
        waitFor(root, "智能骨科器械展");

        // all brand activities, then one brand's courses
        tap(root, "全部");
        // The "全部" link opens the list of all brand activities.
        AllBrandActivity brands = launch(AllBrandActivity.class, started(home));
        View all = brands.getWindow().getDecorView();
        waitFor(all, "正天医疗新品发布");
        tap(all, "智能骨科器械展");
        Intent brand = started(brands);
        // A brand row passes its gid as "collegeGid", the extra BrandCourseActivity is launched
        // with here and in the load-more test.
        assertEquals("brand-zhineng", brand.getStringExtra("collegeGid"));
        BrandCourseActivity courses = launch(BrandCourseActivity.class, brand);
        waitFor(courses.getWindow().getDecorView(), "智能骨科器械操作演示");

        // contacts, a tap dials
        tap(root, "联系我们");
        BrandPersonnelActivity contacts = launch(BrandPersonnelActivity.class, started(home));
        View people = contacts.getWindow().getDecorView();
        waitFor(people, "陈老师", "010-88886666");
        tap(people, "陈老师");
        Intent dial = started(contacts);
        // ACTION_DIAL with a tel: URI carrying the shown number opens the dialer with that number
        // filled in rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-88886666", dial.getData().toString());

        // search the college
        home.findViewById(R.id.search_iv).performClick();
        CollegeSearchActivity search = launch(CollegeSearchActivity.class, started(home));
        ((EditText) search.findViewById(R.id.edt_home_search)).setText("关节");
        // The search button carries the typed text to the results screen in the "keyword" extra.
        search.findViewById(R.id.iv_home_search_two).performClick();
        Intent results = started(search);
        assertEquals(CollegeSearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("关节", results.getStringExtra("keyword"));
        CollegeSearchResultActivity found = launch(CollegeSearchResultActivity.class, results);
        // The results include a category course whose title contains the keyword.
        waitFor(found.getWindow().getDecorView(), "关节：手术技术精讲");
    }

    @Test
    public void brandCollegeShowsItsTabsAndOpensACourse() throws Exception {
        // A different screen from the partner college's: the brand college, opened by its own gid.
        SyteniaAcademyActivity college = launch(SyteniaAcademyActivity.class,
                new Intent().putExtra("getGid", "college-1").putExtra("title", "关节学院"));
        View root = college.getWindow().getDecorView();
        waitFor(root, "髋关节置换手术入路比较");
        tap(root, "髋关节置换手术入路比较");
        Intent play = started(college);
        assertEquals(MukerVideoActivity.class.getName(), play.getComponent().getClassName());
        // A course row opens the player with the course's gid as the "gid" extra.
        assertEquals("acourse-2", play.getStringExtra("gid"));
    }

    @Test
    public void brandCoursesLoadMoreAgainAfterAnErrorAnswer() throws Exception {
        // a brand with 12 courses: the second page fails once with an error code, then a retry brings it
        Map<String, Object> course = backend.get().store().find("collegeContents", "collegeGid", "brand-zhineng");
        // Copies the brand's one existing course for i = 2 to 12, which is 11 copies, so the brand
        // has 12 courses in all.
        for (int i = 2; i <= 12; i++) {
            // A new map per copy, so the stored original row keeps its own values.
            Map<String, Object> row = new LinkedHashMap<>(course);
            // Ids 4602 to 4612 and numbered titles keep each copy distinct.
            row.put("id", 4600 + i);
            row.put("title", "智能骨科课程" + i);
            row.put("seededBy", "46");
            // Each copy drops the original's gid rather than repeating it.
            row.remove("gid");
            backend.get().store().insert("collegeContents", row);
        }
        BrandCourseActivity courses = launch(BrandCourseActivity.class,
                new Intent().putExtra("collegeGid", "brand-zhineng").putExtra("collegeTitle", "智能骨科"));
        // Backend.fail gives an answer that carries an error message, so this covers a failure
        // reported inside an answer rather than a failed request.
        secondPageFailsOnceThenComes(courses.findViewById(R.id.courseRecyclerView), courses.findViewById(R.id.smartRefreshLayout),
                "/SD/college/queryContentList", req -> Backend.fail("系统繁忙"));
    }

    @Test
    public void contactsLoadMoreAgainAfterANetworkFailure() throws Exception {
        // 12 contacts: the second page fails on the network once, then a retry brings it
        for (int i = 3; i <= 12; i++) {
            // Ten contacts, i = 3 to 12, alongside the two already stored, make 12.
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", 4600 + i);
            row.put("position", "学院联络人");
            row.put("name", "联络人" + i);
            // Each number is distinct: i = 3 gives 010-88881003 and i = 12 gives 010-88881012.
            row.put("phone", "010-8888" + (1000 + i));
            row.put("pic", "expert-1");
            row.put("seededBy", "46");
            backend.get().store().insert("collegeContacts", row);
        }
        BrandPersonnelActivity contacts = launch(BrandPersonnelActivity.class, new Intent());
        // A 503 with an empty plain-text body fails at the HTTP level, unlike the error answer
        // used for courses.
        secondPageFailsOnceThenComes(contacts.findViewById(R.id.recyclerView), contacts.findViewById(R.id.smartRefreshLayout),
                "/SD/college/queryCollegeContactList", req -> Backend.raw(503, "text/plain", new byte[0]));
    }
}
