package com.sytenia.bonedict.ui.integral;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.integral.activity.MyTaskActivity;
import com.sytenia.bonedict.ui.share.SharePopupWindow;
import com.sytenia.bonedict.ui.user.UserBinDingActivity;
import com.sytenia.bonedict.ui.user.UserTestSupport;
import com.sytenia.bonedict.ui.user.UserEditActivity;
import com.sytenia.bonedict.ui.user.login.RealNameAuthenticationSelectActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.sytenia.bonedict.ui.user.UserTestSupport.click;
import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points tasks (done and to do, pressed with a finger on a phone-sized screen) and unbinding a WeChat account. */
@RunWith(RobolectricTestRunner.class)
public class TasksAndUnbindTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    @Test
    public void tasks_areSplitIntoDoneAndToDo() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000111", "罗医生");
        Map<String, Object> user = backend.get().store().find("users", "userId", me);
        user.put("score", 35);
        user.put("hospital", "四川大学华西医院");
        user.put("jobTitle", "主治医师");   // "complete the profile" is done
        // the "me" tab keeps the fetched profile on the device; the accounts task reads it from there
        UserTestSupport.keepProfile(me);

        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        ViewGroup todo = tasks.findViewById(R.id.un_completed_linear);
        ViewGroup done = tasks.findViewById(R.id.completed_linear);
        waitUntil(() -> "35".equals(text(tasks, R.id.point_tv)) && done.getChildCount() == 1, 5000);
        assertEquals(4, todo.getChildCount());   // real name, avatar, accounts, share

        // a row's detail line opens its description
        TextView detail = todo.getChildAt(0).findViewById(R.id.detail_tv);
        assertEquals("提交执业证照片，审核通过即可", detail.getText().toString());
        Finger.tap(detail);
        assertTrue(todo.getChildAt(0).findViewById(R.id.content).isShown());

        // on a phone the thumb scrolls to each of the five rows; each to-do row's button goes to its task
        String[] opens = {RealNameAuthenticationSelectActivity.class.getName(), UserEditActivity.class.getName(),
                UserBinDingActivity.class.getName(), null};
        for (int i = 0; i < 4; i++) {
            noPlaceholder(todo.getChildAt(i));
            TextView go = todo.getChildAt(i).findViewById(R.id.complete_tv);
            assertEquals("去完成", go.getText().toString());
            Finger.reach(go);
            Finger.tap(go);
            if (opens[i] != null) {
                assertEquals(opens[i], shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // the share task offers the share panel instead
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share instanceof SharePopupWindow && share.isShowing());
        share.dismiss();

        TextView finished = done.getChildAt(0).findViewById(R.id.complete_tv);
        Finger.reach(finished);
        noPlaceholder(done.getChildAt(0));
        assertEquals("完善资料", ((TextView) done.getChildAt(0).findViewById(R.id.text1)).getText().toString());
        assertEquals("已完成", finished.getText().toString());
    }

    /** A task row shows its own words, never a stand-in such as 签到 or 暂无数据. */
    private static void noPlaceholder(View row) {
        for (int id : new int[]{R.id.sign_up_img, R.id.empty_tv, R.id.text1, R.id.detail_tv}) {
            String shown = ((TextView) row.findViewById(id)).getText().toString();
            assertFalse(shown, shown.equals("签到") || shown.contains("暂无数据") || shown.equals("详情"));
        }
    }

    @Test
    public void unbindWeChat() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000112", "梁医生");
        Map<String, Object> user = backend.get().store().find("users", "userId", me);
        user.put("wx", "wx-open-1");
        user.put("unionId", "union-1");

        // the "bind accounts" task opens the binding screen with the accounts the profile holds
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        UserBinDingActivity.launch(tasks, "", "wx-open-1", "", "union-1");
        UserBinDingActivity bind = Robolectric.buildActivity(UserBinDingActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        assertEquals("已绑定", text(bind, R.id.wxText));
        // one title bar, the screen's own (返回 and its title), with no platform bar above it
        assertEquals("第三方账号绑定", text(bind, R.id.tv_title));
        assertEquals(null, bind.getActionBar());
        assertEquals("未绑定", text(bind, R.id.qqText));
        Finger.tap(bind.findViewById(R.id.wxRL));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "未绑定".equals(text(bind, R.id.wxText)), 5000);
        assertEquals("", user.get("wx"));
        assertEquals("", user.get("unionId"));
    }

    /** The server can't unbind at first: the row still reads bound, and a second tap asks again and unbinds. */
    @Test
    public void unbindFails_secondTapUnbinds() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000113", "黎医生");
        Map<String, Object> user = backend.get().store().find("users", "userId", me);
        user.put("wx", "wx-open-2");
        user.put("unionId", "union-2");
        Handler own = backend.reroute("/SD/user/unbindWX", req -> Backend.raw(500, "text/plain", "busy".getBytes()));

        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        UserBinDingActivity.launch(tasks, "", "wx-open-2", "", "union-2");
        UserBinDingActivity bind = Robolectric.buildActivity(UserBinDingActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        Finger.tap(bind.findViewById(R.id.wxRL));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        int toasts = ShadowToast.shownToastCount();
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts, 5000);
        assertEquals("已绑定", text(bind, R.id.wxText));

        backend.reroute("/SD/user/unbindWX", own);
        Finger.tap(bind.findViewById(R.id.wxRL));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != first && again.isShowing());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "未绑定".equals(text(bind, R.id.wxText)), 5000);
        assertEquals("", user.get("wx"));
        assertEquals("", user.get("unionId"));
    }
}
