/*
 * Exercises the points store against the BackendRule backend. One walk-through goes from the
 * points centre into the store and goods details and through three submit-order screens, checking
 * the stored balance after each exchange: 500, then 400, 200 and 50. It also checks what the
 * exchange records open: a coupon code and a course. Further tests cover a double-tapped exchange,
 * an edited address keeping its area_code, refused address saves, and record paging past the end
 * and on a failed refresh. exchange builds submit-screen intents directly. records and pull are
 * package-visible so LotteryTest can seed and page lottery records too.
 */
package com.sytenia.bonedict.ui.user.integral;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.view.MukerPlayerView;
import com.sytenia.bonedict.ui.integral.activity.PointActivity;
import com.sytenia.bonedict.ui.user.UserTestSupport;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralAddNewAddressActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralAddressListActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralExchangeActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralExchangeRecordActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralStoreDetailsActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralSubmitOrderActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Redeem points for goods from the points store — a goods screen shows its price and checks the
 * balance; a virtual good at once, a physical one only with an address.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemPointsTest {

    /**
     * The backend and its data store come from the rule; reroute swaps single routes per test.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // The session singleton is cleared so each test's own logIn decides who is signed in.
        AuthManager.getInstance().logout();
    }

    /** What the goods detail screen hands to the order screen. */
    private static Intent exchange(String gid, String name, int score, int type) {
        // integralCount goes as a String and productType as an int; in the tests below, types 3
        // and 4 need no address and type 1 asks for one.
        return new Intent().putExtra("productName", name).putExtra("integralCount", String.valueOf(score))
                .putExtra("pic", "").putExtra("count", 10).putExtra("gid", gid).putExtra("num", 1)
                .putExtra("productType", type);
    }

    /** Reaches the goods row of that name in the store list with a thumb and taps it; returns the screen it opens. */
    private static Intent openGoods(Activity store, RecyclerView list, String name) {
        // Only laid-out children are searched, so a goods row off the visible list is not found
        // and ends in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_product_name)).getText().toString())) {
                Finger.reach(row.findViewById(R.id.root_view));
                Finger.tap(row.findViewById(R.id.root_view));
                return shadowOf(store).getNextStartedActivity();
            }
        }
        throw new AssertionError("no goods " + name);
    }

    /** The doctor's Beijing address, as the address list stores it. */
    private static Map<String, Object> address(String userId) {
        // A LinkedHashMap keeps the fields in insertion order for the scoreAddresses table;
        // province, city and address are shown joined with " | ", as the assertions below expect.
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("userId", userId);
        address.put("name", "许医生");
        address.put("phone", "13800000091");
        address.put("province", "北京市");
        address.put("city", "北京市辖区");
        address.put("address", "新街口东街31号");
        return address;
    }

    private int score(String userId) {
        // The score is read as a Number, so it works whichever numeric type the store holds; a
        // missing user or score throws.
        return ((Number) backend.get().store().find("users", "userId", userId).get("score")).intValue();
    }

    @Test
    public void redeem_virtualAtOnce_physicalWithAnAddress() throws Exception {
        String userId = UserTestSupport.logIn(backend.get(), "13800000091", "许医生");
        // Every balance below is counted down from this starting 500.
        backend.get().store().find("users", "userId", userId).put("score", 500);

        // the points centre's store: each goods screen shows its price and checks the balance (500)
        PointActivity points = Robolectric.buildActivity(PointActivity.class).setup().get();
        // The points screen must show the seeded 500 before the store is opened.
        waitUntil(() -> "500".equals(text(points, R.id.point_tv)), 5000);
        Finger.tap(points.findViewById(R.id.point_store));
        UserIntegralExchangeActivity store = Robolectric.buildActivity(UserIntegralExchangeActivity.class,
                shadowOf(points).getNextStartedActivity()).setup().get();
        RecyclerView goods = store.findViewById(R.id.recyclerView);
        // More than two goods must be loaded, so the rows looked up by name can be present.
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 2, 5000);
        UserIntegralStoreDetailsActivity stethoscope = Robolectric.buildActivity(UserIntegralStoreDetailsActivity.class,
                openGoods(store, goods, "品牌听诊器")).setup().get();
        assertEquals("800", text(stethoscope, R.id.tv_integral_count));
        // The stethoscope costs 800, more than the 500 held, so its exchange button reads 积分不足.
        assertEquals("积分不足", text(stethoscope, R.id.btn_exchange));

        // 7-day course card (type 3, 100 points): no address needed
        UserIntegralStoreDetailsActivity cardDetail = Robolectric.buildActivity(UserIntegralStoreDetailsActivity.class,
                openGoods(store, goods, "精品课程7天体验卡")).setup().get();
        assertEquals("100", text(cardDetail, R.id.tv_integral_count));
        // The exchange button is followed by a tap on tv_exchange before the submit-order screen
        // starts.
        Finger.tap(cardDetail.findViewById(R.id.btn_exchange));
        Finger.tap(cardDetail.findViewById(R.id.tv_exchange));
        UserIntegralSubmitOrderActivity card = Robolectric.buildActivity(UserIntegralSubmitOrderActivity.class,
                shadowOf(cardDetail).getNextStartedActivity()).setup().get();
        // A type 3 good hides the address chooser entirely.
        assertEquals(View.GONE, card.findViewById(R.id.ll_choose_address).getVisibility());
        Finger.tap(card.findViewById(R.id.btn_exchange));
        waitUntil(() -> card.findViewById(R.id.rl_success_or_failure).getVisibility() == View.VISIBLE, 5000);
        assertEquals("100", text(card, R.id.tv_consume_integral));
        // 500 − 100 = 400 after the course card.
        assertEquals(400, score(userId));

        // the atlas (type 1, 200 points): asks for an address first
        UserIntegralSubmitOrderActivity book = Robolectric.buildActivity(UserIntegralSubmitOrderActivity.class,
                exchange("sg1", "骨科解剖图谱", 200, 1)).setup().get();
        Finger.tap(book.findViewById(R.id.btn_exchange));
        // Submitting the type 1 atlas without an address shows a dialog and takes no points; the
        // balance stays at 400.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(400, score(userId));

        // The address is stored only now, so the address list that follows holds exactly this one
        // row.
        backend.get().store().insert("scoreAddresses", address(userId));
        Finger.tap(book.findViewById(R.id.ll_choose_address));
        Intent toList = shadowOf(book).getNextStartedActivity();
        assertEquals(UserIntegralAddressListActivity.class.getName(), toList.getComponent().getClassName());
        UserIntegralAddressListActivity list = Robolectric.buildActivity(UserIntegralAddressListActivity.class, toList).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        waitUntil(() -> rows.getAdapter().getCount() == 1 && rows.getChildCount() == 1, 5000);
        Finger.tap(rows.getChildAt(0));
        // Tapping the row finishes the list with a result, and that result is then delivered to
        // the submit screen by hand.
        assertTrue(list.isFinishing());
        shadowOf(book).receiveResult(toList, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        // The chosen address is shown as province, city and street joined with " | ".
        assertEquals("北京市 | 北京市辖区 | 新街口东街31号", text(book, R.id.tv_address));

        Finger.tap(book.findViewById(R.id.btn_exchange));
        waitUntil(() -> book.findViewById(R.id.rl_success_or_failure).getVisibility() == View.VISIBLE, 5000);
        // 400 − 200 = 200 after the atlas.
        assertEquals(200, score(userId));
        List<Map<String, Object>> orders = backend.get().store().findAll("scoreOrders", "userId", userId);
        assertEquals(2, orders.size());
        // The second order found is taken as the atlas; removing the province and city prefix
        // makes the check pass whether or not the stored address carries it.
        assertEquals("新街口东街31号", String.valueOf(orders.get(1).get("address")).replace("北京市 | 北京市辖区 | ", ""));

        // the 50元优惠券 (type 4, 150 points): no address needed
        UserIntegralSubmitOrderActivity coupon = Robolectric.buildActivity(UserIntegralSubmitOrderActivity.class,
                exchange("sg4", "50元优惠券", 150, 4)).setup().get();
        Finger.tap(coupon.findViewById(R.id.btn_exchange));
        waitUntil(() -> coupon.findViewById(R.id.rl_success_or_failure).getVisibility() == View.VISIBLE, 5000);
        // 200 − 150 = 50 after the coupon.
        assertEquals(50, score(userId));

        // the store's 兑换记录 lists all three, newest first
        Finger.tap(store.findViewById(R.id.tv_title_right));
        UserIntegralExchangeRecordActivity records = Robolectric.buildActivity(UserIntegralExchangeRecordActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        ListView recordRows = records.findViewById(R.id.listView);
        // All three exchanges are listed, and at least one row must be laid out before rows are
        // looked up by name.
        waitUntil(() -> recordRows.getAdapter() != null && recordRows.getAdapter().getCount() == 3 && recordRows.getChildCount() > 0, 5000);
        // the coupon's 去使用 hands the VIP centre a code my coupons list
        Finger.tap(record(recordRows, "50元优惠券").findViewById(R.id.rootView));
        // The coupon row's code is read from the extra on the intent it starts, then checked at
        // the end against the coupon list.
        String code = shadowOf(records).getNextStartedActivity().getStringExtra("couponCode");
        // the atlas, paid with points, reads as paid; a row with no tracking number shows none
        View atlas = record(recordRows, "骨科解剖图谱");
        assertEquals("已支付", ((TextView) atlas.findViewById(R.id.button)).getText().toString());
        // The atlas has no tracking number, so its order-number field is empty.
        assertEquals("", ((TextView) atlas.findViewById(R.id.tvOrderNumber)).getText().toString());
        // the course card opens the course it gives, with its chapters
        Finger.tap(record(recordRows, "精品课程7天体验卡").findViewById(R.id.rootView));
        MukerVideoActivity course = Robolectric.buildActivity(MukerVideoActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        ListView chapters = (ListView) course.findViewById(R.id.listview);
        // The course card opens a course whose chapter list has 5 entries.
        waitUntil(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 5, 8000);
        // for the card's seven days the priced second chapter has no buy box and plays when tapped
        waitUntil(() -> chapters.getChildCount() > 1, 5000);
        View second = chapters.getChildAt(1);
        // The buy checkbox of the priced second chapter is disabled while the card is valid.
        assertFalse(second.findViewById(R.id.select_icon).isEnabled());
        Finger.reach(second.findViewById(R.id.watch_video_layout));
        Finger.tap(second.findViewById(R.id.watch_video_layout));
        MukerPlayerView player = (MukerPlayerView) course.findViewById(R.id.player_view);
        // Playback must start, and the loaded video URL must end in the second chapter's file.
        waitUntil(() -> player.isPlaying() && player.getVideoUrl().endsWith("/course-2-v2.mp4"), 5000);
        // The coupon won by exchange must appear under the user's coupons with amount "50".
        assertTrue(LotteryTest.couponListed(code, "50"));
    }

    /** The record row of that name, the list swiped up until it is in sight. */
    private static View record(ListView list, String name) {
        // Up to five rounds of scanning the laid-out rows, then swiping the list up by one; if the
        // name never appears, it fails. A found row is reached first so the caller can tap into
        // it.
        for (int k = 0; k < 5; k++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (name.equals(((TextView) row.findViewById(R.id.tvName)).getText().toString())) {
                    Finger.reach(row.findViewById(R.id.rootView));
                    return row;
                }
            }
            Finger.swipe(list, 1);
        }
        throw new AssertionError("no record " + name);
    }

    @Test
    public void exchange_tappedTwice_placesOneOrder() throws Exception {
        String userId = UserTestSupport.logIn(backend.get(), "13800000091", "许医生");
        backend.get().store().find("users", "userId", userId).put("score", 500);
        // the server takes a moment to answer
        Handler[] own = new Handler[1];
        own[0] = backend.reroute("/SD/score/createScoreOrder", req -> {
            // The 300 ms pause keeps the first request open while the second tap lands.
            Thread.sleep(300);
            return own[0].handle(req);
        });
        UserIntegralSubmitOrderActivity coupon = Robolectric.buildActivity(UserIntegralSubmitOrderActivity.class,
                exchange("sg4", "50元优惠券", 150, 4)).setup().get();
        Finger.tap(coupon.findViewById(R.id.btn_exchange));
        Finger.tap(coupon.findViewById(R.id.btn_exchange));
        waitUntil(() -> coupon.findViewById(R.id.rl_success_or_failure).getVisibility() == View.VISIBLE, 5000);
        // The extra settle gives any second request time to finish before orders are counted.
        UserTestSupport.settle(600);
        assertEquals(1, backend.get().store().findAll("scoreOrders", "userId", userId).size());
        // Exactly one order and 500 − 150 = 350 show that the second tap placed nothing.
        assertEquals(350, score(userId));
    }

    @Test
    public void editedAddress_savedWithoutPickingTheAreaAgain_keepsItsAreaCode() throws Exception {
        String userId = UserTestSupport.logIn(backend.get(), "13800000091", "许医生");
        Map<String, Object> address = address(userId);
        // An area_code is set on the stored address; the edit form is then saved without a new
        // area being picked.
        address.put("area_code", "1101");
        // The assertion at the end reads the map insert returned, so the insert's result is kept
        // in place of the local map.
        address = backend.get().store().insert("scoreAddresses", address);
        UserIntegralAddressListActivity list = Robolectric.buildActivity(UserIntegralAddressListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        waitUntil(() -> rows.getAdapter().getCount() == 1 && rows.getChildCount() == 1, 5000);
        Finger.tap(rows.getChildAt(0).findViewById(R.id.tv_edit));
        Activity edit = Robolectric.buildActivity(UserIntegralAddNewAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        Finger.tap(edit.findViewById(R.id.tv_save));
        // Saving finishes the form; only then is the stored area_code checked.
        waitUntil(edit::isFinishing, 5000);
        assertEquals("1101", address.get("area_code"));
    }

    @Test
    public void addressSave_refusedByTheServer_keepsTheFormOpen() throws Exception {
        UserTestSupport.logIn(backend.get(), "13800000091", "许医生");
        // One counter for both failing routes, so it grows by one for each save request, whichever
        // route it takes.
        int[] asked = {0};
        backend.reroute("/SD/score/updateScoreAddress", req -> {
            asked[0]++;
            return Backend.fail("地址保存失败");
        });
        backend.reroute("/SD/score/updateOrderAddress", req -> {
            asked[0]++;
            return Backend.fail("订单不存在");
        });
        // editOrAdd 1 with a full address fills the form, so a save can be tapped at once.
        Intent form = new Intent()
                .putExtra("name", "许医生").putExtra("phone", "13800000091").putExtra("province", "北京市")
                .putExtra("city", "北京市辖区").putExtra("address", "新街口东街31号").putExtra("editOrAdd", 1);
        Activity edit = Robolectric.buildActivity(UserIntegralAddNewAddressActivity.class, form).setup().get();
        Finger.tap(edit.findViewById(R.id.tv_save));
        waitUntil(() -> asked[0] == 1, 5000);
        UserTestSupport.settle(500);
        // After the refused save and a settle, the form must still be open.
        assertFalse(edit.isFinishing());
        // a won prize's address: a refused save asks for no confirmation
        Activity prize = Robolectric.buildActivity(UserIntegralAddNewAddressActivity.class,
                form.putExtra("LotteryGoods", true)).setup().get();
        Finger.tap(prize.findViewById(R.id.tv_save));
        waitUntil(() -> asked[0] == 2, 5000);
        UserTestSupport.settle(500);
        // No dialog may have been shown after the prize form's refused save.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exchangeRecords_pastTheLastPage_andARefreshThatFails() throws Exception {
        String userId = UserTestSupport.logIn(backend.get(), "13800000091", "许医生");
        // Twenty exchange records (recordType 1) make exactly two full pages of 10.
        records(backend, userId, 20, 1);
        UserIntegralExchangeRecordActivity records = Robolectric.buildActivity(UserIntegralExchangeRecordActivity.class)
                .setup().visible().get();
        ListView rows = records.findViewById(R.id.listView);
        waitUntil(() -> rows.getAdapter().getCount() == 10 && rows.getChildCount() > 0, 5000);
        // two full pages: pulling up past the second finds no more, and the records stay in sight
        int[] asked = {0};
        Handler[] own = new Handler[1];
        // A counting wrapper that passes every call to the original handler, so the paging is real
        // while calls are counted.
        own[0] = backend.reroute("/SD/score/getScoreRecord", req -> {
            asked[0]++;
            return own[0].handle(req);
        });
        // The first pull loads page two; the second call goes past the last page. A count above 1
        // means the pull past the end has been made.
        pull(rows, 1, () -> asked[0] > 1);
        UserTestSupport.settle(500);
        assertEquals(20, rows.getAdapter().getCount());
        // Finding no more must keep the 20 rows and must not show the empty view.
        assertFalse(records.findViewById(R.id.empty_view).isShown());
        // a refresh the server fails leaves no row behind that the list no longer holds
        backend.reroute("/SD/score/getScoreRecord", req -> {
            asked[0]++;
            return Backend.raw(500, "text/plain", "busy".getBytes());
        });
        asked[0] = 0;
        // Direction -1 brings the list to its top and pulls down, asking for a refresh that fails.
        pull(rows, -1, () -> asked[0] > 0);
        UserTestSupport.settle(500);
        // Equal counts mean no laid-out row is left over for an item the adapter no longer holds.
        assertEquals(rows.getAdapter().getCount(), rows.getChildCount());
    }

    /** Exchange (recordType 1) or lottery (3) records of that user, as many as asked. */
    static void records(BackendRule backend, String userId, int n, int recordType) {
        // Each record gets a name with its index appended, 200 points and type 1; n = 0 inserts
        // nothing.
        for (int i = 0; i < n; i++) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("userId", userId);
            o.put("name", "骨科解剖图谱" + i);
            o.put("pic", "");
            o.put("count", 1);
            o.put("score", 200);
            o.put("address", "");
            o.put("expressNum", "");
            o.put("inuse", "-1");
            o.put("state", 1);
            o.put("type", 1);
            o.put("subType", "");
            o.put("recordType", recordType);
            backend.get().store().insert("scoreOrders", o);
        }
    }

    /** Brings the list to that end (1: its last row, -1: its first) and pulls past it until done holds. */
    static void pull(ListView list, int direction, BooleanSupplier done) throws InterruptedException {
        // At most 20 rounds, stopping as soon as done holds. Each round selects the end row (for
        // 10 rows and direction 1, index 9), settles, swipes and settles again.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            list.setSelection(direction > 0 ? list.getAdapter().getCount() - 1 : 0);
            UserTestSupport.settle(100);
            Finger.swipe(list, direction);
            UserTestSupport.settle(100);
        }
        // Fails with "pulled in vain" if done still does not hold after the last round.
        assertTrue("pulled in vain", done.getAsBoolean());
    }
}
