/*
 * Drives the settings screens under Robolectric against the backend held by BackendRule, calling
 * logout before each test so that none begins signed in. The tests open SettingActivity,
 * AccountSafetyActivity and UnsubscribeActivity directly, tap rows with the click helper and use
 * next to read which activity each tap started. Any confirmation goes through confirmLatestDialog,
 * which presses the yes view of the newest dialog. The cancel-account test walks from account
 * safety to the cancel screen and then hands the cancel screen's result back to the safety screen
 * by hand.
 */
package com.sytenia.bonedict.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.order.PayScreensTest;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.sytenia.bonedict.ui.user.UserTestSupport.click;
import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (switches, about, account safety, log out); cancelling the account. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // AuthManager is reached through getInstance, so a sign-in left by an earlier test would
        // otherwise carry into this one.
        AuthManager.getInstance().logout();
    }

    private static String next(Activity a) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
        // what was started since the previous call, and null means nothing was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void confirmLatestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // performClick returns true only when a click listener ran, so this fails if the yes view
        // has nothing attached.
        assertTrue(d.findViewById(R.id.yes).performClick());
    }

    @Test
    public void signedOut_hidesLogOutAndSendsAccountToLogIn() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, s.findViewById(R.id.logoutBtn).getVisibility());
        assertTrue(text(s, R.id.tv_version).startsWith("版本信息"));
        // With no one signed in, the account row leads to verify-code login instead of account
        // safety.
        click(s, R.id.accountSet);
        assertEquals(VerifyCodeLoginActivity.class.getName(), next(s));
    }

    @Test
    public void signedIn_menuAndLogOut() throws Exception {
        UserTestSupport.logIn(backend.get(), "13800000031", "孙医生");
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, s.findViewById(R.id.logoutBtn).getVisibility());

        // next is read right after each click so that each intent is checked against the row that
        // started it.
        click(s, R.id.newMessageRL);
        assertEquals(MessageActivity.class.getName(), next(s));
        // each new-message switch is read beside its word
        PayScreensTest.labelled(Robolectric.buildActivity(MessageActivity.class).setup().get(), R.id.toggle_one, "声音", R.id.toggle_two, "振动");
        click(s, R.id.introductionRL);
        assertEquals(AboutActivity.class.getName(), next(s));
        click(s, R.id.accountSet);
        assertEquals(AccountSafetyActivity.class.getName(), next(s));

        click(s, R.id.logoutBtn);
        // Log out asks first; only after confirming is authentication cleared and the settings
        // screen finished.
        confirmLatestDialog();
        assertFalse(AuthManager.getInstance().isAuthenticated());
        assertTrue(s.isFinishing());
    }

    @Test
    public void cancelAccount_fromAccountSafety() throws Exception {
        String userId = UserTestSupport.logIn(backend.get(), "13800000032", "周医生");
        ActivityController<AccountSafetyActivity> safety = Robolectric.buildActivity(AccountSafetyActivity.class).setup();
        // The number is masked by keeping its first three and last four digits: 13800000032 shows
        // as 138****0032.
        assertEquals("138****0032", text(safety.get(), R.id.tv_phone));
        click(safety.get(), R.id.rl_unsubscribe);
        Intent toCancel = shadowOf(safety.get()).getNextStartedActivity();
        assertEquals(UnsubscribeActivity.class.getName(), toCancel.getComponent().getClassName());

        UnsubscribeActivity cancel = Robolectric.buildActivity(UnsubscribeActivity.class, toCancel).setup().get();
        assertEquals("138****0032", text(cancel, R.id.phoneNumber));
        click(cancel, R.id.confirm);
        confirmLatestDialog();
        // Cancelling waits on the backend, so the test polls up to 5000 ms for the screen to
        // finish.
        waitUntil(cancel::isFinishing, 5000);

        assertFalse(AuthManager.getInstance().isAuthenticated());
        assertNull(backend.get().store().find("users", "userId", userId));
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
        // the safety screen closes with it
        shadowOf(safety.get()).receiveResult(toCancel, Activity.RESULT_OK, null);
        assertTrue(safety.get().isFinishing());
    }
}
