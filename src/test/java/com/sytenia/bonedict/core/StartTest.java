/*
 * Drives IndexActivity, GuidePageActivity and the pages they open under Robolectric, against the
 * local backend from BackendRule. A first run, with no guide flag in IndexActivity's config
 * preferences, shows a privacy dialog that blocks the flow. Agreeing starts a countdown driven by
 * a real timer thread, so the helpers mix Thread.sleep with advancing the main looper and poll
 * against a wall-clock limit. A later run skips the dialog and may show a splash ad cached in
 * sp_splash_ad_info plus a JPEG in the external cache. It then goes to MainActivity, which
 * refreshes that cache from the server.
 */
package com.sytenia.bonedict.core;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytenia.bonedict.IndexActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.main.GuidePageActivity;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.user.login.RegisterAgreementActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start from the launcher — privacy consent on a first run, the "跳过 n"
 * countdown, then the guide pages or the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Backend for each test; its store is read to count the tracked start event and edited to
     * change the server's splash ad.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private Application app;
    /**
     * Set by the tests that launch IndexActivity; the guide-only test leaves it null.
     */
    private ActivityController<IndexActivity> index;

    @After
    public void tearDown() {
        if (index != null) {
            }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts signed out, which the splash-ad login test relies on to reach the login
        // screen.
        AuthManager.getInstance().logout();
        // Clears the kill record so the decline test sees only the kill it causes itself.
        ShadowProcess.clearKilledProcesses();
    }

    /** Lets the countdown's timer thread tick in real time while the main looper runs. */
    private Intent waitForStartedActivity(long maxMillis) throws InterruptedException {
        // Each round sleeps 100 ms of wall-clock time and then advances 100 ms of looper time; an
        // 8000 ms limit gives about 80 rounds, after which null is returned. The real sleep is
        // what lets the timer thread's ticks arrive, since idling the looper alone does not
        // advance that thread.
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Reading a start removes it from the shadow's record, so a later call does not return
            // it again.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void firstRun_agreeToPolicy_countsDown_thenGuide_thenMain() throws Exception {
        // No guide flag is stored yet, so this launch counts as a first run.
        index = Robolectric.buildActivity(IndexActivity.class).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertNotNull("the privacy dialog shows on a first run", policy);
        assertTrue(policy.isShowing());
        TextView content = policy.findViewById(R.id.content);
        assertTrue(content.getText().toString().contains("隐私政策"));

        // Nothing moves on while the dialog is open: skip is ignored.
        index.get().findViewById(R.id.skip_btn).performClick();
        // Null means the skip tap started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        policy.findViewById(R.id.yes).performClick();
        assertFalse(policy.isShowing());
        // Looper time first, then wall-clock time for the timer thread to post its first tick,
        // then a drain that applies the tick to the skip label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) index.get().findViewById(R.id.skip_btn)).getText().toString().startsWith("跳过 "));

        // Up to 8 s of wall-clock time for the countdown to run out with no tap.
        Intent guide = waitForStartedActivity(8000);
        assertNotNull("the countdown ends by itself", guide);
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());
        // IndexActivity closes itself after handing over to the guide.
        assertTrue(index.get().isFinishing());

        // The guide is built from the very intent IndexActivity started, so it receives the same
        // extras.
        ActivityController<GuidePageActivity> guidePage = Robolectric.buildActivity(GuidePageActivity.class, guide).setup();
        guidePage.get().findViewById(R.id.guide_skip).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Skipping the guide stores the guide flag, and that flag is what makes a later launch
        // skip the dialog.
        assertTrue(app.getSharedPreferences(IndexActivity.SP_FILENAME_CONFIG, 0)
                .getBoolean(IndexActivity.SP_PARAMSNAME_ISGUIDE, false));
        guidePage.pause().stop().destroy();
    }

    @Test
    public void guideInTheBackground_waits_andGoesOnWhenBack() {
        // Built without an intent; only the guide's own timed step is under test here.
        ActivityController<GuidePageActivity> guide = Robolectric.buildActivity(GuidePageActivity.class).setup();
        // Stopped before its timer can fire; 10 s of looper time then pass while it is in the
        // background.
        guide.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull("nothing starts from the background", shadowOf(app).getNextStartedActivity());
        assertFalse(guide.get().isFinishing());
        // Back in the foreground, another 10 s is enough for it to move on to MainActivity, so the
        // timed step still happens after the return.
        guide.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        guide.pause().stop().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // real text layout, to find where the link is drawn
    public void firstRun_policyLink_opensThePrivacyPolicy() {
        index = Robolectric.buildActivity(IndexActivity.class).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        // Drains the looper so the dialog's layout passes run before sizes and the text layout are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = policy.findViewById(R.id.content);
        // the text fits the dialog's window: its right edge is not cut off
        int[] shownAt = new int[2];
        content.getLocationInWindow(shownAt);
        // The content's left edge plus its width must not pass the width of the dialog window's
        // decor view.
        assertTrue(content.getWidth() > 0 && shownAt[0] + content.getWidth() <= policy.getWindow().getDecorView().getWidth());
        Spanned text = (Spanned) content.getText();
        // The first clickable span in the text is taken as the privacy-policy link.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        // The tap goes to the span's middle character: a span from 20 to 26 gives offset 23, which
        // keeps it off the neighbouring text.
        int at = (text.getSpanStart(link) + text.getSpanEnd(link)) / 2;
        Layout layout = content.getLayout();
        int line = layout.getLineForOffset(at);
        // Layout coordinates are measured inside the text area, so the total padding is added to
        // turn them into view coordinates; y is the vertical middle of the line that holds the
        // offset.
        float x = layout.getPrimaryHorizontal(at) + content.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + content.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap that the TextView passes to
        // the span.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterAgreementActivity.class.getName(), page.getComponent().getClassName());
        // With this extra true, the page shows the privacy-policy title and loads privacy.html, as
        // checked below.
        assertTrue(page.getBooleanExtra("PRIVACY_PROFILE_URL", false));
        assertTrue("the dialog stays until it is answered", policy.isShowing());

        ActivityController<RegisterAgreementActivity> shown = Robolectric.buildActivity(RegisterAgreementActivity.class, page).setup();
        assertEquals("隐私政策", ((TextView) shown.get().findViewById(R.id.tv_title)).getText().toString());
        String loaded = shadowOf((WebView) shown.get().findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:18080/h5/privacy.html", loaded);
        shown.pause().stop().destroy();
    }

    @Test
    public void firstRun_declinePolicy_endsTheApp() {
        index = Robolectric.buildActivity(IndexActivity.class).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        // The decline button ends the process; the process shadow records the kill instead of
        // stopping the test JVM.
        policy.findViewById(R.id.no).performClick();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void laterRun_noDialog_skipGoesToMain_andStartIsTracked() throws Exception {
        // A stored guide flag makes this a later run, so no privacy dialog is expected.
        app.getSharedPreferences(IndexActivity.SP_FILENAME_CONFIG, 0).edit()
                .putBoolean(IndexActivity.SP_PARAMSNAME_ISGUIDE, true).commit();
        index = Robolectric.buildActivity(IndexActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be null or may be one that is not showing; either way nothing is
        // on screen.
        assertTrue(dialog == null || !dialog.isShowing());

        index.get().findViewById(R.id.skip_btn).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // The wake-up event reaches the server.
        long end = System.currentTimeMillis() + 5000;
        // The event is sent in the background, so the table is polled for up to 5 s of wall-clock
        // time while the looper is drained.
        while (backend.get().store().table("dataBuried").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one row: the launch and the skip together report a single wake-up event.
        assertEquals(1, backend.get().store().table("dataBuried").size());
    }

    /** The ad of an earlier run: its settings and its cached picture; returns the ad area once it shows. */
    private View showCachedAd(int loginType, int type, String url) throws Exception {
        // The guide flag is set so the launch is a later run and reaches the ad.
        app.getSharedPreferences(IndexActivity.SP_FILENAME_CONFIG, 0).edit()
                .putBoolean(IndexActivity.SP_PARAMSNAME_ISGUIDE, true).commit();
        // Ad settings as an earlier run would have saved them; loginType and url are the values
        // that the tap tests vary.
        app.getSharedPreferences("sp_splash_ad_info", 0).edit()
                .putInt("logintype", loginType).putInt("type", type).putString("url", url).putString("title", "骨科周")
                .putString("resUrl", "http://127.0.0.1:18080/ad.jpg").commit();
        // A small valid JPEG written under the cache file name that the ad picture is shown from.
        File cached = new File(app.getExternalCacheDir(), "ad_info_splash.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return launchUntilAdShows();
    }

    private View launchUntilAdShows() throws Exception {
        index = Robolectric.buildActivity(IndexActivity.class).setup();
        View ad = index.get().findViewById(R.id.click_ly);
        // Polls in 50 ms steps, for up to 3 s of wall-clock time, until the ad area becomes
        // visible.
        long end = System.currentTimeMillis() + 3000;
        while (ad.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("the cached ad shows on the first tick", View.VISIBLE, ad.getVisibility());
        return ad;
    }

    @Test
    public void splashAdNeedingLogin_tapOpensLoginAndKeepsCounting() throws Exception {
        // loginType 1 while signed out, so the tap opens the code-login screen instead of the ad's
        // page.
        showCachedAd(1, 5, "http://127.0.0.1:18080/h5/privacy.html").performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifyCodeLoginActivity.class.getName(), login.getComponent().getClassName());
        // IndexActivity stays alive, so its countdown carries on behind the login screen.
        assertFalse(index.get().isFinishing());
    }

    @Test
    public void splashAdTap_opensMainThenTheAdsPage() throws Exception {
        // loginType 0, so the tap opens both MainActivity and the ad's WebActivity, with the ad
        // url as the page address.
        showCachedAd(0, 5, "http://127.0.0.1:18080/h5/privacy.html").performClick();
        // The ad's page opens on top of the main screen (the latest start comes first here).
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/h5/privacy.html", page.getStringExtra("url"));
        // IndexActivity finishes once it has handed over.
        assertTrue(index.get().isFinishing());
    }

    @Test
    public void serverAd_isCachedOnceMainStarts_andShowsOnTheNextLaunch() throws Exception {
        // The stand-in's seeded ad: a case post.
        app.getSharedPreferences(IndexActivity.SP_FILENAME_CONFIG, 0).edit()
                .putBoolean(IndexActivity.SP_PARAMSNAME_ISGUIDE, true).commit();
        index = Robolectric.buildActivity(IndexActivity.class).setup();
        // No ad is cached yet, so the ad area stays hidden.
        assertEquals(View.GONE, index.get().findViewById(R.id.click_ly).getVisibility());
        index.get().findViewById(R.id.skip_btn).performClick();
        // MainActivity is built from the intent that the skip produced; starting it fetches the
        // server's ad into the splash-ad preferences.
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s until a picture URL has been saved.
        while (app.getSharedPreferences("sp_splash_ad_info", 0).getString("resUrl", "").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The next launch shows the cached ad, and its tap opens the case post with the post id in
        // the notification-gid extra.
        launchUntilAdShows().performClick();
        Intent post = shadowOf(app).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("post-1", post.getStringExtra("extra_notification_gid"));

        // the server's ad loses its picture: the cached ad is dropped and the next launch shows none
        backend.get().store().table("splashAds").get(0).put("resUrl", "");
        // A fresh MainActivity fetches the ad again and now finds it without a picture.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        end = System.currentTimeMillis() + 5000;
        // Polls until the saved picture URL has been cleared.
        while (!app.getSharedPreferences("sp_splash_ad_info", 0).getString("resUrl", "").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        index = Robolectric.buildActivity(IndexActivity.class).setup();
        // One second of looper time covers the first countdown tick, when a cached ad would
        // otherwise become visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, index.get().findViewById(R.id.click_ly).getVisibility());
    }
}
