/*
 * Tests coupon listing and picking, and notifications, against a per-test backend. The coupon test
 * loads CouponActivity, recreates it, and then opens it with order extras to see a filtered list
 * and the picked code returned as the result. The notification tests seed posts and notifications
 * rows straight into the store, or act as a second user over HTTP through send. They then check
 * the counts and rows on MyNotificationActivity, and the list screens those rows open. One test
 * makes queryNotificationHistory fail and later recover, and checks that a list reloads when its
 * screen comes back.
 */
package com.sytenia.bonedict.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.testing.TestAccounts;
import com.sytenia.bonedict.ui.academy.AcademyTestSupport;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.user.fragment.UsableCouponFragment;
import com.sytenia.bonedict.ui.user.notification.MyNotificationActivity;
import com.sytenia.bonedict.ui.user.notification.NotificationCommentActivity;
import com.sytenia.bonedict.ui.user.notification.NotificationFansDynamicActivity;
import com.sytenia.bonedict.ui.user.notification.NotificationLikeActivity;
import com.sytenia.bonedict.ui.user.notification.NotificationSystemNotificationActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons and picking one for an order; notifications (a like arrives; each kind's row). */
@RunWith(RobolectricTestRunner.class)
public class CouponsAndNoticesTest {

    /**
     * Created anew for each test instance, so stored rows and reroutes do not carry over between
     * tests.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // Each test logs in its own user after this.
        AuthManager.getInstance().logout();
    }

    /**
     * Returns the recycler of the first UsableCouponFragment whose view exists; it returns null
     * until the pager has created that page, so callers check for null before reading the adapter.
     */
    private static RecyclerView usable(CouponActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof UsableCouponFragment && f.getView() != null) return f.getView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    @Test
    public void coupons_listedAndPickedForAnOrder() throws Exception {
        UserTestSupport.logIn(backend.get(), "13800000081", "杨医生");
        // the list arrives before the window is up, so before the pager has made the coupon pages
        ActivityController<CouponActivity> screen = Robolectric.buildActivity(CouponActivity.class).create().start().postCreate(null).resume();
        // A GONE progress bar marks the end of the load, before the screen is made visible.
        waitUntil(() -> screen.get().findViewById(R.id.progress_bar).getVisibility() == View.GONE, 5000);
        CouponActivity mine = screen.visible().get();
        // This user has two usable coupons.
        waitUntil(() -> usable(mine) != null && usable(mine).getAdapter().getItemCount() == 2, 5000);
        // turned on its side, the screen still lists them
        CouponActivity turned = screen.recreate().get();
        waitUntil(() -> usable(turned) != null && usable(turned).getAdapter().getItemCount() == 2, 5000);

        // from an annual-VIP order of 400 yuan: only the coupon needing 300 applies
        Intent fromOrder = new Intent().putExtra("sumMoney", 400f).putExtra("type", 2);
        CouponActivity pick = Robolectric.buildActivity(CouponActivity.class, fromOrder).setup().visible().get();
        waitUntil(() -> usable(pick) != null && usable(pick).getAdapter().getItemCount() == 1, 5000);
        // getItemCount counts data only, while getChildCount waits for the row view to be laid
        // out, which getChildAt(0) needs.
        waitUntil(() -> usable(pick).getChildCount() == 1, 3000);
        View row = usable(pick).getChildAt(0);
        assertEquals("WELCOME50", ((TextView) row.findViewById(R.id.tv_coupon_code)).getText().toString());
        // The 立即使用 button is found inside the row by its text.
        Finger.tap(AcademyTestSupport.text(row, "立即使用"));
        waitUntil(pick::isFinishing, 3000);
        // Picking returns RESULT_OK with the code in the couponCode extra, then finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("WELCOME50", shadowOf(pick).getResultIntent().getStringExtra("couponCode"));
    }

    /** The fan's own session sends a form, as the fan's app would. */
    private void send(String token, String path, String form) throws Exception {
        // Sends to the backend's base URL plus path; with setDoOutput(true) and a written body,
        // HttpURLConnection sends a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.get().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        // The token is joined on as one more form field, so form must already be URL-encoded; that
        // is why callers encode detail.
        c.getOutputStream().write((form + "&token=" + token).getBytes("UTF-8"));
        // Reading the response code sends the request; any status other than 200 fails the test.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void notifications_showTheCountsTheLikeAndTheComment() throws Exception {
        // The fan is only registered; the device is logged in as me, so the fan acts only through
        // send.
        String fan = TestAccounts.registered("13800000083", "马医生");
        String me = UserTestSupport.logIn(backend.get(), "13800000082", "胡医生");
        // the fan likes my post and comments on it
        String fanToken = backend.get().issueToken(fan);
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("userId", me);
        post.put("title", "胫骨平台骨折一例");
        // insert returns the stored row with its generated gid; String.valueOf turns it into text
        // whatever its stored type.
        String gid = String.valueOf(backend.get().store().insert("posts", post).get("gid"));
        // postFav with type=1 is the like; replyAdd is the comment.
        send(fanToken, "/SD/channel/postFav", "gid=" + gid + "&type=1");
        send(fanToken, "/SD/channel/replyAdd", "gid=" + gid + "&detail=" + URLEncoder.encode("复位很漂亮", "UTF-8"));

        MyNotificationActivity notices = Robolectric.buildActivity(MyNotificationActivity.class).setup().visible().get();
        // Waits on the like count, then reads the comment count; msg_num1 stays GONE because no
        // fans notice exists yet.
        waitUntil(() -> "1".equals(text(notices, R.id.msg_num3)), 5000);
        assertEquals("马医生赞了你的帖子", text(notices, R.id.content3));
        assertEquals("1", text(notices, R.id.msg_num2));
        assertEquals("马医生评论了你的帖子", text(notices, R.id.content2));
        assertEquals(View.GONE, notices.findViewById(R.id.msg_num1).getVisibility());
        // The system row shows welcome content even though this test sent no system notice.
        assertTrue(text(notices, R.id.content4).startsWith("欢迎使用"));

        // each row holds its kind, latest content, time and count, and a finger on it opens that kind's list
        int[][] rows = {
                {R.id.rl_fans_dynamic, R.id.tv_fans_dynamic_tips, R.id.content1, R.id.time1, R.id.msg_num1},
                {R.id.rl_comment, R.id.tv_comment_tips, R.id.content2, R.id.time2, R.id.msg_num2},
                {R.id.rl_like, R.id.tv_like_tips, R.id.content3, R.id.time3, R.id.msg_num3},
                {R.id.rl_system_notification, R.id.tv_system_notification_tips, R.id.content4, R.id.time4, R.id.msg_num4}};
        // kinds and lists are indexed in the same order as rows.
        String[] kinds = {"粉丝", "评论", "点赞", "系统通知"};
        Class<?>[] lists = {NotificationFansDynamicActivity.class, NotificationCommentActivity.class,
                NotificationLikeActivity.class, NotificationSystemNotificationActivity.class};
        // For each row, its tip, content, time and count views must be direct children of the row
        // container, the tip must show the kind, and a tap must open the matching list.
        for (int i = 0; i < rows.length; i++) {
            View row = notices.findViewById(rows[i][0]);
            // j starts at 1 because index 0 is the container itself.
            for (int j = 1; j < rows[i].length; j++) assertEquals(row, notices.findViewById(rows[i][j]).getParent());
            assertEquals(kinds[i], text(notices, rows[i][1]));
            Finger.tap(row);
            // Each tap's intent is consumed here, so the next pass sees only its own tap.
            assertEquals(lists[i].getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
        }

        // a fan's new post; in each of the three lists a finger on the fan's name opens the post
        fanPosted(me, gid);
        // All three lists are expected to open the same post.
        String[] opened = {gid, gid, gid};
        // Indexes 0 to 2 are the fans, comment and like lists; the system list is not opened here.
        for (int i = 0; i < 3; i++) {
            // asSubclass gives buildActivity an Activity class type.
            Activity list = Robolectric.buildActivity(lists[i].asSubclass(Activity.class)).setup().visible().get();
            RecyclerView shown = list.findViewById(R.id.recyclerView);
            // Waits for at least one laid-out row before reading the first child.
            waitUntil(() -> shown.getChildCount() > 0, 5000);
            TextView name = shown.getChildAt(0).findViewById(R.id.title);
            assertEquals("马医生", name.getText().toString());
            Finger.tap(name);
            Intent opens = shadowOf(list).getNextStartedActivity();
            assertEquals(PostDetailActivity.class.getName(), opens.getComponent().getClassName());
            // The post's gid is passed as extra_notification_gid.
            assertEquals(opened[i], opens.getStringExtra("extra_notification_gid"));
            if (i > 0) { // the comment's and the like's post is still there
                // post_does_not_exist staying GONE means the detail page found the post.
                Activity detail = Robolectric.buildActivity(PostDetailActivity.class, opens).setup().get();
                assertEquals(View.GONE, detail.findViewById(R.id.post_does_not_exist).getVisibility());
            }
        }
    }

    /** Stores the notice that 马医生, a fan of me, has posted gid. */
    private void fanPosted(String me, String gid) {
        // The notice is addressed to me through userId and points at the post through objectGid.
        Map<String, Object> dynamic = new LinkedHashMap<>();
        dynamic.put("userId", me);
        dynamic.put("type", 1);
        dynamic.put("subType", 5);
        dynamic.put("objectGid", gid);
        dynamic.put("title", "马医生发布了新帖");
        dynamic.put("attendUserName", "马医生");
        // createTime is the current local time in yyyy-MM-dd HH:mm:ss form.
        dynamic.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // Written straight into the store; no request is made.
        backend.get().store().insert("notifications", dynamic);
    }

    @Test
    public void notifications_newUserSeesEmptyLists() throws Exception {
        // A fresh user, so the fans, comment and like lists have nothing in them.
        UserTestSupport.logIn(backend.get(), "13800000084", "秦医生");
        MyNotificationActivity notices = Robolectric.buildActivity(MyNotificationActivity.class).setup().visible().get();
        // The system row's welcome content marks the page as loaded.
        waitUntil(() -> text(notices, R.id.content4).startsWith("欢迎使用"), 5000);
        // 粉丝, 评论 and 点赞 hold nothing yet: each list opens on its empty picture
        for (int row : new int[]{R.id.rl_fans_dynamic, R.id.rl_comment, R.id.rl_like}) {
            Finger.tap(notices.findViewById(row));
            Intent opens = shadowOf(notices).getNextStartedActivity();
            // Builds the class named in the intent, using that same intent, so each list opens
            // exactly as the row asked.
            Activity list = Robolectric.buildActivity(Class.forName(opens.getComponent().getClassName()).asSubclass(Activity.class),
                    opens).setup().visible().get();
            // The empty view must be shown, its image set, and the adapter empty.
            waitUntil(() -> list.findViewById(R.id.rl_no_data).isShown(), 5000);
            assertTrue(list.findViewById(R.id.iv_no_data).getBackground() != null);
            assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        }
    }

    /** A comment or fans list whose first load failed shows its rows when the reload on coming back succeeds. */
    @Test
    public void notifications_listComesBackAfterAFailedLoad() throws Exception {
        String fan = TestAccounts.registered("13800000086", "马医生");
        String me = UserTestSupport.logIn(backend.get(), "13800000085", "许医生");
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("userId", me);
        post.put("title", "胫骨平台骨折一例");
        String gid = String.valueOf(backend.get().store().insert("posts", post).get("gid"));
        send(backend.get().issueToken(fan), "/SD/channel/replyAdd", "gid=" + gid + "&detail=" + URLEncoder.encode("复位很漂亮", "UTF-8"));
        fanPosted(me, gid);

        // down switches the failure on and off; the one-element array lets the lambda read a
        // handler assigned after the lambda was made.
        AtomicBoolean down = new AtomicBoolean();
        Handler[] own = new Handler[1];
        own[0] = backend.reroute("/SD/notification/queryNotificationHistory",
                req -> down.get() ? Backend.raw(500, "text/plain", "busy".getBytes()) : own[0].handle(req));
        // Only the comment and fans lists are checked for reloading.
        for (Class<? extends Activity> kind : new Class[]{NotificationCommentActivity.class, NotificationFansDynamicActivity.class}) {
            // Failure is switched on before the screen loads, so its first load fails.
            down.set(true);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(kind).setup().visible();
            Activity list = screen.get();
            SmartRefreshLayout layout = list.findViewById(R.id.smartRefreshLayout);
            // Waits for the empty view and for the refresh to end, so the failure is fully handled
            // before the backend recovers.
            waitUntil(() -> list.findViewById(R.id.rl_no_data).isShown() && layout.getState() == RefreshState.None, 5000);
            // Turned off before the screen returns, so the reload succeeds.
            down.set(false);
            // Stopping and then restarting the screen brings it back, which triggers the reload.
            screen.pause().stop().restart().start().resume();
            RecyclerView shown = list.findViewById(R.id.recyclerView);
            waitUntil(() -> shown.getChildCount() > 0, 5000);
            // Once rows show, the empty view must be hidden again.
            assertFalse(list.findViewById(R.id.rl_no_data).isShown());
        }
    }
}
