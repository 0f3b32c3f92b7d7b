/*
 * Builds MainActivity against the backend from BackendRule with the user signed out, and checks
 * the tab pager, switching tabs by click and by EventBus event, the back-press exit guard and a
 * table migration run at start-up. The controller field is shared with tearDown, which pauses,
 * stops and destroys whatever activity it still holds. A test that has already destroyed its
 * activity sets the field to null so it is not torn down twice. pager() reads the ViewPager from
 * the activity the controller currently holds.
 */
package com.sytenia.bonedict.core;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.DbUtils;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.integral.bean.MainTabSelectEvent;
import com.sytenia.bonedict.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main shell — five bottom tabs over a pager, tab switching from other screens,
 * "press again to exit", and the video-download table migration on a new app version.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * Name of the video download table; the migration test creates it by hand with only id and url
     * columns, so start-up has an encrypt column to add.
     */
    private static final String DOWNLOAD_TABLE = "com_sytenia_bonedict_ui_muker_video_download_DownloadInfo";

    @Rule
    public BackendRule backend = new BackendRule();

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Each test starts signed out so state from an earlier test does not change what the main
        // screen shows.
        AuthManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private ViewPager pager() {
        return controller.get().findViewById(R.id.main_viewpager);
    }

    @Test
    public void fiveTabs_clickAndEventSwitchThem() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling the main looper lets work posted during start-up run before the tab state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NTAPP.flag_app_running);
        assertEquals(5, pager().getAdapter().getCount());
        assertEquals(0, pager().getCurrentItem());
        assertTrue(controller.get().findViewById(R.id.tab_home).isSelected());

        controller.get().findViewById(R.id.tab_article).performClick();
        // Tab order and page order differ: the article tab selects page 3, while tab_video maps to
        // page 1 further down.
        assertEquals(3, pager().getCurrentItem());
        assertTrue(controller.get().findViewById(R.id.tab_article).isSelected());
        assertFalse(controller.get().findViewById(R.id.tab_home).isSelected());

        // Another screen (e.g. the task list) asks for a tab.
        EventBus.getDefault().post(new MainTabSelectEvent(1, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager().getCurrentItem());
        assertTrue(controller.get().findViewById(R.id.tab_video).isSelected());

        // The red dot on "me" is the one the patient screens switch.
        assertEquals(controller.get().findViewById(R.id.main_message_tip), NTAPP.bottomMessageTipView);
        assertEquals(View.GONE, NTAPP.bottomMessageTipView.getVisibility());
    }

    @Test
    public void leftBeforeTheTabCategoriesCome_theirLateAnswerIsIgnored() throws Exception {
        // The video and article tabs build their pagers when the categories come; the user has left by then.
        CountDownLatch release = new CountDownLatch(1);
        String path = "/SD/category/queryCategoryMajor";
        Handler own = backend.get().handler(path);
        // The category request is held on the latch until the activity has been destroyed and is
        // then passed to the backend's own handler, so the answer arrives after the views are
        // gone.
        backend.reroute(path, req -> {
            release.await();
            return own.handle(req);
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop().destroy();
        controller = null;
        release.countDown();
        // Waits for the backend to go quiet, then idles the looper so the late callback runs; the
        // test passes as long as nothing throws.
        backend.get().awaitQuiet(200, 3000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backTwice_exits_onceOnlyWarns() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The first press only shows the warning toast, and the second press made right after it
        // finishes the activity.
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void newVersion_addsEncryptColumnToDownloadTable_once() throws Exception {
        // The table and one row are created before the activity starts, so start-up sees the old
        // schema with existing data.
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
        db.execNonQuery("CREATE TABLE " + DOWNLOAD_TABLE + " (id INTEGER PRIMARY KEY, url TEXT)");
        db.execNonQuery("INSERT INTO " + DOWNLOAD_TABLE + " (url) VALUES ('http://127.0.0.1:18080/v.mp4')");

        controller = Robolectric.buildActivity(MainActivity.class).setup();

        Cursor c = DbUtils.create(RuntimeEnvironment.getApplication()).execQuery("SELECT * FROM " + DOWNLOAD_TABLE);
        // After setup the encrypt column exists, and the row that was already there reads 0 in it.
        assertNotEquals(-1, c.getColumnIndex("encrypt"));
        assertTrue(c.moveToFirst());
        assertEquals(0, c.getInt(c.getColumnIndex("encrypt")));
        c.close();
        SharedPreferences download = RuntimeEnvironment.getApplication().getSharedPreferences("download", 0);
        // Start-up must also have stored a non-zero versionCode in the download preferences.
        assertNotEquals(0, download.getInt("versionCode", 0));
    }
}
