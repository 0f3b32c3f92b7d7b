package com.sytenia.bonedict.ui.aliyun;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.view.MukerPlayerView;
import com.sytenia.bonedict.ui.order.activity.VideoPayOrderActivity;
import com.sytenia.bonedict.ui.order.activity.VideoSubmitOrderActivity;
import com.sytenia.bonedict.ui.user.UserTestSupport;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.launch;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.signIn;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.started;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** academy-8: buying chapters of a course from the chapter tab. */
@RunWith(RobolectricTestRunner.class)
public class BuyChaptersTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static Intent course(String gid) {
        return new Intent().putExtra("gid", gid).putExtra("type", 1).putExtra("title", "课程");
    }

    @Test
    public void selectedChapterIsOrderedAndPlaysOncePaid() throws Exception {
        String userId = signIn(backend.get(), "13900000101", "林医生");
        MukerVideoActivity player = launch(MukerVideoActivity.class, course("acourse-2"));
        ListView chapters = (ListView) player.findViewById(R.id.listview);
        waitUntil(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 3);

        // pick the second chapter (29.50) and buy it
        chapters.getAdapter().getView(1, null, chapters).findViewById(R.id.select_icon).performClick();
        player.findViewById(R.id.buy).performClick();
        Intent submit = started(player);
        assertEquals(VideoSubmitOrderActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals(2, submit.getIntExtra("orderType", 0));
        assertEquals(29.5f, submit.getFloatExtra("sumMoney", 0), 0.001f);

        // the session has ended meanwhile: submitting asks to log in; after the SMS log-in the order
        // screen submits the order once, then offers payment
        AuthManager.getInstance().logout();
        VideoSubmitOrderActivity order = launch(VideoSubmitOrderActivity.class, submit);
        order.findViewById(R.id.btn_submit_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        VerifyCodeLoginActivity login = launch(VerifyCodeLoginActivity.class, started(order));
        UserTestSupport.submitCode(login, UserTestSupport.requestCode(login, backend.get(), "13900000101"));
        waitUntil(order::isFinishing);
        UserTestSupport.settle(500);
        List<Map<String, Object>> orders = backend.get().store().findAll("orders", "userId", userId);
        assertEquals(1, orders.size());
        assertEquals("acourse-2-v2", String.valueOf(orders.get(0).get("contactGids")));
        assertEquals(VideoPayOrderActivity.class.getName(), started(order).getComponent().getClassName());

        // the payment provider confirms (its stand-in answers "unpaid", so the server marks it here):
        // the chapter is then bought and plays
        orders.get(0).put("payStatus", 1);
        orders.get(0).put("status", 2);
        MukerVideoActivity again = launch(MukerVideoActivity.class, course("acourse-2"));
        ListView list = (ListView) again.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        MukerPlayerView view = (MukerPlayerView) again.findViewById(R.id.player_view);
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(!row.findViewById(R.id.select_icon).isEnabled());
        row.findViewById(R.id.watch_video_layout).performClick();
        waitUntil(() -> view.isPlaying() && view.getVideoUrl().endsWith("acourse-2-v2.mp4"));
    }
}
