package com.sytenia.bonedict.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.testing.TestAccounts;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the discover and rehabilitation tests share: waiting for the app's requests, signing in, pushes. */
public final class DiscoverTestSupport {
    private DiscoverTestSupport() {
    }

    /** Runs the main looper until done holds (the app's requests answer on other threads). */
    public static void waitUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs a doctor in as the app does after its log-in: the session token, then the profile the app
     * fetches and keeps (its team decides the rehabilitation gates). teamId null: no team.
     */
    public static String signIn(Backend backend, String phone, String teamId) throws InterruptedException {
        String userId = TestAccounts.registered(phone, "张医生");
        Map<String, Object> user = backend.store().find("users", "userId", userId);
        if (teamId != null) {
            user.put("teamId", teamId);
            user.put("teamStatus", "2");
        }
        AccessToken token = new AccessToken();
        token.setUserId(userId);
        token.setToken(backend.issueToken(userId));
        AuthManager.getInstance().updateAccessToken(token);
        final boolean[] done = {false};
        UserManager.getInstance().fetchUserInfo(userId, new HttpCallBack() {
            @Override
            public void success() {
                done[0] = true;
            }

            @Override
            public void failure(ServiceError error) {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0], 5000);
        return userId;
    }

    /** The intent the push SDK hands to UmengPushActivity for a notification. */
    public static Intent pushIntent(String category, String gid, String pUid) {
        String body = "{\"display_type\":\"notification\",\"extra\":{\"category\":\"" + category + "\",\"gid\":\""
                + gid + "\",\"alert\":\"\",\"url\":\"\",\"pUid\":\"" + pUid + "\"}}";
        return new Intent(RuntimeEnvironment.getApplication(), com.sytenia.bonedict.push.UmengPushActivity.class)
                .putExtra("body", body);
    }

    /** The screen a push opens over the main screen (the push starts both at once). */
    public static Intent openedByPush(Activity push) {
        Intent opened = null;
        Intent next;
        while ((next = shadowOf(push).getNextStartedActivity()) != null) {
            if (!com.sytenia.bonedict.ui.main.MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        return opened;
    }
}
