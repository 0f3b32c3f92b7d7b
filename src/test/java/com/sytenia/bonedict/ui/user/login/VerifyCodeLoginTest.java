/*
 * Checks the SMS log-in screen and the WeChat bind-phone screen against the test backend. A
 * registered number gets a session whose token the backend maps back to the user. Empty, short or
 * wrong codes and an unticked agreement all leave the user signed out. An unregistered number is
 * handed to the role chooser with its phone and code, and both WeChat paths end in a refusal
 * message. setUp signs the user out, clears toasts and builds a fresh log-in controller; the bind
 * test builds its own activity.
 */
package com.sytenia.bonedict.ui.user.login;

import android.content.Intent;
import android.view.View;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.TestAccounts;
import com.sytenia.bonedict.ui.user.UserTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.sytenia.bonedict.ui.user.UserTestSupport.click;
import static com.sytenia.bonedict.ui.user.UserTestSupport.latestToast;
import static com.sytenia.bonedict.ui.user.UserTestSupport.requestCode;
import static com.sytenia.bonedict.ui.user.UserTestSupport.settle;
import static com.sytenia.bonedict.ui.user.UserTestSupport.submitCode;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in with phone number and SMS code; the WeChat log-in (not available here);
 * an unregistered number goes on to registration.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeLoginTest {
    /**
     * Used by the two tests with an existing account; the new-number test uses a different number
     * so that no account matches it.
     */
    private static final String PHONE = "13800000011";

    @Rule
    public BackendRule backend = new BackendRule();

    private ActivityController<VerifyCodeLoginActivity> controller;

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
        // Without this reset, a toast from an earlier test could satisfy latestToast checks.
        ShadowToast.reset();
        // setup() runs the activity through create, start and resume, so its views can be clicked
        // straight away.
        controller = Robolectric.buildActivity(VerifyCodeLoginActivity.class, new Intent()).setup();
    }

    @Test
    public void registeredDoctor_logsInWithTheSmsCode() throws Exception {
        // The account exists before the code is submitted, so the server answers with a session
        // instead of sending the user to registration.
        String userId = TestAccounts.registered(PHONE, "张医生");
        VerifyCodeLoginActivity login = controller.get();
        // The button starts disabled while no code has been entered.
        assertFalse(login.findViewById(R.id.btn_login_now).isEnabled());

        String code = requestCode(login, backend.get(), PHONE);
        assertNotNull(code);
        submitCode(login, code);
        // The activity finishing is the signal that the log-in request completed.
        waitUntil(login::isFinishing, 5000);

        assertTrue(AuthManager.getInstance().isAuthenticated());
        assertEquals(userId, AuthManager.getInstance().getAccessToken().getUserId());
        // The phone number is saved in shared preferences under sp_key_user_name.
        assertEquals(PHONE, NTAPP.getValueFromSP("sp_key_user_name"));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(login).getResultCode());
        // the session works: the server knows the user behind the saved token
        assertEquals(userId, backend.get().userForToken(AuthManager.getInstance().getAccessToken().getToken()));
    }

    @Test
    public void wrongOrEmptyCode_isRefused() throws Exception {
        TestAccounts.registered(PHONE, "张医生");
        VerifyCodeLoginActivity login = controller.get();
        String code = requestCode(login, backend.get(), PHONE);

        // empty code: the button stays off; pressed anyway, the screen refuses
        submitCode(login, "");
        assertFalse(login.findViewById(R.id.btn_login_now).isEnabled());
        // Forcing the button on lets the click reach the screen's own empty-code check, which
        // answers before any request is made.
        login.findViewById(R.id.btn_login_now).setEnabled(true);
        click(login, R.id.btn_login_now);
        assertEquals("验证码获取失败", latestToast());

        // a code of the wrong length never reaches the server
        submitCode(login, "123");
        assertEquals("请输入正确的验证码", latestToast());

        // a wrong 6-digit code is refused by the server
        String wrong = code.equals("000000") ? "111111" : "000000";
        // Cleared because the length check above left the same text; without the reset, the wait
        // below would pass on that old toast.
        ShadowToast.reset();
        submitCode(login, wrong);
        waitUntil(() -> latestToast() != null, 5000);
        assertEquals("请输入正确的验证码", latestToast());
        assertFalse(AuthManager.getInstance().isAuthenticated());
        assertFalse(login.isFinishing());

        // without the agreement ticked nothing is sent
        ((android.widget.CheckBox) login.findViewById(R.id.check)).setChecked(false);
        ((android.widget.EditText) login.findViewById(R.id.edt_code)).setText(code);
        click(login, R.id.btn_login_now);
        assertEquals("请阅读并勾选协议", latestToast());
        assertFalse(AuthManager.getInstance().isAuthenticated());
    }

    @Test
    public void newNumber_goesOnToRegistrationWithPhoneAndCode() throws Exception {
        VerifyCodeLoginActivity login = controller.get();
        String code = requestCode(login, backend.get(), "13900000099");
        submitCode(login, code);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 5000);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RealNameAuthenticationSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000099", next.getStringExtra("phoneNumber"));
        // Phone and code are passed on as extras, and no session exists yet.
        assertEquals(code, next.getStringExtra("verification"));
        assertFalse(AuthManager.getInstance().isAuthenticated());
    }

    @Test
    public void weChatLogIn_isNotAvailable() throws Exception {
        VerifyCodeLoginActivity login = controller.get();
        ((android.widget.CheckBox) login.findViewById(R.id.check)).setChecked(true);
        click(login, R.id.btn_login_wx);
        settle(200);
        assertTrue(latestToast(), latestToast().startsWith("授权失败"));
        assertFalse(AuthManager.getInstance().isAuthenticated());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login_wx).getVisibility());
    }

    /**
     * The bind-phone screen a new WeChat user would reach: the SMS code is sent, but binding is
     * refused as WeChat log-in is not available here; the user stays signed out on the screen.
     */
    @Test
    public void weChatBindPhone_isRefusedAsNotAvailable() throws Exception {
        // The source, sourceId and unionId extras are the ones a WeChat sign-in would hand to this
        // screen.
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BindPhoneNumberActivity.class)
                .putExtra("source", "WEIXIN").putExtra("sourceId", "wx-open-1").putExtra("unionId", "wx-union-1");
        BindPhoneNumberActivity bind = org.robolectric.Robolectric.buildActivity(BindPhoneNumberActivity.class, open).setup().get();
        assertEquals("绑定手机号", ((android.widget.TextView) bind.findViewById(R.id.tv_title)).getText().toString());
        ((android.widget.EditText) bind.findViewById(R.id.et_phone_number)).setText("13900000022");
        click(bind, R.id.btn_code);
        // Waits both for the backend to record a code and for the sent toast, so the code read on
        // the next line is already there.
        waitUntil(() -> backend.get().lastSmsCode("13900000022") != null && "验证码已成功发送至手机".equals(latestToast()), 5000);
        ((android.widget.EditText) bind.findViewById(R.id.et_verify_code)).setText(backend.get().lastSmsCode("13900000022"));
        ((android.widget.CheckBox) bind.findViewById(R.id.check)).setChecked(true);
        click(bind, R.id.btn_login_now);
        // Binding is refused with a message; the user stays signed out and the screen stays open.
        waitUntil(() -> "微信登录暂不可用".equals(latestToast()), 5000);
        assertFalse(AuthManager.getInstance().isAuthenticated());
        assertFalse(bind.isFinishing());
    }
}
