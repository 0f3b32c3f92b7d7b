/*
 * Exercises the member and live course lists, the Q&A videos, the book detail and the goods order
 * screen under Robolectric against the test backend. Each test builds a screen and waits until its
 * request is answered or its refresh layout settles. It then checks the text shown, the next
 * started intent or the order rows in the store. Failure cases reroute one request path to an HTTP
 * 500 or a Backend.fail answer. They then check that pulls still end, that a failed page is asked
 * for again, or that a buy tap starts nothing. Tests start logged out and sign in only where a
 * user is needed.
 */
package com.sytenia.bonedict.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.order.activity.VideoPayOrderActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static com.sytenia.bonedict.ui.home.HomeTestSupport.shows;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.signIn;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member course list with the VIP card, the Q&A videos, ordering the flash-sale book. */
@RunWith(RobolectricTestRunner.class)
public class CourseListsAndBookTest {
    /**
     * Gives each test a backend that is seeded through its store and whose reroute replaces one
     * path's answer.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // Starts each test as a guest, so only the tests that sign in see a user.
        AuthManager.getInstance().logout();
    }

    @Test
    public void memberList_showsTheModulesCourses_andOpenVipForANonMember() throws Exception {
        // A signed-in user who is not a member, so the VIP card offers to open membership and
        // shows the user's name.
        signIn(backend.get(), "13800000001", "王医生");
        // type 1 selects one module, and only that module's courses may show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeListActivity.class)
                .putExtra("type", "1").putExtra("name", "菁英课");
        Activity a = Robolectric.buildActivity(HomeListActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        waitUntil(() -> shows(root, "全膝关节置换术的规范化操作"));
        assertTrue(shows(root, "菁英课"));
        // Courses and the Q&A entry from other lists must be absent.
        assertFalse(shows(root, "脊柱微创技术精讲"));
        assertFalse(shows(root, "百问百答"));
        assertEquals("立即开通", ((TextView) a.findViewById(R.id.tv_gobuy)).getText().toString());
        assertTrue(shows(root, "王医生"));
    }

    @Test
    public void memberAndLiveLists_whoseListRequestFails_endTheirPull() throws Exception {
        // Counts course requests, so each screen's wait can see its own first request arrive.
        AtomicInteger asked = new AtomicInteger();
        backend.reroute("/SD/course/queryCourses", req -> {
            asked.incrementAndGet();
            return Backend.raw(500, "text/plain", "busy".getBytes());
        });
        for (Class<? extends Activity> screen : new Class[]{HomeListActivity.class, LiveListActivity.class}) {
            // Taken before the screen is built, so the wait below needs a request from this
            // screen.
            int before = asked.get();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", "2").putExtra("name", "直播课");
            Activity a = Robolectric.buildActivity(screen, intent).setup().get();
            SmartRefreshLayout layout = a.findViewById(R.id.smartRefreshLayout);
            waitUntil(() -> asked.get() > before);
            // After the failed first load, a pull must still bring the layout back to None.
            layout.autoRefresh();
            waitUntil(() -> layout.getState() == RefreshState.None);
        }
    }

    @Test
    public void liveList_whoseSpecialtiesFailed_takesASortTap() throws Exception {
        // With the specialties request failing, tapping the sort option must still end the
        // refresh.
        backend.reroute("/SD/category/queryCategoryMajor", req -> Backend.raw(500, "text/plain", "busy".getBytes()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveListActivity.class).putExtra("type", "2").putExtra("name", "直播课");
        Activity a = Robolectric.buildActivity(LiveListActivity.class, intent).setup().get();
        SmartRefreshLayout layout = a.findViewById(R.id.smartRefreshLayout);
        a.findViewById(R.id.bigHot).performClick();
        waitUntil(() -> layout.getState() == RefreshState.None);
    }

    @Test
    public void askTheAnswer_listsQaVideos_andOpensThePlayer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AsktheAnswerMainActivity.class).putExtra("type", "7");
        Activity a = Robolectric.buildActivity(AsktheAnswerMainActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Waits for the four Q&A videos and for rows to be laid out before clicking one.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);
        assertTrue(shows(a.getWindow().getDecorView(), "百问百答：人工关节能用多少年"));
        list.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MukerVideoActivity.class.getName(), next.getComponent().getClassName());
        // The player is started with the course's gid.
        assertTrue(next.getStringExtra("gid").startsWith("course-"));
    }

    @Test
    public void flashSaleBook_orderIsCreatedUnpaid_andOpensThePayScreen() throws Exception {
        String uid = signIn(backend.get(), "13800000002", "李医生");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("gid", "book-1");
        Activity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        waitUntil(() -> shows(detail.getWindow().getDecorView(), "骨科手术学（第5版）"));
        // Buy starts the order screen, and the intent it started is reused to build that screen.
        detail.findViewById(R.id.buy_btn).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodsOrderActivity.class.getName(), order.getComponent().getClassName());

        Activity a = Robolectric.buildActivity(GoodsOrderActivity.class, order).setup().get();
        a.findViewById(R.id.ll_choose_address).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity();
        // Feeds the address picker's answer back as RESULT_OK with the address fields filled in.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "李医生").putExtra("phone", "13800000002")
                .putExtra("province", "北京").putExtra("city", "北京").putExtra("detailAddress", "朝阳路1号"));
        // add raises the count to 2 before paying.
        a.findViewById(R.id.add).performClick();
        a.findViewById(R.id.pay_btn).performClick();
        // Paying stores the order first and then starts the pay screen.
        waitUntil(() -> !backend.get().store().findAll("orders", "userId", uid).isEmpty());
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPayOrderActivity.class.getName(), pay.getComponent().getClassName());
        List<Map<String, Object>> orders = backend.get().store().findAll("orders", "userId", uid);
        Map<String, Object> o = orders.get(0);
        // The pay screen gets the stored order's gid, and the order is type 10, status 1 (unpaid)
        // and count 2.
        assertEquals(pay.getStringExtra("gid"), String.valueOf(o.get("gid")));
        assertEquals("10", String.valueOf(o.get("type")));
        assertEquals("1", String.valueOf(o.get("status")));
        assertEquals("2", String.valueOf(o.get("count")));
        assertEquals(10, pay.getIntExtra("type", 0));
        // the order screen totals the flash-sale price (2 x 99.80)
        assertEquals("199.6", ((TextView) a.findViewById(R.id.total_price)).getText().toString());
    }

    @Test
    public void askTheAnswer_failedLoadMore_endsTheSpinner_andAsksForThatPageAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AsktheAnswerMainActivity.class).putExtra("type", "7");
        Activity a = Robolectric.buildActivity(AsktheAnswerMainActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        SmartRefreshLayout layout = a.findViewById(R.id.smart_layout);
        String path = "/SD/course/queryCourses";
        List<String> pages = new ArrayList<>();
        // reroute returns the handler it replaced, which is kept here to serve the retry.
        Handler courses = backend.reroute(path, req -> Backend.raw(500, "text/plain", "busy".getBytes()));
        layout.autoLoadMore();
        // The failed load-more must stop the footer.
        waitUntil(() -> layout.getState() == RefreshState.None);
        // Records each retry's pageIndex and passes the request on to the original handler.
        backend.reroute(path, req -> {
            pages.add(req.param("pageIndex"));
            return courses.handle(req);
        });
        layout.autoLoadMore();
        waitUntil(() -> !pages.isEmpty());
        // The failed page was not counted, so the retry asks for page 2 again rather than 3.
        assertEquals("2", pages.get(0));
    }

    @Test
    public void bookWhoseDetailFailed_buyDoesNothing() throws Exception {
        // The goods detail request fails, so the screen has no goods to order.
        backend.reroute("/SD/score/queryGoodDetail", req -> Backend.fail("系统繁忙"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("gid", "book-1");
        Activity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // The loading view hiding marks that the failed answer has been handled.
        waitUntil(() -> detail.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        detail.findViewById(R.id.buy_btn).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void orderTotal_isTheCountTimesThePrice() throws Exception {
        // Opened directly with a price of 9.9 and an empty picture.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsOrderActivity.class).putExtra("gid", "book-1")
                .putExtra("productName", "骨科手术学（第5版）").putExtra("pic", "").putExtra("price", "9.9");
        Activity a = Robolectric.buildActivity(GoodsOrderActivity.class, intent).setup().get();
        // One tap on add makes the count 2, so the total is 2 x 9.9 = 19.8.
        a.findViewById(R.id.add).performClick();
        assertEquals("19.8", ((TextView) a.findViewById(R.id.total_price)).getText().toString());
    }
}
