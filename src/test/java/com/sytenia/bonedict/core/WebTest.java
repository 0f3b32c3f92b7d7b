/*
 * Exercises the banner router, WebActivity and its JavaScript bridge, the cash-back screens and
 * the home pop-up against the backend from BackendRule. signIn registers a test account, asks the
 * backend for a token and installs it in AuthManager; every test starts and ends signed out.
 * WebActivity hosts a wrapper WebView whose getView() returns a platform WebView. The Robolectric
 * shadow of that inner view exposes the loaded URL, the WebViewClient and the object registered as
 * the "android" bridge, which is the activity itself. Background work is awaited with waitUntil,
 * which sleeps in real time and advances the main looper together, and private members of
 * CashBackActivity are reached by reflection to deliver WeChat sign-in answers.
 */
package com.sytenia.bonedict.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.backend.routes.UserRoutes;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.TestAccounts;
import com.sytenia.bonedict.ui.academy.AcademyTestSupport;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.subject.SubjectActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.AdActivity;
import com.sytenia.bonedict.ui.web.CashBackActivity;
import com.sytenia.bonedict.ui.web.CashBackResultActivity;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.widget.tdialog.TDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A banner opens its item (login gate first), the H5 page gets the app's
 * parameters and its JavaScript bridge opens native screens, the learning challenge's cash-back
 * page, and the share prompt after a finished weekly task.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * Backend for each test; its store is seeded with orders, task joins and pop-ups, and its
     * routes can be replaced.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private Application app;
    /**
     * A bare Activity used as the starting context for the banner router and AdActivity.
     */
    private ActivityController<Activity> host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AuthManager.getInstance().logout();
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        AuthManager.getInstance().logout();
    }

    private String signIn() {
        // Registers the account with the backend and returns its user id, the value later expected
        // in the page URL's userGid parameter.
        String userId = TestAccounts.registered("13800000002", "李医生");
        AccessToken token = new AccessToken();
        token.setUserId(userId);
        // The token is issued by the backend for that same user, so the page URL and the app's
        // requests carry a token that the backend issued.
        token.setToken(backend.get().issueToken(userId));
        AuthManager.getInstance().updateAccessToken(token);
        return userId;
    }

    /** A small PNG, as the server's share picture. */
    private static byte[] pngBytes() throws Exception {
        // A blank 90x104 RGB image encoded with the JVM's ImageIO; the bytes only have to form a
        // PNG.
        BufferedImage image = new BufferedImage(90, 104, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static BannerBean banner(String type, String loginType, String url) {
        // Only type, login type and url vary between calls; title, content and picture are fixed
        // values.
        BannerBean bean = new BannerBean();
        bean.setTypestr(type);
        bean.setLogintype(loginType);
        bean.setUrl(url);
        bean.setTitle("骨科周");
        bean.setContent("学习挑战");
        bean.setPic("pic-1");
        return bean;
    }

    private Intent next() {
        // Reads and removes the next start recorded on the application shadow.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void waitUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        // Each round sleeps 50 ms of wall-clock time and advances 50 ms of looper time; the loop
        // ends on success or on timeout without failing, so callers assert afterwards.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void bannerRouter_loginGate_thenItsScreen() {
        // Type 5 with login type 1 while signed out routes to the code-login screen instead of the
        // conference.
        JumpIntoBannerDetail.getInstance().into(host.get(), banner("5", "1", "conf-3"));
        assertEquals(VerifyCodeLoginActivity.class.getName(), next().getComponent().getClassName());

        signIn();
        // The same banner once signed in opens the conference page, with the banner url passed as
        // its gid.
        JumpIntoBannerDetail.getInstance().into(host.get(), banner("5", "1", "conf-3"));
        Intent conference = next();
        assertEquals(BoneConferenceDetailActivity.class.getName(), conference.getComponent().getClassName());
        assertEquals("conf-3", conference.getStringExtra("gid"));

        // AdActivity routes type 14 to the subject screen and passes the url as the subject gid.
        new AdActivity(host.get(), adBanner("14", "subject-2")).enter();
        Intent subject = next();
        assertEquals(SubjectActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals("subject-2", subject.getStringExtra("subjectGid"));
    }

    private static BannerBean adBanner(String type, String url) {
        BannerBean bean = banner(type, "0", url);
        // Sets the plain type to the same value as the string type that banner already set, with
        // login type 0.
        bean.setType(type);
        return bean;
    }

    @Test
    public void webBanner_pageGetsAppParams_andBridgeOpensCashBack() throws Exception {
        String userId = signIn();
        String page = "http://127.0.0.1:18080/h5/agreement.html";
        // Type 1 opens the url in WebActivity.
        JumpIntoBannerDetail.getInstance().into(host.get(), banner("1", "0", page));
        Intent open = next();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, open).setup();
        com.tencent.smtt.sdk.WebView x5 = web.get().findViewById(R.id.webView);
        // The wrapper's inner view is a platform WebView, which is what the Robolectric shadow can
        // inspect.
        WebView inner = (WebView) x5.getView();
        String loaded = shadowOf(inner).getLastLoadedUrl();
        // Query parameters are appended to the page: mobile=1 and appVersion first, then userGid
        // and token for the signed-in user.
        assertTrue(loaded, loaded.startsWith(page + "?mobile=1&appVersion="));
        assertTrue(loaded, loaded.contains("&userGid=" + userId + "&token="
                + AuthManager.getInstance().getAccessToken().getToken()));

        // The page calls android.learningCashGetResult(...) when the user checks the result.
        WebActivity bridge = (WebActivity) shadowOf(inner).getJavascriptInterface("android");
        // Called directly, as the page would call it; the JSON carries order number, activity id,
        // week and refund amount.
        bridge.learningCashGetResult("{\"orderNum\":\"o-1\",\"activityGid\":\"a-1\",\"week\":2,\"returnPrice\":\"9.90\"}");
        // Drains the looper so any work that the bridge hands to the main thread runs before the
        // start is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent cashBack = next();
        assertEquals(CashBackActivity.class.getName(), cashBack.getComponent().getClassName());
        // The cash-back page is started with type 1, the same value that the direct cash-back
        // tests below use.
        assertEquals(1, cashBack.getIntExtra("type", 0));
        web.pause().stop().destroy();
    }

    @Test
    public void pageLinks_ownSiteStaysInTheApp_otherSitesAndSchemesGoToTheBrowser() {
        String page = "http://127.0.0.1:18080/h5/agreement.html";
        Intent open = new Intent(app, WebActivity.class).putExtra("url", page);
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, open).setup();
        WebView inner = (WebView) ((com.tencent.smtt.sdk.WebView) web.get().findViewById(R.id.webView)).getView();
        String own = "http://127.0.0.1:18080/h5/learningChallenge.html";
        // Calls the client's hook directly, as a link tap inside the page would.
        shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, own);
        // A link on the same host and port is loaded into the same WebView.
        assertEquals(own, shadowOf(inner).getLastLoadedUrl());
        for (String link : Arrays.asList("https://other.example/page.html", "tel:10086")) {
            shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, link);
            // Another host, or a non-web scheme, is not loaded: the last loaded URL stays the
            // own-site page, and an intent with the link as its data and the browsable category is
            // started instead.
            assertEquals(own, shadowOf(inner).getLastLoadedUrl());
            // Read from the WebActivity's own shadow, which records the starts made from that
            // activity.
            Intent out = shadowOf(web.get()).getNextStartedActivity();
            assertEquals(link, out.getDataString());
            assertTrue(link, out.hasCategory(Intent.CATEGORY_BROWSABLE));
        }
        web.pause().stop().destroy();
    }

    @Test
    public void h5Share_fromThePage_showsTheShareSheet() throws Exception {
        String userId = TestAccounts.registered("13800000002", "李医生");
        // Gives the stored user a WeChat unionId before signing in, so the profile that gets
        // loaded carries one.
        backend.get().store().find("users", "userId", userId).put("unionId", "union-7");
        // signed in as the app does, the profile with its WeChat unionId loaded
        AcademyTestSupport.signIn(backend.get(), "13800000002", "李医生");

        Intent open = new Intent(app, WebActivity.class).putExtra("url", "http://127.0.0.1:18080/h5/agreement.html");
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, open).setup();
        com.tencent.smtt.sdk.WebView x5 = web.get().findViewById(R.id.webView);
        WebActivity bridge = (WebActivity) shadowOf((WebView) x5.getView()).getJavascriptInterface("android");
        // the page calls android.shareClick(), which runs on the WebView's JavaBridge thread
        Thread javaBridge = new Thread(bridge::shareClick);
        javaBridge.start();
        javaBridge.join();
        // join returns only after shareClick has finished on its own thread; the drain then runs
        // whatever it handed to the main thread, which is where the sheet appears.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        assertNotNull("the share sheet shows", sheet);
        assertTrue(sheet.isShowing());
        web.pause().stop().destroy();
    }

    @Test
    public void cashBack_showsAmount_andWithoutWeChatSignInNothingIsPaid() {
        // Type 1 with the same JSON that the bridge passes; returnPrice is what the page shows as
        // the amount.
        Intent intent = new Intent(app, CashBackActivity.class)
                .putExtra("type", 1)
                .putExtra("params", "{\"orderNum\":\"o-1\",\"activityGid\":\"a-1\",\"week\":2,\"returnPrice\":\"9.90\"}");
        ActivityController<CashBackActivity> page = Robolectric.buildActivity(CashBackActivity.class, intent).setup();
        assertEquals("返押金", ((TextView) page.get().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("9.90", ((TextView) page.get().findViewById(R.id.tv_money)).getText().toString());

        // No WeChat sign-in succeeds here, so a toast starting with the failure text shows and the
        // page stays open.
        page.get().findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("授权失败"));
        assertFalse(page.get().isFinishing());
        page.pause().stop().destroy();
    }

    @Test
    public void cashBack_weChatAnswerWithoutOpenid_takesTheSpinnerDown() throws Exception {
        Intent intent = new Intent(app, CashBackActivity.class).putExtra("type", 1)
                .putExtra("params", "{\"orderNum\":\"o-1\",\"activityGid\":\"a-1\",\"week\":2,\"returnPrice\":\"9.90\"}");
        ActivityController<CashBackActivity> page = Robolectric.buildActivity(CashBackActivity.class, intent).setup();
        // The private listener and spinner method are reached by reflection, so a WeChat answer
        // can be delivered without WeChat itself.
        Field auth = CashBackActivity.class.getDeclaredField("authListener");
        auth.setAccessible(true);
        Method spinner = CashBackActivity.class.getDeclaredMethod("showPleaseDialog");
        spinner.setAccessible(true);
        // Two answers without an openid, one map holding only a unionid and one null; each must
        // dismiss the spinner shown just before it.
        for (Map<String, String> answer : Arrays.<Map<String, String>>asList(Collections.singletonMap("unionid", "u-1"), null)) {
            // Shows the spinner first so that its dismissal can be observed.
            spinner.invoke(page.get());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ((UMAuthListener) auth.get(page.get())).onComplete(SHARE_MEDIA.WEIXIN, 2, answer);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        page.pause().stop().destroy();
    }

    @Test
    public void receiveReward_afterLogIn_reloadsThePageAsTheUser() {
        String page = "http://127.0.0.1:18080/h5/agreement.html";
        Intent open = new Intent(app, WebActivity.class).putExtra("url", page);
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, open).setup();
        WebView inner = (WebView) ((com.tencent.smtt.sdk.WebView) web.get().findViewById(R.id.webView)).getView();
        // Signed out, so asking for the reward starts the login screen for a result.
        web.get().receiveReward();
        Intent login = shadowOf(web.get()).getNextStartedActivityForResult().intent;
        assertEquals(VerifyCodeLoginActivity.class.getName(), login.getComponent().getClassName());

        String userId = signIn();
        // Delivering RESULT_OK after signing in makes the page reload with the user's id and token
        // in its query.
        shadowOf(web.get()).receiveResult(login, Activity.RESULT_OK, null);
        String loaded = shadowOf(inner).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("&userGid=" + userId + "&token="
                + AuthManager.getInstance().getAccessToken().getToken()));
        web.pause().stop().destroy();
    }

    /** Opens the cash-back page and lets WeChat answer its sign-in with an openid; the result screen's "success". */
    private int cashBackAfterWeChat(String params) throws Exception {
        // Builds the page with the given JSON; an answer carrying an openid lets it go on with the
        // cash-back and then close.
        Intent intent = new Intent(app, CashBackActivity.class).putExtra("type", 1).putExtra("params", params);
        ActivityController<CashBackActivity> page = Robolectric.buildActivity(CashBackActivity.class, intent).setup();
        Field auth = CashBackActivity.class.getDeclaredField("authListener");
        auth.setAccessible(true);
        ((UMAuthListener) auth.get(page.get())).onComplete(SHARE_MEDIA.WEIXIN, 2, Collections.singletonMap("openid", "wx-open-9"));
        // Waits up to 5 s for the page to finish after the answer.
        waitUntil(() -> page.get().isFinishing(), 5000);
        Intent result = shadowOf(page.get()).getNextStartedActivity();
        page.pause().stop().destroy();
        // Returns -1 when the result screen was started without a success extra.
        return result.getIntExtra("success", -1);
    }

    @Test
    public void cashBack_paysAFinishedWeekOfAPaidChallenge() throws Exception {
        String userId = signIn();
        // An order of type 8 with status 1, whose orderNum and academyGid match the orderNum and
        // activityGid in the params.
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("userId", userId);
        order.put("orderNum", "LC-1");
        order.put("type", 8);
        order.put("status", 1);
        order.put("academyGid", "challenge-1");
        backend.get().store().insert("orders", order);
        // The user joined and finished week 2, the week named in the params.
        Map<String, Object> join = new LinkedHashMap<>();
        join.put("userId", userId);
        join.put("isJoin", 1);
        join.put("isFinish", 1);
        join.put("week", 2);
        backend.get().store().insert("clockJoins", join);
        String params = "{\"orderNum\":\"LC-1\",\"activityGid\":\"challenge-1\",\"week\":2,\"returnPrice\":\"9.90\"}";

        assertEquals(0, cashBackAfterWeChat(params));   // the deposit is not paid yet
        // The second attempt differs from the first only by this backend change, and it yields
        // success 1.
        assertTrue(UserRoutes.markPaid("LC-1"));
        assertEquals(1, cashBackAfterWeChat(params));
    }

    @Test
    public void cashBackResult_showsReturnedAmount() {
        Intent intent = new Intent(app, CashBackResultActivity.class)
                .putExtra("success", 1).putExtra("cashBackType", 1).putExtra("returnPrice", "9.90");
        ActivityController<CashBackResultActivity> page = Robolectric.buildActivity(CashBackResultActivity.class, intent).setup();
        assertEquals("返还成功", ((TextView) page.get().findViewById(R.id.tv_back_success)).getText().toString());
        assertEquals("9.90", ((TextView) page.get().findViewById(R.id.tv_money_success)).getText().toString());
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.ll_success).getVisibility());
        assertEquals(View.GONE, page.get().findViewById(R.id.ll_fail).getVisibility());
        page.pause().stop().destroy();
    }

    @Test
    public void finishedWeeklyTask_promptsToShare() throws Exception {
        String userId = signIn();
        Map<String, Object> join = new LinkedHashMap<>();
        join.put("userId", userId);
        join.put("isJoin", 1);
        join.put("isFinish", 1);
        // Week 3 is finished, with share picture, title, text and url, which the prompt is built
        // from.
        join.put("week", 3);
        // The picture is stored as an upload and referenced by its gid.
        join.put("sharePic", backend.get().saveUploadGid(pngBytes(), "share.png"));
        join.put("shareTitle", "我完成了本周学习");
        join.put("shareContent", "一起来挑战");
        join.put("shareUrl", "http://127.0.0.1:18080/h5/learningChallenge.html");
        backend.get().store().insert("clockJoins", join);

        String page = "http://127.0.0.1:18080/h5/learningChallenge.html";
        Intent open = new Intent(app, WebActivity.class).putExtra("url", page).putExtra("title", "学习挑战");
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, open).setup();
        com.tencent.smtt.sdk.WebView x5 = web.get().findViewById(R.id.webView);
        WebView inner = (WebView) x5.getView();
        // Fires the page-finished hook directly, which makes the page check the weekly task.
        shadowOf(inner).getWebViewClient().onPageFinished(inner, page + "?mobile=1");

        // The finished week is saved under taskFinishToShare, so week 3 is recorded as prompted.
        waitUntil(() -> app.getSharedPreferences("taskFinishToShare", 0).getInt("week", 0) == 3, 5000);
        assertEquals(3, app.getSharedPreferences("taskFinishToShare", 0).getInt("week", 0));
        waitUntil(() -> !web.get().getSupportFragmentManager().getFragments().isEmpty(), 5000);
        // Yields null when no fragment is attached, so the assertion fails with its message
        // instead of throwing.
        assertNotNull("the share picture dialog shows", web.get().getSupportFragmentManager().getFragments().isEmpty()
                ? null : web.get().getSupportFragmentManager().getFragments().get(0));
        web.pause().stop().destroy();
    }

    @Test
    public void homePopUp_showsItsPictureOnceADay_andATapOpensItsPage() throws Exception {
        // A home pop-up row with a picture id, type 1, a page url and login type 0.
        Map<String, Object> pop = new LinkedHashMap<>();
        pop.put("pic", "home-banner-2");
        pop.put("type", "1");
        pop.put("url", "http://127.0.0.1:18080/h5/agreement.html");
        pop.put("title", "骨科周");
        pop.put("logintype", "0");
        backend.get().store().insert("homePops", pop);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity fetches the pop-up and shows it as a dialog fragment tagged TDialog; this
        // waits up to 5 s.
        waitUntil(() -> main.get().getSupportFragmentManager().findFragmentByTag("TDialog") != null, 5000);
        TDialog dialog = (TDialog) main.get().getSupportFragmentManager().findFragmentByTag("TDialog");
        assertNotNull("the pop-up picture dialog shows", dialog);
        // Drains the looper so the dialog's view exists before its picture is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // Type 1 with login type 0: tapping the picture opens the url in WebActivity.
        dialog.getView().findViewById(R.id.iv_icon).performClick();
        Intent page = next();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/h5/agreement.html", page.getStringExtra("url"));
        main.pause().stop().destroy();

        // the day's second start shows no pop-up
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        // Only 2 s here: the wait is expected to run out, and the check below is what counts.
        waitUntil(() -> again.get().getSupportFragmentManager().findFragmentByTag("TDialog") != null, 2000);
        assertNull("no second pop-up the same day", again.get().getSupportFragmentManager().findFragmentByTag("TDialog"));
        again.pause().stop().destroy();
    }

    @Test
    public void homePopUp_answeredAfterTheMainScreenClosed_isDropped() throws Exception {
        Map<String, Object> pop = new LinkedHashMap<>();
        pop.put("pic", "home-banner-2");
        pop.put("type", "1");
        pop.put("url", "http://127.0.0.1:18080/h5/agreement.html");
        backend.get().store().insert("homePops", pop);
        String path = "/SD/homepage/queryHomePop";
        // Keeps the route's own handler so that the replacement can delegate to it after the
        // delay.
        Handler own = backend.get().handler(path);
        CountDownLatch closed = new CountDownLatch(1);
        // The replacement holds the request until the latch opens or 5 s pass, then answers as
        // usual, so the reply can be held back until after the screen is gone.
        backend.reroute(path, req -> {
            closed.await(5, TimeUnit.SECONDS);
            return own.handle(req);
        });

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity is destroyed while its pop-up request is still held.
        main.pause().stop().destroy();
        closed.countDown();
        // the answer arrives after the screen has gone: no picture load, no dialog, no crash
        backend.get().awaitQuiet(200, 3000);
        // A condition that never holds turns waitUntil into 500 ms of sleeping and looper
        // draining, so any callback from the late answer runs; the test passes as long as nothing
        // throws.
        waitUntil(() -> false, 500);
    }
}
