/*
 * Drives the points lottery end to end against the in-process backend from BackendRule. A user
 * with seeded points opens the lottery from the points centre. Two server draws are fed into the
 * lottery screen's success callback, and the test checks where each prize leads, how the record
 * list reads, and how the won coupon is spent on a column order. draw calls the draw route
 * directly over HTTP with the session token. couponListed and usable find coupon rows on the
 * coupon screen, and RedeemPointsTest reuses couponListed. A second test seeds lottery records and
 * checks that a failed load-more can be pulled again.
 */
package com.sytenia.bonedict.ui.user.integral;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.backend.routes.UserRoutes;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.integral.activity.PointActivity;
import com.sytenia.bonedict.ui.order.activity.SubscribeSubmitOrderActivity;
import com.sytenia.bonedict.ui.subscribe.UnSubscribeColumnContentNewActivity;
import com.sytenia.bonedict.ui.user.CouponActivity;
import com.sytenia.bonedict.ui.user.UserTestSupport;
import com.sytenia.bonedict.ui.user.fragment.UsableCouponFragment;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralAddNewAddressActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralLotteryActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralLotteryRecordActivity;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.launch;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.started;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The points lottery — the points centre opens the lottery page (with my id and token);
 * each draw there hands the prize to the app, which goes on by the prize's kind (a coupon to the
 * VIP centre, a posted prize to the address form); the draws are listed in the lottery records.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

    /**
     * Each test gets its backend through get() (base URL, data store) and swaps route handlers
     * through reroute.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // The AuthManager session is a singleton, so clearing it keeps a login from an earlier
        // test from leaking in; each test logs in itself.
        AuthManager.getInstance().logout();
    }

    /**
     * Blocking GET that returns the whole body decoded as UTF-8; an error status surfaces as the
     * IOException getInputStream throws, not as a body.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What the page's "draw" button does: ask the server, then hand the prize to the app. */
    private String draw(String token) throws Exception {
        // The token goes into the query unencoded; the reply must carry code "1", and only its
        // result_data object is returned, re-serialised as the JSON string lotteryDrawSuccess
        // takes.
        JSONObject answer = new JSONObject(get(backend.get().baseUrl() + "/SD/score/lotteryDraw?token=" + token));
        assertEquals("1", answer.getString("code"));
        return answer.getJSONObject("result_data").toString();
    }

    @Test
    public void drawPrizesAndSeeTheRecords() throws Exception {
        // logIn returns the new user's id; the user row in the store is then given 100 points so
        // the account has points to draw with.
        String me = UserTestSupport.logIn(backend.get(), "13800000261", "贺医生");
        backend.get().store().find("users", "userId", me).put("score", 100);
        // The token is read after logIn so the URL check and both draws use the current session's
        // token.
        String token = AuthManager.getInstance().getAccessToken().getToken();

        PointActivity points = Robolectric.buildActivity(PointActivity.class).setup().get();
        Finger.tap(points.findViewById(R.id.point_award));
        // getNextStartedActivity consumes the recorded intent, so each later call sees only
        // activities started after it.
        Intent toLottery = shadowOf(points).getNextStartedActivity();
        assertEquals(UserIntegralLotteryActivity.class.getName(), toLottery.getComponent().getClassName());
        UserIntegralLotteryActivity lottery = Robolectric.buildActivity(UserIntegralLotteryActivity.class, toLottery).setup().get();
        // The WebView shadow records the last loadUrl call; the check ties the page to mobile=1,
        // this user's id and this token.
        String url = shadowOf((WebView) lottery.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("/integral_activity.html?mobile=1&userId=" + me + "&token=" + token));

        // first draw: a coupon, redeemed in the VIP centre
        lottery.lotteryDrawSuccess(draw(token));
        Intent toVip = shadowOf(lottery).getNextStartedActivity();
        assertEquals(VipCentreActivity.class.getName(), toVip.getComponent().getClassName());
        // The coupon code handed to the VIP centre starts with "L"; the same code is looked up
        // later under the user's coupons and in the order's picker.
        assertTrue(toVip.getStringExtra("couponCode").startsWith("L"));
        // second draw: a book to be posted, so the address form follows
        lottery.lotteryDrawSuccess(draw(token));
        Intent toAddress = shadowOf(lottery).getNextStartedActivity();
        assertEquals(UserIntegralAddNewAddressActivity.class.getName(), toAddress.getComponent().getClassName());
        assertTrue(toAddress.getBooleanExtra("LotteryGoods", false));

        // The title's right-hand button is what opens the lottery records.
        Finger.tap(lottery.findViewById(R.id.tv_title_right));
        Intent toRecords = shadowOf(lottery).getNextStartedActivity();
        assertEquals(UserIntegralLotteryRecordActivity.class.getName(), toRecords.getComponent().getClassName());
        UserIntegralLotteryRecordActivity records = Robolectric.buildActivity(UserIntegralLotteryRecordActivity.class, toRecords).setup().get();
        ListView list = (ListView) records.findViewById(R.id.listView);
        // Both the adapter count and the laid-out child count must reach 2, because the rows are
        // then read with getChildAt, which only sees laid-out views.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() == 2, 8000);
        // newest first: the book, won with points, reads as paid
        assertEquals("已支付", ((Button) list.getChildAt(0).findViewById(R.id.button)).getText().toString());
        // the coupon won first is still to be used, in the VIP centre
        Button coupon = list.getChildAt(1).findViewById(R.id.button);
        assertEquals("去使用", coupon.getText().toString());
        // The button is reached before it is tapped, so the tap lands on a row brought into view.
        Finger.reach(coupon);
        Finger.tap(coupon);
        assertEquals(VipCentreActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());

        // the won coupon is listed under my coupons, with its code
        String code = toVip.getStringExtra("couponCode");
        // "10" is the amount text the coupon row must show beside the matching code.
        assertTrue(couponListed(code, "10"));

        // a column order takes it from the order's coupon picker; once the order is paid the record reads 已使用
        UnSubscribeColumnContentNewActivity column = launch(UnSubscribeColumnContentNewActivity.class, new Intent().putExtra("gid", "col-2"));
        // The pay area must be shown before its buy button is tapped; the tap then starts the
        // submit-order screen.
        waitUntil(() -> column.findViewById(R.id.pay_ly).isShown(), 5000);
        Finger.tap(column.findViewById(R.id.button));
        SubscribeSubmitOrderActivity submit = launch(SubscribeSubmitOrderActivity.class, started(column));
        Finger.reach(submit.findViewById(R.id.ll_coupon));
        Finger.tap(submit.findViewById(R.id.ll_coupon));
        CouponActivity pick = launch(CouponActivity.class, started(submit));
        // Waiting until every adapter item is a laid-out child lets the loop below see all coupon
        // rows.
        waitUntil(() -> usable(pick) != null && usable(pick).getChildCount() > 0
                && usable(pick).getChildCount() == usable(pick).getAdapter().getItemCount(), 5000);
        // Every row whose code matches is tapped and the loop does not stop early; if none
        // matches, the wait on the order's coupon code below runs out.
        for (int i = 0; i < usable(pick).getChildCount(); i++) {
            View row = usable(pick).getChildAt(i);
            if (code.equals(((TextView) row.findViewById(R.id.tv_coupon_code)).getText().toString())) {
                Finger.reach(row.findViewById(R.id.btn_immediate_use));
                Finger.tap(row.findViewById(R.id.btn_immediate_use));
            }
        }
        waitUntil(() -> code.equals(((TextView) submit.findViewById(R.id.tv_coupon_code)).getText().toString()), 5000);
        Finger.reach(submit.findViewById(R.id.btn_submit_order));
        Finger.tap(submit.findViewById(R.id.btn_submit_order));
        // peekNextStartedActivity does not consume the intent; any started activity shows the
        // order was submitted.
        waitUntil(() -> shadowOf(submit).peekNextStartedActivity() != null, 5000);
        // The order is looked up by user id and its orderNum is marked paid on the backend;
        // markPaid must report true.
        assertTrue(UserRoutes.markPaid((String) backend.get().store().find("orders", "userId", me).get("orderNum")));
        // A fresh records screen, built from the same intent, reloads the list so the coupon row's
        // new state is fetched.
        UserIntegralLotteryRecordActivity again = Robolectric.buildActivity(UserIntegralLotteryRecordActivity.class, toRecords).setup().get();
        ListView rows = (ListView) again.findViewById(R.id.listView);
        waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 2, 8000);
        // Row 1 is still the coupon, since the newest-first order is unchanged; after the paid
        // order it reads 已使用.
        assertEquals("已使用", ((Button) rows.getChildAt(1).findViewById(R.id.button)).getText().toString());
    }

    /** Whether my coupons (the usable tab) list a coupon of that code and amount. */
    static boolean couponListed(String code, String money) throws Exception {
        // The lifecycle is driven step by step instead of with setup(), and visible() comes only
        // after the progress bar is GONE, so rows are laid out once loading has finished.
        ActivityController<CouponActivity> screen = Robolectric.buildActivity(CouponActivity.class).create().start().postCreate(null).resume();
        waitUntil(() -> screen.get().findViewById(R.id.progress_bar).getVisibility() == View.GONE, 5000);
        CouponActivity mine = screen.visible().get();
        // Both waits are needed: the first for a non-empty adapter, the second for every item to
        // be laid out as a child.
        waitUntil(() -> usable(mine) != null && usable(mine).getAdapter().getItemCount() > 0
                && usable(mine).getChildCount() == usable(mine).getAdapter().getItemCount(), 5000);
        // listed stays false when no row carries the code; if several do, the last one decides.
        // For example, a matching row showing "10" gives true for money "10" and false for "50".
        boolean listed = false;
        for (int i = 0; i < usable(mine).getChildCount(); i++) {
            View row = usable(mine).getChildAt(i);
            if (code.equals(((TextView) row.findViewById(R.id.tv_coupon_code)).getText().toString())) {
                listed = money.equals(((TextView) row.findViewById(R.id.tv_money)).getText().toString());
            }
        }
        return listed;
    }

    /**
     * Returns null while the usable-coupon fragment is not attached or has no view yet, which is
     * why every wait checks usable(...) != null before using it.
     */
    private static RecyclerView usable(CouponActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof UsableCouponFragment && f.getView() != null) return f.getView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    @Test
    public void records_aFailedLoadMoreIsAskedAgain() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000261", "贺医生");
        // Seeds 15 lottery records (recordType 3), so the list needs a first page of 10 and then 5
        // more.
        RedeemPointsTest.records(backend, me, 15, 3);
        UserIntegralLotteryRecordActivity records = Robolectric.buildActivity(UserIntegralLotteryRecordActivity.class)
                .setup().visible().get();
        ListView rows = (ListView) records.findViewById(R.id.listView);
        // The first page holds 10 of the 15 rows.
        waitUntil(() -> rows.getAdapter().getCount() == 10 && rows.getChildCount() > 0, 5000);
        // the second page fails once, then the thumb pulls up again
        int[] asked = {0};
        // reroute returns the handler it replaced, which is kept so it can be put back after the
        // failure.
        Handler own = backend.reroute("/SD/score/getScoreRecord", req -> {
            asked[0]++;
            return Backend.raw(500, "text/plain", "busy".getBytes());
        });
        // Pulls up until the failing handler has been asked at least once; its 500 reply must not
        // stop a later load-more.
        RedeemPointsTest.pull(rows, 1, () -> asked[0] > 0);
        UserTestSupport.settle(500);
        backend.reroute("/SD/score/getScoreRecord", own);
        // With the original handler back, another pull must fetch the rest: 10 + 5 = 15.
        RedeemPointsTest.pull(rows, 1, () -> rows.getAdapter().getCount() > 10);
        assertEquals(15, rows.getAdapter().getCount());
    }
}
