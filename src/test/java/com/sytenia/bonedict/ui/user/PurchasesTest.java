/*
 * Checks the purchased-video list, the subscribed-column list and the column screen against the
 * test backend. The order helper writes orders whose payStatus follows their status, and both
 * lists are expected to show only orders with status 2. The first test makes the column order
 * route fail, so the retry view appears. The second opens a paid column, adds lessons to reach 23,
 * and scrolls until the second page has loaded. The third recreates the column screen, slows the
 * column route, and checks that a pull-to-refresh still ends. Every test starts signed out.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.home.ColumnsTest;
import com.sytenia.bonedict.ui.subscribe.ContentFragment;
import com.sytenia.bonedict.ui.subscribe.SubscribedColumnContentNewActivity;
import com.sytenia.bonedict.ui.user.activity.MyBuyVideoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.shows;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.started;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My purchased videos; my subscribed columns (paid orders only), the column opening with its
 * lessons newest first: scrolled with a thumb, the list loads the next page until every lesson shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    /**
     * Inserts one order whose title and gid fill every field the lists read. Here type 4 is shown
     * in the purchased-video list and type 6 in the subscribed-column list.
     */
    private void order(String userId, int type, int status, String title, String gid) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("userId", userId);
        // A fresh gid from the store keeps each order number distinct.
        o.put("orderNum", "SDT" + backend.get().store().newGid());
        o.put("type", type);
        o.put("orderType", "1");
        o.put("status", status);
        // payStatus is derived from status: 2 gives 1 and anything else gives 0, so order(me, 4,
        // 1, ...) is an unpaid order with payStatus 0.
        o.put("payStatus", status == 2 ? 1 : 0);
        o.put("academyGid", gid);
        o.put("title", title);
        o.put("videoTitle", title);
        o.put("courseTitle", title);
        o.put("courseGid", gid);
        o.put("totalPrice", "99.00");
        o.put("createTime", "2024-05-02 10:00:00");
        backend.get().store().insert("orders", o);
    }

    /** The server turns the subscription list down: the empty view shows, for a tap to ask again. */
    @Test
    public void subscribedColumns_refused_offersRetry() throws Exception {
        // For this test only, the column order list route answers with a failure.
        backend.reroute("/SD/column/queryOrderList", req -> Backend.fail("系统繁忙"));
        MySubscribeActiviy columns = Robolectric.buildActivity(MySubscribeActiviy.class).setup().get();
        waitUntil(() -> columns.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE, 5000);
    }

    @Test
    public void boughtVideosAndSubscribedColumns() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000101", "何医生");
        // Two paid orders (status 2) and two unpaid ones (status 1), one of each type, so each
        // list must drop its unpaid order.
        order(me, 4, 2, "髋关节置换精讲", "course-hip");
        order(me, 4, 1, "未支付的课程", "course-x");
        order(me, 6, 2, "骨科周刊", "col-2");
        order(me, 6, 1, "未支付的专栏", "column-2");

        MyBuyVideoActivity videos = Robolectric.buildActivity(MyBuyVideoActivity.class).setup().get();
        ListView list = videos.findViewById(R.id.listView);
        // A count of 1 shows that the unpaid course order was left out.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000);
        // The row is built through the adapter directly, without waiting for the list to lay it
        // out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("髋关节置换精讲", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The order's totalPrice is shown with 元 appended.
        assertEquals("99.00元", ((TextView) row.findViewById(R.id.price)).getText().toString());

        MySubscribeActiviy columns = Robolectric.buildActivity(MySubscribeActiviy.class).setup().get();
        RecyclerView cols = columns.findViewById(R.id.recyclerView);
        waitUntil(() -> cols.getAdapter() != null && cols.getAdapter().getItemCount() == 1, 5000);
        // With a column to show, the no-data view stays hidden.
        assertEquals(View.GONE, columns.findViewById(R.id.rl_no_data).getVisibility());

        // the column holds 23 lessons: its 4 and 19 more, a first page of 20 and a second of 3
        for (int i = 5; i <= 23; i++) {
            Map<String, Object> c = new LinkedHashMap<>();
            // Each extra lesson belongs to col-2, the paid column, and all of them share one
            // status and update time.
            c.put("columnGid", "col-2");
            c.put("parentGid", "col-2");
            c.put("title", "脊柱外科病例精讲 第" + i + "讲");
            c.put("type", 1);
            c.put("url", "tb-1002");
            c.put("status", "1");
            c.put("updateTime", "2024-05-01 08:00:00");
            backend.get().store().insert("columnContents", c);
        }
        // The column row must be laid out before it can be tapped.
        waitUntil(() -> cols.getChildCount() == 1, 3000);
        Finger.tap(cols.getChildAt(0));
        // started(columns) supplies the intent the tap started. The screen is taken to resumed
        // without being made visible, so the header wait below runs before the window exists.
        ActivityController<SubscribedColumnContentNewActivity> screen = Robolectric.buildActivity(
                SubscribedColumnContentNewActivity.class, started(columns)).create().start().postCreate(null).resume();
        SubscribedColumnContentNewActivity column = screen.get();
        // the column answers before the window is up, so before the pager has made the content page
        waitUntil(() -> column.findViewById(R.id.header_layout).getVisibility() == View.VISIBLE, 5000);
        // The window is made visible only after the header shows, and that lets the pager create
        // the content page.
        screen.visible();
        assertEquals("倒序", ((TextView) column.findViewById(R.id.sortTv)).getText().toString());
        // At least 20 items means the first page has arrived.
        waitUntil(() -> lessons(column) != null && lessons(column).getAdapter().getItemCount() >= 20
                && lessons(column).getChildCount() > 0, 10000);
        RecyclerView lessons = lessons(column);
        // Newest first: 第23讲, the last one inserted, heads the list.
        assertEquals("脊柱外科病例精讲 第23讲", title(lessons.getChildAt(0)));
        // the header's counts carry their words, the update line its own
        waitUntil(() -> shows(column.getWindow().getDecorView(), "次更新") && shows(column.getWindow().getDecorView(), "持续更新中"), 5000);
        // Swipes up to 40 times and stops once all 23 lessons are loaded and the list cannot
        // scroll further. Each swipe is followed by a short settle so the next page can load.
        for (int i = 0; i < 40 && (lessons.getAdapter().getItemCount() < 23 || lessons.canScrollVertically(1)); i++) {
            Finger.swipe(lessons, 1);
            UserTestSupport.settle(200);
        }
        // 23 is the first page of 20 plus a second page of 3, with nothing beyond.
        assertEquals(23, lessons.getAdapter().getItemCount());
        assertFalse(lessons.canScrollVertically(1));
        assertEquals("脊柱外科病例精讲 第1讲", title(lessons.getChildAt(lessons.getChildCount() - 1)));
        // dragged back down, the list scrolls up again; the pull-to-refresh waits for its top
        Finger.swipe(lessons, -1);
        UserTestSupport.settle(200);
        // One swipe toward the top makes downward scrolling possible again, and the swipe loaded
        // nothing new.
        assertTrue(lessons.canScrollVertically(1));
        assertEquals(23, lessons.getAdapter().getItemCount());
        // the toolbar's back arrow closes the column
        Finger.tap(ColumnsTest.navigation(column.findViewById(R.id.toolbar)));
        assertTrue(column.isFinishing());
    }

    @Test
    public void column_turnedOnItsSide_stillEndsAPullToRefresh() throws Exception {
        // The column screen opens straight from an intent carrying the column gid, with no one
        // signed in.
        ActivityController<SubscribedColumnContentNewActivity> screen = Robolectric.buildActivity(
                SubscribedColumnContentNewActivity.class, new Intent().putExtra("gid", "col-2")).setup();
        waitUntil(() -> lessons(screen.get()) != null && lessons(screen.get()).getChildCount() > 0, 10000);
        // the phone turns: the screen is made again and the pager puts back its saved pages
        screen.recreate();
        // After recreate the controller returns the new activity, so every later lookup goes
        // through this reference.
        SubscribedColumnContentNewActivity column = screen.get();
        // Waits until the restored pager again has a content fragment with a view.
        waitUntil(() -> lessons(column) != null, 10000);
        // the column answers a little late, as on a phone's network
        Handler own = backend.get().handler("/SD/column/queryColumn");
        backend.reroute("/SD/column/queryColumn", req -> {
            // A 500 ms delay keeps the refresh running long enough for its Refreshing state to be
            // seen.
            Thread.sleep(500);
            return own.handle(req);
        });
        // A downward swipe at the list's top starts a pull-to-refresh.
        Finger.swipe(lessons(column), -1);
        SmartRefreshLayout pull = column.findViewById(R.id.smartRefreshLayout);
        assertEquals(RefreshState.Refreshing, pull.getState());
        // The refresh must fall back to None within five seconds, once the delayed reply arrives.
        waitUntil(() -> pull.getState() == RefreshState.None, 5000);
    }

    /**
     * Returns the lesson list of the first ContentFragment that has a view, or null while none
     * does, which is why callers wait for a non-null result.
     */
    private static RecyclerView lessons(SubscribedColumnContentNewActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentFragment && f.getView() != null) return f.getView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }
}
