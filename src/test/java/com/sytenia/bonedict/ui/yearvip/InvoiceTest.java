/*
 * Drives the app's invoice screens under Robolectric against the in-process backend from
 * BackendRule: each test signs a user in, reaches an order, fills the invoice form by view id and
 * taps, then checks toasts, the intents the screens start and the rows in the store's invoices
 * table. setUp calls AuthManager's logout before each test, ahead of the test's own logIn. vipList
 * and firstRow find the year-VIP list and wait for its one row, while personal and press find and
 * tap views as a user would.
 */
package com.sytenia.bonedict.ui.yearvip;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.academy.AcademyTestSupport;
import com.sytenia.bonedict.ui.home.GoodsOrderActivity;
import com.sytenia.bonedict.ui.order.activity.InvoiceInfoActivity;
import com.sytenia.bonedict.ui.user.OrderListActivity;
import com.sytenia.bonedict.ui.user.UserTestSupport;
import com.sytenia.bonedict.ui.user.fragment.YearVipOrderListFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.sytenia.bonedict.ui.user.UserTestSupport.click;
import static com.sytenia.bonedict.ui.user.UserTestSupport.latestToast;
import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A paid VIP order in "my orders" offers 开发票; the invoice form is checked, sent, stored
 * against the order, and the row then opens the invoice read back from the server. An order screen's
 * invoice form sends a personal header as personal.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    /**
     * backend.get() is the server whose store the tests seed and read directly, without going
     * through the app.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    /**
     * Scans all fragments for the year-VIP list fragment and returns null until that fragment has
     * a view, which is what firstRow's wait polls on.
     */
    private ListView vipList(OrderListActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof YearVipOrderListFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        return null;
    }

    /**
     * Waits up to 8000 ms for exactly one row, the single order each test seeds, then settles 1000
     * ms more before inflating row 0 with no recycled view.
     */
    private View firstRow(OrderListActivity orders) throws InterruptedException {
        // vipList is looked up afresh on each poll because the fragment may appear only after the
        // click on vip_layout.
        waitUntil(() -> vipList(orders) != null && vipList(orders).getAdapter() != null
                && vipList(orders).getAdapter().getCount() == 1, 8000);
        UserTestSupport.settle(1000);
        ListView list = vipList(orders);
        return list.getAdapter().getView(0, null, list);
    }

    /** The form's personal switch, labelled 个人 beside it. */
    private static View personal(Activity form) {
        View picture = form.findViewById(R.id.iv_personal);
        // The icon must share a parent with the 个人 label, so the test fails if iv_personal no
        // longer sits beside that option.
        assertEquals(picture.getParent(), AcademyTestSupport.text(form.getWindow().getDecorView(), "个人").getParent());
        return picture;
    }

    /** A finger on the view, scrolled into sight first. */
    private static void press(View v) {
        // reach comes first so the tap lands on a view that may lie below the visible part of the
        // form.
        Finger.reach(v);
        Finger.tap(v);
    }

    @Test
    public void paidVipOrder_invoiceIsRequestedAndShown() throws Exception {
        String userId = UserTestSupport.logIn(backend.get(), "13800000161", "孙医生");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("userId", userId);
        o.put("orderNum", "SDT" + backend.get().store().newGid());
        o.put("type", 5);
        o.put("orderType", "2");
        o.put("vipType", "2");
        o.put("status", 2);
        o.put("payStatus", 1);
        o.put("price", "599.00");
        o.put("totalPrice", "599.00");
        o.put("createTime", "2024-05-01 10:00:00");
        Map<String, Object> order = backend.get().store().insert("orders", o);

        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        click(orders, R.id.vip_layout);
        View row = firstRow(orders);
        TextView button = row.findViewById(R.id.show_text);
        assertEquals("开发票", button.getText().toString());
        assertTrue(button.performClick());
        Intent toForm = shadowOf(orders).getNextStartedActivity();
        assertEquals(YearInvoiceInfoActivity.class.getName(), toForm.getComponent().getClassName());
        assertEquals(order.get("orderNum"), toForm.getStringExtra("orderNum"));

        // visible() attaches the window, which isShown and the scrolling in press need.
        YearInvoiceInfoActivity form = Robolectric.buildActivity(YearInvoiceInfoActivity.class, toForm).setup().visible().get();
        View done = AcademyTestSupport.text(form.getWindow().getDecorView(), "完成");
        // company header (the default) needs a taxpayer number
        ((EditText) form.findViewById(R.id.edt_invoice_title)).setText("骨科医院");
        ((EditText) form.findViewById(R.id.edt_contact_phone_number)).setText("13800000161");
        // First tap: with the default company header and no taxpayer number, the form must stop
        // with this toast.
        press(done);
        assertEquals("请填写纳税人识别号", latestToast());
        // a personal header: the title and a well-formed phone number are enough
        press(personal(form));
        // Switching to personal hides the whole taxpayer row, so its field also reports not shown.
        assertEquals(View.GONE, form.findViewById(R.id.rl_taxpayer_identification_number).getVisibility());
        assertFalse(form.findViewById(R.id.edt_taxpayer_identification_number).isShown());
        ((EditText) form.findViewById(R.id.edt_invoice_title)).setText("孙医生");
        ((EditText) form.findViewById(R.id.edt_contact_phone_number)).setText("2380000016");
        // "2380000016" has only ten digits, so the phone check rejects it.
        press(done);
        assertEquals("请输入正确的手机号", latestToast());
        // No invoice row yet proves neither rejected tap sent a request.
        assertTrue(backend.get().store().table("invoices").isEmpty());
        ((EditText) form.findViewById(R.id.edt_contact_phone_number)).setText("13800000161");
        ((EditText) form.findViewById(R.id.edt_invoice_consignee)).setText("孙医生");
        ((EditText) form.findViewById(R.id.edt_detail_address)).setText("北京市海淀区学院路1号");
        press(done);
        // Polls up to 5000 ms because the request runs off the main thread before the form
        // finishes.
        waitUntil(form::isFinishing, 5000);
        assertEquals("开票成功", latestToast());
        Map<String, Object> invoice = backend.get().store().table("invoices").get(0);
        // The personal header is stored as type "2": the title lands in detail, the consignee in
        // name and the address in location.
        assertEquals("孙医生", invoice.get("detail"));
        assertEquals("2", invoice.get("type"));
        assertEquals("孙医生", invoice.get("name"));
        assertEquals("北京市海淀区学院路1号", invoice.get("location"));
        assertEquals(invoice.get("gid"), order.get("invoiceGid"));

        // back in the list the row now shows the invoice
        OrderListActivity again = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        click(again, R.id.vip_layout);
        TextView look = firstRow(again).findViewById(R.id.show_text);
        assertEquals("查看发票", look.getText().toString());
        assertTrue(look.performClick());
        Intent toLook = shadowOf(again).getNextStartedActivity();
        assertEquals(YearLookInvoiceInfoActivity.class.getName(), toLook.getComponent().getClassName());
        YearLookInvoiceInfoActivity shown = Robolectric.buildActivity(YearLookInvoiceInfoActivity.class, toLook).setup().visible().get();
        // The viewer fills its fields after its own request returns, so the test waits for the
        // phone before reading the title.
        waitUntil(() -> "13800000161".equals(text(shown, R.id.edt_contact_phone_number)), 5000);
        assertEquals("孙医生", text(shown, R.id.edt_invoice_title));
        assertFalse(shown.isFinishing());
        assertNotNull(invoice.get("createTime"));
    }

    @Test
    public void orderScreenInvoice_personalHeaderGoesOutAsPersonal() throws Exception {
        UserTestSupport.logIn(backend.get(), "13800000162", "周医生");
        // The order screen takes its product from the extras; pic is empty here.
        Intent toOrder = new Intent(RuntimeEnvironment.getApplication(), GoodsOrderActivity.class).putExtra("gid", "book-1")
                .putExtra("productName", "骨科手术学（第5版）").putExtra("pic", "").putExtra("price", "98");
        GoodsOrderActivity order = Robolectric.buildActivity(GoodsOrderActivity.class, toOrder).setup().get();
        click(order, R.id.invoice_tv);
        // The order screen waits for a result from the form, so the intent is taken from the
        // for-result queue.
        Intent toForm = shadowOf(order).getNextStartedActivityForResult().intent;
        InvoiceInfoActivity form = Robolectric.buildActivity(InvoiceInfoActivity.class, toForm).setup().visible().get();
        press(personal(form));
        ((EditText) form.findViewById(R.id.edt_invoice_title)).setText("周医生");
        ((EditText) form.findViewById(R.id.edt_contact_phone_number)).setText("13800000162");
        press(AcademyTestSupport.text(form.getWindow().getDecorView(), "完成"));
        waitUntil(form::isFinishing, 5000);
        // Both the stored invoice and the result intent's typeInvoice must say "2" for a personal
        // header.
        assertEquals("2", backend.get().store().table("invoices").get(0).get("type"));
        assertEquals("2", shadowOf(form).getResultIntent().getStringExtra("typeInvoice"));
    }
}
