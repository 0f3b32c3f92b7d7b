/*
 * Robolectric tests walk the column-subscription and offline-course purchase flows: the submit
 * screen, the pay screen, reopening from my orders, managing attendees and the free path. Each
 * next screen is launched from the intent the previous one started. Values the UI cannot enter are
 * written straight into the backend store, such as an invoice, a gift claim or a column price.
 * Results are read back from the stored order maps. Layout is checked by window coordinates:
 * labelled pairs each value with its word on the same line to its left, and chooseAlipay compares
 * the radios' drawn colours. The test object subscribes to EventBus for the subscription-paid
 * event only inside a try/finally.
 */
package com.sytenia.bonedict.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.routes.UserRoutes;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.academy.AcademyTestSupport;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.data.PaySuccessEvent;
import com.sytenia.bonedict.ui.order.activity.AddOrModifyAttendeesActivity;
import com.sytenia.bonedict.ui.order.activity.FilloutInfoActivity;
import com.sytenia.bonedict.ui.order.activity.OfflineCoursePayOrderActivity;
import com.sytenia.bonedict.ui.order.activity.OfflineCourseSubmitOrdersActivity;
import com.sytenia.bonedict.ui.order.activity.PayCompleteActivity;
import com.sytenia.bonedict.ui.order.activity.SubscribePayOrderActivity;
import com.sytenia.bonedict.ui.order.activity.SubscribeSubmitOrderActivity;
import com.sytenia.bonedict.ui.order.event.SubscribePaySuccessEvent;
import com.sytenia.bonedict.ui.subscribe.UnSubscribeColumnContentNewActivity;
import com.sytenia.bonedict.ui.user.OrderListActivity;
import com.sytenia.bonedict.ui.user.SocialTest;
import com.sytenia.bonedict.ui.user.UserTestSupport;
import com.sytenia.bonedict.ui.user.fragment.SubscribeOrderListFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.launch;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.started;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.tap;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.waitFor;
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
 * A column given as a gift, ordered from the column page's submit screen (stays unpaid until
 * the pay provider reports it) and reopened from my orders with its gift state; an offline course's sign-up form with attendees added on the
 * attendee screen, a paid course for two attendees and a free course through the free path.
 */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * This is set only by onEvent while the test is registered on the bus, and is read right after
     * the pay event is posted.
     */
    private boolean subscribed;

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    /**
     * Asserting exactly one order proves the flow created one order for this user; the stored map
     * is returned so later steps can watch it change.
     */
    private Map<String, Object> onlyOrder(String userId) {
        List<Map<String, Object>> orders = backend.get().store().findAll("orders", "userId", userId);
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    /**
     * greenrobot EventBus 2 delivers to public methods named onEvent by parameter type, on the
     * posting thread by default, so the result is set before post returns.
     */
    public void onEvent(SubscribePaySuccessEvent e) {
        subscribed = e.isSuccess();
    }

    @Test
    public void columnGift_totalOfTheCopies_paidOnlyWhenReported() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000131", "韩医生");
        // The column's price is changed before the page loads, so the three-month period costs
        // 29.90 and two copies give 2 × 29.90 = 59.80.
        backend.get().store().find("columns", "gid", "col-2").put("priceII", "29.90");
        UnSubscribeColumnContentNewActivity column = launch(UnSubscribeColumnContentNewActivity.class,
                new Intent().putExtra("gid", "col-2"));
        waitUntil(() -> column.findViewById(R.id.pay_ly).isShown(), 5000);   // the bar shows once the column has loaded
        click(column, R.id.tv_give_gift);
        SubscribeSubmitOrderActivity submit = launch(SubscribeSubmitOrderActivity.class, started(column));
        RecyclerView periods = submit.findViewById(R.id.recyclerView);
        Finger.tap(periods.getChildAt(1));   // three months at 29.90
        View two = AcademyTestSupport.text(submit.getWindow().getDecorView(), "2份");
        // With immediate set to true, the scrolling parent jumps to show the copies option; the
        // settle lets that scroll land before the tap.
        two.requestRectangleOnScreen(new Rect(0, 0, two.getWidth(), two.getHeight()), true);   // scrolled to the copies
        settle(100);
        Finger.tap(two);   // two copies
        // 29.90 × 2 copies = 59.80, shown with the currency sign and a space.
        assertEquals("￥ 59.80", text(submit, R.id.tv_total_amount));
        labelled(submit, R.id.tv_total_amount, "商品总额", R.id.tv_coupon, "优惠金额", R.id.tv_amount_of_real_pay, "实付金额");
        // the copies picker's minus, count and plus sit on one row; the buttons are drawn with a sign (a bar, a cross) on their disc
        ImageView minus = submit.findViewById(R.id.delete), plus = submit.findViewById(R.id.add);
        TextView copies = submit.findViewById(R.id.tv_num);
        assertEquals(R.drawable.home_ic_minus, shadowOf(minus.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.home_ic_plus, shadowOf(plus.getDrawable()).getCreatedFromResId());
        // The layer counts tell the two drawables apart beyond their resource ids.
        assertEquals(2, ((LayerDrawable) minus.getDrawable()).getNumberOfLayers());
        assertEquals(3, ((LayerDrawable) plus.getDrawable()).getNumberOfLayers());
        // Reaching plus first keeps all three views on screen before their drawn rectangles are
        // compared.
        Finger.reach(plus);
        Rect m = SocialTest.drawn(minus), n = SocialTest.drawn(copies), p = SocialTest.drawn(plus);
        // The vertical centres may differ by at most 2 px.
        assertEquals(m.exactCenterY(), n.exactCenterY(), 2);
        assertEquals(m.exactCenterY(), p.exactCenterY(), 2);
        assertTrue(m.left < n.left && n.left < p.left);
        // Plus then minus moves the count 2 → 3 → 2, which leaves two copies for the total checked
        // later.
        Finger.tap(plus);
        assertEquals("3", copies.getText().toString());
        Finger.tap(minus);
        assertEquals("2", copies.getText().toString());
        // 提交订单 ends the form, under the gift choices
        TextView submitButton = submit.findViewById(R.id.btn_submit_order);
        assertEquals("提交订单", submitButton.getText().toString());
        // The button's top must not rise above the bottom of the last gift choice.
        assertTrue(SocialTest.drawn(submitButton).top >= SocialTest.drawn(submit.findViewById(R.id.tv_thirty)).bottom);
        // the invoice form hands back the company invoice it stored
        press(submit.findViewById(R.id.ll_invoice_info));
        Intent toInvoice = started(submit);
        Map<String, Object> invoice = new LinkedHashMap<>();
        invoice.put("userId", me);
        invoice.put("type", "1");
        invoice.put("title", "明细");
        invoice.put("detail", "北京积水潭医院");
        invoice.put("taxpayerNumber", "91110000400000000X");
        invoice.put("name", "韩医生");
        invoice.put("telephoneNum", "13800000131");
        invoice.put("location", "北京市西城区新街口东街31号");
        String invoiceGid = (String) backend.get().store().insert("invoices", invoice).get("gid");
        shadowOf(submit).receiveResult(toInvoice, Activity.RESULT_OK,
                new Intent().putExtra("gidInvoice", invoiceGid).putExtra("titleInvoice", "北京积水潭医院"));
        press(submit.findViewById(R.id.btn_submit_order));
        // peekNextStartedActivity leaves the intent queued, so started can still take it on the
        // next line.
        waitUntil(() -> shadowOf(submit).peekNextStartedActivity() != null, 5000);
        SubscribePayOrderActivity pay = launch(SubscribePayOrderActivity.class, started(submit));
        Map<String, Object> order = onlyOrder(me);
        assertEquals(order.get("orderNum"), text(pay, R.id.tv_order_number));
        assertEquals("￥ 59.80", text(pay, R.id.tv_total_amount));
        assertEquals("￥ 59.80", text(pay, R.id.tv_amount_of_real_pay));
        assertEquals("无", text(pay, R.id.tv_coupon_code));
        assertEquals("400-610-2202", text(pay, R.id.tv_customer_service_phone));   // the column's own line
        labelled(pay, R.id.tv_order_number, "订单编号", R.id.tv_create_order_time, "下单时间", R.id.tv_coupon_code, "优惠码",
                R.id.tv_remark, "备注", R.id.tv_total_amount, "商品总额", R.id.tv_coupon, "优惠金额", R.id.tv_amount_of_real_pay, "实付金额");

        // The tap only asks for WeChat payment; the backend records that as payRequested, while
        // the order stays unpaid at status 1 and the screen stays open.
        press(pay.findViewById(R.id.btn_submit_order));   // WeChat
        waitUntil(() -> "wxpay".equals(order.get("payRequested")), 5000);
        settle(300);
        assertEquals(1, ((Number) order.get("status")).intValue());
        assertFalse(pay.isFinishing());
        // Registering here lets onEvent receive the subscription result that the pay screen sends
        // once payment is confirmed.
        EventBus.getDefault().register(this);
        try {
            // markPaid must report true for this order number before the confirmation is posted.
            assertTrue(UserRoutes.markPaid((String) order.get("orderNum")));
            // After the academy pay event, the screen must finish and a successful
            // SubscribePaySuccessEvent must reach onEvent, both by the time post returns.
            EventBus.getDefault().post(new PaySuccessEvent(true, 1));
            assertTrue(pay.isFinishing());
            assertTrue(subscribed);
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this test object on
            // the shared default bus.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, ((Number) order.get("status")).intValue());

        // a friend claims one copy on the shared page; my orders' subscription tab reopens the gift order
        Map<String, Object> claim = new LinkedHashMap<>();
        claim.put("name", "邓医生");
        claim.put("createTime", "2024-05-03 09:00:00");
        List<Object> claims = new ArrayList<>();
        claims.add(claim);
        order.put("getAuthList", claims);
        order.put("giveCount", 1);
        OrderListActivity orders = launch(OrderListActivity.class, new Intent());
        Finger.tap(orders.findViewById(R.id.subscribe_layout));
        waitUntil(() -> subscribeOrders(orders) != null && subscribeOrders(orders).getChildCount() == 1, 8000);
        press(subscribeOrders(orders).getChildAt(0).findViewById(R.id.rl_title));
        SubscribePayOrderActivity gift = launch(SubscribePayOrderActivity.class, started(orders));
        waitUntil(() -> "赠送中".equals(text(gift, R.id.tv_give_gift_status)), 5000);
        // The claim line is built from the two copies bought and the one claim given.
        assertEquals("共2份，已领取1份", text(gift, R.id.tv_get_gift_info));
        assertEquals("赠送/购买有效期至：:" + order.get("overtime"), text(gift, R.id.tv_gift_useful_time));
        // The invoice title and taxpayer number shown are those of the invoice stored before
        // submitting.
        assertEquals("北京积水潭医院", text(gift, R.id.tv_invoice_title));
        assertEquals("91110000400000000X", text(gift, R.id.tv_taxpayer_identification_number));
        assertEquals("￥ 59.80", text(gift, R.id.tv_total_amount));
        assertEquals("￥ 59.80", text(gift, R.id.tv_real_pay));
        ListView claimed = gift.findViewById(R.id.lv_get_gift_user);
        assertEquals(1, claimed.getChildCount());
        assertEquals("邓医生", ((TextView) claimed.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        Finger.reach(claimed.getChildAt(0));
    }

    /**
     * This returns null until the subscription-tab fragment has inflated its view.
     */
    private static ListView subscribeOrders(OrderListActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubscribeOrderListFragment && f.getView() != null) return f.getView().findViewById(R.id.listView);
        }
        return null;
    }

    /** A thumb brings v into sight where the screen scrolls, then presses it. */
    private static void press(View v) {
        Finger.reach(v);
        Finger.tap(v);
    }

    /** Each value (id) is read beside its word (the word shown on the value's line, left of it). */
    public static void labelled(Activity a, Object... idsAndWords) {
        for (int i = 0; i < idsAndWords.length; i += 2) {
            View value = a.findViewById((Integer) idsAndWords[i]);
            String word = (String) idsAndWords[i + 1];
            int[] v = new int[2];
            value.getLocationInWindow(v);
            boolean beside = false;
            for (TextView t : AcademyTestSupport.texts(a.getWindow().getDecorView(), word)) {
                int[] l = new int[2];
                t.getLocationInWindow(l);
                int middle = l[1] + t.getHeight() / 2;
                // t != value keeps a value that shows the same text from counting as its own
                // label.
                beside |= t != value && t.isShown() && middle > v[1] && middle < v[1] + value.getHeight() && l[0] < v[0];
            }
            assertTrue(word + " beside its value", value.isShown() && beside);
        }
    }

    /** The colour a payment's radio is drawn in. */
    public static int drawn(ImageView radio) {
        // getCurrent picks the drawable for the radio's present state, and the radio's colour is
        // read as that GradientDrawable's default colour.
        return ((GradientDrawable) radio.getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    /** The screen opens on WeChat; a finger on 支付宝支付 draws Alipay's radio as chosen and WeChat's as not. */
    public static void chooseAlipay(Activity pay) {
        ImageView wechat = pay.findViewById(R.id.wechat_radio);
        ImageView alipay = pay.findViewById(R.id.alipay_radio);
        int chosen = drawn(wechat);
        int other = drawn(alipay);
        // The two colours must differ at the start, or the swap checked below would prove nothing.
        assertNotEquals(chosen, other);
        press(AcademyTestSupport.text(pay.getWindow().getDecorView(), "支付宝支付"));
        // After the tap the colours have swapped: Alipay takes WeChat's chosen colour and WeChat
        // takes the other.
        assertEquals(chosen, drawn(alipay));
        assertEquals(other, drawn(wechat));
    }

    /** The course's sign-up form, opened from its page. */
    private OfflineCourseSubmitOrdersActivity signUpForm(String gid, String title) throws Exception {
        // The title appearing shows the course page has loaded before the sign-up button is
        // tapped.
        BoneConferenceDetailActivity page = launch(BoneConferenceDetailActivity.class, new Intent().putExtra("gid", gid));
        waitFor(page.getWindow().getDecorView(), title);
        tap(page.getWindow().getDecorView(), "立即报名");
        return launch(OfflineCourseSubmitOrdersActivity.class, started(page));
    }

    /** Adds an attendee through the attendee screen's form. */
    private void addAttendee(ActivityController<AddOrModifyAttendeesActivity> screen, String name, String phone) throws Exception {
        click(screen.get(), R.id.ll_new_construction);
        // Saving must finish the form, and the wait depends on that.
        FilloutInfoActivity form = launch(FilloutInfoActivity.class, started(screen.get()));
        ((EditText) form.findViewById(R.id.edt_name)).setText(name);
        ((EditText) form.findViewById(R.id.edt_phone_number)).setText(phone);
        ((EditText) form.findViewById(R.id.edt_company)).setText("北京积水潭医院");
        click(form, R.id.btn_save);
        waitUntil(form::isFinishing, 5000);
        // A pause and resume cycle, as when the user returns from the form, gives the attendee
        // screen its chance to reload the list with the new person.
        screen.pause().resume();
    }

    /** Ticks the first attendees on the attendee screen and confirms them to the form. */
    private void choose(ActivityController<AddOrModifyAttendeesActivity> screen, int count) throws Exception {
        ListView list = screen.get().findViewById(R.id.list_view);
        // Both conditions are needed: enough rows to tick, and the progress bar gone, so a reload
        // in flight cannot replace the rows after they are ticked.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count
                && screen.get().findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE, 5000);
        for (int i = 0; i < count; i++) {
            // Rows are built detached through getView, and a click on each row's choose area ticks
            // that attendee.
            list.getAdapter().getView(i, null, list).findViewById(R.id.ll_choose).performClick();
        }
        click(screen.get(), R.id.btn_confirm);
    }

    private ActivityController<AddOrModifyAttendeesActivity> attendees(OfflineCourseSubmitOrdersActivity form) {
        click(form, R.id.btn_add_or_modify);
        // The screen is kept as an ActivityController so tests can pause and resume it.
        return Robolectric.buildActivity(AddOrModifyAttendeesActivity.class, started(form)).setup();
    }

    private OfflineCoursePayOrderActivity submit(OfflineCourseSubmitOrdersActivity form) throws Exception {
        press(form.findViewById(R.id.btn_submit_order));
        // The pay screen opens only after the backend answers the order request, so the test waits
        // for the intent without taking it off the queue.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null, 5000);
        return launch(OfflineCoursePayOrderActivity.class, started(form));
    }

    @Test
    public void offlineCourse_attendeesSignUp_totalAndFreePath() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000132", "邓医生");
        OfflineCourseSubmitOrdersActivity form = signUpForm("academy-off-2", "2025 脊柱微创手术研修班");
        ActivityController<AddOrModifyAttendeesActivity> people = attendees(form);
        click(people.get(), R.id.ll_new_construction);
        FilloutInfoActivity bad = launch(FilloutInfoActivity.class, started(people.get()));
        ((EditText) bad.findViewById(R.id.edt_phone_number)).setText("1380000");
        ((EditText) bad.findViewById(R.id.edt_name)).setText("邓医生");
        click(bad, R.id.btn_save);
        assertEquals("请填写正确的手机号", UserTestSupport.latestToast());
        addAttendee(people, "邓医生", "13800000132");
        addAttendee(people, "秦医生", "13800000133");
        // Both saved attendees are stored for this user.
        assertEquals(2, backend.get().store().findAll("orderPersons", "userId", me).size());
        choose(people, 2);
        labelled(form, R.id.tv_total_amount, "课程总价", R.id.tv_discount, "课程优惠", R.id.tv_coupon, "优惠券", R.id.tv_amount_of_real_pay, "实付金额");

        // two attendees at 2680.00 each
        OfflineCoursePayOrderActivity pay = submit(form);
        // Two attendees at 2680.00 each give 2 × 2680.00 = 5360.00.
        assertEquals("￥ 5360.00", text(pay, R.id.tv_total_amount));
        assertEquals("￥ 5360.00", text(pay, R.id.tv_amount_of_real_pay));
        assertEquals("021-6088-2266", text(pay, R.id.tv_customer_service_phone));   // the course's own line
        labelled(pay, R.id.tv_order_number, "订单编号", R.id.tv_coupon_code, "优惠码", R.id.tv_remark, "备注",
                R.id.tv_total_amount, "课程总价", R.id.tv_discount, "课程优惠", R.id.tv_coupon, "优惠券", R.id.tv_amount_of_real_pay, "实付金额");
        chooseAlipay(pay);
        // reopened from the order list, as it opens an unpaid order
        Intent open = new Intent().putExtra("gid", (String) onlyOrder(me).get("gid")).putExtra("isFromOrder", true).putExtra("status", 1);
        OfflineCoursePayOrderActivity reopened = launch(OfflineCoursePayOrderActivity.class, open);
        waitUntil(() -> "￥ 5360.00".equals(text(reopened, R.id.tv_amount_of_real_pay)), 5000);
        assertEquals("￥ 5360.00", text(reopened, R.id.tv_total_amount));
        labelled(reopened, R.id.tv_create_order_time, "下单时间");

        // a free course completes through the free path
        OfflineCourseSubmitOrdersActivity freeForm = signUpForm("academy-off-1", "2025 关节外科实战菁英班");
        // One ticked attendee is enough for the free course.
        choose(attendees(freeForm), 1);
        OfflineCoursePayOrderActivity free = submit(freeForm);
        assertEquals("￥ 0.00", text(free, R.id.tv_amount_of_real_pay));
        assertFalse(AcademyTestSupport.shows(free.getWindow().getDecorView(), "支付宝支付"));   // nothing to pay with
        press(free.findViewById(R.id.ll_pay));
        waitUntil(() -> shadowOf(free).peekNextStartedActivity() != null, 5000);
        PayCompleteActivity complete = launch(PayCompleteActivity.class, started(free));
        assertEquals("支付完成", text(complete, R.id.tv_title));
        // The free path marks the stored order paid, status 2.
        Map<String, Object> freeOrder = backend.get().store().find("orders", "academyGid", "academy-off-1");
        assertEquals(2, ((Number) freeOrder.get("status")).intValue());
    }

    /**
     * The attendee list fails to reload on coming back, yet a tick still picks the attendee shown;
     * a free sign-up that the server does not complete stays unpaid on the pay screen.
     */
    @Test
    public void offlineCourse_failedReloadAndRefusedFreePath() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000135", "冯医生");
        OfflineCourseSubmitOrdersActivity form = signUpForm("academy-off-1", "2025 关节外科实战菁英班");
        ActivityController<AddOrModifyAttendeesActivity> people = attendees(form);
        addAttendee(people, "冯医生", "13800000135");
        ListView list = people.get().findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 1, 5000);
        // The attendee query fails from here on, so the reload on resume fails too; ticking still
        // works on the row already shown.
        backend.reroute("/SD/academy/queryOrderPersonList", req -> Backend.fail("系统繁忙"));
        people.pause().resume();
        choose(people, 1);
        // The form's attendee line is the attendees string resource formatted with "1".
        assertEquals(form.getString(R.string.attendees, "1"), text(form, R.id.tv_attendees));

        // The free completion call now fails, so the pay screen shows the request-failed toast,
        // stays open, and the order stays at status 1.
        backend.reroute("/SD/reward/freePayCallBack", req -> Backend.fail("系统繁忙"));
        OfflineCoursePayOrderActivity free = submit(form);
        press(free.findViewById(R.id.ll_pay));
        waitUntil(() -> "数据请求失败".equals(UserTestSupport.latestToast()), 5000);
        assertFalse(free.isFinishing());
        assertEquals(1, ((Number) onlyOrder(me).get("status")).intValue());
    }

    /** An unpaid three-month subscription, reopened as the order list opens it, shows its amount and pays. */
    @Test
    public void columnOrder_reopenedThreeMonths_showsTheAmountAndPays() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000134", "秦医生");
        UnSubscribeColumnContentNewActivity column = launch(UnSubscribeColumnContentNewActivity.class,
                new Intent().putExtra("gid", "col-2"));
        waitUntil(() -> column.findViewById(R.id.pay_ly).isShown(), 5000);   // the bar shows once the column has loaded
        // This is the plain buy button, not the gift one, so only one copy is ordered and the
        // copies picker stays hidden.
        click(column, R.id.button);
        SubscribeSubmitOrderActivity submit = launch(SubscribeSubmitOrderActivity.class, started(column));
        RecyclerView periods = submit.findViewById(R.id.recyclerView);
        Finger.tap(periods.getChildAt(1));   // three months
        assertFalse(AcademyTestSupport.shows(submit.getWindow().getDecorView(), "5份"));   // one copy: no copies to pick
        assertFalse(submit.findViewById(R.id.add).isShown());
        press(submit.findViewById(R.id.btn_submit_order));
        waitUntil(() -> shadowOf(submit).peekNextStartedActivity() != null, 5000);
        Map<String, Object> order = onlyOrder(me);
        // These extras copy how the order list opens an unpaid subscription order: orderType "1"
        // and type 6 along with gid, isFromOrder and status.
        Intent open = new Intent().putExtra("gid", (String) order.get("gid")).putExtra("isFromOrder", true)
                .putExtra("status", 1).putExtra("orderType", "1").putExtra("type", 6);
        SubscribePayOrderActivity reopened = launch(SubscribePayOrderActivity.class, open);
        waitUntil(() -> "3个月".equals(text(reopened, R.id.tv_give_time)), 5000);
        // 99.00 is the column's stored three-month price, which this test leaves unchanged.
        assertEquals("￥ 99.00", text(reopened, R.id.tv_total_amount));
        assertEquals("￥ 99.00", text(reopened, R.id.tv_amount_of_real_pay));
        press(reopened.findViewById(R.id.btn_submit_order));   // WeChat
        waitUntil(() -> "wxpay".equals(order.get("payRequested")), 5000);
        // the validity is the period's: three months from today
        java.util.Calendar until = java.util.Calendar.getInstance();
        until.add(java.util.Calendar.MONTH, 3);
        assertEquals("赠送/购买有效期至：" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(until.getTime()) + " 23:59:59",
                text(reopened, R.id.tv_course_time));
    }
}
