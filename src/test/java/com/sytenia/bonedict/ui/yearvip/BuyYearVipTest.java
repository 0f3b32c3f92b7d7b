/*
 * Walks the purchase of annual memberships through the VIP centre, the pay-order screen and the H5
 * offer's submit screen, checking each screen's text against the single order row the backend
 * stores. Payment never completes by itself. The test marks the order paid through
 * UserRoutes.markPaid and, for the first purchase, also posts the PaySuccessEvent, then reads the
 * user row for the new membership. The other two tests check that the offer's buy step goes on
 * after a points sign-in, and that the offer page reloads with the user id once the user logs in.
 * Each test begins signed out; UserTestSupport.logIn returns the id of the user it signs in.
 */
package com.sytenia.bonedict.ui.yearvip;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.routes.UserRoutes;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.academy.AcademyTestSupport;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.PublicClassActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.data.PaySuccessEvent;
import com.sytenia.bonedict.ui.integral.activity.PointActivity;
import com.sytenia.bonedict.ui.order.PayScreensTest;
import com.sytenia.bonedict.ui.order.activity.YearVipPayOrderActivity;
import com.sytenia.bonedict.ui.order.activity.YearVipSubmitOrderActivity;
import com.sytenia.bonedict.ui.user.UserTestSupport;
import com.sytenia.bonedict.ui.yearvip.fragment.BuyVipFragment1;
import com.sytenia.bonedict.ui.yearvip.fragment.BuyVipFragment2;
import com.sytenia.bonedict.ui.yearvip.fragment.BuyVipFragment4;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static com.sytenia.bonedict.ui.user.UserTestSupport.click;
import static com.sytenia.bonedict.ui.user.UserTestSupport.settle;
import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buy an annual VIP from the VIP centre. The order is created; paying asks WeChat, which
 * answers nothing here, so the order stays unpaid until the pay provider (test code) reports it paid.
 * Then a joint-surgery year from the H5 offer's order screen, as long as the pay screen says.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyYearVipTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    /**
     * Fails unless exactly one order exists, then returns that row. Later steps read the same map
     * again for payRequested and status, which relies on the store updating the row in place.
     */
    private Map<String, Object> onlyOrder() {
        assertEquals(1, backend.get().store().table("orders").size());
        return backend.get().store().table("orders").get(0);
    }

    /** A text of the VIP centre's page shown by the fragment of that class. */
    private static String pageText(VipCentreActivity centre, Class<? extends Fragment> page, int id) {
        // Finds the first attached fragment of the given class and reads a TextView from its view;
        // if none is attached, an AssertionError names the page class.
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return ((TextView) f.getView().findViewById(id)).getText().toString();
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    @Test
    public void buyVip_orderStaysUnpaidUntilThePaymentIsReported() throws Exception {
        String userId = UserTestSupport.logIn(backend.get(), "13800000041", "吴医生");
        VipCentreActivity centre = Robolectric.buildActivity(VipCentreActivity.class).setup().visible().get();
        settle(300);
        // each page shows its own card: live opens first, with its price on the button
        assertEquals("299 立即开通", text(centre, R.id.vipPrice));
        assertEquals("12个月", pageText(centre, BuyVipFragment1.class, R.id.specification_Tv));
        assertEquals("799", pageText(centre, BuyVipFragment2.class, R.id.price_tv));
        assertEquals("脊柱年会员", pageText(centre, BuyVipFragment4.class, R.id.vipDes2));
        assertEquals("创伤年会员", pageText(centre, BuyVipFragment4.class, R.id.vipDes3));

        // the agreement has to be accepted first
        ((CheckBox) centre.findViewById(R.id.agreementCk)).setChecked(false);
        // With the agreement unticked, the button must create no order row.
        click(centre, R.id.btnLy);
        assertTrue(backend.get().store().table("orders").isEmpty());

        ((CheckBox) centre.findViewById(R.id.agreementCk)).setChecked(true);
        click(centre, R.id.btnLy);
        // Creating the order is a server round trip, and the pay screen starts only after the
        // reply.
        waitUntil(() -> shadowOf(centre).peekNextStartedActivity() != null, 5000);
        Intent toPay = shadowOf(centre).getNextStartedActivity();
        assertEquals(YearVipPayOrderActivity.class.getName(), toPay.getComponent().getClassName());
        Map<String, Object> order = onlyOrder();
        assertEquals(userId, order.get("userId"));
        assertEquals(5, ((Number) order.get("type")).intValue());
        assertEquals("8", order.get("vipType"));
        // Status 1 is checked again after the WeChat attempt, to show that asking WeChat changed
        // nothing.
        assertEquals(1, ((Number) order.get("status")).intValue());

        YearVipPayOrderActivity pay = Robolectric.buildActivity(YearVipPayOrderActivity.class, toPay).setup().visible().get();
        assertEquals(order.get("orderNum"), text(pay, R.id.tv_order_number));
        // The pay amount is the order's totalPrice with a "￥ " prefix.
        assertEquals("￥ " + order.get("totalPrice"), text(pay, R.id.tv_amount_of_real_pay));
        PayScreensTest.labelled(pay, R.id.tv_order_number, "订单编号", R.id.tv_create_order_time, "下单时间",
                R.id.tv_total_amount, "商品总额", R.id.tv_amount_of_real_pay, "实付金额");
        click(pay, R.id.btn_submit_order);   // WeChat is preselected
        // payRequested becoming "wxpay" shows the backend received the WeChat pay request. The
        // settle that follows gives any reply time to arrive before the unchanged status, the open
        // screen and the "0" membership are checked.
        waitUntil(() -> "wxpay".equals(order.get("payRequested")), 5000);
        settle(300);
        assertEquals(1, ((Number) order.get("status")).intValue());
        assertFalse(pay.isFinishing());
        assertEquals("0", backend.get().store().find("users", "userId", userId).get("annualmembership"));

        // the pay provider reports the payment; WeChat's result screen tells the app
        assertTrue(UserRoutes.markPaid((String) order.get("orderNum")));
        EventBus.getDefault().post(new PaySuccessEvent(true, 1));
        assertTrue(pay.isFinishing());
        Map<String, Object> user = backend.get().store().find("users", "userId", userId);
        assertNotEquals("0", user.get("annualmembership"));
        // The membership type on the user row must equal the order's vipType.
        assertEquals(order.get("vipType"), user.get("annualmembershipType"));
        // reopened from my orders, the paid order shows what was paid and no payment rows
        YearVipPayOrderActivity paid = Robolectric.buildActivity(YearVipPayOrderActivity.class, new Intent()
                .putExtra("gid", (String) order.get("gid")).putExtra("isFromOrder", true).putExtra("status", 2)).setup().visible().get();
        waitUntil(() -> paid.findViewById(R.id.ll_real_pay).isShown(), 5000);
        PayScreensTest.labelled(paid, R.id.tv_real_pay, "实付款");
        assertFalse(AcademyTestSupport.shows(paid.getWindow().getDecorView(), "微信支付")
                || AcademyTestSupport.shows(paid.getWindow().getDecorView(), "支付宝支付"));

        // the H5 offer's order screen: a joint-surgery year is timeType 1, read on the pay screen as "1年",
        // priced at the one-year price and running 12 months on from the membership held
        BuyYearVipHtmlIntroActivity offer = Robolectric.buildActivity(BuyYearVipHtmlIntroActivity.class).setup().get();
        settle(300);
        // buyVip is called directly, as the H5 page would call it, with a JSON argument.
        offer.buyVip("{\"vipTypeId\":0}");
        waitUntil(() -> shadowOf(offer).peekNextStartedActivity() != null, 5000);
        YearVipSubmitOrderActivity submit = Robolectric.buildActivity(YearVipSubmitOrderActivity.class,
                shadowOf(offer).getNextStartedActivity()).setup().visible().get();
        // the kind and the period are picked in their own groups: picking the period keeps the joint kind
        RadioButton joint = submit.findViewById(R.id.order_rb_joint);
        RadioButton elite = submit.findViewById(R.id.order_rb_elite);
        RadioButton oneYear = submit.findViewById(R.id.order_rb_time_one);
        assertEquals("关节年会员", joint.getText().toString());
        // Tapping elite and then joint shows that the kind radios exclude each other. Tapping
        // one-year afterwards must leave joint checked, which proves that the period is a separate
        // group.
        Finger.tap(elite);
        Finger.tap(joint);
        assertFalse(elite.isChecked());
        Finger.tap(oneYear);
        assertTrue(joint.isChecked() && oneYear.isChecked());
        // reach comes before the taps on controls placed lower on the screen.
        Finger.reach(submit.findViewById(R.id.check));
        Finger.tap(submit.findViewById(R.id.check));
        PayScreensTest.labelled(submit, R.id.tv_total_amount, "商品总额", R.id.tv_coupon, "优惠金额", R.id.tv_amount_of_real_pay, "实付金额");
        Finger.reach(submit.findViewById(R.id.btn_submit_order));
        Finger.tap(submit.findViewById(R.id.btn_submit_order));
        waitUntil(() -> shadowOf(submit).peekNextStartedActivity() != null, 5000);
        YearVipPayOrderActivity yearPay = Robolectric.buildActivity(YearVipPayOrderActivity.class,
                shadowOf(submit).getNextStartedActivity()).setup().visible().get();
        assertEquals("1年", text(yearPay, R.id.tv_vip_length));
        // The one-year price must read 599.00 on the pay screen.
        assertEquals("￥ 599.00", text(yearPay, R.id.tv_amount_of_real_pay));
        PayScreensTest.chooseAlipay(yearPay);
        // The expected end date is the date from the first purchase, parsed as yyyy-MM-dd, plus 12
        // months. It is worked out before markPaid because the user map read earlier belongs to
        // the row that this payment updates.
        Calendar until = Calendar.getInstance();
        until.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse((String) user.get("annualmembership")));
        until.add(Calendar.MONTH, 12);
        assertTrue(UserRoutes.markPaid(text(yearPay, R.id.tv_order_number)));
        // The public-class screen has to show the new end date followed by 到期; waitFor looks for
        // that text in its window.
        PublicClassActivity member = AcademyTestSupport.launch(PublicClassActivity.class, new Intent());
        AcademyTestSupport.waitFor(member.getWindow().getDecorView(),
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(until.getTime()) + "到期");
    }

    @Test
    public void buyVip_goesOnAfterTodaysSignInForPoints() throws Exception {
        String userId = UserTestSupport.logIn(backend.get(), "13800000042", "郑医生");
        // Today's sign-in is used up on the points screen first, and the label change confirms the
        // server accepted it.
        PointActivity points = Robolectric.buildActivity(PointActivity.class).setup().get();
        waitUntil(() -> "去签到".equals(text(points, R.id.sign_in_text)), 5000);
        Finger.tap(points.findViewById(R.id.sign_in_text));
        waitUntil(() -> "已签到".equals(text(points, R.id.sign_in_text)), 5000);

        // the offer's buy button checks the log-in by signing in again: it goes on, and adds no points
        BuyYearVipHtmlIntroActivity offer = Robolectric.buildActivity(BuyYearVipHtmlIntroActivity.class).setup().get();
        settle(300);
        // The buy step signs in again to check the log-in. It must still open the submit screen,
        // and the score must read 5, so the second sign-in added nothing.
        offer.buyVip("{\"vipTypeId\":0}");
        waitUntil(() -> shadowOf(offer).peekNextStartedActivity() != null, 5000);
        assertEquals(YearVipSubmitOrderActivity.class.getName(), shadowOf(offer).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, ((Number) backend.get().store().find("users", "userId", userId).get("score")).intValue());
    }

    @Test
    public void offerPage_backFromLogIn_loadsItsPageOnceWithTheUser() throws Exception {
        // The offer page is loaded from the local test server given in the extra.
        String page = "http://127.0.0.1:18080/h5/vipDescribe.html";
        ActivityController<BuyYearVipHtmlIntroActivity> offer = Robolectric.buildActivity(
                BuyYearVipHtmlIntroActivity.class, new Intent().putExtra("url", page)).setup();
        android.webkit.WebView inner = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView)
                offer.get().findViewById(R.id.buy_year_vip)).getView();
        // Signed out, the query carries userId=null, as Java writes a null id into a string.
        assertEquals(page + "?&mobile=1&userId=null", shadowOf(inner).getLastLoadedUrl());
        // Stopping the activity, logging in and then restarting it makes the WebView load again,
        // and the last URL must now carry the new user's id.
        offer.pause().stop();
        String userId = UserTestSupport.logIn(backend.get(), "13800000043", "王医生");
        offer.restart().resume();
        assertEquals(page + "?&mobile=1&userId=" + userId, shadowOf(inner).getLastLoadedUrl());
        offer.pause().stop().destroy();
    }
}
