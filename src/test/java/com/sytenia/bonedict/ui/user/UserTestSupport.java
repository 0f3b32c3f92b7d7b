package com.sytenia.bonedict.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.testing.TestAccounts;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the user-area tests share: waiting for the app's requests (answered on Retrofit's threads),
 * and signing in through the app's own log-in screen (phone number, the SMS code the backend
 * stand-in "sent", the agreement box, the log-in button).
 */
public final class UserTestSupport {
    private UserTestSupport() {
    }

    /** Runs the main looper until done holds. */
    public static void waitUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending requests answer for a while (for "nothing happens" checks). */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static String latestToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("view not clickable: " + a.getResources().getResourceEntryName(id), v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the phone number into the log-in screen and asks for a code; returns the code the backend sent. */
    public static String requestCode(Activity login, Backend backend, String phone) throws InterruptedException {
        ((EditText) login.findViewById(R.id.edt_phone_number)).setText(phone);
        click(login, R.id.btn_code);
        waitUntil(() -> backend.lastSmsCode(phone) != null && "验证码已成功发送至手机".equals(latestToast()), 5000);
        return backend.lastSmsCode(phone);
    }

    /** Fills the code, ticks the agreement box and presses "log in". */
    public static void submitCode(Activity login, String code) {
        ((EditText) login.findViewById(R.id.edt_code)).setText(code);
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        click(login, R.id.btn_login_now);
    }

    /**
     * Signs in as a registered doctor through VerifyCodeLoginActivity, as a user would; returns the
     * user id. The account is created on the server first when it does not exist.
     */
    public static String logIn(Backend backend, String phone, String name) throws InterruptedException {
        String userId = TestAccounts.registered(phone, name);
        ActivityController<VerifyCodeLoginActivity> c = Robolectric.buildActivity(VerifyCodeLoginActivity.class,
                new Intent()).setup();
        VerifyCodeLoginActivity login = c.get();
        String code = requestCode(login, backend, phone);
        submitCode(login, code);
        waitUntil(login::isFinishing, 5000);
        c.pause().stop().destroy();
        assertTrue(AuthManager.getInstance().isAuthenticated());
        return userId;
    }

    /** Fetches my profile and keeps it on the device, as the "me" tab does; screens opened from there read it. */
    public static void keepProfile(String me) throws InterruptedException {
        final boolean[] kept = {false};
        UserManager.getInstance().fetchUserInfo(me, new HttpCallBack() {
            @Override
            public void success() {
                UserManager.getInstance().save(UserManager.getInstance().getUserInfoList().get(0));
                kept[0] = true;
            }

            @Override
            public void failure(ServiceError error) {
            }
        });
        waitUntil(() -> kept[0], 5000);
    }
}
