/*
 * Robolectric tests for the points centre, checking its screens against the fake server's stored
 * rows. One test signs in once and follows the balance, the streak, the disabled button and the
 * stored score. It then walks the history list's layout and back arrow, the task and store links,
 * the goods grid and the about dialog. The other test makes the centre and history calls fail and
 * checks that the screens still respond. assertReadable draws a view's background offscreen to
 * check that its middle is not the text's own colour.
 */
package com.sytenia.bonedict.ui.integral;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.integral.activity.MyTaskActivity;
import com.sytenia.bonedict.ui.integral.activity.PointActivity;
import com.sytenia.bonedict.ui.integral.activity.PointDetailActivity;
import com.sytenia.bonedict.ui.user.UserTestSupport;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralExchangeActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralStoreDetailsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points centre — balance, daily sign-in (once a day), detail and task screens. */
@RunWith(RobolectricTestRunner.class)
public class PointCentreTest {

    /**
     * Each test gets a fresh fake server; reroute swaps the handler for one path so that call can
     * be made to fail.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // Starts each test logged out, so logIn below is the only session.
        AuthManager.getInstance().logout();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // real drawing, to see the sign-in word's ground
    public void signInOnce_addsPointsAndDisablesTheButton() throws Exception {
        String userId = UserTestSupport.logIn(backend.get(), "13800000061", "钱医生");
        PointActivity points = Robolectric.buildActivity(PointActivity.class).setup().get();
        // A fresh user starts with balance 0 and the button offering to sign in; both must show
        // before anything is tapped.
        waitUntil(() -> "0".equals(text(points, R.id.point_tv)) && "去签到".equals(text(points, R.id.sign_in_text)), 5000);
        assertEquals("已连续签到0天", text(points, R.id.sign_in_day));
        assertReadable(points.findViewById(R.id.sign_in_text));

        Finger.tap(points.findViewById(R.id.sign_in_text));
        waitUntil(() -> "已签到".equals(text(points, R.id.sign_in_text)), 5000);
        // One sign-in adds 5 points, and the server's copy must agree: score 5 and exactly one
        // history row.
        assertEquals("5", text(points, R.id.point_tv));
        assertEquals("已连续签到1天", text(points, R.id.sign_in_day));
        // After signing in, the button stays on screen but is disabled, so a second sign-in the
        // same day cannot be sent.
        assertFalse(points.findViewById(R.id.sign_in_text).isEnabled());
        assertReadable(points.findViewById(R.id.sign_in_text));
        assertEquals(5, ((Number) backend.get().store().find("users", "userId", userId).get("score")).intValue());
        assertEquals(1, backend.get().store().findAll("scoreHistory", "userId", userId).size());

        Finger.tap(points.findViewById(R.id.point_detail));
        Intent detail = shadowOf(points).getNextStartedActivity();
        assertEquals(PointDetailActivity.class.getName(), detail.getComponent().getClassName());
        // the history list starts right under the title bar, with no refresh header or footer above it
        PointDetailActivity history = Robolectric.buildActivity(PointDetailActivity.class, detail).setup().get();
        RecyclerView rows = history.findViewById(R.id.list_view);
        waitUntil(() -> rows.getChildCount() == 1, 5000);
        int[] bar = new int[2];
        int[] list = new int[2];
        history.findViewById(R.id.back_img).getLocationInWindow(bar);
        rows.getLocationInWindow(list);
        // The gap between the list's top and the bottom of the back arrow must be under 10 px;
        // with the bar at 50, an arrow 40 high and the list at 95, the gap is 95 - 50 - 40 = 5,
        // which passes.
        assertTrue(list[1] + " below " + bar[1], list[1] - bar[1] - history.findViewById(R.id.back_img).getHeight() < 10);
        // its bar reads its title, and its back arrow closes it
        ViewGroup title = history.findViewById(R.id.title_re);
        // The title is the second child of the title bar, after the back arrow.
        assertEquals("积分明细", ((TextView) title.getChildAt(1)).getText().toString());
        Finger.tap(history.findViewById(R.id.back_img));
        assertTrue(history.isFinishing());
        // the backs of these screens draw the arrow the other title bars use
        int[][] backs = {{R.layout.activity_contacts_friend, R.id.iv_back}, {R.layout.activity_point, R.id.back_img},
                {R.layout.activity_point_detail, R.id.back_img}, {R.layout.activity_colleague_friend, R.id.iv_back},
                {R.layout.activity_my_task, R.id.back_img}, {R.layout.activity_teams, R.id.back_img},
                {R.layout.activity_history_teams, R.id.back_img}, {R.layout.activity_my_friend, R.id.iv_back},
                {R.layout.activity_team_process, R.id.back_img}, {R.layout.activity_user_article, R.id.left_imbt},
                {R.layout.activity_vip_centre, R.id.black_back_iv}, {R.layout.activity_my_post, R.id.back}};
        for (int[] b : backs) {
            // Each layout is inflated with no parent, only to read its back image; the layout's
            // entry name is the failure message, so a mismatch names the screen.
            ImageView back = LayoutInflater.from(history).inflate(b[0], null).findViewById(b[1]);
            assertEquals(history.getResources().getResourceEntryName(b[0]),
                    R.drawable.common_title_back, shadowOf(back.getDrawable()).getCreatedFromResId());
        }
        Finger.tap(points.findViewById(R.id.more_point));
        assertEquals(MyTaskActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
        // the goods below: "more" opens the store, and the thumb reaches the grid's last goods
        View more = points.findViewById(R.id.more_conversion);
        // Finger.reach brings the view within the thumb's reach before the tap, so the tap lands
        // on a view that is on screen.
        Finger.reach(more);
        Finger.tap(more);
        assertEquals(UserIntegralExchangeActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
        RecyclerView goods = points.findViewById(R.id.recycler_view);
        View last = goods.getChildAt(goods.getChildCount() - 1);
        // Every goods item must be laid out as a child, so the last child is also the adapter's
        // last item.
        assertEquals(goods.getAdapter().getItemCount(), goods.getChildCount());
        Finger.reach(last);
        Finger.tap(last);
        assertEquals(UserIntegralStoreDetailsActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
        // the about button is still in reach at the top
        Dialog before = ShadowDialog.getLatestDialog();
        Finger.tap(points.findViewById(R.id.integral_iv_about));
        Dialog about = ShadowDialog.getLatestDialog();
        // Comparing with the dialog that was latest before the tap proves the tap opened a new
        // dialog rather than finding an old one.
        assertTrue(about != before && about.isShowing());
    }

    @Test
    public void centreAndDetail_whenTheServerFails_stayUsable() throws Exception {
        UserTestSupport.logIn(backend.get(), "13800000062", "孙医生");
        // The home call returns the server's own failure message, which must reach the user as a
        // toast; task buttons then start nothing.
        backend.reroute("/SD/score/scoreHome", req -> Backend.fail("系统繁忙"));
        PointActivity points = Robolectric.buildActivity(PointActivity.class).setup().get();
        waitUntil(() -> "系统繁忙".equals(UserTestSupport.latestToast()), 5000);
        Finger.tap(points.findViewById(R.id.complete_tv));
        assertNull(shadowOf(points).getNextStartedActivity());

        // a pull-to-refresh of the history that fails on the network puts its spinner away
        backend.reroute("/SD/score/queryScoreHistory", req -> Backend.raw(500, "text/plain", "busy".getBytes()));
        PointDetailActivity history = Robolectric.buildActivity(PointDetailActivity.class).setup().get();
        SmartRefreshLayout refresh = history.findViewById(R.id.smart_refresh_layout);
        // Waiting lets the first load fail first; autoRefresh returns true only if a refresh
        // actually starts, and returning to None means the spinner was put away.
        UserTestSupport.settle(500); // the first load fails too
        assertTrue(refresh.autoRefresh());
        waitUntil(() -> refresh.getState() == RefreshState.None, 5000);
    }

    /** The middle of the word's ground is not drawn in the word's own colour. */
    private static void assertReadable(TextView word) {
        // The bitmap is the view's own size, so the view must already be laid out, since a zero
        // width or height cannot make a bitmap.
        Bitmap ground = Bitmap.createBitmap(word.getWidth(), word.getHeight(), Bitmap.Config.ARGB_8888);
        word.getBackground().setBounds(0, 0, ground.getWidth(), ground.getHeight());
        // Only the background drawable is drawn, without the text, and the centre pixel is
        // compared with the current text colour, whose hex form is the failure message.
        word.getBackground().draw(new Canvas(ground));
        assertNotEquals(Integer.toHexString(word.getCurrentTextColor()), word.getCurrentTextColor(),
                ground.getPixel(ground.getWidth() / 2, ground.getHeight() / 2));
    }
}
