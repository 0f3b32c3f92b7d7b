/*
 * Robolectric tests for how a doctor handles a patient's application opened from a push
 * notification. Each test signs in a team-1 doctor against the backend served by BackendRule. It
 * builds the push screen with a type "4" push naming patient pat-3001, follows the intent it
 * starts to PatientDetailActivity, and waits for the applicant's name. It then presses accept,
 * ignore or the plan row and checks either the backend store or the next started screen. tapRow
 * walks the disease list one level at a time, and each test logs out after it runs.
 */
package com.sytenia.bonedict.ui.rehabilitation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.push.UmengPushActivity;
import com.sytenia.bonedict.testing.BackendRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.openedByPush;
import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.pushIntent;
import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.signIn;
import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A "new patient" notification opens the applicant; the doctor sets the diagnosis through the
 * three-level disease list and the operation date, accepts, and the patient joins with those fields.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPatientApplicationTest {

    /**
     * The backend whose store the tests read once a screen has saved its changes.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void tearDown() {
        // AuthManager is a shared instance, so logging out here keeps one test's session out of
        // the next test.
        AuthManager.getInstance().logout();
    }

    private PatientDetailActivity openFromPush() {
        // Push type "4" with pat-3001 as its payload; the assertion checks that the push screen
        // routes it to the patient detail screen.
        UmengPushActivity push = Robolectric.buildActivity(UmengPushActivity.class, pushIntent("4", "", "pat-3001")).setup().get();
        Intent opened = openedByPush(push);
        assertEquals(PatientDetailActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(PatientDetailActivity.class, opened).setup().visible().get();
    }

    /** Opens the next screen the given one started and taps row position once its list has loaded. */
    private <T extends android.app.Activity> T tapRow(android.app.Activity from, Class<T> next, int position) throws Exception {
        // Each call removes one intent from the shadow's queue of started activities, so the calls
        // must follow the order in which the screens opened.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(next, started).setup().visible().get();
        ListView list = screen.findViewById(R.id.listview);
        // Waits until there are more rows than position; for position 1, that means at least two
        // rows.
        waitUntil(() -> list.getAdapter().getCount() > position, 5000);
        // Clicks a row view freshly built by the adapter, passing the position as both the
        // position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return screen;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void acceptingAnApplication_savesDiagnosisAndOperationDate() throws Exception {
        signIn(backend.get(), "13800000041", "team-1");
        PatientDetailActivity screen = openFromPush();
        TextView name = screen.findViewById(R.id.name);
        waitUntil(() -> "刘芳".equals(name.getText().toString()), 8000);
        assertEquals("2019-08-15", ((TextView) screen.findViewById(R.id.operator_text2)).getText().toString());

        // diagnosis: 关节 > 膝关节 > 膝关节置换术后
        screen.findViewById(R.id.sick_text).performClick();
        FirstOrderSickActivity first = tapRow(screen, FirstOrderSickActivity.class, 0);
        SecondOrderSickActivity second = tapRow(first, SecondOrderSickActivity.class, 0);
        ThirdOrderSickActivity third = tapRow(second, ThirdOrderSickActivity.class, 1);
        // Choosing in the third level finishes that screen at once, and the first level closes
        // soon after.
        assertTrue(third.isFinishing());
        waitUntil(first::isFinishing, 2000);
        // The detail screen shows the first two level names joined together, with the third
        // level's name in brackets.
        assertEquals("关节膝关节(膝关节置换术后)", ((TextView) screen.findViewById(R.id.sick_text)).getText().toString());

        // left leg operation date: 2025-11-20 picked in the date picker
        screen.findViewById(R.id.operator_text).performClick();
        // DatePicker months start at zero, so updateDate(2025, 10, 20) below means November 20,
        // which is shown as 2025-11-20.
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2025, 10, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the positive button before the field is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2025-11-20", ((TextView) screen.findViewById(R.id.operator_text)).getText().toString());

        screen.findViewById(R.id.agree).performClick();
        waitUntil(screen::isFinishing, 8000);
        Map<String, Object> patient = backend.get().store().find("rehabPatients", "gid", "pat-3001");
        // Accepting sets status "1", and only the third-level name is stored as sick.
        assertEquals("1", patient.get("status"));
        assertEquals("膝关节置换术后", patient.get("sick"));
        List<Map<String, Object>> schemes = (List<Map<String, Object>>) patient.get("schemes");
        Map<String, Object> left = null;
        // String.valueOf matches leg 1 whether it is stored as a number or a string. If no scheme
        // matches, left stays null and the next line fails.
        for (Map<String, Object> s : schemes) if ("1".equals(String.valueOf(s.get("leg")))) left = s;
        assertEquals("2025-11-20", left.get("operDate"));
    }

    @Test
    public void ignoringAnApplication_keepsThePatientOut() throws Exception {
        signIn(backend.get(), "13800000042", "team-1");
        PatientDetailActivity screen = openFromPush();
        TextView name = screen.findViewById(R.id.name);
        waitUntil(() -> "刘芳".equals(name.getText().toString()), 8000);
        screen.findViewById(R.id.ignore).performClick();
        waitUntil(screen::isFinishing, 8000);
        // Ignoring stores status "2" for the patient.
        assertEquals("2", backend.get().store().find("rehabPatients", "gid", "pat-3001").get("status"));
    }

    @Test
    public void tappingThePlan_opensThePlanList() throws Exception {
        signIn(backend.get(), "13800000043", "team-1");
        PatientDetailActivity screen = openFromPush();
        TextView name = screen.findViewById(R.id.name);
        waitUntil(() -> "刘芳".equals(name.getText().toString()), 8000);
        screen.findViewById(R.id.plan_text).performClick();
        // Tapping the plan row starts the plan list right away, with no wait for the backend.
        assertEquals(RehabilitationPlanActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
