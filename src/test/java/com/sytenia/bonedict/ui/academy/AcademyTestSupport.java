package com.sytenia.bonedict.ui.academy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.testing.TestAccounts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the academy-area tests share: waiting for the app's requests, signing in, finding texts on screen. */
public final class AcademyTestSupport {
    private AcademyTestSupport() {
    }

    /** Runs the main looper until done holds (the app's requests answer on other threads). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out (latest toast: " + ShadowToast.getTextOfLatestToast() + ")", System.currentTimeMillis() < end);
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until every part shows under root; on time-out the failure lists what does show. */
    public static void waitFor(View root, String... parts) throws InterruptedException {
        try {
            waitUntil(() -> {
                for (String part : parts) if (!shows(root, part)) return false;
                return true;
            });
        } catch (AssertionError e) {
            throw new AssertionError("waiting for " + java.util.Arrays.toString(parts) + "; shown:\n" + dump(root), e);
        }
    }

    /** Lets the main looper's clock run on by that long (players, timers). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Signs a doctor in as the app does after its log-in: the session token, then the stored profile. */
    public static String signIn(Backend backend, String phone, String name) throws InterruptedException {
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

    /** Every shown TextView under root whose text contains the part. */
    public static List<TextView> texts(View root, String part) {
        List<TextView> out = new ArrayList<>();
        collect(root, part, out);
        return out;
    }

    public static boolean shows(View root, String part) {
        return !texts(root, part).isEmpty();
    }

    /** The first shown TextView with that text part; fails when there is none. */
    public static TextView text(View root, String part) {
        List<TextView> found = texts(root, part);
        assertTrue("no text \"" + part + "\" on screen; shown:\n" + dump(root), !found.isEmpty());
        return found.get(0);
    }

    /**
     * Taps the shown text as a finger would: the nearest ancestor with a click listener, or the row of
     * the list/grid holding it (AdapterView.performItemClick).
     */
    public static void tap(View root, String part) {
        View v = text(root, part);
        while (v != null) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                if (list.getOnItemClickListener() != null && position != AdapterView.INVALID_POSITION) {
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
            if (v.hasOnClickListeners() || v.isClickable()) {
                v.performClick();
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        throw new AssertionError("nothing to tap at \"" + part + "\"");
    }

    /** The activity the screen started last (consumed), failing when there is none. */
    public static Intent started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            // started through another context (a fragment's host, the application)
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("no activity started", next != null);
        return next;
    }

    /** Opens the screen the intent names, created, started, resumed and shown. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().visible().get();
    }

    /** Scrolls a list until the text shows (RecyclerView rows are only built when in view). */
    public static void scrollTo(RecyclerView list, View root, String part) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount() && !shows(root, part); i++) {
            list.scrollToPosition(i);
            advance(50);
        }
        assertTrue("no text \"" + part + "\" in the list; shown:\n" + dump(root), shows(root, part));
    }

    /** Every shown text under root, one per line (for failure messages). */
    public static String dump(View root) {
        StringBuilder out = new StringBuilder();
        for (TextView t : texts(root, "")) {
            if (t.getText().length() > 0) out.append(t.getClass().getSimpleName()).append(": ").append(t.getText()).append('\n');
        }
        return out.toString();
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
