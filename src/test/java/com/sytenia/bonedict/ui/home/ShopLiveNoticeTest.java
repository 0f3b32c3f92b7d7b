/*
 * Robolectric tests that drive three home-screen flows against the fake server that BackendRule
 * provides. The first covers the shop web page, which refuses a guest, loads its default page once
 * signed in, or loads a page given as an extra. The second covers the live banner, whose tap opens
 * a broadcast page. The third covers a comment push, which routes through the main screen to the
 * notice list and then to the post it names. Every activity opened with start is kept in
 * controllers and torn down after the test, and setUp resets login and stored preferences so each
 * test begins as a guest.
 */
package com.sytenia.bonedict.ui.home;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.channel.activity.MessageActivity;
import com.sytenia.bonedict.push.UmengPushActivity;
import com.sytenia.bonedict.ui.home.fragment.HomeFragment;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.sytenia.bonedict.ui.home.HomeTestSupport.resumed;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.shows;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.signIn;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.tapRow;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop page (Youzan stand-in), the third-party live page, post notices. */
@RunWith(RobolectricTestRunner.class)
public class ShopLiveNoticeTest {
    /**
     * backend.get() is the server the tests talk to: its store() is seeded with rows before
     * screens open, and its baseUrl() prefixes the pages they load.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Holds every controller opened in a test so tearDown can close each one, whether it came from
     * start or was built directly as in the banner test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        // Logging out and wiping the share_data preferences keeps a session or cached data from an
        // earlier test out of this one; the shop test depends on starting as a guest.
        AuthManager.getInstance().logout();
        RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0).edit().clear().commit();
    }

    @After
    public void tearDown() {
        // Closes the activities in reverse order, last opened first, and steps each through pause,
        // stop and destroy, the order its lifecycle needs.
        for (int i = controllers.size() - 1; i >= 0; i--) controllers.get(i).pause().stop().destroy();
    }

    private <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through creation to a resumed, visible state, so its views
        // can be queried at once; the controller is recorded before the activity is returned.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    @Test
    public void shop_signsTheDoctorIn_andOpensTheShop_orTheBookGiven() throws Exception {
        // As a guest the shop must show the not-logged-in toast and load nothing, so its web view
        // has no last URL.
        BoneMarketActivity guest = start(BoneMarketActivity.class, new Intent(RuntimeEnvironment.getApplication(), BoneMarketActivity.class));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf((WebView) guest.findViewById(R.id.webview)).getLastLoadedUrl());

        // Signing in has to happen before the second start, because the page decides what to load
        // when it is created.
        signIn(backend.get(), "13800000061", "卫医生");
        BoneMarketActivity shop = start(BoneMarketActivity.class, new Intent(RuntimeEnvironment.getApplication(), BoneMarketActivity.class));
        waitUntil(() -> shadowOf((WebView) shop.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        assertEquals("https://kdt.im/62ZvBr", shadowOf((WebView) shop.findViewById(R.id.webview)).getLastLoadedUrl());
        // one title bar: the shop's name with one back
        assertTrue(shows(shop.getWindow().getDecorView(), "今商城"));
        assertEquals(1, HomeTestSupport.backs(shop.getWindow().getDecorView()));

        String book = "https://shop.example/goods/book-1";
        // A bookUrl extra makes the same activity load that page instead of the shop's default
        // one.
        BoneMarketActivity detail = start(BoneMarketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BoneMarketActivity.class).putExtra("bookUrl", book));
        waitUntil(() -> book.equals(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void liveBanner_opensTheBroadcastPage() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(main);
        View home = main.get().getWindow().getDecorView();
        waitUntil(() -> shows(home, "颈椎前路手术并发症防治"));
        // the fourth home banner is the live one (type 11): a tap on it, as the banner reports it
        Banner<?, ?> banner = resumed(main.get().getSupportFragmentManager(), HomeFragment.class).getView().findViewById(R.id.banner);
        // The adapter keeps the listener that the home fragment registered in a private field, so
        // reflection reads it out and the test fires the same callback a real tap would.
        Field f = BannerAdapter.class.getDeclaredField("mOnBannerListener");
        f.setAccessible(true);
        OnBannerListener<Object> tap = (OnBannerListener<Object>) f.get(banner.getAdapter());
        // Position 3 is zero-based, so this is the fourth banner.
        tap.OnBannerClick(null, 3);
        // The shadow only records the intent; nothing is launched until the test starts it itself
        // below.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DirectBroadCastActivity.class.getName(), intent.getComponent().getClassName());

        DirectBroadCastActivity page = start(DirectBroadCastActivity.class, intent);
        com.tencent.smtt.sdk.WebView x5 = page.findViewById(R.id.webView);
        // The embedded web view hands out its inner view, and the test requires a platform WebView
        // so the shadow can report the loaded URL.
        View inner = x5.getView();
        assertTrue(inner instanceof WebView);
        waitUntil(() -> shadowOf((WebView) inner).getLastLoadedUrl() != null);
        // The expected address is the backend's base URL plus the broadcast page and the room id
        // live-1.
        assertEquals(backend.get().baseUrl() + "/h5/home/broadcast.html?room=live-1", shadowOf((WebView) inner).getLastLoadedUrl());
        assertTrue(shows(page.getWindow().getDecorView(), "直播"));
        assertEquals(1, HomeTestSupport.backs(page.getWindow().getDecorView()));
    }

    @Test
    public void notices_listCommentsOnMyPosts_andOpenThePost() throws Exception {
        String uid = signIn(backend.get(), "13800000071", "蒋医生");
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("userId", uid);
        post.put("title", "股骨颈骨折内固定失败一例");
        post.put("type", "3");
        post.put("createTime", "2030-03-01 09:00:00");
        // The store returns the inserted row, and its gid is the key that the reply and the push
        // body both point back to.
        String gid = String.valueOf(backend.get().store().insert("posts", post).get("gid"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("postGid", gid);
        reply.put("rpyUserId", "doc-3");
        reply.put("rpyUserName", "李建国");
        reply.put("rpyDetail", "建议翻修时考虑关节置换");
        reply.put("rpyCreateTime", "2030-03-02 10:00:00");
        backend.get().store().insert("postReplies", reply);

        // a comment push (a category without its own screen) opens the notice list over the main screen
        String body = "{\"extra\":{\"category\":\"8\",\"gid\":\"" + gid + "\",\"alert\":\"李建国评论了你的病例\"}}";
        UmengPushActivity push = start(UmengPushActivity.class, new Intent(RuntimeEnvironment.getApplication(), UmengPushActivity.class)
                .putExtra(UmengPushActivity.EXTRA_BODY, body));
        List<String> opened = new ArrayList<>();
        Intent intent = null;
        // Drains every intent the push screen started, because routing opens the main screen and
        // the notice list in turn; only the notice-list intent is kept to open next.
        for (Intent i = shadowOf(push).getNextStartedActivity(); i != null; i = shadowOf(push).getNextStartedActivity()) {
            opened.add(i.getComponent().getClassName());
            if (MessageActivity.class.getName().equals(i.getComponent().getClassName())) intent = i;
        }
        assertTrue(opened.toString(), opened.contains(MainActivity.class.getName()));
        assertNotNull(opened.toString(), intent);
        // After routing, the push screen finishes itself rather than staying on the stack.
        assertTrue(push.isFinishing());

        MessageActivity notices = start(MessageActivity.class, intent);
        View root = notices.getWindow().getDecorView();
        waitUntil(() -> shows(root, "建议翻修时考虑关节置换"));
        // The header names the commenter and counts one comment, matching the single seeded reply.
        assertTrue(shows(root, "李建国的评论（1）"));
        assertTrue(shows(root, "推荐了你关注的病例")); // the notice to everyone, older, below
        assertTrue(shows(root, notices.getString(R.string.message)));
        assertEquals(1, HomeTestSupport.backs(root));

        // Tapping the reply row must open the detail of the post it belongs to, which then shows
        // the seeded title.
        tapRow(root, "建议翻修时考虑关节置换");
        Intent open = shadowOf(notices).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), open.getComponent().getClassName());
        PostDetailActivity detail = start(PostDetailActivity.class, open);
        waitUntil(() -> shows(detail.getWindow().getDecorView(), "股骨颈骨折内固定失败一例"));
    }
}
