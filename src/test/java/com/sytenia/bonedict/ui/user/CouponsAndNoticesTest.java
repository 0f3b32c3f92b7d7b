package com.sytenia.bonedict.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.TestAccounts;
import com.sytenia.bonedict.ui.user.fragment.UsableCouponFragment;
import com.sytenia.bonedict.ui.user.notification.MyNotificationActivity;
import com.sytenia.bonedict.ui.user.notification.NotificationLikeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.sytenia.bonedict.ui.user.UserTestSupport.click;
import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** user-17: my coupons and picking one for an order; user-10: notifications (a like arrives). */
@RunWith(RobolectricTestRunner.class)
public class CouponsAndNoticesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    private static RecyclerView usable(CouponActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof UsableCouponFragment && f.getView() != null) return f.getView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(h, position);
        return h.itemView;
    }

    @Test
    public void coupons_listedAndPickedForAnOrder() throws Exception {
        UserTestSupport.logIn(backend.get(), "13800000081", "杨医生");
        // the list arrives before the window is up, so before the pager has made the coupon pages
        ActivityController<CouponActivity> screen = Robolectric.buildActivity(CouponActivity.class).create().start().postCreate(null).resume();
        waitUntil(() -> screen.get().findViewById(R.id.progress_bar).getVisibility() == View.GONE, 5000);
        CouponActivity mine = screen.visible().get();
        waitUntil(() -> usable(mine) != null && usable(mine).getAdapter().getItemCount() == 2, 5000);

        // from an annual-VIP order of 400 yuan: only the coupon needing 300 applies
        Intent fromOrder = new Intent().putExtra("sumMoney", 400f).putExtra("type", 2);
        CouponActivity pick = Robolectric.buildActivity(CouponActivity.class, fromOrder).setup().visible().get();
        waitUntil(() -> usable(pick) != null && usable(pick).getAdapter().getItemCount() == 1, 5000);
        View row = bind(usable(pick), 0);
        assertEquals("WELCOME50", ((TextView) row.findViewById(R.id.tv_coupon_code)).getText().toString());
        assertTrue(row.findViewById(R.id.btn_immediate_use).performClick());
        waitUntil(pick::isFinishing, 3000);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("WELCOME50", shadowOf(pick).getResultIntent().getStringExtra("couponCode"));
    }

    @Test
    public void notifications_showTheCountsAndTheLike() throws Exception {
        String fan = TestAccounts.registered("13800000083", "马医生");
        String me = UserTestSupport.logIn(backend.get(), "13800000082", "胡医生");
        // the fan likes me (a token of the fan's own session)
        String fanToken = backend.get().issueToken(fan);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.get().baseUrl()
                + "/SD/attention/userLike").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("likedUserId=" + me + "&token=" + fanToken).getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());

        MyNotificationActivity notices = Robolectric.buildActivity(MyNotificationActivity.class).setup().get();
        waitUntil(() -> "1".equals(text(notices, R.id.msg_num3)), 5000);
        assertEquals("马医生赞了你", text(notices, R.id.content3));
        assertEquals(View.GONE, notices.findViewById(R.id.msg_num1).getVisibility());
        assertTrue(text(notices, R.id.content4).startsWith("欢迎使用"));

        click(notices, R.id.rl_like);
        assertEquals(NotificationLikeActivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
    }
}
