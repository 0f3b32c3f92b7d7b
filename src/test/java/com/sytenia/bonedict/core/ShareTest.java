/*
 * Checks the share sheet that ShareUtils.performShare pops up over an activity's decor view, under
 * Robolectric. Each test opens the sheet through openSheet, which also asserts that it is showing.
 * It then taps one grid item through tapItem and drains the main looper so the click's work runs.
 * With a package named com.tencent.mm installed, the first item sends an ACTION_SEND intent aimed
 * at that package, and its text carries the link; with no such package, the second item only
 * raises a toast.
 */
package com.sytenia.bonedict.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bottom share sheet for a link — WeChat friends / Moments hand the link to WeChat;
 * without WeChat the user is told so.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * A bare Activity, set up before each test and taken through pause, stop and destroy after it.
     */
    private ActivityController<Activity> host;
    private View parent;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup();
        parent = host.get().getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
    }

    private PopupWindow openSheet() {
        ShareUtils.performShare(host.get(), "膝关节置换术后康复", "骨今中外", "http://127.0.0.1:18080/h5/agreement.html", parent);
        // The sheet is a PopupWindow, not part of the activity's view tree, so it is fetched from
        // the application shadow's record of the latest popup.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    private static void tapItem(PopupWindow sheet, int position) {
        GridView grid = sheet.getContentView().findViewById(R.id.share_gridview);
        // A GridView creates its item views only during layout, so without this measure and layout
        // getChildAt would return null and the click would have no view; the height is only
        // capped, so the grid takes the rows it needs.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
        // Guards the position mapping: item 0 must be the WeChat-friends entry before any position
        // is tapped.
        assertEquals("微信好友", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.share_title)).getText().toString());
        // The item id passed is the position itself.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void shareToWeChatFriends_handsTheLinkToWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The package is registered with the shadow package manager before the sheet opens; the
        // second test leaves it out to reach the not-installed path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        PopupWindow sheet = openSheet();
        // Two entries, friends and Moments.
        assertEquals(2, ((GridView) sheet.getContentView().findViewById(R.id.share_gridview)).getAdapter().getCount());
        tapItem(sheet, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        Intent send = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.tencent.mm", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:18080/h5/agreement.html"));
    }

    @Test
    public void withoutWeChat_userIsTold() {
        PopupWindow sheet = openSheet();
        // Position 1 with no com.tencent.mm package starts nothing, so the latest toast must carry
        // the not-installed text; that text is also the failure message.
        tapItem(sheet, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("没有安装应用"));
    }
}
