/*
 * Robolectric tests of the "my orders" screen cover its annual-VIP tab, its goods tab, and the pay
 * screen a goods row opens. Each test starts logged out, logs a user in through UserTestSupport
 * and seeds orders straight into the backend store. It then builds OrderListActivity, taps a tab
 * and polls that tab fragment's ListView, found by walking the fragment manager. A cancel goes
 * through the row's cancel view and the confirm dialog, and its effect is read from the stored
 * order map returned at seeding. One test holds two backend answers on latches so that a cancel is
 * answered while the tab is reloading.
 */
package com.sytenia.bonedict.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.order.activity.VideoPayOrderActivity;
import com.sytenia.bonedict.ui.user.OrderListActivity;
import com.sytenia.bonedict.ui.user.UserTestSupport;
import com.sytenia.bonedict.ui.user.fragment.GoodsOrderListFragment;
import com.sytenia.bonedict.ui.user.fragment.YearVipOrderListFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders — the annual-VIP tab lists the user's VIP orders and cancels an unpaid one; an unpaid
 * goods order reopens on the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // Every test starts logged out, so the logIn inside the test alone decides the current
        // user.
        AuthManager.getInstance().logout();
    }

    /**
     * The order is seeded as the backend would hold it: payStatus follows status, so status 2
     * gives payStatus 1 and any other status gives 0. orderType and vipType both carry the given
     * vipType. The order number is "SDT" plus a fresh store gid. Tests later poll the returned
     * map's status, so they count on the store handing back the record it keeps.
     */
    private Map<String, Object> vipOrder(String userId, String vipType, int status) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("userId", userId);
        o.put("orderNum", "SDT" + backend.get().store().newGid());
        o.put("type", 5);
        o.put("orderType", vipType);
        o.put("vipType", vipType);
        o.put("status", status);
        o.put("payStatus", status == 2 ? 1 : 0);
        o.put("price", "599.00");
        o.put("totalPrice", "599.00");
        o.put("createTime", "2024-05-01 10:00:00");
        return backend.get().store().insert("orders", o);
    }

    /**
     * This returns null until the VIP fragment exists and has inflated its view, which is why each
     * poll checks for null first.
     */
    private ListView vipList(OrderListActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof YearVipOrderListFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        return null;
    }

    @Test
    public void vipTab_listsAndCancelsAnUnpaidOrder() throws Exception {
        String userId = UserTestSupport.logIn(backend.get(), "13800000051", "郑医生");
        Map<String, Object> unpaid = vipOrder(userId, "4", 1);
        vipOrder(userId, "2", 2);
        // An order of another user is seeded as well; the count of two below shows the tab lists
        // only this user's orders.
        vipOrder("someone-else", "6", 1);

        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().visible().get();
        // the five tabs stand in one row above the order list, which gets the rest of the screen
        View tabs = (View) orders.findViewById(R.id.ticket_layout).getParent();
        View pager = orders.findViewById(R.id.view_pager);
        for (int tab : new int[]{R.id.video_layout, R.id.subscribe_layout, R.id.vip_layout, R.id.goods_layout}) {
            assertEquals(tabs, orders.findViewById(tab).getParent());
        }
        // Tabs must end at or above the pager's top, and the pager must be taller than the tab
        // row.
        assertTrue(tabs.getBottom() <= pager.getTop() && pager.getHeight() > tabs.getHeight());
        Finger.tap(orders.findViewById(R.id.vip_layout));
        waitUntil(() -> vipList(orders) != null && vipList(orders).getAdapter() != null
                && vipList(orders).getAdapter().getCount() == 2, 8000);
        // the tab refreshes again when it resumes: let that answer too before acting on the rows
        UserTestSupport.settle(1500);
        // The count is checked again after settling, because the resume reload may replace the
        // adapter's contents.
        waitUntil(() -> vipList(orders).getAdapter().getCount() == 2, 5000);
        ListView list = vipList(orders);
        // getChildCount counts laid-out rows, so both orders are actually drawn, not only held by
        // the adapter.
        assertEquals(2, list.getChildCount());

        // newest first: the paid "enjoy" order, then the unpaid "joint" order
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("专业会员 - 关节", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("待付款", ((TextView) row.findViewById(R.id.show_text)).getText().toString());
        assertTrue(row.findViewById(R.id.tv_cancle_order).performClick());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick());
        // The cancel is done only when the stored order's status is 0 and the adapter has dropped
        // to one row.
        waitUntil(() -> ((Number) unpaid.get("status")).intValue() == 0 && list.getAdapter().getCount() == 1, 5000);
    }

    /** The cancel is answered while the tab reloads (the user came back to the screen): the list is not broken. */
    @Test
    public void vipTab_cancelAnsweredWhileTheTabReloads() throws Exception {
        String userId = UserTestSupport.logIn(backend.get(), "13800000053", "韩医生");
        Map<String, Object> unpaid = vipOrder(userId, "4", 1);
        vipOrder(userId, "2", 2);
        ActivityController<OrderListActivity> screen = Robolectric.buildActivity(OrderListActivity.class).setup().visible();
        OrderListActivity orders = screen.get();
        Finger.tap(orders.findViewById(R.id.vip_layout));
        waitUntil(() -> vipList(orders) != null && vipList(orders).getAdapter() != null
                && vipList(orders).getAdapter().getCount() == 2, 8000);
        UserTestSupport.settle(1500);
        ListView list = vipList(orders);
        waitUntil(() -> list.getAdapter().getCount() == 2, 5000);

        // the cancel's answer and the reload's answer wait (10 s at most) until the test lets them go
        CountDownLatch cancelGo = new CountDownLatch(1), reloadAsked = new CountDownLatch(1), reloadGo = new CountDownLatch(1);
        // The current handlers are captured before rerouting, so each wrapper can pass the request
        // on to them once released.
        Handler cancel = backend.get().handler("/SD/orderinfo/OrderCancel");
        Handler query = backend.get().handler("/SD/orderinfo/queryOrderInfo");
        backend.reroute("/SD/orderinfo/OrderCancel", req -> {
            cancelGo.await(10, TimeUnit.SECONDS);
            return cancel.handle(req);
        });
        backend.reroute("/SD/orderinfo/queryOrderInfo", req -> {
            reloadAsked.countDown();
            reloadGo.await(10, TimeUnit.SECONDS);
            return query.handle(req);
        });
        assertTrue(list.getAdapter().getView(1, null, list).findViewById(R.id.tv_cancle_order).performClick());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick());
        // the user leaves the screen and comes back before the cancel is answered: the tab reloads
        screen.pause().resume();
        // Waiting for the reload request first makes sure the cancel answer arrives while that
        // reload is pending.
        waitUntil(() -> reloadAsked.getCount() == 0, 5000);
        cancelGo.countDown();
        // The cancel is released first; the store status turning 0 shows the cancel handler ran.
        waitUntil(() -> ((Number) unpaid.get("status")).intValue() == 0, 5000);
        // The short settle lets the screen handle the cancel answer before the reload answer is
        // released.
        UserTestSupport.settle(500);
        reloadGo.countDown();
        // After the held reload answers, the list must come back showing two rows, with its
        // adapter still in use.
        waitUntil(() -> list.getAdapter().getCount() == 2, 5000);
    }

    /** An unpaid flash-sale book order, reopened from the goods tab, shows its book and amount on the pay screen. */
    @Test
    public void goodsTab_reopensAnUnpaidOrderOnThePayScreen() throws Exception {
        String userId = UserTestSupport.logIn(backend.get(), "13800000052", "冯医生");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("userId", userId);
        o.put("orderNum", "G" + backend.get().store().newGid());
        o.put("type", 10);
        o.put("title", "骨科手术学（第5版）");
        o.put("pic", "book-1");
        o.put("count", 1);
        o.put("totalPrice", "128.00");
        o.put("totalprice", "128.00");
        o.put("status", 1);
        o.put("createTime", "2024-05-01 10:00:00");
        backend.get().store().insert("orders", o);

        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        Finger.tap(orders.findViewById(R.id.goods_layout));
        // A child count of one means the row is laid out, so getChildAt(0) below is the real drawn
        // row.
        waitUntil(() -> goodsList(orders) != null && goodsList(orders).getChildCount() == 1, 8000);
        View row = goodsList(orders).getChildAt(0);
        assertEquals("骨科手术学（第5版）", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("待付款", ((TextView) row.findViewById(R.id.show_text)).getText().toString());
        // the book's picture loads (not the placeholder, nor the failure picture)
        ImageView thumb = row.findViewById(R.id.imageview);
        // getCreatedFromResId is -1 for a drawable not made from a resource id, so the placeholder
        // and the failure picture, both resources, fail this check.
        waitUntil(() -> thumb.getDrawable() != null && shadowOf(thumb.getDrawable()).getCreatedFromResId() == -1, 8000);
        // reach brings the view into sight before the tap, so the tap lands on a visible view.
        Finger.reach(row.findViewById(R.id.show_text));
        Finger.tap(row.findViewById(R.id.show_text));
        // getNextStartedActivity takes the intent off the shadow's queue, so a later read would
        // not see it.
        Intent open = shadowOf(orders).getNextStartedActivity();
        assertEquals(VideoPayOrderActivity.class.getName(), open.getComponent().getClassName());
        VideoPayOrderActivity pay = Robolectric.buildActivity(VideoPayOrderActivity.class, open).setup().get();
        // The pay screen loads the order asynchronously; the number matching the seeded orderNum
        // shows the details arrived.
        waitUntil(() -> text(pay, R.id.tv_order_number).equals(o.get("orderNum")), 8000);
        assertEquals("骨科手术学（第5版）", text(pay, R.id.tv_course_title));
        assertEquals("¥128.00", text(pay, R.id.tv_amount_of_real_pay));
        // the book's price and count are read on one line under its name, not below the pay button
        int[] price = new int[2], count = new int[2], button = new int[2];
        pay.findViewById(R.id.price_tv).getLocationInWindow(price);
        pay.findViewById(R.id.count_tv).getLocationInWindow(count);
        pay.findViewById(R.id.btn_submit_order).getLocationInWindow(button);
        assertEquals("¥128.00 X1", text(pay, R.id.price_tv) + " " + text(pay, R.id.count_tv));
        // Index 1 of a window location is y: price and count share one line, and that line is
        // above the pay button.
        assertTrue(price[1] == count[1] && price[1] < button[1]);
    }

    /**
     * This mirrors vipList for the goods fragment and returns null until its view exists.
     */
    private ListView goodsList(OrderListActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsOrderListFragment && f.getView() != null) return f.getView().findViewById(R.id.listView);
        }
        return null;
    }
}
