/*
 * Checks a doctor's homepage, the follow list and the fans list against the BackendRule backend,
 * seeding users, posts and attention rows straight into its store and then checking both the views
 * and the store. A follow is an "attentions" row pairing userId with attentionUserId, which
 * follows searches. Several tests swap a route's handler with reroute or route to make the backend
 * fail or hold back an answer, then check that spinners stop and the right rows show. drawn gives
 * each view's rectangle in its window so tests can check that tap targets don't overlap and that
 * lists stack in order.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.backend.Store;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.testing.TestAccounts;
import com.sytenia.bonedict.ui.integral.activity.MyOrOthersFansActivity;
import com.sytenia.bonedict.ui.integral.activity.MyOrOthersFollowActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A doctor's homepage and following him; my follow list and my fans (follow back). */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    private boolean follows(String from, String to) {
        // True when at least one attentions row has userId equal to from and attentionUserId equal
        // to to, both compared with Store.same.
        return !backend.get().store().filter("attentions",
                r -> Store.same(r.get("userId"), from) && Store.same(r.get("attentionUserId"), to)).isEmpty();
    }

    /** Where v is drawn in its window. */
    public static Rect drawn(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The rectangle is the window position plus the view's size: at (40, 100) with 200×60 it
        // is Rect(40, 100, 240, 160).
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    @Test
    public void homepage_showsTheDoctorAndFollowsHim() throws Exception {
        String other = TestAccounts.registered("13800000072", "李医生");
        backend.get().store().find("users", "userId", other).put("hospital", "北京积水潭医院");
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("userId", other);
        post.put("userName", "李医生");
        post.put("title", "胫骨平台骨折一例");
        post.put("detail", "病例讨论");
        post.put("type", "3");
        post.put("createTime", "2024-05-01 08:00:00");
        backend.get().store().insert("posts", post);
        String me = UserTestSupport.logIn(backend.get(), "13800000071", "陈医生");

        Intent open = new Intent().putExtra("extra_post", other);
        PersonalHomepageActivity home = Robolectric.buildActivity(PersonalHomepageActivity.class, open).setup().get();
        // The publish count must read "1" because exactly one post was seeded for the other doctor
        // above.
        waitUntil(() -> "李医生".equals(text(home, R.id.tv_user_name)) && "1".equals(text(home, R.id.tv_publish_num)), 6000);
        assertEquals("北京积水潭医院", text(home, R.id.tv_hospital));
        assertEquals("0", text(home, R.id.tv_fans_num));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_attention).getVisibility());

        // Following writes an attentions row from me to the other doctor, and the follow button
        // gives way to the followed one.
        Finger.tap(home.findViewById(R.id.btn_attention));
        waitUntil(() -> follows(me, other), 5000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_followed).getVisibility());
        // 已关注 and the 个人资料 link each take their own finger
        View link = home.findViewById(R.id.tv_personal_home_page);
        // Disjoint rectangles mean a tap on the followed button cannot land on the profile link.
        assertFalse(Rect.intersects(drawn(home.findViewById(R.id.btn_followed)), drawn(link)));
        // Tapping the followed button unfollows, so the attentions row must disappear.
        Finger.tap(home.findViewById(R.id.btn_followed));
        waitUntil(() -> !follows(me, other), 5000);
        Finger.tap(link);
        assertEquals(PersonalInformationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // my own page: the profile answer fills name, job, hospital and introduction even when it
        // comes before the homepage answer (held back here until the introduction shows)
        backend.get().store().find("users", "userId", me).put("descript", "擅长关节镜手术");
        // A one-element array lets the anonymous callback set a flag the test can poll.
        boolean[] kept = {false}; // the profile the Me tab fetches and keeps
        UserManager.getInstance().fetchUserInfo(me, new HttpCallBack() {
            @Override
            public void success() {
                kept[0] = true;
            }

            @Override
            public void failure(ServiceError error) {
            }
        });
        waitUntil(() -> kept[0], 5000);
        // The latch blocks the homepage route until the finally below, so the description must
        // appear from the kept profile alone, before the homepage answer arrives.
        CountDownLatch shown = new CountDownLatch(1);
        Handler homePage = backend.get().handler("/SD/attention/queryPhysicianHome");
        backend.get().route("/SD/attention/queryPhysicianHome", req -> {
            shown.await(5, TimeUnit.SECONDS);
            // After the wait, the request goes to the original handler fetched above, so the
            // eventual answer is the normal one.
            return homePage.handle(req);
        });
        try {
            PersonalHomepageActivity mine = Robolectric.buildActivity(PersonalHomepageActivity.class,
                    new Intent().putExtra("extra_post", me)).setup().get();
            waitUntil(() -> "擅长关节镜手术".equals(text(mine, R.id.description)), 6000);
            assertEquals("陈医生", text(mine, R.id.tv_user_name));
        } finally {
            // Releasing the latch and putting back the original handler in finally keeps a failed
            // assertion from leaving the route blocked.
            shown.countDown();
            backend.get().route("/SD/attention/queryPhysicianHome", homePage);
        }
    }

    /** The doctor's posts can't be loaded: the page says so and its refresh spinner stops. */
    @Test
    public void homepage_postsFail_spinnerStops() throws Exception {
        String other = TestAccounts.registered("13800000076", "王医生");
        // A 500 with a plain-text body stands for a server that cannot answer the posts query.
        backend.reroute("/SD/resourceCollect/queryAllResource", req -> Backend.raw(500, "text/plain", "busy".getBytes()));
        PersonalHomepageActivity home = Robolectric.buildActivity(PersonalHomepageActivity.class,
                new Intent().putExtra("extra_post", other)).setup().get();
        waitUntil(() -> "请求失败".equals(UserTestSupport.latestToast()), 5000);
        // RefreshState.None means the refresh finished instead of spinning on after the failure.
        assertEquals(RefreshState.None, ((SmartRefreshLayout) home.findViewById(R.id.smart_refresh_layout)).getState());
    }

    /** The recommended doctors answer an error code: refresh and load-more stop, and the next load-more asks for the page again. */
    @Test
    public void followList_doctorsErrorCode_spinnersStop_andTheSamePageIsAskedAgain() throws Exception {
        TestAccounts.registered("13800000078", "孙医生");
        UserTestSupport.logIn(backend.get(), "13800000079", "周医生");
        MyOrOthersFollowActivity follow = Robolectric.buildActivity(MyOrOthersFollowActivity.class).setup().get();
        ListView recommended = follow.findViewById(R.id.follow_lv_recommend);
        // Waiting for the first page first means the load-more below starts from a loaded page 1.
        waitUntil(() -> recommended.getAdapter().getCount() > 0, 5000);
        SmartRefreshLayout layout = follow.findViewById(R.id.smart_refresh_layout);
        String path = "/SD/attention/queryAllDoctors";
        // The handler reroute returns is kept so the recording wrapper below can pass each request
        // on to it.
        Handler own = backend.reroute(path, req -> Backend.fail("busy"));
        layout.autoRefresh();
        waitUntil(() -> layout.getState() == RefreshState.None, 5000);
        layout.autoLoadMore();
        // Both the refresh and this load-more fail, and each must bring the layout back to None.
        waitUntil(() -> layout.getState() == RefreshState.None, 5000);
        List<Integer> asked = new CopyOnWriteArrayList<>();
        backend.reroute(path, req -> {
            // pageIndex defaults to 0 when the request carries none.
            asked.add(req.intParam("pageIndex", 0));
            return own.handle(req);
        });
        layout.autoLoadMore();
        waitUntil(() -> !asked.isEmpty() && layout.getState() == RefreshState.None, 5000);
        // Only page 2 was asked for: the failed load-more did not move the page on, so the next
        // one asks for the same page again instead of page 3.
        assertEquals(Arrays.asList(2), asked);
    }

    @Test
    public void followListAndFans_followBack() throws Exception {
        String other = TestAccounts.registered("13800000073", "刘医生");
        String fan = TestAccounts.registered("13800000074", "黄医生");
        String me = UserTestSupport.logIn(backend.get(), "13800000075", "林医生");
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("userId", me);
        a.put("attentionUserId", other);
        // Me follows the other doctor, so he is the one row of my follow list.
        backend.get().store().insert("attentions", a);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("userId", fan);
        f.put("attentionUserId", me);
        backend.get().store().insert("attentions", f);

        MyOrOthersFollowActivity follow = Robolectric.buildActivity(MyOrOthersFollowActivity.class).setup().visible().get();
        ListView watched = follow.findViewById(R.id.follow_lv_watched);
        ListView recommended = follow.findViewById(R.id.follow_lv_recommend);
        waitUntil(() -> watched.getChildCount() == 1 && recommended.getChildCount() > 0, 5000);
        View r = watched.getChildAt(0);
        assertEquals("刘医生", ((TextView) r.findViewById(R.id.adapter_follow_tv_name)).getText().toString());
        assertEquals(View.VISIBLE, r.findViewById(R.id.adapter_follow_tv_watched).getVisibility());
        // the title names the list, back and title apart; my follows first, the recommended doctors below them, none of them
        // read 互相关注, and no 暂无数据 under the rows
        assertEquals("关注", ((TextView) follow.findViewById(R.id.my_title_tv_title)).getText().toString());
        assertFalse(Rect.intersects(drawn(follow.findViewById(R.id.my_title_tv_back)), drawn(follow.findViewById(R.id.my_title_tv_title))));
        // The watched row ends at or above the first recommended row, so my follows sit above the
        // recommendations.
        assertTrue(drawn(r).bottom <= drawn(recommended.getChildAt(0)).top);
        assertFalse(recommended.getChildAt(0).findViewById(R.id.adapter_follow_tv_watched_both).isShown());
        assertFalse(follow.findViewById(R.id.list_empty_tv_default).isShown());
        Finger.tap(r.findViewById(R.id.adapter_follow_tv_name));
        // peekNextStartedActivity leaves the intent queued, so the tap can take effect late and
        // the next line still reads the intent.
        waitUntil(() -> shadowOf(follow).peekNextStartedActivity() != null, 2000);
        assertEquals(other, shadowOf(follow).getNextStartedActivity().getStringExtra("extra_post"));

        MyOrOthersFansActivity fans = Robolectric.buildActivity(MyOrOthersFansActivity.class).setup().visible().get();
        ListView list = fans.findViewById(R.id.fans_lv_watched);
        waitUntil(() -> list.getChildCount() == 1, 5000);
        View fanRow = list.getChildAt(0);
        assertEquals("黄医生", ((TextView) fanRow.findViewById(R.id.adapter_follow_tv_name)).getText().toString());
        assertFalse(Rect.intersects(drawn(fans.findViewById(R.id.my_title_tv_back)), drawn(fans.findViewById(R.id.my_title_tv_title))));
        assertFalse(fans.findViewById(R.id.list_empty_tv_default).isShown());
        Finger.tap(fanRow.findViewById(R.id.adapter_follow_tv_add_watch));
        waitUntil(() -> follows(me, fan)
                && list.getChildAt(0).findViewById(R.id.adapter_follow_tv_watched_both).isShown(), 5000);
        // No row from the fan to the other doctor may appear, so the tap affected only my own
        // follow.
        assertFalse(follows(fan, other));
    }

    @Test
    public void fans_backOnTheListAfterTheLastFanLeft_showsNoRow() throws Exception {
        String fan = TestAccounts.registered("13800000076", "黄医生");
        String me = UserTestSupport.logIn(backend.get(), "13800000077", "林医生");
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("userId", fan);
        f.put("attentionUserId", me);
        backend.get().store().insert("attentions", f);
        ActivityController<MyOrOthersFansActivity> fans = Robolectric.buildActivity(MyOrOthersFansActivity.class).setup().visible();
        ListView list = fans.get().findViewById(R.id.fans_lv_watched);
        waitUntil(() -> list.getChildCount() == 1, 5000);

        // Deleting the fan's attentions row leaves me with no fans.
        backend.get().store().delete("attentions", "userId", fan);
        // Pausing and resuming must reload the list, and the stale row has to go rather than stay
        // on screen.
        fans.pause().resume();
        waitUntil(() -> list.getChildCount() == 0, 5000);
    }
}
