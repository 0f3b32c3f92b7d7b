/*
 * Robolectric tests that drive the guide-article detail screen against the in-process backend that
 * BackendRule provides. The first test reaches the screen the way a notification does: it builds
 * the push activity, takes the intent that activity starts, and builds the detail activity from
 * it. It then checks the loaded title, time and read count, collects the article through the
 * "more" popup, finds the favourite row in the backend store and opens the share sheet. The second
 * test builds the screen directly with column extras, then likes and comments, checking each
 * stored row. Each test signs in first and logs out afterwards.
 */
package com.sytenia.bonedict.ui.discover;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.push.UmengPushActivity;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.openedByPush;
import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.pushIntent;
import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.signIn;
import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article of the orthopaedic guide opens with its title and read count; collect and share it. */
@RunWith(RobolectricTestRunner.class)
public class OrthopedicsGuideArticleTest {

    /**
     * The rule gives the test a backend reached through backend.get(); its store() holds the rows
     * the app's requests write, and the tests read those rows to prove a call reached the server.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void tearDown() {
        // AuthManager is a process-wide singleton, so logging out here stops one test's signed-in
        // user from carrying into the next test.
        AuthManager.getInstance().logout();
    }

    /**
     * Follows the route of a tapped notification: the push activity, built from pushIntent("5",
     * gid, ""), must start the article detail screen. The intent it started is then used to build
     * and show that screen, so the extras are exactly those the push path supplies. The class-name
     * assert stops the test early if push routing lands anywhere else.
     */
    private OrthopedicsGuideArticleDetailActivity open(String gid) {
        UmengPushActivity push = Robolectric.buildActivity(UmengPushActivity.class, pushIntent("5", gid, "")).setup().get();
        Intent opened = openedByPush(push);
        assertEquals(OrthopedicsGuideArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(OrthopedicsGuideArticleDetailActivity.class, opened).setup().visible().get();
    }

    /**
     * Robolectric records each popup shown in the application. The latest one is the popup the
     * most recent tap opened, which is how the menu and the share sheet are found without holding
     * references to them.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void article_opens_isCollected_andShared() throws Exception {
        // signIn returns the user's id, which is compared later with the userId stored on the
        // favourite row.
        String userId = signIn(backend.get(), "13800000011", null);
        OrthopedicsGuideArticleDetailActivity screen = open("tb-1002");
        TextView title = screen.findViewById(R.id.title);
        // The article loads asynchronously, so the test polls for the expected title with a limit
        // of 8000 before it reads the time, bar title and read count. Those reads assume the load
        // is complete once the title shows.
        waitUntil(() -> "膝关节置换术后康复要点".equals(title.getText().toString()), 8000);
        assertEquals("2019-04-02 14:00", ((TextView) screen.findViewById(R.id.time)).getText().toString());
        // one title bar, the screen's own (back, 详情, more), with no platform bar above it
        assertEquals("详情", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // A null getActionBar() means the window draws no platform action bar, so tv_title belongs
        // to the screen's own bar.
        assertEquals(null, screen.getActionBar());
        // read_count is a format string, so the expected text is built from the same resource with
        // "257". The assert then checks the number and does not depend on the resource's wording.
        assertEquals(screen.getString(R.string.read_count, "257"), ((TextView) screen.findViewById(R.id.read_count)).getText().toString());

        // collect from the "more" menu: a finger on the drawn icon at the bar's right end opens it
        View icon = screen.findViewById(R.id.right_imbt);
        // getLocationInWindow writes x into at[0] and y into at[1]. x plus the icon's width equal
        // to the root's width means the right edge touches the window's right edge; for example, a
        // 1080-wide root with a 96-wide icon needs x = 984.
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        assertEquals(icon.getRootView().getWidth(), at[0] + icon.getWidth());
        Finger.tap(icon);
        PopupWindow menu = latestPopup();
        TextView collect = menu.getContentView().findViewById(R.id.pop_first);
        assertEquals(screen.getString(R.string.collect), collect.getText().toString());
        collect.performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // find returns the textbookFavs row whose userId matches. Its gid must equal the id
        // carried by the push intent, which shows the collect request sent the right article.
        Map<String, Object> fav = backend.get().store().find("textbookFavs", "userId", userId);
        assertEquals("tb-1002", fav.get("gid"));

        // opened again, the menu offers to cancel the collection
        Finger.tap(icon);
        // The first menu entry toggles. After a successful collect, reopening the menu shows
        // cancel_collect in pop_first, so the screen kept the collected state.
        assertEquals(screen.getString(R.string.cancel_collect),
                ((TextView) latestPopup().getContentView().findViewById(R.id.pop_first)).getText().toString());

        // share from the same menu
        latestPopup().getContentView().findViewById(R.id.pop_second).performClick();
        // Clicking pop_second opens a second popup. latestPopup now returns that share sheet,
        // which is recognised by its share_gridview.
        PopupWindow sheet = latestPopup();
        assertNotNull(sheet.getContentView().findViewById(R.id.share_gridview));
        assertTrue(sheet.isShowing());
    }

    @Test
    public void columnArticle_isLiked_andCommented() throws Exception {
        String userId = signIn(backend.get(), "13800000012", null);
        // the extras the subscribed-column screen hands over for an article of a column
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrthopedicsGuideArticleDetailActivity.class)
                .putExtra(OrthopedicsGuideArticleDetailActivity.GID_KEY, "cc-2")
                .putExtra("viewUrl", backend.get().baseUrl() + "/SD/textbook/tbPage?gid=tb-1002")
                .putExtra("commentGid", "cc-2")
                .putExtra("viewTitle", "关节外科实战专栏 第2讲");
        // The intent is built by hand with GID_KEY and the column extras, so this path skips push
        // routing. "cc-2" is the key the like and comment rows are later looked up by.
        OrthopedicsGuideArticleDetailActivity screen = Robolectric.buildActivity(OrthopedicsGuideArticleDetailActivity.class, intent)
                .setup().visible().get();
        TextView readers = screen.findViewById(R.id.tv_read_num);
        TextView likes = screen.findViewById(R.id.tv_like_num);
        // Both counters are filled by the same load, so they are polled together until reads show
        // "21" and likes show "0", as the backend reports them.
        waitUntil(() -> "21".equals(readers.getText().toString()) && "0".equals(likes.getText().toString()), 8000);
        // With no comments yet, comment_empty is visible. Checking it before commenting makes the
        // later list check show a real change.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.comment_empty).getVisibility());

        // Clicking the like count itself sends the like. The count turning to "1" and the
        // columnContentPraises row for cc-2 carrying this user both confirm it.
        likes.performClick();
        waitUntil(() -> "1".equals(likes.getText().toString()), 5000);
        assertEquals(userId, backend.get().store().find("columnContentPraises", "gid", "cc-2").get("userId"));

        screen.findViewById(R.id.tv_comment).performClick();
        // Draining the main looper commits the dialog fragment's transaction, so findFragmentByTag
        // can see it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The comment box is shown under the tag "offline_course_remark_dialog". The case-detail
        // screen's comment box uses the same tag.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("offline_course_remark_dialog");
        ((EditText) dialog.getView().findViewById(R.id.dialog_comment_et)).setText("写得很清楚，受益匪浅");
        dialog.getView().findViewById(R.id.dialog_comment_send).performClick();
        ListView comments = screen.findViewById(R.id.comment_list);
        // The list counts as ready only when it is visible, has an adapter and holds exactly one
        // row; a count of 2 would mean the new comment was added twice.
        waitUntil(() -> comments.getVisibility() == View.VISIBLE && comments.getAdapter() != null && comments.getAdapter().getCount() == 1, 8000);
        Map<String, Object> comment = backend.get().store().find("columnContentReplies", "contentGid", "cc-2");
        assertEquals("写得很清楚，受益匪浅", comment.get("rpyDetail"));
        assertEquals(userId, comment.get("rpyUserId"));
    }
}
