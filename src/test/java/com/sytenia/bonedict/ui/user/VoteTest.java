package com.sytenia.bonedict.ui.user;

import android.content.Intent;
import android.os.Looper;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.user.login.RealNameAuthenticationActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The case-contest vote page — it opens with the signed-in user's id and token; the page's
 * calls into the app ask for a log-in when signed out, open real-name approval, and share a doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    private static boolean loginAsked() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent i : sent) if ("action_request_login".equals(i.getAction())) return true;
        return false;
    }

    @Test
    public void votePageCallsIntoTheApp() throws Exception {
        // signed out: the page asks the app to log in
        VoteActivity out = Robolectric.buildActivity(VoteActivity.class).setup().get();
        out.confirmLogin();
        assertTrue(loginAsked());

        // signed in: the page gets the user's id and token, over https
        String me = UserTestSupport.logIn(backend.get(), "13800000331", "钟医生");
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class).setup().get();
        WebView page = vote.findViewById(R.id.vote_web);
        String url = page.getUrl();
        assertNotNull(url);
        assertTrue(url, url.startsWith("https://"));
        assertTrue(url, url.contains("userGid=" + me));
        assertTrue(url, url.contains("token=" + AuthManager.getInstance().getAccessToken().getToken()));
        vote.confirmLogin();
        assertTrue(!loginAsked());

        vote.confirmName();
        assertEquals(RealNameAuthenticationActivity.class.getName(),
                shadowOf(vote).getNextStartedActivity().getComponent().getClassName());

        vote.shareToFriend("{\"name\":\"王医生\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
