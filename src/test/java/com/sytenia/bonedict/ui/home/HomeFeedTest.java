package com.sytenia.bonedict.ui.home;

import android.view.View;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.sytenia.bonedict.ui.home.HomeTestSupport.shows;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** home-1: the home tab shows the home content and the latest list from the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void homeTab_showsModulesSectionsAndLatest() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        waitUntil(() -> root.findViewById(R.id.root) != null && root.findViewById(R.id.root).getVisibility() == View.GONE
                && shows(root, "颈椎前路手术并发症防治"));
        // module row (4 modules inline), sections and a lecture post from the seed
        assertTrue(shows(root, "菁英课"));
        assertTrue(shows(root, "讲骨堂"));
        assertTrue(shows(root, "全膝置换术后关节僵硬一例"));
        assertEquals(4, ((android.view.ViewGroup) root.findViewById(R.id.ll_layout)).getChildCount());
    }
}
