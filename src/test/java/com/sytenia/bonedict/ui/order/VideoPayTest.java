package com.sytenia.bonedict.ui.order;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.routes.UserRoutes;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.academy.boneacademy.data.PaySuccessEvent;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.view.MukerPlayerView;
import com.sytenia.bonedict.ui.order.activity.VideoPayOrderActivity;
import com.sytenia.bonedict.ui.order.activity.VideoSubmitOrderActivity;
import com.sytenia.bonedict.ui.user.OrderListActivity;
import com.sytenia.bonedict.ui.user.UserTestSupport;
import com.sytenia.bonedict.ui.user.activity.MyBuyVideoActivity;
import com.sytenia.bonedict.ui.user.fragment.VideoOrderListFragment;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.WebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import de.greenrobot.event.EventBus;

import static com.sytenia.bonedict.ui.user.UserTestSupport.latestToast;
import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buy a video chapter — the chapter list's "buy", the order screen (signing in from
 * there orders once), then the pay screen
 * (also reopened from "my orders"): Alipay and WeChat are asked and answer nothing (the order stays
 * unpaid) until the pay provider reports the payment, which closes the pay screen; the bought chapter
 * then plays, and only it is bought; among my bought videos it opens its course.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPayTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    @Test
    public void chapterOrderStaysUnpaidUntilPaid() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000121", "潘医生");
        MukerVideoActivity player = Robolectric.buildActivity(MukerVideoActivity.class,
                new Intent().putExtra("gid", "acourse-2").putExtra("type", 1).putExtra("title", "课程")).setup().get();
        ListView chapters = (ListView) player.findViewById(R.id.listview);
        waitUntil(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 3, 8000);
        chapters.getAdapter().getView(1, null, chapters).findViewById(R.id.select_icon).performClick();
        player.findViewById(R.id.buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toOrder = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoSubmitOrderActivity.class.getName(), toOrder.getComponent().getClassName());

        // the session has ended meanwhile; submitting asks to log in, and after the SMS log-in
        // the order screen submits the order once
        AuthManager.getInstance().logout();
        VideoSubmitOrderActivity order = Robolectric.buildActivity(VideoSubmitOrderActivity.class, toOrder).setup().get();
        UserTestSupport.settle(500);
        PayScreensTest.labelled(order, R.id.tv_total_amount, "商品总额", R.id.tv_coupon, "优惠金额", R.id.tv_amount_of_real_pay, "实付金额");
        press(order.findViewById(R.id.btn_submit_order));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        VerifyCodeLoginActivity login = Robolectric.buildActivity(VerifyCodeLoginActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        UserTestSupport.submitCode(login, UserTestSupport.requestCode(login, backend.get(), "13800000121"));
        waitUntil(order::isFinishing, 8000);
        UserTestSupport.settle(500);
        assertEquals(1, backend.get().store().findAll("orders", "userId", me).size());
        Map<String, Object> row = backend.get().store().findAll("orders", "userId", me).get(0);
        assertEquals(4, ((Number) row.get("type")).intValue());
        Intent toPay = shadowOf(order).getNextStartedActivity();
        assertEquals(VideoPayOrderActivity.class.getName(), toPay.getComponent().getClassName());

        VideoPayOrderActivity first = Robolectric.buildActivity(VideoPayOrderActivity.class, toPay).setup().get();
        waitUntil(() -> text(first, R.id.tv_amount_of_real_pay).contains("29.50"), 8000);

        // reopened from "my orders", the unpaid order shows its chapter and amount, and is paid there
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        Finger.tap(orders.findViewById(R.id.video_layout));
        waitUntil(() -> videoOrders(orders) != null && videoOrders(orders).getChildCount() == 1, 8000);
        press(videoOrders(orders).getChildAt(0).findViewById(R.id.rl_title));
        VideoPayOrderActivity pay = Robolectric.buildActivity(VideoPayOrderActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        waitUntil(() -> text(pay, R.id.tv_order_number).equals(row.get("orderNum")), 8000);
        assertTrue(text(pay, R.id.tv_amount_of_real_pay).contains("29.50"));
        ListView titles = pay.findViewById(R.id.listView);
        assertEquals("1. 第2讲 髋关节置换手术入路比较",
                ((TextView) titles.getAdapter().getView(0, null, titles).findViewById(R.id.title)).getText().toString());

        PayScreensTest.labelled(pay, R.id.tv_order_number, "订单编号", R.id.tv_create_order_time, "下单时间", R.id.tv_coupon_code, "优惠码",
                R.id.tv_remark, "备注", R.id.tv_total_amount, "商品总额", R.id.tv_coupon, "优惠金额", R.id.tv_amount_of_real_pay, "实付金额");

        // Alipay: the request is handed out, the SDK reaches no server, the order stays unpaid
        PayScreensTest.chooseAlipay(pay);
        press(pay.findViewById(R.id.btn_submit_order));
        waitUntil(() -> "alipay".equals(row.get("payRequested")), 8000);
        UserTestSupport.settle(1500);
        assertEquals(1, ((Number) row.get("status")).intValue());
        assertFalse(pay.isFinishing());

        // WeChat: same; the provider then reports the payment and WeChat's result screen tells the app
        press(pay.findViewById(R.id.wechat_view));
        press(pay.findViewById(R.id.btn_submit_order));
        waitUntil(() -> "wxpay".equals(row.get("payRequested")), 8000);
        UserTestSupport.settle(300);
        assertEquals(1, ((Number) row.get("status")).intValue());
        assertFalse(pay.isFinishing());
        assertTrue(UserRoutes.markPaid((String) row.get("orderNum")));
        EventBus.getDefault().post(new PaySuccessEvent(true, 1));
        assertTrue(pay.isFinishing());
        assertEquals(2, ((Number) row.get("status")).intValue());

        // among my bought videos, the chapter opens its course
        MyBuyVideoActivity mine = Robolectric.buildActivity(MyBuyVideoActivity.class).setup().get();
        ListView boughtList = mine.findViewById(R.id.listView);
        waitUntil(() -> boughtList.getAdapter() != null && boughtList.getAdapter().getCount() == 1, 8000);
        boughtList.getAdapter().getView(0, null, boughtList).performClick();
        Intent course = shadowOf(mine).getNextStartedActivity();
        assertEquals("acourse-2", course.getStringExtra("gid"));
        assertEquals("髋关节置换手术入路比较", course.getStringExtra("title"));

        // the bought chapter plays; the order named the course too, yet the third chapter stays unbought
        MukerVideoActivity again = Robolectric.buildActivity(MukerVideoActivity.class,
                new Intent().putExtra("gid", "acourse-2").putExtra("type", 1).putExtra("title", "课程")).setup().get();
        ListView list = (ListView) again.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 8000);
        assertTrue(list.getAdapter().getView(2, null, list).findViewById(R.id.select_icon).isEnabled());
        View bought = list.getAdapter().getView(1, null, list);
        assertFalse(bought.findViewById(R.id.select_icon).isEnabled());
        bought.findViewById(R.id.watch_video_layout).performClick();
        MukerPlayerView view = (MukerPlayerView) again.findViewById(R.id.player_view);
        waitUntil(() -> view.isPlaying() && view.getVideoUrl().endsWith("acourse-2-v2.mp4"), 8000);

        // the pay screen, first and reopened, is headed by the chapter's course and its expert,
        // and the order row names that expert
        assertEquals("髋关节置换手术入路比较", text(first, R.id.tv_course_title));
        assertEquals("张建国", text(first, R.id.tv_expert));
        assertEquals("髋关节置换手术入路比较", text(pay, R.id.tv_course_title));
        assertEquals("张建国", text(pay, R.id.tv_expert));
        View orderRow = videoOrders(orders).getAdapter().getView(0, null, videoOrders(orders));
        assertEquals("张建国", ((TextView) orderRow.findViewById(R.id.location)).getText().toString());
    }

    /**
     * The study pack and the learning challenge opened from an H5 page are priced by the server from what they name;
     * a paid pack buys its courses.
     */
    @Test
    public void studyPackAndChallengeArePricedFromTheStore() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000122", "许医生");
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:18080/h5/agreement.html")).setup().get();
        android.webkit.WebView inner = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webView)).getView();
        WebActivity bridge = (WebActivity) shadowOf(inner).getJavascriptInterface("android");

        bridge.studyWeekPayClick("[{\"id\":1,\"title\":\"髋关节置换手术入路比较\",\"price\":49.9,\"oldPrice\":59,"
                + "\"courseSrc\":\"acourse-2\",\"videoSrc\":\"acourse-2-v1\"},{\"id\":2,\"title\":\"菁英班：复杂骨折病例讨论\","
                + "\"price\":49.9,\"oldPrice\":99,\"courseSrc\":\"acourse-8\",\"videoSrc\":\"acourse-8-v1\"}]");
        VideoPayOrderActivity pack = payScreen(web);
        waitUntil(() -> text(pack, R.id.tv_amount_of_real_pay).contains("99.80"), 8000);
        assertTrue(text(pack, R.id.tv_total_amount).contains("158.00"));
        assertTrue(text(pack, R.id.tv_video_discount).contains("58.20"));
        assertEquals("无", text(pack, R.id.tv_coupon_code));   // the pack takes no coupon code

        bridge.learningCashBackPay("{\"activityGid\":\"lc-1\",\"activityTitle\":\"21天学习挑战\",\"activityPic\":\"pic-1\","
                + "\"activityPrice\":\"49\",\"hotline\":\"400-000-0000\"}");
        VideoPayOrderActivity challenge = payScreen(web);
        waitUntil(() -> text(challenge, R.id.tv_amount_of_real_pay).contains("49.00"), 8000);

        // both read as collections in my orders; the pack reopens with the figures it first showed
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        Finger.tap(orders.findViewById(R.id.video_layout));
        waitUntil(() -> videoOrders(orders) != null && videoOrders(orders).getChildCount() == 2, 8000);
        ListView rows = videoOrders(orders);
        assertEquals("[合集]21天学习挑战", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.title)).getText().toString());
        press(rows.getChildAt(0).findViewById(R.id.rl_title));   // the reopened challenge has no coupon code nor remark
        VideoPayOrderActivity reChallenge = Robolectric.buildActivity(VideoPayOrderActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        waitUntil(() -> text(reChallenge, R.id.tv_amount_of_real_pay).contains("49.00"), 8000);
        assertEquals("无 无", text(reChallenge, R.id.tv_coupon_code) + " " + text(reChallenge, R.id.tv_remark));
        View packRow = rows.getChildAt(1);
        assertEquals("[合集]髋关节置换手术入路比较、菁英班：复杂骨折病例讨论", ((TextView) packRow.findViewById(R.id.title)).getText().toString());
        press(packRow.findViewById(R.id.rl_title));
        VideoPayOrderActivity reopened = Robolectric.buildActivity(VideoPayOrderActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        waitUntil(() -> text(reopened, R.id.tv_amount_of_real_pay).contains("99.80"), 8000);
        assertTrue(text(reopened, R.id.tv_total_amount).contains("158.00"));
        assertEquals("- 58.20", text(reopened, R.id.tv_coupon));

        // paid, the pack's courses are bought: their chapters are no longer for sale, and my bought videos name and open each
        for (Map<String, Object> o : backend.get().store().findAll("orders", "userId", me)) {
            if (((Number) o.get("type")).intValue() == 7) assertTrue(UserRoutes.markPaid((String) o.get("orderNum")));
        }
        MukerVideoActivity player = Robolectric.buildActivity(MukerVideoActivity.class,
                new Intent().putExtra("gid", "acourse-2").putExtra("type", 1).putExtra("title", "课程")).setup().get();
        ListView chapters = (ListView) player.findViewById(R.id.listview);
        waitUntil(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 3, 8000);
        assertFalse(chapters.getAdapter().getView(2, null, chapters).findViewById(R.id.select_icon).isEnabled());
        MyBuyVideoActivity mine = Robolectric.buildActivity(MyBuyVideoActivity.class).setup().get();
        ListView bought = mine.findViewById(R.id.listView);
        waitUntil(() -> bought.getAdapter() != null && bought.getAdapter().getCount() == 2, 8000);
        View second = bought.getAdapter().getView(1, null, bought);
        assertEquals("菁英班：复杂骨折病例讨论", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertEquals("刘海涛", ((TextView) second.findViewById(R.id.location)).getText().toString());
        second.performClick();
        Intent course = shadowOf(mine).getNextStartedActivity();
        assertEquals("acourse-8", course.getStringExtra("gid"));
        assertEquals("菁英班：复杂骨折病例讨论", course.getStringExtra("title"));
    }

    /** A thumb brings v into sight where the screen scrolls, then presses it. */
    private static void press(View v) {
        Finger.reach(v);
        Finger.tap(v);
    }

    private static ListView videoOrders(OrderListActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoOrderListFragment && f.getView() != null) return f.getView().findViewById(R.id.listView);
        }
        return null;
    }

    /** Submits the order screen the H5 bridge opened and opens the pay screen it starts. */
    private static VideoPayOrderActivity payScreen(WebActivity web) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent toOrder = shadowOf(web).getNextStartedActivity();
        assertEquals(VideoSubmitOrderActivity.class.getName(), toOrder.getComponent().getClassName());
        VideoSubmitOrderActivity order = Robolectric.buildActivity(VideoSubmitOrderActivity.class, toOrder).setup().get();
        press(order.findViewById(R.id.btn_submit_order));
        waitUntil(order::isFinishing, 8000);
        return Robolectric.buildActivity(VideoPayOrderActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
    }
}
