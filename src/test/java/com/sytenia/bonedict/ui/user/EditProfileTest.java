/*
 * Tests PersonalInformationActivity, the screen for editing one's own profile. The first test
 * fills in the user's stored row, keeps the profile on the device, and opens the editor with the
 * user id. It then checks the prefilled fields, the labels, where the avatar sits, and that the
 * album opens. Finally it edits three fields, saves, and checks the stored row: the changed values
 * are written and the hospital is unchanged. The second test makes the area list fail and checks
 * that tapping address or hospital opens no popup and the screen stays open.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.order.PayScreensTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit my own profile (opened from my homepage) and save it. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * A new backend is made for each test instance.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // Each test logs in its own user.
        AuthManager.getInstance().logout();
    }

    @Test
    public void editAndSave() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000121", "宋医生");
        // The test reads this same map after saving, so it expects the save to update this row in
        // place.
        Map<String, Object> row = backend.get().store().find("users", "userId", me);
        row.put("hospital", "北京积水潭医院");
        row.put("department", "骨科");
        row.put("jobTitle", "住院医师");
        row.put("major", "关节");
        row.put("local", "北京市");
        row.put("descript", "关节外科医生");
        // the "me" tab keeps the fetched profile on the device; the editor reads it from there
        UserTestSupport.keepProfile(me);

        PersonalInformationActivity edit = Robolectric.buildActivity(PersonalInformationActivity.class,
                new Intent().putExtra("extra_post", me)).setup().get();
        assertEquals("宋医生", text(edit, R.id.edt_n_name));
        assertEquals("北京积水潭医院", text(edit, R.id.tv_hospital));
        // Takes pairs of a view id and its expected label text.
        PayScreensTest.labelled(edit, R.id.edt_n_name, "姓名", R.id.edt_name, "真实姓名", R.id.tv_hospital, "所属医院", R.id.edt_department, "科室",
                R.id.edt_address, "地址", R.id.tv_job, "职称", R.id.tv_major, "专业", R.id.edt_personal_information, "个人简介");

        // the picture is drawn in its 更换头像 row (within the row's height), and a finger on it or on the words opens the album
        View avatar = edit.findViewById(R.id.iv_avatar), change = edit.findViewById(R.id.tv_change_avatar);
        Rect pic = new Rect(), line = new Rect();
        // getGlobalVisibleRect returns false when a view has no visible area, so both views must
        // be visible on screen.
        assertTrue(avatar.isShown() && avatar.getGlobalVisibleRect(pic) && change.getGlobalVisibleRect(line));
        // Only vertical containment is checked; on failure the message prints both rects.
        assertTrue("picture at " + pic + ", 更换头像 at " + line, pic.top >= line.top && pic.bottom <= line.bottom);
        for (View v : new View[]{avatar, change}) {
            Finger.tap(v);
            // Each tap must start PictureSelectorActivity; the intent is consumed, so the second
            // pass checks its own tap.
            assertEquals(PictureSelectorActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        }

        ((EditText) edit.findViewById(R.id.edt_department)).setText("创伤骨科");
        ((TextView) edit.findViewById(R.id.tv_job)).setText("主治医师");   // as the job picker sets it
        ((EditText) edit.findViewById(R.id.edt_personal_information)).setText("擅长骨折微创治疗");
        Finger.reach(edit.findViewById(R.id.btn_finish));
        // The button is reached first so the tap lands on screen; saving then finishes the page.
        Finger.tap(edit.findViewById(R.id.btn_finish));
        waitUntil(edit::isFinishing, 5000);

        assertEquals("创伤骨科", row.get("department"));
        assertEquals("主治医师", row.get("jobTitle"));
        assertEquals("擅长骨折微创治疗", row.get("descript"));
        // A field the user did not touch keeps its value.
        assertEquals("北京积水潭医院", row.get("hospital"));
    }

    /** The area list can't be had: a finger on 地址 or 所属医院 opens no picker, and the screen stays open. */
    @Test
    public void areasFail_pickersOpenNothing() throws Exception {
        // Rerouted before login and before the screen opens, so the first area request already
        // fails.
        backend.reroute("/SD/common/areaSelect", req -> Backend.raw(500, "text/plain", "busy".getBytes()));
        String me = UserTestSupport.logIn(backend.get(), "13800000122", "韩医生");
        UserTestSupport.keepProfile(me);
        PersonalInformationActivity edit = Robolectric.buildActivity(PersonalInformationActivity.class,
                new Intent().putExtra("extra_post", me)).setup().get();
        UserTestSupport.settle(500);   // the provinces' answer (a failure) arrives
        Finger.tap(edit.findViewById(R.id.edt_address));
        Finger.tap(edit.findViewById(R.id.tv_hospital));
        // No popup window anywhere in the app means neither tap opened a picker.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(edit.isFinishing());
    }
}
