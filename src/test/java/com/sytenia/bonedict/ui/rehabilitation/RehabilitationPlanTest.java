/*
 * Robolectric tests for the team's rehabilitation-plan screens, run against the store behind
 * BackendRule. One test assigns a standard plan from a patient's record, and another opens a team
 * plan placed directly in the store, edits its actions and saves them. A third re-creates an
 * exercise screen, and a fourth creates a new plan with one exercise target. Robolectric does not
 * hand results back between screens. The tests therefore build each child screen from
 * getNextStartedActivityForResult and pass its result code and intent back to the parent with
 * receiveResult. target builds one exercise-target map, and plansOf reads the plans inside one
 * group.
 */
package com.sytenia.bonedict.ui.rehabilitation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.signIn;
import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The team's rehabilitation plans: assign a standard plan to a patient; view and edit a team plan. */
@RunWith(RobolectricTestRunner.class)
public class RehabilitationPlanTest {

    /**
     * Supplies the store that the tests seed with plans and read after each save.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void tearDown() {
        // Logs out after every test so the signed-in team does not reach the next test.
        AuthManager.getInstance().logout();
    }

    /** The plans of one group, as the plan list shows them (one inner list per group). */
    private static NoScrollListView plansOf(ExpandableListView groups, int group) {
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // Each group has a single child row, whose view holds that group's plans. The view is
        // newly inflated because convertView is null, so it is not the row on screen.
        return (NoScrollListView) adapter.getChildView(group, 0, true, null, groups).findViewById(R.id.listview);
    }

