/*
 * Walks a logged-in user from the "me" tab of MainActivity into TeamsActivity, starts a team on
 * the first video list through a confirm dialog, and checks the backend store for one
 * activityTeams row of type 5 that lists the user. It then follows the intent the finishing page
 * started, and checks that the team is shown and a teamClocks row is written for the user. Next it
 * adds two members straight into the stored row, so the reopened page reports the team as complete
 * and opens TeamProcessActivity with three rows. A second test runs two CountDownView clocks side
 * by side and restarts one after a stop.
 */
package com.sytenia.bonedict.ui.team;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.user.UserTestSupport;
import com.sytenia.bonedict.view.CountDownView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static com.sytenia.bonedict.ui.user.UserTestSupport.click;
import static com.sytenia.bonedict.ui.user.UserTestSupport.latestToast;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The team-up study challenge — the "me" tab's team card opens the challenge, a new team is
 * started on one video list, the page reopens showing my team and clocks me in for today.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamUpTest {

    /**
     * JUnit makes a new test instance for every test method, so each test gets its own backend and
     * store.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Only the first test builds the main screen; in the clock test it stays null, which is why
     * tearDown checks it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // Every test starts with no session; the test then logs in itself if it needs a user.
        AuthManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        // Takes the main screen through the rest of its lifecycle so it does not linger after the
        // test.
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void startATeamAndClockIn() throws Exception {
        // The returned user id is compared later with the team's members and with the clock row's
        // userId.
        String me = UserTestSupport.logIn(backend.get(), "13800000301", "冯医生");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = main.get();
        click(home, R.id.tab_me);
        // The me tab loads its content after the click, so this waits up to 8000 ms for
        // action_layout to exist and for zu_dui to show the invite text; clicking earlier would
        // find no view.
        waitUntil(() -> home.findViewById(R.id.action_layout) != null
                && "邀请朋友加入队伍".equals(UserTestSupport.text(home, R.id.zu_dui)), 8000);
        click(home, R.id.action_layout);
        // Robolectric records started activities instead of running them, and
        // getNextStartedActivity consumes the recorded intent, so each intent is read once.
        Intent toTeams = shadowOf(home).getNextStartedActivity();
        assertEquals(TeamsActivity.class.getName(), toTeams.getComponent().getClassName());
        // The challenge's gid travels as the "gid" extra; the process page later gets the same
        // value.
        assertEquals("ta-1", toTeams.getStringExtra("gid"));

        // Building from toTeams hands the activity its extras; visible() attaches the window,
        // which on-screen checks depend on.
        TeamsActivity teams = Robolectric.buildActivity(TeamsActivity.class, toTeams).setup().visible().get();
        LinearLayout lists = teams.findViewById(R.id.ll_bottom);
        // Two children means both video lists have loaded; team_con stays GONE while the user has
        // no team.
        waitUntil(() -> lists.getChildCount() == 2, 5000);
        assertEquals(View.GONE, teams.findViewById(R.id.team_con).getVisibility());

        // both video lists are on the page, the second one under the first
        Finger.reach(lists.getChildAt(1).findViewById(R.id.start_team));
        // The first list's start_team view is the one that gets tapped.
        View start = lists.getChildAt(0).findViewById(R.id.start_team);
        assertEquals("发起组队", ((android.widget.TextView) start).getText().toString());
        Finger.reach(start);
        Finger.tap(start);
        // Tapping asks first; ShadowDialog.getLatestDialog returns the most recently shown dialog.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否加入该视频清单?", ((android.widget.TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // performClick returns true only when a click listener is set, so this also proves the
        // positive button is wired.
        assertTrue(ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // After joining, the page finishes itself; the toast is checked only once it has.
        waitUntil(teams::isFinishing, 5000);
        assertEquals("成功加入队伍", latestToast());
        // made is the store's live table, a list of row maps; a size of 1 means exactly one team
        // was created.
        List<Map<String, Object>> made = backend.get().store().table("activityTeams");
        assertEquals(1, made.size());
        assertEquals(5, ((Number) made.get(0).get("type")).intValue());
        assertTrue(((List<?>) made.get(0).get("members")).contains(me));

        // the page reopens with my team and clocks me in
        Intent again = shadowOf(teams).getNextStartedActivity();
        assertEquals(TeamsActivity.class.getName(), again.getComponent().getClassName());
        TeamsActivity mine = Robolectric.buildActivity(TeamsActivity.class, again).setup().get();
        // Both conditions are awaited together, because the clock-in row is written only after the
        // reopened page loads the team.
        waitUntil(() -> mine.findViewById(R.id.team_con).getVisibility() == View.VISIBLE
                && !backend.get().store().table("teamClocks").isEmpty(), 5000);
        assertEquals(me, backend.get().store().table("teamClocks").get(0).get("userId"));
        assertEquals("视频列表 · 关节课程", UserTestSupport.text(mine, R.id.title));

        // With only the user in the team, the status reads 正在组队 and the start button on the first
        // list is hidden.
        assertEquals("正在组队", UserTestSupport.text(mine, R.id.team_status_top));
        assertEquals("邀请朋友加入队伍", UserTestSupport.text(mine, R.id.zu_dui));
        View startAgain = ((LinearLayout) mine.findViewById(R.id.ll_bottom)).getChildAt(0).findViewById(R.id.start_team);
        assertEquals(View.GONE, startAgain.getVisibility());

        // two friends join the team (on their own phones); the page then shows the task progress
        @SuppressWarnings("unchecked")
        List<Object> members = (List<Object>) made.get(0).get("members");
        // Adding to the stored row's own members list changes the team without any request; the
        // next page load reads three members.
        members.add(com.sytenia.bonedict.testing.TestAccounts.registered("13800000302", "陈医生"));
        members.add(com.sytenia.bonedict.testing.TestAccounts.registered("13800000303", "褚医生"));
        // A new instance is built from the same intent, so it loads the changed team.
        TeamsActivity full = Robolectric.buildActivity(TeamsActivity.class, again).setup().visible().get();
        waitUntil(() -> "组队成功".equals(UserTestSupport.text(full, R.id.team_status_top)), 5000);
        // Once the team is complete, tapping zu_dui opens TeamProcessActivity for the same gid.
        Finger.tap(full.findViewById(R.id.zu_dui));
        Intent toProcess = shadowOf(full).getNextStartedActivity();
        assertEquals(TeamProcessActivity.class.getName(), toProcess.getComponent().getClassName());
        assertEquals("ta-1", toProcess.getStringExtra("gid"));
        TeamProcessActivity process = Robolectric.buildActivity(TeamProcessActivity.class, toProcess).setup().visible().get();
        LinearLayout progress = process.findViewById(R.id.team_member_linear);
        // Three rows, one per member, are expected in team_member_linear.
        waitUntil(() -> progress.getChildCount() == 3, 5000);
        // Gives queued work 500 ms to run before the last row is reached.
        UserTestSupport.settle(500);
        // each member's row has its own place on the page
        Finger.reach(progress.getChildAt(2));
    }

    /** Hours and minutes shown by a team row's clock (its children: hour, colon, minute, colon, second). */
    private static String hoursAndMinutes(CountDownView clock) {
        // With the clock set to 2 h 30 min 30 s, children 0 and 2 hold "02" and "30", so the
        // result is "02:30".
        return ((TextView) clock.getChildAt(0)).getText() + ":" + ((TextView) clock.getChildAt(2)).getText();
    }

    @Test
    public void teamClocks_eachCountItsOwnTime_andStartAgainAfterAStop() throws Exception {
        // 2*3600+30*60+30 = 9030 s reads 02:30:30, and 40*60+30 = 2430 s reads 00:40:30;
        // setCountTime returns the view, which lets startTimer be chained on it.
        CountDownView first = new CountDownView(RuntimeEnvironment.getApplication()).setCountTime(2 * 3600 + 30 * 60 + 30);
        CountDownView second = new CountDownView(RuntimeEnvironment.getApplication()).setCountTime(40 * 60 + 30);
        first.startTimer();
        second.startTimer();
        // A non-empty second field (child 4) means each clock has drawn at least once; the extra
        // 30 s keeps the minutes unchanged during the 3 s wait.
        waitUntil(() -> !"".equals(((TextView) first.getChildAt(4)).getText().toString())
                && !"".equals(((TextView) second.getChildAt(4)).getText().toString()), 3000);
        // Different values on the two clocks show that neither overwrites the other.
        assertEquals("02:30", hoursAndMinutes(first));
        assertEquals("00:40", hoursAndMinutes(second));

        // stopped and set to a new time, the clock counts again
        first.stopCountDown();
        // 5*3600+30*60+30 = 19830 s, so after restarting, the hour field must change to 05.
        first.setCountTime(5 * 3600 + 30 * 60 + 30).startTimer();
        waitUntil(() -> hoursAndMinutes(first).startsWith("05:"), 3000);
        // Both timers are stopped so they do not keep ticking after the test.
        first.stopCountDown();
        second.stopCountDown();
    }
}
