package com.sytenia.bonedict.ui.liveim;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.liveim.activity.LiveActivity;
import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.advance;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.shows;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.signIn;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** academy-6: taking part in a live broadcast. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private static final String GROUP = "@TGS#live-1";

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void freshChat() {
        IMCloud.reset();
    }

    private LiveActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LiveActivity.class).putExtra("liveGid", "live-1");
        return Robolectric.buildActivity(LiveActivity.class, intent).setup().visible().get();
    }

    @Test
    public void chatsInTheLiveRoom() throws Exception {
        String userId = signIn(backend.get(), "13900000061", "孙医生");
        LiveActivity activity = open();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> activity.findViewById(R.id.listview) != null);
        RecyclerView chat = activity.findViewById(R.id.listview);
        // the room's earlier messages come from the server's history
        waitUntil(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() == 2);
        assertTrue(shows(root, "膝关节周围截骨术直播"));

        // send a message
        ((EditText) activity.findViewById(R.id.send_text_view)).setText("请问术后多久可以下地");
        activity.findViewById(R.id.send_button).performClick();
        waitUntil(() -> chat.getAdapter().getItemCount() == 3);
        List<V2TIMMessage> kept = IMCloud.getGroupMessages(GROUP);
        assertEquals("请问术后多久可以下地", kept.get(kept.size() - 1).getTextElem().getText());
        assertEquals(userId, kept.get(kept.size() - 1).getSender());
        assertEquals("", ((EditText) activity.findViewById(R.id.send_text_view)).getText().toString());

        // another member writes: the line joins the chat and floats over the stream
        IMCloud.sendTextMessage(GROUP, "guest-demo", "大家好", "{\"role\":\"Member\",\"level\":1,\"isAsk\":0}");
        waitUntil(() -> chat.getAdapter().getItemCount() == 4);
        TextView danmu = activity.findViewById(R.id.tv_danmu);
        assertEquals(View.VISIBLE, danmu.getVisibility());
        assertEquals("王医生：大家好", danmu.getText().toString());

        // a masked word is sent masked
        ((EditText) activity.findViewById(R.id.send_text_view)).setText("不要发广告");
        activity.findViewById(R.id.send_button).performClick();
        waitUntil(() -> chat.getAdapter().getItemCount() == 5);
        kept = IMCloud.getGroupMessages(GROUP);
        assertEquals("不要发**", kept.get(kept.size() - 1).getTextElem().getText());
    }

    @Test
    public void adminRecallRemovesTheMessageEverywhere() throws Exception {
        String userId = signIn(backend.get(), "13900000062", "周医生");
        LiveActivity activity = open();
        waitUntil(() -> activity.findViewById(R.id.listview) != null);
        RecyclerView chat = activity.findViewById(R.id.listview);
        waitUntil(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() == 2);
        V2TIMMessage spam = IMCloud.sendTextMessage(GROUP, "guest-demo", "加我微信", "{\"role\":\"Member\",\"level\":0,\"isAsk\":0}");
        waitUntil(() -> chat.getAdapter().getItemCount() == 3);

        // a member may not recall
        assertFalse(IMCloud.isAdmin(GROUP, userId));
        // the room's admin recalls through the server: the message goes from the chat and the history
        IMCloud.setMemberRole(GROUP, userId, IMCloud.ROLE_ADMIN);
        String token = backend.get().issueToken(userId);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.get().baseUrl()
                + "/SD/course/recallGroupMsg").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("chatroomId=" + java.net.URLEncoder.encode(GROUP, "UTF-8") + "&msgSeq=" + spam.getSeq()
                + "&token=" + token).getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        c.getInputStream().readAllBytes();
        advance(500);
        waitUntil(() -> chat.getAdapter().getItemCount() == 2);
        for (V2TIMMessage m : IMCloud.getGroupMessages(GROUP)) assertFalse("加我微信".equals(m.getTextElem() == null ? null : m.getTextElem().getText()));
    }

    @Test
    public void rankingAndVotesTabs() throws Exception {
        signIn(backend.get(), "13900000063", "吴医生");
        LiveActivity activity = open();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> ((TabLayout) activity.findViewById(R.id.live_tabs)).getTabCount() == 4);
        TabLayout tabs = activity.findViewById(R.id.live_tabs);
        tabs.getTabAt(1).select();
        waitUntil(() -> shows(root, "第3名获得"));
        assertTrue(shows(root, "王医生"));
        tabs.getTabAt(2).select();
        waitUntil(() -> shows(root, "最佳手术演示"));
    }
}
