package com.sytenia.bonedict.ui.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.testing.TestAccounts;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the home-area tests share: waiting for the app's requests, signing in, finding texts on screen. */
final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Runs the main looper until done holds (the app's requests answer on other threads). */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a doctor in as the app does after its log-in: the session token, then the stored profile. */
    static String signIn(Backend backend, String phone, String name) throws InterruptedException {
        String userId = TestAccounts.registered(phone, name);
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
        waitUntil(() -> done[0]);
        return userId;
    }

    /** Tells the system's task list that the activity is on top (the panel events act only on the top screen). */
    static void onTop(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, activity.getClass());
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Every shown TextView under root whose text contains the part. */
    static List<TextView> texts(View root, String part) {
        List<TextView> out = new ArrayList<>();
        collect(root, part, out);
        return out;
    }

    /** The resumed fragment of that class anywhere under the manager (a pager's current page is the resumed one). */
    @SuppressWarnings("unchecked")
    static <T extends androidx.fragment.app.Fragment> T resumed(androidx.fragment.app.FragmentManager fm, Class<T> cls) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.isResumed()) return (T) f;
            if (f.isAdded()) {
                T inner = resumed(f.getChildFragmentManager(), cls);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** Taps the list row showing the text: the nearest clickable view around that text. */
    static void tapRow(View root, String part) {
        List<TextView> found = texts(root, part);
        assertTrue("not shown: " + part, !found.isEmpty());
        View v = found.get(0);
        while (v != null && !v.hasOnClickListeners()) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertTrue("no clickable row around " + part, v != null);
        v.performClick();
    }

    /** How many back controls are shown under root (a word or a described picture reading 返回): one per title bar. */
    static int backs(View v) {
        if (v.getVisibility() != View.VISIBLE) return 0;
        CharSequence said = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        int n = "返回".contentEquals(said == null ? "" : said) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += backs(((ViewGroup) v).getChildAt(i));
        return n;
    }

    static boolean shows(View root, String part) {
        return !texts(root, part).isEmpty();
    }

    private static void collect(View v, String part, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().toString().contains(part)) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), part, out);
        }
    }
}
