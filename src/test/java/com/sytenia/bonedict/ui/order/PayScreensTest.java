package com.sytenia.bonedict.ui.order;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.routes.UserRoutes;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.academy.boneacademy.data.PaySuccessEvent;
import com.sytenia.bonedict.ui.order.activity.AddOrModifyAttendeesActivity;
import com.sytenia.bonedict.ui.order.activity.FilloutInfoActivity;
import com.sytenia.bonedict.ui.order.activity.OfflineCoursePayOrderActivity;
import com.sytenia.bonedict.ui.order.activity.PayCompleteActivity;
import com.sytenia.bonedict.ui.order.activity.SubscribePayOrderActivity;
import com.sytenia.bonedict.ui.order.event.SubscribePaySuccessEvent;
import com.sytenia.bonedict.ui.user.UserTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static com.sytenia.bonedict.ui.user.UserTestSupport.click;
import static com.sytenia.bonedict.ui.user.UserTestSupport.settle;
import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * user-13: pay for a column subscription (stays unpaid until the pay provider reports it);
 * user-14: an offline course — attendee added, a free course completes through the free path.
 */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private boolean subscribed;

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    /** The order the submit screens create (POST /SD/orderinfo/createOrder, as the app sends it). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> createOrder(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.get().baseUrl() + "/SD/orderinfo/createOrder").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write((form + "&token=" + AuthManager.getInstance().getAccessToken().getToken()).getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            Map<String, Object> r = new Gson().fromJson(new String(in.readAllBytes(), "UTF-8"), Map.class);
            assertEquals("1", r.get("code"));
            return (Map<String, Object>) r.get("result_data");
        }
    }

    private Map<String, Object> stored(Object gid) {
        return backend.get().store().find("orders", "gid", gid);
    }

    public void onEvent(SubscribePaySuccessEvent e) {
        subscribed = e.isSuccess();
    }

    @Test
    public void columnSubscription_paidOnlyWhenReported() throws Exception {
        UserTestSupport.logIn(backend.get(), "13800000131", "韩医生");
        Map<String, Object> column = new LinkedHashMap<>();
        column.put("gid", "column-pay-1");
        column.put("title", "脊柱外科专栏");
        column.put("author", "王教授");
        column.put("price", "99");
        backend.get().store().insert("columns", column);
        Map<String, Object> order = createOrder("orderType=1&type=6&academyGid=column-pay-1&contactGids=1&timeType=1");

        Intent open = new Intent().putExtra("gid", (String) order.get("gid")).putExtra("isFromOrder", true)
                .putExtra("status", 1).putExtra("orderType", "1").putExtra("type", 6);
        SubscribePayOrderActivity pay = Robolectric.buildActivity(SubscribePayOrderActivity.class, open).setup().get();
        waitUntil(() -> text(pay, R.id.tv_order_number).equals(order.get("orderNum")), 5000);
        click(pay, R.id.btn_submit_order);   // WeChat
        waitUntil(() -> "wxpay".equals(stored(order.get("gid")).get("payRequested")), 5000);
        settle(300);
        assertEquals(1, ((Number) stored(order.get("gid")).get("status")).intValue());
        assertFalse(pay.isFinishing());

        EventBus.getDefault().register(this);
        try {
            assertTrue(UserRoutes.markPaid((String) order.get("orderNum")));
            EventBus.getDefault().post(new PaySuccessEvent(true, 1));
            assertTrue(pay.isFinishing());
            assertTrue(subscribed);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, ((Number) stored(order.get("gid")).get("status")).intValue());
    }

    @Test
    public void offlineCourse_attendeeAndFreeSignUp() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000132", "邓医生");
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("gid", "academy-free-1");
        course.put("title", "骨科基础公益课");
        course.put("price", "0");
        course.put("local", "北京");
        course.put("academyStartTime", "2030-05-01 09:00:00");
        course.put("academyEndTime", "2030-05-02 17:00:00");
        backend.get().store().insert("academies", course);

        // attendees: none yet; "new" opens the form
        org.robolectric.android.controller.ActivityController<AddOrModifyAttendeesActivity> attendeesScreen =
                Robolectric.buildActivity(AddOrModifyAttendeesActivity.class, new Intent().putExtra("academyGid", "academy-free-1")).setup();
        AddOrModifyAttendeesActivity attendees = attendeesScreen.get();
        click(attendees, R.id.ll_new_construction);
        Intent toForm = shadowOf(attendees).getNextStartedActivity();
        assertEquals(FilloutInfoActivity.class.getName(), toForm.getComponent().getClassName());
        FilloutInfoActivity form = Robolectric.buildActivity(FilloutInfoActivity.class, toForm).setup().get();
        ((EditText) form.findViewById(R.id.edt_phone_number)).setText("1380000");
        ((EditText) form.findViewById(R.id.edt_name)).setText("邓医生");
        click(form, R.id.btn_save);
        assertEquals("请填写正确的手机号", UserTestSupport.latestToast());
        ((EditText) form.findViewById(R.id.edt_phone_number)).setText("13800000132");
        ((EditText) form.findViewById(R.id.edt_company)).setText("北京积水潭医院");
        click(form, R.id.btn_save);
        waitUntil(form::isFinishing, 5000);
        List<Map<String, Object>> persons = backend.get().store().findAll("orderPersons", "userId", me);
        assertEquals(1, persons.size());
        assertEquals("北京积水潭医院", persons.get(0).get("company"));

        // back on the list the new attendee shows
        attendeesScreen.pause().resume();
        ListView list = attendees.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 1, 5000);

        Map<String, Object> order = createOrder("orderType=1&type=2&academyGid=academy-free-1&contactGids="
                + URLEncoder.encode((String) persons.get(0).get("gid"), "UTF-8") + "&timeType=1");
        Intent open = new Intent().putExtra("gid", (String) order.get("gid")).putExtra("isFromOrder", true).putExtra("status", 1);
        OfflineCoursePayOrderActivity pay = Robolectric.buildActivity(OfflineCoursePayOrderActivity.class, open).setup().get();
        waitUntil(() -> "￥ 0.00".equals(text(pay, R.id.tv_amount_of_real_pay)), 5000);
        click(pay, R.id.ll_pay);
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 5000);
        assertEquals(PayCompleteActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, ((Number) stored(order.get("gid")).get("status")).intValue());
    }
}
