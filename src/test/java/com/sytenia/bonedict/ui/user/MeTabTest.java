/*
 * Opens the main screen on its "me" tab against the test backend, and checks the tab both signed
 * out and after a log-in. openMeTab keeps the activity controller in a field, so tearDown can
 * pause, stop and destroy the activity after each test. Follow relations are written straight into
 * the attentions store before the tab opens. In the signed-in test the log-in happens only after
 * the tab is already showing, so the tab must react to it and then fetch the profile and counts.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.TestAccounts;
import com.sytenia.bonedict.ui.integral.activity.MyOrOthersFollowActivity;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.sytenia.bonedict.ui.user.UserTestSupport.click;
import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab (tab 5 of the main screen) before and after the app's own log-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Stays null until openMeTab runs, and tearDown skips the cleanup in that case.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Builds and resumes MainActivity, switches to the me tab, then idles the main looper so work
     * posted by the switch has run before the caller checks any views.
     */
    private MainActivity openMeTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.tab_me);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * One row means "from follows to", and that direction decides which count each row feeds.
     */
    private void follow(String from, String to) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", from);
        row.put("attentionUserId", to);
        backend.get().store().insert("attentions", row);
    }

    @Test
    public void signedOut_offersLogIn() throws Exception {
        MainActivity main = openMeTab();
        // The prompt may not be found until the tab's content exists, hence the null check inside
        // the wait.
        waitUntil(() -> main.findViewById(R.id.tv_click_login) != null
                && main.findViewById(R.id.tv_click_login).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, main.findViewById(R.id.ll_user).getVisibility());
        // Signed out, the fan count shows the "--" placeholder rather than a number.
        assertEquals("--", text(main, R.id.tv_fans_num));

        click(main, R.id.tv_click_login);
        // The started intent is read, not run, to show that the prompt leads to the verify-code
        // log-in.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VerifyCodeLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void afterLogIn_showsProfileCountsAndMenu() throws Exception {
        // registered returns the new account's user id, which fills userId in the follow rows.
        String me = TestAccounts.registered("13800000021", "王医生");
        String other = TestAccounts.registered("13800000022", "李医生");
        String third = TestAccounts.registered("13800000023", "赵医生");
        // With these three rows, me is followed by other and third and follows only other, who
        // follows back. That gives fans 2, following 1 and mutual 1.
        follow(me, other);
        follow(other, me);
        follow(third, me);

        MainActivity main = openMeTab();
        // Logging in after the tab is built checks that the tab updates on the log-in and does not
        // only read the state it had at creation.
        UserTestSupport.logIn(backend.get(), "13800000021", "王医生");
        // the log-in screen announces the log-in; the tab fetches the profile and the counts
        waitUntil(() -> main.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE
                && "2".equals(text(main, R.id.tv_fans_num)), 8000);

        assertEquals("王医生", text(main, R.id.tv_user_name));
        assertEquals(View.GONE, main.findViewById(R.id.tv_click_login).getVisibility());
        assertEquals("1", text(main, R.id.tv_integral));      // following
        assertEquals("1", text(main, R.id.tv_friend_number)); // follow each other
        // An account with no certification and no VIP gets the call-to-action texts.
        assertEquals("去认证", text(main, R.id.tv_authentication));
        assertEquals("开通年会员", text(main, R.id.tv_vip_deadline));

        click(main, R.id.tv_vip_deadline);
        assertEquals(VipCentreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.flow_re);
        Intent follows = shadowOf(main).getNextStartedActivity();
        assertNotNull(follows);
        assertEquals(MyOrOthersFollowActivity.class.getName(), follows.getComponent().getClassName());

        // the tab's banner shows its picture and is an H5 page: it opens in the web screen
        waitUntil(() -> ((ImageView) main.findViewById(R.id.iv_banner_one)).getDrawable() != null, 8000);
        // The click waits for the banner's drawable first, because the banner picture arrives
        // after the tab has shown.
        click(main, R.id.iv_banner_one);
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/h5/vip_intro.html", banner.getStringExtra("url"));
    }
}
