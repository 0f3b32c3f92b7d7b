/*
 * Walks a signed-in user through asking for real-name approval and checks what is stored. The me
 * tab's authentication link leads to the role choice and then to the form. The form is filled:
 * name, a hospital picked through a province, city and hospital popup, department, and job and
 * major rows. Each incomplete commit is checked by its toast: first the photo, then the area. The
 * photo comes back as a camera result delivered by hand. Once the form finishes with RESULT_OK,
 * the stored user record must hold approveStatus "1" and the submitted values. Popup and list
 * helpers are shared from RegisterTest.
 */
package com.sytenia.bonedict.ui.user.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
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
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static com.sytenia.bonedict.ui.user.UserTestSupport.click;
import static com.sytenia.bonedict.ui.user.UserTestSupport.latestToast;
import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static com.sytenia.bonedict.ui.user.login.RegisterTest.indexOf;
import static com.sytenia.bonedict.ui.user.login.RegisterTest.pickArea;
import static com.sytenia.bonedict.ui.user.login.RegisterTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in doctor asks for real-name approval from the "me" tab — the form, a photo of the
 * practising certificate from the camera, the upload — and the account is then "under review".
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // The session singleton is cleared so only this test's logIn is signed in.
        AuthManager.getInstance().logout();
    }

    @Test
    public void doctorAsksForApproval() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000041", "严医生");
        // The controller is kept so the main screen can be paused, stopped and destroyed at the
        // end.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = main.get();
        click(home, R.id.tab_me);
        // The link reads 去认证 only once the me tab has loaded the user's status.
        waitUntil(() -> "去认证".equals(text(home, R.id.tv_authentication)), 8000);
        click(home, R.id.tv_authentication);
        Intent toSelect = shadowOf(home).getNextStartedActivity();
        assertEquals(RealNameAuthenticationSelectActivity.class.getName(), toSelect.getComponent().getClassName());
        RealNameAuthenticationSelectActivity who = Robolectric.buildActivity(RealNameAuthenticationSelectActivity.class, toSelect).setup().get();
        click(who, R.id.doctor_ly);
        Intent toForm = shadowOf(who).getNextStartedActivity();
        assertEquals(RealNameAuthenticationActivity.class.getName(), toForm.getComponent().getClassName());

        RealNameAuthenticationActivity form = Robolectric.buildActivity(RealNameAuthenticationActivity.class, toForm).setup().get();
        // Gives the form time to finish loading before it is filled.
        UserTestSupport.settle(500);
        ((EditText) form.findViewById(R.id.edt_name)).setText("严医生");
        click(form, R.id.tv_hospital);
        PopupWindow hospitals = popup();
        ListView provinces = hospitals.getContentView().findViewById(R.id.lv_province);
        ListView cities = hospitals.getContentView().findViewById(R.id.lv_city);
        ListView list = hospitals.getContentView().findViewById(R.id.lv_hospital);
        // indexOf gives the province's position; performItemClick is given a null view and the
        // same position and id.
        int bj = indexOf(provinces, "北京市");
        provinces.performItemClick(null, bj, bj);
        // The city list fills only after the province pick, so it is waited for before the city is
        // looked up.
        waitUntil(() -> indexOf(cities, "北京市辖区") >= 0, 5000);
        int c = indexOf(cities, "北京市辖区");
        cities.performItemClick(null, c, c);
        // The city's hospital list must load its 3 entries; the first is picked, and its name is
        // kept for the stored-record check.
        waitUntil(() -> list.getAdapter().getCount() == 3, 5000);
        list.performItemClick(null, 0, 0);
        String hospital = text(form, R.id.tv_hospital);
        assertTrue(hospital.endsWith("医院"));
        ((EditText) form.findViewById(R.id.edt_department)).setText("脊柱外科");
        click(form, R.id.tv_job);
        RegisterTest.tapRow("主任医师");
        click(form, R.id.tv_major);
        RegisterTest.tapRow("脊柱");
        assertEquals("脊柱", text(form, R.id.tv_major));
        click(form, R.id.btn_commit);
        // A commit with no photo is refused with 请添加照片.
        assertEquals("请添加照片", latestToast());

        // the certificate photo from the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(form, R.id.iv_add_photo);
        Finger.tap(popup().getContentView().findViewById(R.id.tv_take_photo));
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent shot = new Intent();
        // The 40×30 bitmap goes in the "data" extra, where an image-capture result carries its
        // thumbnail.
        shot.putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, shot);

        click(form, R.id.btn_commit);
        // With the photo in place, the next refusal asks for the province and city.
        assertEquals("请选择省市", latestToast());
        click(form, R.id.edt_address);
        pickArea("北京市", "北京市辖区");
        click(form, R.id.btn_commit);
        waitUntil(form::isFinishing, 8000);
        // The form must finish with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        Map<String, Object> user = backend.get().store().find("users", "userId", me);
        assertEquals("1", user.get("approveStatus"));
        assertEquals("严医生", user.get("realName"));
        assertEquals(hospital, user.get("hospital"));
        assertEquals("脊柱外科", user.get("department"));
        assertEquals("脊柱", user.get("major"));
        // Only a non-empty approvePic is required; its value is not compared.
        assertTrue(String.valueOf(user.get("approvePic")).length() > 0);
        // Tears down the main screen the test built.
        main.pause().stop().destroy();
    }
}
