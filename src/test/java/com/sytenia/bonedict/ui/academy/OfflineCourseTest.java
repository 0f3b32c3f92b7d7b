/*
 * Robolectric tests of the elite class list and of an offline course's detail page and sign-up
 * form, run against the BackendRule store. The list tests check the Intents that rows start; the
 * detail tests watch which URL the WebView last loaded and which dialog or screen sign-up opens.
 * Sign-up needs a signed-in doctor, so one test taps it once before signIn and once after. The
 * two-plan tests change the stored "academy-off-2" row before the detail page loads it, then
 * launch the sign-up form from the Intent the page started.
 */
package com.sytenia.bonedict.ui.academy;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.ActualCombatActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.order.activity.AddOrModifyAttendeesActivity;
import com.sytenia.bonedict.ui.order.activity.OfflineCourseSubmitOrdersActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.launch;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.shows;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.signIn;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.started;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.tap;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.waitFor;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The elite class sign-up list and videos, and an offline course's page. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCourseTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void eliteClassListsOfflineCoursesAndVideos() throws Exception {
        // The screen is launched with no extras; the list comes from the backend.
        ActualCombatActivity screen = launch(ActualCombatActivity.class, new Intent());
        View root = screen.getWindow().getDecorView();
        waitFor(root, "2025 关节外科实战菁英班", "2025 脊柱微创手术研修班");
        tap(root, "2025 脊柱微创手术研修班");
        Intent detail = started(screen);
        assertEquals(BoneConferenceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A course row passes its gid, which the detail page is launched with in the later tests.
        assertEquals("academy-off-2", detail.getStringExtra("gid"));

        // The videos tab replaces the course list with videos, whose rows open the player.
        tap(root, "菁英班视频");
        waitFor(root, "菁英班：复杂骨折病例讨论");
        tap(root, "菁英班：复杂骨折病例讨论");
        Intent play = started(screen);
        assertEquals(MukerVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("acourse-8", play.getStringExtra("gid"));
    }

    @Test
    public void offlineCoursePageShowsFilesAndSignsUp() throws Exception {
        BoneConferenceDetailActivity page = launch(BoneConferenceDetailActivity.class,
                new Intent().putExtra("gid", "academy-off-1"));
        View root = page.getWindow().getDecorView();
        waitFor(root, "2025 关节外科实战菁英班", "北京");
        // the detail tab is the course's H5 page
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The Robolectric shadow records the last URL given to the WebView; the detail tab loads
        // the course's H5 page with its gid in the query.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/h5/academy/detail.html?gid=academy-off-1"));
        tap(root, "讲师");
        // The lecturer tab loads a different page into the same WebView.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/h5/academy/lecturer.html"));

        // the files tab lists the course's documents
        tap(root, "资料下载");
        ListView files = (ListView) page.findViewById(R.id.listview);
        // The files tab makes its ListView visible before its rows are checked.
        assertEquals(View.VISIBLE, files.getVisibility());
        waitFor(root, "课程日程表.pdf", "报到须知.pdf");

        // signing up needs a signed-in doctor
        tap(root, "立即报名");
        // Without a signed-in user, sign-up shows a dialog instead of starting the form.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog is closed before signing in, so the second tap starts from the page itself.
        ShadowDialog.getLatestDialog().dismiss();

        signIn(backend.get(), "13900000091", "陈医生");
        tap(root, "立即报名");
        // Once signed in, the same tap starts the order form with the course's gid.
        Intent form = started(page);
        assertEquals(OfflineCourseSubmitOrdersActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("academy-off-1", form.getStringExtra("gid"));
        // the sign-up form opens with the course
        OfflineCourseSubmitOrdersActivity order = launch(OfflineCourseSubmitOrdersActivity.class, form);
        // The title appears only after the form has loaded the course, so the test waits for it.
        waitUntil(() -> shows(order.getWindow().getDecorView(), "2025 关节外科实战菁英班"));
        assertFalse(order.findViewById(R.id.rb_theory_course).isShown());   // one plan: no kind to choose
    }

    /** A course with a second plan names both kinds on its sign-up form; a finger picks one and its price shows. */
    @Test
    public void twoPlanCourseNamesBothKinds() throws Exception {
        // Both fields are written into the stored course row before the detail page is launched,
        // so the page and the form load the changed values.
        backend.get().store().find("academies", "gid", "academy-off-2").put("subPriceI", "3680.00");
        backend.get().store().find("academies", "gid", "academy-off-2").put("subIsOver", true);
        signIn(backend.get(), "13900000093", "秦医生");
        BoneConferenceDetailActivity page = launch(BoneConferenceDetailActivity.class,
                new Intent().putExtra("gid", "academy-off-2"));
        View root = page.getWindow().getDecorView();
        waitFor(root, "2025 脊柱微创手术研修班");
        tap(root, "立即报名");
        OfflineCourseSubmitOrdersActivity form = launch(OfflineCourseSubmitOrdersActivity.class, started(page));
        RadioButton theory = form.findViewById(R.id.rb_theory_course);
        RadioButton both = form.findViewById(R.id.rb_theory_and_practice_course);
        // The two radio labels name the two kinds.
        assertEquals("理论课", theory.getText().toString());
        assertEquals("理论+实操课", both.getText().toString());
        Finger.reach(both);
        Finger.tap(both);
        assertTrue(both.isChecked());
        // The price shown is the subPriceI value written into the stored row above.
        assertEquals("3680.00", ((TextView) form.findViewById(R.id.tv_course_price)).getText().toString());
    }

    /** With the theory plan full, theory+practice stays chosen after a tap on the full plan and takes attendees. */
    @Test
    public void fullTheoryPlanLeavesTheOtherOpen() throws Exception {
        backend.get().store().find("academies", "gid", "academy-off-2").put("subPriceI", "3680.00");
        backend.get().store().find("academies", "gid", "academy-off-2").put("subIsOver", true);
        // isOver is also written here, alongside subIsOver.
        backend.get().store().find("academies", "gid", "academy-off-2").put("isOver", false);
        signIn(backend.get(), "13900000094", "冯医生");
        BoneConferenceDetailActivity page = launch(BoneConferenceDetailActivity.class,
                new Intent().putExtra("gid", "academy-off-2"));
        waitFor(page.getWindow().getDecorView(), "2025 脊柱微创手术研修班");
        tap(page.getWindow().getDecorView(), "立即报名");
        OfflineCourseSubmitOrdersActivity form = launch(OfflineCourseSubmitOrdersActivity.class, started(page));
        RadioButton both = form.findViewById(R.id.rb_theory_and_practice_course);
        Finger.reach(both);
        Finger.tap(both);
        // A tap on the theory plan after choosing theory+practice; the check stays on
        // theory+practice.
        Finger.tap(form.findViewById(R.id.rb_theory_course));
        assertTrue(both.isChecked());
        Finger.reach(form.findViewById(R.id.btn_add_or_modify));
        // The add-attendees button on the form opens the attendee screen.
        Finger.tap(form.findViewById(R.id.btn_add_or_modify));
        assertEquals(AddOrModifyAttendeesActivity.class.getName(), started(form).getComponent().getClassName());
    }
}
