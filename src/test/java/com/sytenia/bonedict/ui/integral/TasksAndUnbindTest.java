package com.sytenia.bonedict.ui.integral;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.integral.activity.MyTaskActivity;
import com.sytenia.bonedict.ui.user.UserBinDingActivity;
import com.sytenia.bonedict.ui.user.UserTestSupport;
import com.sytenia.bonedict.ui.user.UserEditActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static com.sytenia.bonedict.ui.user.UserTestSupport.click;
import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** user-27: the points tasks (done and to do) and unbinding a WeChat account. */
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

        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        ViewGroup todo = tasks.findViewById(R.id.un_completed_linear);
        ViewGroup done = tasks.findViewById(R.id.completed_linear);
        waitUntil(() -> "35".equals(text(tasks, R.id.point_tv)) && done.getChildCount() == 1, 5000);
        assertEquals(4, todo.getChildCount());   // real name, avatar, accounts, share
        // the rows stack full width: the second task's labelled button opens the profile editor
        TextView go = todo.getChildAt(1).findViewById(R.id.complete_tv);
        assertEquals("去完成", go.getText().toString());
        Finger.tap(go);
        assertEquals(UserEditActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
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
        assertEquals("未绑定", text(bind, R.id.qqText));
        Finger.tap(bind.findViewById(R.id.wxRL));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "未绑定".equals(text(bind, R.id.wxText)), 5000);
        assertEquals("", user.get("wx"));
        assertEquals("", user.get("unionId"));
    }
}
