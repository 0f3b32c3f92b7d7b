package com.sytenia.bonedict.ui.academy;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.AcademActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.LiveBroadcastActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.liveim.activity.LiveActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.advance;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.launch;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.scrollTo;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.shows;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.started;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.tap;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The academy hub (its title row) and the live course list. */
@RunWith(RobolectricTestRunner.class)
public class AcademyHubTest {
    /**
     * Store edits and reroutes made in a test last only for that test: after each test the rule
     * puts rerouted routes back and destroys the open activities, and the store is cleared before
     * the next test.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // real text measures, for the tiles' lines
    public void hubSectionsOpenTheirScreens() throws Exception {
        // the VIP tiles are the catalogue's
        backend.get().store().find("academyVips", "gid", "vip-1").put("title", "关节实战菁英班");
        // The title is changed in the store before launch, so the first load already carries it.
        AcademActivity hub = launch(AcademActivity.class, new Intent());
        View root = hub.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) hub.findViewById(R.id.recycler_view);
        // Until the backend's answers are bound the adapter is empty, and the finds below would
        // see nothing.
        waitUntil(() -> list.getAdapter().getItemCount() > 3);

        // the title row sits above the list, and a finger reaches its orders entry (signed out: log-in first)
        TextView order = hub.findViewById(R.id.order);
        // Both positions are in window coordinates, so the order entry's bottom edge can be
        // compared with the list's top edge.
        int[] orderAt = new int[2];
        int[] listAt = new int[2];
        order.getLocationInWindow(orderAt);
        list.getLocationInWindow(listAt);
        assertEquals("订单", order.getText().toString());
        assertTrue(orderAt[1] + order.getHeight() <= listAt[1]);
        // Finger.tap presses through the window, so if another view lay over the entry, that view
        // would take the touch instead.
        Finger.tap(order);
        // No user is signed in after the reset, so the orders entry sends the user to the code
        // log-in first.
        assertEquals(VerifyCodeLoginActivity.class.getName(), started(hub).getComponent().getClassName());

        // the four VIP tiles, then the live row (covers marked 直播中/预告/回放): the running one opens the room
        assertTrue(shows(root, "关节实战菁英班"));
        // its tile shows the whole subtitle under the name: no word left out, no line cut off
        TextView subtitle = AcademyTestSupport.text(root, "线下实操 名师带教");
        // The tile is the subtitle's direct parent, whose height bounds it.
        View tile = (View) subtitle.getParent();
        // An ellipsis count of 0 on the last line means no text was cut off, and the height checks
        // mean every laid-out line fits in the view and the view fits in the tile.
        assertEquals(0, subtitle.getLayout().getEllipsisCount(subtitle.getLayout().getLineCount() - 1));
        assertTrue(subtitle.getHeight() >= subtitle.getLayout().getHeight() && subtitle.getBottom() <= tile.getHeight());
        // RecyclerView only builds rows in view, so the text must be scrolled into the list before
        // it can be found.
        scrollTo(list, root, "直播中");
        tap(root, "直播中");
        Intent live = started(hub);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("live-1", live.getStringExtra("liveGid"));

        // an elite course opens the player
        scrollTo(list, root, "菁英班：关节镜基础操作");
        tap(root, "菁英班：关节镜基础操作");
        Intent video = started(hub);
        assertEquals(MukerVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("acourse-7", video.getStringExtra("gid"));

        // an offline class opens its detail page
        scrollTo(list, root, "2025 脊柱微创手术研修班");
        tap(root, "2025 脊柱微创手术研修班");
        Intent offline = started(hub);
        assertEquals(BoneConferenceDetailActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals("academy-off-2", offline.getStringExtra("gid"));
    }

    @Test
    public void liveListOpensLiveAndReplay() throws Exception {
        LiveBroadcastActivity screen = launch(LiveBroadcastActivity.class, new Intent());
        View root = screen.getWindow().getDecorView();
        ListView list = (ListView) screen.findViewById(R.id.lb_video_list);
        // each row is a cover with its state (the rows show no title)
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // a live one enters the room
        tap(root, "正在直播");
        Intent live = started(screen);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("live-1", live.getStringExtra("liveGid"));
        // a preview needs a signed-in user
        tap(root, "直播预告");
        assertEquals(VerifyCodeLoginActivity.class.getName(), started(screen).getComponent().getClassName());
        // a replay is watched in the player
        list.setSelection(2);
        advance(100);
        tap(root, "直播回放");
        Intent replay = started(screen);
        assertEquals(MukerVideoActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("live-3", replay.getStringExtra("gid"));
        assertEquals(2, replay.getIntExtra("type", 0));
        assertEquals("骨盆骨折固定直播回放", replay.getStringExtra("title"));
    }

    @Test
    public void pullingTheHubDownReloadsIt() throws Exception {
        AcademActivity hub = launch(AcademActivity.class, new Intent());
        View root = hub.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) hub.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 3);
        // The title is changed only after the first load, so it can show only if the refresh
        // fetches the data again.
        backend.get().store().find("academyVips", "gid", "vip-1").put("title", "关节实战菁英班");
        ((SmartRefreshLayout) hub.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        waitUntil(() -> shows(root, "关节实战菁英班"));
    }

    @Test
    public void aLiveListPageThatFailedComesOnTheNextLoadMore() throws Exception {
        // Copies of live-3 become live-4 to live-13, giving 13 rows: a first page of 10 and 3 more
        // on page 2.
        for (int i = 4; i <= 13; i++) {
            Map<String, Object> row = new LinkedHashMap<>(backend.get().store().find("lives", "gid", "live-3"));
            row.put("gid", "live-" + i);
            backend.get().store().insert("lives", row);
        }
        String path = "/SD/academy/queryLiveCourseList";
        // The backend's own handler is taken before the reroute so the new handler can pass
        // requests on to it.
        Handler lives = backend.get().handler(path);
        // A one-element array lets the lambda record that it has failed once.
        final boolean[] failed = {false};
        backend.reroute(path, req -> {
            // Only the first request for page 2 gets a 500 with an empty body; every later request
            // goes to the real handler.
            if (req.intParam("pageIndex", 1) == 2 && !failed[0]) {
                failed[0] = true;
                return Backend.raw(500, "text/plain", new byte[0]);
            }
            return lives.handle(req);
        });
        LiveBroadcastActivity screen = launch(LiveBroadcastActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.lb_video_list);
        SmartRefreshLayout more = (SmartRefreshLayout) screen.findViewById(R.id.smart_refresh_layout);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        more.autoLoadMore();
        // Waits until the failure has been served and the layout has settled, so the second load
        // more starts from a finished state.
        waitUntil(() -> failed[0] && more.getState() == RefreshState.None);
        more.autoLoadMore();
        // Exactly 13 rows means page 2 arrived once on the retry, with no rows lost or added
        // twice.
        waitUntil(() -> list.getAdapter().getCount() == 13);
    }
}
