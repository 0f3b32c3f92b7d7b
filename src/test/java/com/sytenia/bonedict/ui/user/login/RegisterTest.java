/*
 * Drives the doctor and industry sign-up screens under Robolectric against the test backend held
 * in the rule field. Each test builds the next activity from the Intent the previous screen
 * started, fills its widgets, and checks both what the screen shows and the rows the backend
 * stored. The static helpers popup, indexOf, tapRow and pickArea all act on the pop-up window the
 * application showed last, so they must be called right after the click that opens it. Every step
 * that depends on a server answer, such as a province, city, hospital or manufacturer list
 * arriving, is guarded by a wait. The third test reroutes backend paths so that requests fail,
 * then checks that the forms still work or show nothing stale.
 */
package com.sytenia.bonedict.ui.user.login;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.model.Area;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.user.UserTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.sytenia.bonedict.ui.user.UserTestSupport.click;
import static com.sytenia.bonedict.ui.user.UserTestSupport.latestToast;
import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new phone number signs up as a doctor — log-in with the SMS code, "I am a doctor", the
 * registration form (name, hospital from province/city/hospital lists, department, title, speciality,
 * region) — and is then signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * A fresh backend for each test; the failure test swaps handlers on it through reroute.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // Clears any session left by an earlier test, so the final isAuthenticated check can only
        // pass because of this test's sign-up.
        AuthManager.getInstance().logout();
    }

    /**
     * Robolectric's record of the most recently shown pop-up; if the expected click opened none,
     * an older window comes back, so callers read it straight after the opening click.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Scans the adapter's items, cast to Area, for an exact name match and returns -1 when there
     * is none; the waits poll on this -1 until a list has loaded.
     */
    static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Area) list.getAdapter().getItem(i)).getName())) return i;
        }
        return -1;
    }

    /** Presses, with a finger, the row of the showing job/speciality pop-up that reads label. */
    static void tapRow(String label) {
        // Looks at the drawn child rows rather than the adapter, so only a row laid out on screen
        // can match; a label outside the drawn rows fails the test below.
        ListView list = popup().getContentView().findViewById(R.id.list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (label.equals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                Finger.tap(list.getChildAt(i));
                // Runs the main looper one second ahead so that the list's delayed item click is
                // delivered before the caller reads the chosen text.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the list's click comes after the press
                return;
            }
        }
        fail("no row drawn for " + label);
    }

    /** Picks province and city in the area picker that is showing. */
    static void pickArea(String province, String city) throws InterruptedException {
        PopupWindow picker = popup();
        ListView provinces = picker.getContentView().findViewById(R.id.lv_province);
        ListView cities = picker.getContentView().findViewById(R.id.lv_city);
        // The province must exist; a -1 here would otherwise reach performItemClick as a position.
        int p = indexOf(provinces, province);
        assertTrue(p >= 0);
        // With a null view, performItemClick calls the list's item listener with the position and
        // id both set to the index, as a tap on that row would. That click starts the city
        // request, so the city index is looked up only after the wait sees it.
        provinces.performItemClick(null, p, p);
        waitUntil(() -> indexOf(cities, city) >= 0, 5000);
        int c = indexOf(cities, city);
        cities.performItemClick(null, c, c);
    }

    @Test
    public void newDoctorSignsUp() throws Exception {
        // A number with no account. After the code is submitted, the log-in screen starts the role
        // chooser instead of finishing, which is what the wait below detects.
        VerifyCodeLoginActivity login = Robolectric.buildActivity(VerifyCodeLoginActivity.class).setup().get();
        String code = UserTestSupport.requestCode(login, backend.get(), "13900000031");
        UserTestSupport.submitCode(login, code);
        // peek leaves the Intent queued, so getNextStartedActivity can still take it on the next
        // line.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 5000);
        RealNameAuthenticationSelectActivity who = Robolectric.buildActivity(RealNameAuthenticationSelectActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        click(who, R.id.doctor_ly);
        Intent toForm = shadowOf(who).getNextStartedActivity();
        // The component is checked before the form is built from this same Intent.
        assertEquals(RegisterActivity.class.getName(), toForm.getComponent().getClassName());

        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class, toForm).setup().get();
        UserTestSupport.settle(500);   // provinces load as the form opens
        ((EditText) form.findViewById(R.id.edt_name)).setText("刘医生");
        // Committing with only a name filled in shows the hospital message, the first missing
        // field the form reports.
        click(form, R.id.btn_commit);
        assertEquals("请选择医院", latestToast());

        // hospital: province, city, then the city's hospitals
        click(form, R.id.tv_hospital);
        // The hospital pop-up holds three lists: province, city and hospital. Each click fetches
        // the next list, so each wait has to finish before the next index is read.
        PopupWindow hospitals = popup();
        ListView provinces = hospitals.getContentView().findViewById(R.id.lv_province);
        ListView cities = hospitals.getContentView().findViewById(R.id.lv_city);
        ListView list = hospitals.getContentView().findViewById(R.id.lv_hospital);
        int gd = indexOf(provinces, "广东省");
        provinces.performItemClick(null, gd, gd);
        waitUntil(() -> indexOf(cities, "广州市") >= 0, 5000);
        int gz = indexOf(cities, "广州市");
        cities.performItemClick(null, gz, gz);
        // Exactly two hospitals are expected for the city. Row 0 fills the field and closes the
        // pop-up, as the next two assertions check.
        waitUntil(() -> list.getAdapter().getCount() == 2, 5000);
        list.performItemClick(null, 0, 0);
        assertEquals("南方医科大学南方医院", text(form, R.id.tv_hospital));
        assertFalse(hospitals.isShowing());

        ((EditText) form.findViewById(R.id.edt_department)).setText("骨科");
        click(form, R.id.tv_job);
        tapRow("主治医师");
        assertEquals("主治医师", text(form, R.id.tv_job));
        click(form, R.id.tv_major);
        tapRow("关节");
        assertEquals("关节", text(form, R.id.tv_major));
        // Hospital, department, job and speciality are now set, so the region is the field the
        // form reports as missing.
        click(form, R.id.btn_commit);
        assertEquals("请选择省市", latestToast());
        click(form, R.id.edt_address);
        pickArea("广东省", "广州市");
        // The picker joins province and city with a comma, and the users row later holds this same
        // string as local.
        assertEquals("广东省,广州市", text(form, R.id.edt_address));

        click(form, R.id.btn_commit);
        // The form finishing marks the end of the sign-up request; the session and the stored row
        // are checked only after that.
        waitUntil(form::isFinishing, 5000);
        assertTrue(AuthManager.getInstance().isAuthenticated());
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The row is found by mobile. registerStatus is "1", every form value is stored, and the
        // session's user id must equal the row's userId, which ties the token to the new account.
        Map<String, Object> me = backend.get().store().find("users", "mobile", "13900000031");
        assertEquals("1", me.get("registerStatus"));
        assertEquals("刘医生", me.get("realName"));
        assertEquals("南方医科大学南方医院", me.get("hospital"));
        assertEquals("骨科", me.get("department"));
        assertEquals("主治医师", me.get("jobTitle"));
        assertEquals("关节", me.get("major"));
        assertEquals("广东省,广州市", me.get("local"));
        assertEquals(me.get("userId"), AuthManager.getInstance().getAccessToken().getUserId());
    }

    /** An industry employee picks the manufacturer from the panel that slides over the form. */
    @Test
    public void industryStaffPicksManufacturer() throws Exception {
        // Opens the role chooser directly with the phoneNumber and verification extras, skipping
        // the SMS step.
        RealNameAuthenticationSelectActivity who = Robolectric.buildActivity(RealNameAuthenticationSelectActivity.class,
                new Intent().putExtra("phoneNumber", "13900000032").putExtra("verification", "123456")).setup().get();
        Finger.tap(who.findViewById(R.id.healtccare_ly));
        Intent toForm = shadowOf(who).getNextStartedActivity();
        assertEquals(ManufacturerAuthenticationActivity.class.getName(), toForm.getComponent().getClassName());

        ManufacturerAuthenticationActivity form = Robolectric.buildActivity(ManufacturerAuthenticationActivity.class, toForm)
                .setup().get();
        // The manufacturer list has to load before rows exist, hence the wait for three children;
        // the third row is the one checked and picked.
        Finger.tap(form.findViewById(R.id.tv_manufacturer));
        RecyclerView found = form.findViewById(R.id.recyclerView);
        waitUntil(() -> found.getChildCount() == 3, 5000);
        View row = found.getChildAt(2);
        assertEquals("威高骨科", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        Finger.tap(row.findViewById(R.id.onclickLy));
        assertEquals("威高骨科", text(form, R.id.tv_manufacturer));
        // After the pick, the form's add_info_ly is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.add_info_ly).getVisibility());
    }

    /**
     * The province request fails as the forms open: the doctor's region picker asks again and is then
     * picked as usual, the staff member's opens empty; a failed manufacturer search leaves no old rows.
     */
    @Test
    public void formsOutliveFailedAreaAndManufacturerRequests() throws Exception {
        // down decides, on each call, whether the province route answers 500 or passes the request
        // on to the handler stored in own[0].
        AtomicBoolean down = new AtomicBoolean(true);
        // A one-element array, because the lambda has to reach the handler that reroute returns,
        // and that handler is only assigned after the lambda has been created.
        Handler[] own = new Handler[1];
        own[0] = backend.reroute("/SD/common/areaSelect",
                req -> down.get() ? Backend.raw(500, "text/plain", "busy".getBytes()) : own[0].handle(req));
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("phoneNumber", "13900000033").putExtra("verification", "123456")).setup().get();
        // The province load when the form opens fails while down is true. Clearing down before the
        // address click lets the picker's new request succeed, which the wait for the province
        // proves.
        UserTestSupport.settle(500);
        down.set(false);
        click(form, R.id.edt_address);
        ListView provinces = popup().getContentView().findViewById(R.id.lv_province);
        waitUntil(() -> indexOf(provinces, "广东省") >= 0, 5000);
        pickArea("广东省", "广州市");
        assertEquals("广东省,广州市", text(form, R.id.edt_address));

        // Failing again before the staff form opens, so its region picker gets no provinces; the
        // test checks only that the pop-up still shows.
        down.set(true);
        ManufacturerAuthenticationActivity staff = Robolectric.buildActivity(ManufacturerAuthenticationActivity.class,
                new Intent().putExtra("phoneNumber", "13900000034").putExtra("verification", "123456")).setup().get();
        UserTestSupport.settle(500);
        Finger.tap(staff.findViewById(R.id.tv_address));
        assertTrue(popup().isShowing());
        // Closed so that the picker is not left over the form for the manufacturer steps.
        popup().dismiss();

        Finger.tap(staff.findViewById(R.id.tv_manufacturer));
        RecyclerView found = staff.findViewById(R.id.recyclerView);
        waitUntil(() -> found.getChildCount() == 3, 5000);
        // Only the search route now fails. The three rows loaded earlier must be gone after the
        // failed search, so zero children shows that no stale rows remain.
        backend.reroute("/SD/manufacturer/selectManufacturer", req -> Backend.raw(500, "text/plain", "busy".getBytes()));
        ((EditText) staff.findViewById(R.id.search_edit)).setText("威高");
        Finger.tap(staff.findViewById(R.id.search_iv));
        UserTestSupport.settle(500);
        assertEquals(0, found.getChildCount());
    }
}
