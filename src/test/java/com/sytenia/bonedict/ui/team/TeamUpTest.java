package com.sytenia.bonedict.ui.team;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.user.UserTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import static com.sytenia.bonedict.ui.user.UserTestSupport.click;
import static com.sytenia.bonedict.ui.user.UserTestSupport.latestToast;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * user-30: the team-up study challenge — the "me" tab's team card opens the challenge, a new team is
 * started on one video list, the page reopens showing my team and clocks me in for today.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamUpTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void startATeamAndClockIn() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000301", "冯医生");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = main.get();
        click(home, R.id.tab_me);
        waitUntil(() -> home.findViewById(R.id.action_layout) != null
                && "邀请朋友加入队伍".equals(UserTestSupport.text(home, R.id.zu_dui)), 8000);
        click(home, R.id.action_layout);
        Intent toTeams = shadowOf(home).getNextStartedActivity();
        assertEquals(TeamsActivity.class.getName(), toTeams.getComponent().getClassName());
        assertEquals("ta-1", toTeams.getStringExtra("gid"));

        TeamsActivity teams = Robolectric.buildActivity(TeamsActivity.class, toTeams).setup().get();
        LinearLayout lists = teams.findViewById(R.id.ll_bottom);
        waitUntil(() -> lists.getChildCount() == 2, 5000);
        assertEquals(View.GONE, teams.findViewById(R.id.team_con).getVisibility());

        View start = lists.getChildAt(0).findViewById(R.id.start_team);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertTrue(start.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否加入该视频清单?", shadowOf(ask).getMessage().toString());
        assertTrue(ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        waitUntil(teams::isFinishing, 5000);
        assertEquals("成功加入队伍", latestToast());
        List<Map<String, Object>> made = backend.get().store().table("activityTeams");
        assertEquals(1, made.size());
        assertEquals(5, ((Number) made.get(0).get("type")).intValue());
        assertTrue(((List<?>) made.get(0).get("members")).contains(me));

        // the page reopens with my team and clocks me in
        Intent again = shadowOf(teams).getNextStartedActivity();
        assertEquals(TeamsActivity.class.getName(), again.getComponent().getClassName());
        TeamsActivity mine = Robolectric.buildActivity(TeamsActivity.class, again).setup().get();
        waitUntil(() -> mine.findViewById(R.id.team_con).getVisibility() == View.VISIBLE
                && !backend.get().store().table("teamClocks").isEmpty(), 5000);
        assertEquals(me, backend.get().store().table("teamClocks").get(0).get("userId"));
        assertEquals("视频列表 · 关节课程", UserTestSupport.text(mine, R.id.title));

        // joining again is refused as "already in a team"
        View again2 = ((LinearLayout) mine.findViewById(R.id.ll_bottom)).getChildAt(0).findViewById(R.id.start_team);
        assertEquals(View.GONE, again2.getVisibility());
        click(mine, R.id.zu_dui);
        Intent toProcess = shadowOf(mine).getNextStartedActivity();
        assertEquals(TeamProcessActivity.class.getName(), toProcess.getComponent().getClassName());
        Robolectric.buildActivity(TeamProcessActivity.class, toProcess).setup();
        UserTestSupport.settle(500);
    }
}