    /**
     * Every target uses the same strings: "3" for gCount, "10" for eCount and "5" for target. Only
     * the begin and end days differ.
     */
    private static Map<String, Object> target(String begin, String end) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("beginDay", begin);
        t.put("endDay", end);
        t.put("gCount", "3");
        t.put("eCount", "10");
        t.put("target", "5");
        return t;
    }

    @Test
    public void standardPlan_isAssignedToAPatient() throws Exception {
        signIn(backend.get(), "13800000071", "team-1");
        // Only the gid and sick fields are set; these are what the plan list receives through the
        // intent extras below.
        PatientModel patient = new PatientModel();
        patient.setGid("pat-3002");
        patient.setSick("前交叉韧带断裂");
        // the intent RehabilitationPlanActivity.launch(context, true, patient) builds from a patient's record
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RehabilitationPlanActivity.class)
                .putExtra("com.sytenia.bonedict.FROM_PATIENT_DETAIL_EXTRA", true)
                .putExtra("com.sytenia.bonedict.PATIENT_DETAIL_EXTRA", patient);
        RehabilitationPlanActivity screen = Robolectric.buildActivity(RehabilitationPlanActivity.class, intent).setup().visible().get();
        ExpandableListView groups = screen.findViewById(R.id.listview);
        // Opened from a patient's record, the list is expected to hold exactly one group, the
        // standard plans.
        waitUntil(() -> groups.getExpandableListAdapter().getGroupCount() == 1, 8000);
        // Group 0 is null-checked before the cast, so a missing group fails the assertion instead
        // of throwing.
        assertEquals(screen.getString(R.string.standard_plan_group), groups.getExpandableListAdapter().getGroup(0) == null ? null
                : ((com.sytenia.bonedict.ui.rehabilitation.model.PlanModelWapper) groups.getExpandableListAdapter().getGroup(0)).getPlanGroupName());

        NoScrollListView plans = plansOf(groups, 0);
        assertEquals(2, plans.getAdapter().getCount());
        // Position 1 is the second standard plan, which the store later records as plan-2. The
        // clicked view is null.
        plans.performItemClick(null, 1, 1);
        AlertDialog date = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.datepicker)).updateDate(2025, 10, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Assigning finishes the screen. The store then links pat-3002 to plan-2 with that date,
        // and the patient's isMain becomes "1".
        waitUntil(screen::isFinishing, 8000);
        Map<String, Object> assigned = backend.get().store().find("rehabPatientPlans", "patientGid", "pat-3002");
        assertEquals("plan-2", assigned.get("planGid"));
        assertEquals("2025-11-20", assigned.get("operDate"));
        assertEquals("1", backend.get().store().find("rehabPatients", "gid", "pat-3002").get("isMain"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void teamPlan_isViewed_andAnActionRemoved() throws Exception {
        signIn(backend.get(), "13800000072", "team-1");
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("gid", "plan-team-1");
        plan.put("name", "团队膝关节计划");
        plan.put("slogan", "团队口号");
        plan.put("teamGid", "team-1");
        List<Object> oper = new ArrayList<>();
        Map<String, Object> a1 = new LinkedHashMap<>();
        a1.put("mGid", "act-1");
        // List.of returns an immutable list, so it is copied into an ArrayList to give a list that
        // can be changed.
        a1.put("lstTarget", new ArrayList<>(List.of(target("1", "7"))));
        Map<String, Object> a2 = new LinkedHashMap<>();
        a2.put("mGid", "act-2");
        a2.put("lstTarget", new ArrayList<>(List.of(target("2", "14"))));
        oper.add(a1);
        oper.add(a2);
        plan.put("lstOper", oper);
        backend.get().store().insert("rehabPlans", plan);

        RehabilitationPlanActivity list = Robolectric.buildActivity(RehabilitationPlanActivity.class).setup().visible().get();
        ExpandableListView groups = list.findViewById(R.id.listview);
        // Two groups show this time; group 0 holds the inserted team plan, since its first row
        // opens the detail with slogan 团队口号.
        waitUntil(() -> groups.getExpandableListAdapter().getGroupCount() == 2, 8000);
        plansOf(groups, 0).performItemClick(null, 0, 0);

        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        PlanDetailActivity detail = Robolectric.buildActivity(PlanDetailActivity.class, detailIntent).setup().visible().get();
        ListView actions = detail.findViewById(R.id.listview);
        // Header views are subtracted, so the count of 2 is the two actions act-1 and act-2.
        waitUntil(() -> actions.getAdapter() != null && actions.getAdapter().getCount() - actions.getHeaderViewsCount() == 2, 8000);
        assertEquals("团队口号", ((TextView) detail.findViewById(R.id.mark)).getText().toString());

        // edit the plan's actions: untick the second one
        detail.findViewById(R.id.rl_pian).performClick();
        // The rl_pian row starts the action chooser for a result, and the same intent is kept to
        // pass the result back later.
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        ActionListActivity chooser = Robolectric.buildActivity(ActionListActivity.class, edit).setup().visible().get();
        ListView catalogue = chooser.findViewById(R.id.listview);
        waitUntil(() -> catalogue.getAdapter() != null && catalogue.getAdapter().getCount() - catalogue.getHeaderViewsCount() == 4, 8000);
        ListAdapter rows = catalogue.getAdapter();
        int header = catalogue.getHeaderViewsCount();
        // The catalogue has four exercises. The second row starts out checked because it is one of
        // the plan's actions, and unticking it leaves only act-1.
        CheckBox second = rows.getView(header + 1, null, catalogue).findViewById(R.id.check);
        assertTrue(second.isChecked());
        second.setChecked(false);
        chooser.findViewById(R.id.save).performClick();
        // Hands the chooser's result code and intent to the detail screen. After that, the detail
        // lists a single action.
        shadowOf(detail).receiveResult(edit, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(1, actions.getAdapter().getCount() - actions.getHeaderViewsCount());

        detail.findViewById(R.id.save).performClick();
        waitUntil(detail::isFinishing, 8000);
        // Saving writes lstOper back to the store with only act-1 left.
        List<Object> saved = (List<Object>) backend.get().store().find("rehabPlans", "gid", "plan-team-1").get("lstOper");
        assertEquals(1, saved.size());
        assertEquals("act-1", ((Map<String, Object>) saved.get(0)).get("mGid"));
    }

    @Test
    public void exerciseTargets_areReturnedAfterTheScreenTurns() throws Exception {
        // This test signs no one in; it seeds a team plan with one action and one target and opens
        // its detail screen directly.
        Map<String, Object> action = new LinkedHashMap<>();
        action.put("mGid", "act-1");
        action.put("lstTarget", new ArrayList<>(List.of(target("1", "7"))));
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("gid", "plan-team-2");
        plan.put("name", "团队计划");
        plan.put("teamGid", "team-1");
        plan.put("lstOper", new ArrayList<>(List.of(action)));
        backend.get().store().insert("rehabPlans", plan);
        // the intent RehabilitationPlanActivity builds for a team plan
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanDetailActivity.class)
                .putExtra("gid_key", "plan-team-2").putExtra("satandar_key", false);
        // satandar_key false marks a team plan rather than a standard one.
        PlanDetailActivity detail = Robolectric.buildActivity(PlanDetailActivity.class, intent).setup().visible().get();
        ListView actions = detail.findViewById(R.id.listview);
        int header = actions.getHeaderViewsCount();
        waitUntil(() -> actions.getAdapter() != null && actions.getAdapter().getCount() - header == 1, 8000);
        // The header count is the position of the first action row.
        actions.performItemClick(null, header, header);
        ActivityController<ActionDetailActivity> exercise = Robolectric.buildActivity(ActionDetailActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().visible();
        // Destroys and rebuilds the exercise screen, as happens when the screen turns. Confirming
        // afterward must still return RESULT_OK.
        exercise.recreate();
        exercise.get().findViewById(R.id.actionbar_right_text).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(exercise.get()).getResultCode());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void newTeamPlan_withAnExerciseTarget_isCreated() throws Exception {
        signIn(backend.get(), "13800000073", "team-1");
        RehabilitationPlanActivity list = Robolectric.buildActivity(RehabilitationPlanActivity.class).setup().visible().get();
        // The right-hand action-bar button opens the create-plan screen.
        list.findViewById(R.id.right_imbt).performClick();
        CreateRehabilitationPlanActivity create = Robolectric.buildActivity(CreateRehabilitationPlanActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().visible().get();
        ((android.widget.EditText) create.findViewById(R.id.plan_name_edit)).setText("术后早期踝泵计划");
        ((android.widget.EditText) create.findViewById(R.id.plan_mark_edit)).setText("每天三组");
        create.findViewById(R.id.next).performClick();

        // choose the first exercise of the catalogue
        ActionListActivity chooser = Robolectric.buildActivity(ActionListActivity.class,
                shadowOf(create).getNextStartedActivity()).setup().visible().get();
        ListView catalogue = chooser.findViewById(R.id.listview);
        waitUntil(() -> catalogue.getAdapter() != null && catalogue.getAdapter().getCount() - catalogue.getHeaderViewsCount() == 4, 8000);
        ((CheckBox) catalogue.getAdapter().getView(catalogue.getHeaderViewsCount(), null, catalogue).findViewById(R.id.check)).setChecked(true);
        chooser.findViewById(R.id.save).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Once the chooser saves, the create screen finishes. The chooser itself starts the new
        // plan's detail screen, which is read from its started intents below.
        assertTrue(create.isFinishing());

        // the new plan lists the exercise; its target is set on the exercise's page
        PlanDetailActivity detail = Robolectric.buildActivity(PlanDetailActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().visible().get();
        ListView actions = detail.findViewById(R.id.listview);
        int header = actions.getHeaderViewsCount();
        // Checked without waiting: the new plan's single exercise is already listed.
        assertEquals(1, actions.getAdapter().getCount() - header);
        actions.performItemClick(null, header, header);
        Intent exerciseIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        ActionDetailActivity exercise = Robolectric.buildActivity(ActionDetailActivity.class, exerciseIntent).setup().visible().get();
        exercise.findViewById(R.id.add_new_target).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        exercise.findViewById(R.id.actionbar_right_text).performClick();
        // Passing the exercise's result back marks its row with the "setted" status string.
        shadowOf(detail).receiveResult(exerciseIntent, shadowOf(exercise).getResultCode(), shadowOf(exercise).getResultIntent());
        assertEquals(detail.getString(R.string.setted), ((TextView) actions.getAdapter().getView(header, null, actions)
                .findViewById(R.id.setting_status)).getText().toString());

        detail.findViewById(R.id.save).performClick();
        waitUntil(detail::isFinishing, 8000);
        // The new plan takes teamGid from the signed-in team and slogan from the mark field. It
        // holds one action, act-1, with one target.
        Map<String, Object> created = backend.get().store().find("rehabPlans", "name", "术后早期踝泵计划");
        assertEquals("team-1", created.get("teamGid"));
        assertEquals("每天三组", created.get("slogan"));
        List<Object> oper = (List<Object>) created.get("lstOper");
        assertEquals("act-1", ((Map<String, Object>) oper.get(0)).get("mGid"));
        assertEquals(1, ((List<Object>) ((Map<String, Object>) oper.get(0)).get("lstTarget")).size());
    }
}
