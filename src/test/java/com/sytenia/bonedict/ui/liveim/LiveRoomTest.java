/*
 * Robolectric tests that drive the live room screen against the test backend and the IM group.
 * Each test signs a doctor in through the backend, then builds the room activity with a "liveGid"
 * extra and waits for its chat list before acting. Assertions read views, dialogs, toasts, started
 * intents, backend store rows and the group's stored messages. The chat's group state is cleared
 * before each test. Admin tests open the room once as a plain member, finish it, change the role,
 * and open a second room. Waiting is done by polling helpers rather than fixed sleeps, except
 * where a tap debounce needs real time to pass.
 */
package com.sytenia.bonedict.ui.liveim;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ItemLiveImageBinding;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.testing.TestAccounts;
import com.sytenia.bonedict.ui.academy.AcademyTestSupport;
import com.sytenia.bonedict.ui.liveim.activity.AddUseFulExActivity;
import com.sytenia.bonedict.ui.liveim.activity.LiveActivity;
import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.advance;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.shows;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.signIn;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking part in a live broadcast. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    /**
     * IM group id that the "live-1" room chats in; tests read its stored messages and inject other
     * members' messages into it directly.
     */
    private static final String GROUP = "@TGS#live-1";

    /**
     * Supplies each test's backend; tests use its store, its handlers and reroute for single
     * paths.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void freshChat() {
        // Clears the group chat state so messages and member roles set by one test do not reach
        // the next.
        IMCloud.reset();
    }

    /** Opens the live room and waits for its chat page (added once the room's answer is in). */
    private LiveActivity open() throws Exception {
        // Most tests use the "live-1" room; the ranking test passes another gid to show tabs
        // follow the room's own data.
        return open("live-1");
    }

    private LiveActivity open(String liveGid) throws Exception {
        // The room takes its id only from the "liveGid" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("liveGid", liveGid);
        // setup() runs create, start and resume; visible() attaches the window so the decor view
        // can be searched and its views laid out.
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, intent).setup().visible().get();
        // Callers may look up the chat list right after this returns, since the wait ensures it
        // exists.
        waitUntil(() -> activity.findViewById(R.id.listview) != null);
        return activity;
    }

    @Test
    public void chatsInTheLiveRoom() throws Exception {
        // signIn returns the user id, which is later compared with the sender of sent messages.
        String userId = signIn(backend.get(), "13900000061", "孙医生");
        LiveActivity activity = open();
        View root = activity.getWindow().getDecorView();
        RecyclerView chat = activity.findViewById(R.id.listview);
        // the room's earlier messages come from the server's history
        waitUntil(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() == 2);
        assertTrue(shows(root, "膝关节周围截骨术直播"));

        // send a message
        ((EditText) activity.findViewById(R.id.send_text_view)).setText("请问术后多久可以下地");
        activity.findViewById(R.id.send_button).performClick();
        waitUntil(() -> chat.getAdapter().getItemCount() == 3);
        // The newest stored message is last in the list, so the sent text and its sender are read
        // from the final index.
        List<V2TIMMessage> kept = IMCloud.getGroupMessages(GROUP);
        assertEquals("请问术后多久可以下地", kept.get(kept.size() - 1).getTextElem().getText());
        assertEquals(userId, kept.get(kept.size() - 1).getSender());
        // Sending must clear the input box.
        assertEquals("", ((EditText) activity.findViewById(R.id.send_text_view)).getText().toString());

        // another member writes: the line joins the chat and floats over the stream
        IMCloud.sendTextMessage(GROUP, "guest-demo", "大家好", "{\"role\":\"Member\",\"level\":1,\"isAsk\":0}");
        waitUntil(() -> chat.getAdapter().getItemCount() == 4);
        TextView danmu = activity.findViewById(R.id.tv_danmu);
        assertEquals(View.VISIBLE, danmu.getVisibility());
        // The floating line shows a display name before the text, not the raw sender id
        // "guest-demo".
        assertEquals("王医生：大家好", danmu.getText().toString());

        // a masked word is sent masked (Utils.isFastDoubleClick ignores taps less than 800 ms apart)
        Thread.sleep(900);
        ((EditText) activity.findViewById(R.id.send_text_view)).setText("不要发广告");
        activity.findViewById(R.id.send_button).performClick();
        waitUntil(() -> chat.getAdapter().getItemCount() == 5);
        kept = IMCloud.getGroupMessages(GROUP);
        // The masked part is replaced by one asterisk per character: two characters become "**".
        assertEquals("不要发**", kept.get(kept.size() - 1).getTextElem().getText());

        // a picture that so far has only its original binds as an empty image
        V2TIMMessage pic = IMCloud.sendImageMessage(GROUP, "guest-demo", "pic.jpg", 80, 60, "{\"role\":\"Member\",\"level\":1,\"isAsk\":0}");
        waitUntil(() -> chat.getAdapter().getItemCount() == 6);
        // Removing indexes 1 and 2 of the image list in place leaves only entry 0, the original,
        // so the binding has no other size to pick.
        pic.getImageElem().getImageList().subList(1, 3).clear();
        // A fresh row is inflated and bound by hand, so the check covers only the binding's
        // handling of the trimmed message, not the chat row already shown.
        ItemLiveImageBinding row = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.item_live_image, chat, false);
        row.setData(pic);
        row.executePendingBindings();
        // A null drawable means nothing was loaded and no placeholder was set.
        assertEquals(null, row.imgMsg.getDrawable());
    }

    @Test
    public void adminRecallRemovesTheMessageEverywhere() throws Exception {
        String userId = signIn(backend.get(), "13900000062", "周医生");
        // a member sees no delete control
        LiveActivity first = open();
        RecyclerView firstChat = (RecyclerView) first.findViewById(R.id.listview);
        waitUntil(() -> firstChat.getAdapter() != null && firstChat.getAdapter().getItemCount() == 2);
        // The plain member must not be an admin before the role change.
        assertFalse(IMCloud.isAdmin(GROUP, userId));
        // The first room is finished before the role change; the admin check is done in a second
        // room.
        first.finish();

        // made the room's admin, the doctor comes back and deletes a member's message
        IMCloud.setMemberRole(GROUP, userId, IMCloud.ROLE_ADMIN);
        LiveActivity activity = open();
        RecyclerView chat = (RecyclerView) activity.findViewById(R.id.listview);
        waitUntil(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() == 2);
        IMCloud.sendTextMessage(GROUP, "guest-demo", "加我微信", "{\"role\":\"Member\",\"level\":0,\"isAsk\":0}");
        waitUntil(() -> chat.getAdapter().getItemCount() == 3);
        // The new row is scrolled into place and the looper advanced so its view holder exists;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        chat.scrollToPosition(2);
        advance(100);
        View delete = chat.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.member_deleteIv);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Tapping delete must open a confirmation dialog; the delete runs only after the positive
        // button.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Lets the list update after the toast so the count reflects the removal.
        advance(500);
        // Back to the two history messages only.
        assertEquals(2, chat.getAdapter().getItemCount());
        // The recalled text must be gone from the group's stored messages too; messages without a
        // text element map to null and so never match.
        for (V2TIMMessage m : IMCloud.getGroupMessages(GROUP)) {
            assertFalse("加我微信".equals(m.getTextElem() == null ? null : m.getTextElem().getText()));
        }
    }

    @Test
    public void rankingVotesAndExhibitsAreTheRoomsOwn() throws Exception {
        signIn(backend.get(), "13900000063", "吴医生");
        // A second room, to show each tab loads that room's data rather than "live-1"'s.
        LiveActivity activity = open("live-3");
        View root = activity.getWindow().getDecorView();
        // Four tabs are expected; indexes 1, 2 and 3 hold ranking, vote and exhibits.
        waitUntil(() -> ((TabLayout) activity.findViewById(R.id.live_tabs)).getTabCount() == 4);
        TabLayout tabs = activity.findViewById(R.id.live_tabs);
        tabs.getTabAt(1).select();
        // Waits for the ranking page, then checks one ranked name is shown and another is not.
        waitUntil(() -> shows(root, "第2名获得"));
        assertTrue(shows(root, "陈医生"));
        assertFalse(shows(root, "李医生"));
        tabs.getTabAt(2).select();
        // This room's vote title must show and another room's must not.
        waitUntil(() -> shows(root, "最佳骨盆固定方案"));
        assertFalse(shows(root, "最佳手术演示"));
        tabs.getTabAt(3).select();
        waitUntil(() -> shows(root, "骨盆重建钢板"));
        // The knee prosthesis exhibit is "live-1"'s own, as the exhibition test shows, so it must
        // be absent here.
        assertFalse(shows(root, "人工膝关节假体展示"));
    }

    /** The view shows a loaded picture (not nothing, nor a drawable of the app's own). */
    private static boolean pictureShown(ImageView view) {
        // getCreatedFromResId is -1 when the drawable was not made from a resource id, so
        // placeholders or error images from the app's resources fail this check.
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == -1;
    }

    @Test
    public void sharePrizesAndTheOpenVoteFollowTheDoctorsOwn() throws Exception {
        String userId = signIn(backend.get(), "13900000066", "钱医生");
        // three invited friends: enough for the first prize (3), not for the second (10)
        for (String phone : new String[]{"13900000071", "13900000072", "13900000073"}) {
            // Each invitation row is copied into a LinkedHashMap because Map.of is immutable and
            // rows in the store are edited later, as the avatar put below shows.
            backend.get().store().insert("invitations", new LinkedHashMap<>(Map.of("userId", userId, "phone", phone)));
        }
        // the first friend has joined, with a picture of his own
        String friend = TestAccounts.registered("13900000071", "卫医生");
        // Gives the friend a picture so his share slot has something to load.
        backend.get().store().find("users", "userId", friend).put("avatar", "expert-2");
        LiveActivity activity = open();
        View root = activity.getWindow().getDecorView();
        TextView first = activity.findViewById(R.id.get21_tv);
        // Three invitations reach the first prize, so its label turns to claimable.
        waitUntil(() -> "可领取".equals(first.getText().toString()));
        assertEquals("未达标", ((TextView) activity.findViewById(R.id.get22_tv)).getText().toString());
        assertEquals("- 已邀请 3 位好友 -", ((TextView) activity.findViewById(R.id.wxPnum)).getText().toString());
        // The first prize's picture must be a loaded one.
        waitUntil(() -> pictureShown(activity.findViewById(R.id.award21_iv)));
        // the share panel: the invited friend's slot draws his picture
        Finger.tap(activity.findViewById(R.id.sharely));
        RecyclerView slots = activity.findViewById(R.id.wxHeaderRecyclerView);
        waitUntil(() -> slots.getChildCount() > 0);
        assertEquals("已邀请", ((TextView) slots.getChildAt(0).findViewById(R.id.isInvite)).getText().toString());
        waitUntil(() -> pictureShown(slots.getChildAt(0).findViewById(R.id.p_imgv)));
        // the share period runs on for years, next to 立即邀请好友
        assertEquals("立即邀请好友", ((TextView) activity.findViewById(R.id.inviteBottom)).getText().toString());
        // 已邀请 and 立即邀请好友 lie on round grounds (orange, blue) as large as their words, not square pictures
        View invited = slots.getChildAt(0).findViewById(R.id.isInvite), invite = activity.findViewById(R.id.inviteBottom);
        // Each pair holds a view and its expected ARGB ground color.
        for (Object[] v : new Object[][]{{invited, 0xFFED6A22}, {invite, 0xFF587EEF}}) {
            GradientDrawable ground = (GradientDrawable) ((View) v[0]).getBackground();
            assertEquals(v[1], ground.getColor().getDefaultColor());
            // A negative intrinsic width means the shape has no size of its own and takes the
            // view's size; a corner radius of at least half the height gives fully round ends.
            assertTrue(ground.getIntrinsicWidth() < 0 && ground.getCornerRadius() * 2 >= ((View) v[0]).getHeight());
        }
        String period = ((TextView) activity.findViewById(R.id.activity_times)).getText().toString();
        // A date 366 days from now, in the same yyyy-MM-dd form as the end of the period text.
        String yearAhead = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 366L * 24 * 3600 * 1000));
        // The last ten characters are the period's end date; zero-padded yyyy-MM-dd strings
        // compare like the dates they hold, so a greater string means an end more than a year
        // away.
        assertTrue(period, period.substring(period.length() - 10).compareTo(yearAhead) > 0);
        // Claiming the first prize changes its label to claimed.
        first.performClick();
        waitUntil(() -> "已领取".equals(first.getText().toString()));

        // the room's open vote adds the doctor's vote to the earlier ones; the other has not begun
        TabLayout tabs = activity.findViewById(R.id.live_tabs);
        waitUntil(() -> tabs.getTabCount() == 4);
        tabs.getTabAt(2).select();
        // Waits for both the open vote's candidate and the other vote's not-started label.
        waitUntil(() -> shows(root, "张建国") && shows(root, "投票未开始"));
        TextView count = activity.findViewById(R.id.type1_num);
        // Twelve earlier votes are shown before this doctor votes.
        assertEquals("12", count.getText().toString());
        waitUntil(() -> pictureShown(activity.findViewById(R.id.type1_header)));
        activity.findViewById(R.id.type_xin).performClick();
        // One tap adds exactly one vote, taking the count from 12 to 13.
        waitUntil(() -> "13".equals(count.getText().toString()));
    }

    @Test
    public void anEndedActivityReadsEnded() throws Exception {
        signIn(backend.get(), "13900000067", "褚医生");
        // the room's share activity and ranking ran 2026-11-01..2026-12-15 (the store is seeded afresh for each test)
        Map<String, Object> live = backend.get().store().find("lives", "gid", "live-1");
        for (String part : new String[]{"shareActivity", "ranking"}) {
            // Each part is a nested map holding startTime and endTime strings.
            @SuppressWarnings("unchecked") Map<String, Object> period = (Map<String, Object>) live.get(part);
            period.put("startTime", "2026-11-01");
            period.put("endTime", "2026-12-15");
        }
        LiveActivity activity = open();
        TextView invite = activity.findViewById(R.id.inviteBottom);
        // The invite button's text turns to ended once the share activity's period is read.
        waitUntil(() -> "活动已结束".equals(invite.getText().toString()));
        TabLayout tabs = activity.findViewById(R.id.live_tabs);
        waitUntil(() -> tabs.getTabCount() == 4);
        // Tapped through the tab's own view, not select(), so the click path is used.
        Finger.tap(tabs.getTabAt(1).view);
        // The label exists only after the ranking page is built, so it is null-checked before it
        // is read.
        waitUntil(() -> activity.findViewById(R.id.effectiveTv) != null
                && "活动已结束".equals(((TextView) activity.findViewById(R.id.effectiveTv)).getText().toString()));
        // Neither the started label nor the invite text may show anywhere in the window.
        assertFalse(shows(activity.getWindow().getDecorView(), "活动已开始"));
        assertFalse(shows(activity.getWindow().getDecorView(), "立即邀请好友"));
    }

    @Test
    public void adminKeepsCommonPhrasesAndSendsOne() throws Exception {
        String userId = signIn(backend.get(), "13900000064", "郑主任");
        LiveActivity first = open();
        RecyclerView firstChat = (RecyclerView) first.findViewById(R.id.listview);
        waitUntil(() -> firstChat.getAdapter() != null && firstChat.getAdapter().getItemCount() == 2);
        // Finished before the role change, so the second room opens as an admin.
        first.finish();
        IMCloud.setMemberRole(GROUP, userId, IMCloud.ROLE_ADMIN);

        LiveActivity activity = open();
        RecyclerView chat = (RecyclerView) activity.findViewById(R.id.listview);
        waitUntil(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() == 2);
        // an admin has the common-phrases panel; a new phrase is written on its own screen
        View phrases = activity.findViewById(R.id.usefulTv);
        // The phrases control becomes visible only once the admin role is known.
        waitUntil(() -> phrases.getVisibility() == View.VISIBLE);
        phrases.performClick();
        // The add row starts the editor screen rather than editing in place.
        activity.findViewById(R.id.addUserfulLy).performClick();
        Intent add = AcademyTestSupport.started(activity);
        assertEquals(AddUseFulExActivity.class.getName(), add.getComponent().getClassName());
        // Launches the editor with the captured intent so it runs as the room started it.
        AddUseFulExActivity editor = AcademyTestSupport.launch(AddUseFulExActivity.class, add);
        ((EditText) editor.findViewById(R.id.useFuExEd)).setText("请大家把问题发在评论区");
        editor.findViewById(R.id.submitTv).performClick();
        // Submitting finishes the editor once the phrase is saved.
        waitUntil(editor::isFinishing);
        // Exactly one phrase is stored for this doctor.
        assertEquals(1, backend.get().store().findAll("commonPhrases", "userId", userId).size());

        // back in the room the list reloads; tapping the phrase sends it to the group
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.usefulRecylerview);
        // The list reloads when the room regains focus and holds the single new phrase.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Builds and binds row 0 by hand so the tap target exists whether or not the list has laid
        // out its children.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        AcademyTestSupport.tap(row.itemView, "请大家把问题发在评论区");
        // Tapping the phrase sends it as a chat message, taking the count from two to three.
        waitUntil(() -> chat.getAdapter().getItemCount() == 3);
        List<V2TIMMessage> kept = IMCloud.getGroupMessages(GROUP);
        assertEquals("请大家把问题发在评论区", kept.get(kept.size() - 1).getTextElem().getText());
    }

    @Test
    public void exhibitionTabOpensAnExhibit() throws Exception {
        signIn(backend.get(), "13900000065", "冯医生");
        LiveActivity activity = open();
        View root = activity.getWindow().getDecorView();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.live_tabs);
        waitUntil(() -> tabs.getTabCount() == 4);
        tabs.getTabAt(3).select();
        // Index 3 is the exhibition tab; its exhibit title must show before the tap.
        waitUntil(() -> shows(root, "人工膝关节假体展示"));
        AcademyTestSupport.tap(root, "人工膝关节假体展示");
        Intent web = AcademyTestSupport.started(activity);
        // The web screen is matched by class name string rather than a class reference.
        assertEquals("com.sytenia.bonedict.PublicWebViewActivity", web.getComponent().getClassName());
        // The link opens the exhibit's detail page by its gid.
        assertTrue(web.getStringExtra("web_link").endsWith("/h5/academy/detail.html?gid=exhibit-1"));
    }

    @Test
    public void aRoomLeftWhileItLoadsStaysUp() throws Exception {
        signIn(backend.get(), "13900000068", "蒋医生");
        // the room and its votes answer slowly
        for (String path : new String[]{"/SD/live/getLiveDetail", "/SD/vote/voteList"}) {
            // The original handler is captured before rerouting, so the slow route still returns
            // the normal answer after its delay.
            com.sytenia.bonedict.backend.Handler own = backend.get().handler(path);
            backend.reroute(path, req -> {
                // One second of delay keeps both answers pending while the lifecycle changes below
                // happen.
                Thread.sleep(1000);
                return own.handle(req);
            });
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("liveGid", "live-1");
        // The controller is kept so the test can drive the lifecycle step by step.
        org.robolectric.android.controller.ActivityController<LiveActivity> room = Robolectric.buildActivity(LiveActivity.class, intent).setup().visible();
        // the doctor switches to another app before the room answers, and comes back to it
        room.pause().saveInstanceState(new android.os.Bundle()).stop();
        TabLayout tabs = room.get().findViewById(R.id.live_tabs);
        // The tabs are still expected to be built while the room is stopped.
        waitUntil(() -> tabs.getTabCount() == 4);
        // The room comes back to the front after the detail has answered.
        room.start().resume();
        waitUntil(() -> room.get().findViewById(R.id.listview) != null);
        // the vote tab, left before its votes come
        tabs.getTabAt(2).select();
        room.pause().stop().destroy();
        // Waits 1.5 s, past the one-second delay, so the late vote answer reaches a destroyed
        // room; the test passes only if that answer raises nothing.
        long until = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > until);
    }
}
