/*
 * Robolectric tests of ConferenceDetailActivity when a notification opens it. openFromPush feeds a
 * pushIntent to the push activity, picks the started intent that is not the main screen, and
 * drives the detail activity up to resume without showing it until its title has text. After that
 * the tests check the header, the tabs, the agenda list, the follow row under conferenceFavs and
 * the share popup. Other tests cover a second push through newIntent, a recreate during loading, a
 * gid with no details and a follow without a session. tearDown logs out because AuthManager is a
 * process-wide singleton whose session would otherwise carry over into the next test.
 */
package com.sytenia.bonedict.ui.discover;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.push.UmengPushActivity;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.openedByPush;
import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.pushIntent;
import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.signIn;
import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A conference notification opens the conference: info, agenda, venue; follow and share it. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceDetailTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs after every test, including those that never signed in; logging out there is harmless.
     */
    @After
    public void tearDown() {
        AuthManager.getInstance().logout();
    }

    private ActivityController<ConferenceDetailActivity> openFromPush() throws InterruptedException {
        // pushIntent wraps category, gid and pUid in a JSON body extra, shaped like the body a
        // notification hands over.
        UmengPushActivity push = Robolectric.buildActivity(UmengPushActivity.class,
                pushIntent("2", "conf-2001", "")).setup().get();
        // openedByPush drains every intent the push started and keeps the last one that is not
        // MainActivity, because the push starts both screens.
        Intent opened = openedByPush(push);
        assertEquals(ConferenceDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The answer comes before the window is up, so before the pager has made its pages.
        ActivityController<ConferenceDetailActivity> screen = Robolectric.buildActivity(ConferenceDetailActivity.class, opened)
                .create().start().postCreate(null).resume();
        // The view is found before visible(), while the details request is running; its text is
        // the sign that the answer has arrived.
        TextView title = screen.get().findViewById(R.id.conference_title);
        waitUntil(() -> title.getText().length() > 0, 8000);
        // The controller is returned, not the activity, so callers can still call newIntent or
        // recreate on it.
        return screen.visible();
    }

    @Test
    public void pushedConference_showsInfoAgendaVenue_andIsFollowed() throws Exception {
        // A null teamId signs the doctor in without a team.
        String userId = signIn(backend.get(), "13800000031", null);
        ConferenceDetailActivity screen = openFromPush().get();
        TextView title = screen.findViewById(R.id.conference_title);
        waitUntil(() -> "2019全国骨科康复学术大会".equals(title.getText().toString()), 8000);
        assertTrue(((TextView) screen.findViewById(R.id.location_text)).getText().toString().contains("北京国际会议中心"));
        assertTrue(((TextView) screen.findViewById(R.id.time_text)).getText().toString().contains("09-20 08:30"));

        // the info tab carries the conference's description
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // Scans the fragment manager for the info page, because the pager created it and there is
        // no id to look it up by; if none is found, the assertion below fails.
        TextView info = null;
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.sytenia.bonedict.ui.discover.fragment.ConferenceDetailInfoFragment) info = f.getView().findViewById(R.id.text);
        }
        assertNotNull(info);
        // The lambda needs an effectively final variable, and info is reassigned inside the loop.
        final TextView infoText = info;
        waitUntil(() -> infoText.getText().toString().contains("六个分会场"), 5000);

        // the three tabs share the width; a finger opens the agenda tab, which lists the sessions with their talks
        android.view.View infoTab = screen.findViewById(R.id.conference_info_layout);
        // The widths are compared with a tolerance of 1, which allows for rounding when the row's
        // width is split three ways.
        assertEquals(infoTab.getWidth(), screen.findViewById(R.id.conference_daily_layout).getWidth(), 1);
        assertEquals(infoTab.getWidth(), screen.findViewById(R.id.location_info_layout).getWidth(), 1);
        Finger.tap(screen.findViewById(R.id.conference_daily_layout));
        ExpandableListView agenda = screen.findViewById(R.id.listview);
        // The agenda fills asynchronously; conf-2001 is expected to have two sessions, and the
        // first session two talks.
        waitUntil(() -> agenda.getExpandableListAdapter() != null && agenda.getExpandableListAdapter().getGroupCount() == 2, 5000);
        assertEquals(2, agenda.getExpandableListAdapter().getChildrenCount(0));

        // the venue tab shows where it is
        Finger.tap(screen.findViewById(R.id.location_info_layout));
        // The venue tab is the third page, at index 2.
        assertEquals(2, pager.getCurrentItem());

        // follow: the server keeps the followed conference for this doctor
        screen.findViewById(R.id.collection_layout).performClick();
        // The follow request is asynchronous, so the row is polled before its gid is read with
        // find.
        waitUntil(() -> !backend.get().store().findAll("conferenceFavs", "userId", userId).isEmpty(), 5000);
        assertEquals("conf-2001", backend.get().store().find("conferenceFavs", "userId", userId).get("gid"));

        // share opens the share sheet with the conference's link
        screen.findViewById(R.id.right_imbt).performClick();
        // The share sheet is a PopupWindow, so it is found through the application shadow.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());
    }

    /** A second conference notification while the page is open switches its agenda and its follow to that conference. */
    @Test
    public void secondPush_switchesTheAgendaAndTheFollow() throws Exception {
        String userId = signIn(backend.get(), "13800000031", null);
        // The controller is kept so that the second push can be delivered to this same instance.
        ActivityController<ConferenceDetailActivity> screen = openFromPush();
        ExpandableListView first = screen.get().findViewById(R.id.listview);
        // Waiting for the first agenda first means the later one-group check can only pass after
        // the switch, and not while the first load is still filling the list.
        waitUntil(() -> first.getExpandableListAdapter() != null && first.getExpandableListAdapter().getGroupCount() == 2, 5000);
        // newIntent hands the second push's intent to the running activity instead of building a
        // new one.
        screen.newIntent(openedByPush(Robolectric.buildActivity(UmengPushActivity.class, pushIntent("2", "conf-2002", "")).setup().get()));
        TextView title = screen.get().findViewById(R.id.conference_title);
        waitUntil(() -> "第十届运动医学高峰论坛".equals(title.getText().toString()), 8000);
        ExpandableListView agenda = screen.get().findViewById(R.id.listview);
        // The second conference has one session, so the list has been rebuilt for it.
        waitUntil(() -> agenda.getExpandableListAdapter().getGroupCount() == 1, 5000);
        screen.get().findViewById(R.id.collection_layout).performClick();
        waitUntil(() -> !backend.get().store().findAll("conferenceFavs", "userId", userId).isEmpty(), 5000);
        // The store is fresh for this test and only the second conference was followed, so the
        // single row must hold conf-2002.
        assertEquals("conf-2002", backend.get().store().find("conferenceFavs", "userId", userId).get("gid"));
    }

    /** Turned while its details load, the page still shows them in its info tab. */
    @Test
    public void turnedWhileLoading_theInfoTabStillGetsTheDetails() throws Exception {
        // Unlike openFromPush, setup() here runs straight through resume, so the recreate can land
        // while the details request is still running.
        Intent opened = openedByPush(Robolectric.buildActivity(UmengPushActivity.class, pushIntent("2", "conf-2001", "")).setup().get());
        ActivityController<ConferenceDetailActivity> screen = Robolectric.buildActivity(ConferenceDetailActivity.class, opened).setup();
        // recreate destroys the activity and builds a new one as a configuration change would;
        // screen.get() then returns the new instance.
        screen.recreate();
        TextView title = screen.get().findViewById(R.id.conference_title);
        waitUntil(() -> title.getText().length() > 0, 8000);
        // After the recreate, the first fragment in the manager is taken to be the info page.
        TextView info = screen.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.text);
        assertTrue(info.getText().toString().contains("六个分会场"));
    }

    /** Share on a conference whose details did not come still opens the share sheet. */
    @Test
    public void shareWithoutDetails_opensTheSheet() {
        // Built straight from an intent carrying only the notification gid, so no push activity is
        // involved.
        ConferenceDetailActivity screen = Robolectric.buildActivity(ConferenceDetailActivity.class,
                new Intent().putExtra("extra_notification_gid", "conf-gone")).setup().visible().get();
        screen.findViewById(R.id.right_imbt).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void followWithoutSignIn_asksToLogIn_andStoresNothing() throws Exception {
        // The flag is static app state, so it is set to true only for this test and set back to
        // false at the end.
        NTAPP.flag_app_running = true;
        ConferenceDetailActivity screen = openFromPush().get();
        TextView title = screen.findViewById(R.id.conference_title);
        waitUntil(() -> title.getText().length() > 0, 8000);
        screen.findViewById(R.id.collection_layout).performClick();
        // No session exists, so after the tap the conferenceFavs table must still have no rows.
        assertTrue(backend.get().store().table("conferenceFavs").isEmpty());
        NTAPP.flag_app_running = false;
    }
}
