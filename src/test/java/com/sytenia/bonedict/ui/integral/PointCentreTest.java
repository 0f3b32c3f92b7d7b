package com.sytenia.bonedict.ui.integral;

import android.content.Intent;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.integral.activity.MyTaskActivity;
import com.sytenia.bonedict.ui.integral.activity.PointActivity;
import com.sytenia.bonedict.ui.integral.activity.PointDetailActivity;
import com.sytenia.bonedict.ui.user.UserTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.sytenia.bonedict.ui.user.UserTestSupport.click;
import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** user-24: the points centre — balance, daily sign-in (once a day), detail and task screens. */
@RunWith(RobolectricTestRunner.class)
public class PointCentreTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    @Test
    public void signInOnce_addsPointsAndDisablesTheButton() throws Exception {
        String userId = UserTestSupport.logIn(backend.get(), "13800000061", "钱医生");
        PointActivity points = Robolectric.buildActivity(PointActivity.class).setup().get();
        waitUntil(() -> "0".equals(text(points, R.id.point_tv)) && "去签到".equals(text(points, R.id.sign_in_text)), 5000);
        assertEquals("已连续签到0天", text(points, R.id.sign_in_day));

        click(points, R.id.sign_in_text);
        waitUntil(() -> "已签到".equals(text(points, R.id.sign_in_text)), 5000);
        assertEquals("5", text(points, R.id.point_tv));
        assertEquals("已连续签到1天", text(points, R.id.sign_in_day));
        assertFalse(points.findViewById(R.id.sign_in_text).isEnabled());
        assertEquals(5, ((Number) backend.get().store().find("users", "userId", userId).get("score")).intValue());
        assertEquals(1, backend.get().store().findAll("scoreHistory", "userId", userId).size());

        click(points, R.id.point_detail);
        Intent detail = shadowOf(points).getNextStartedActivity();
        assertEquals(PointDetailActivity.class.getName(), detail.getComponent().getClassName());
        click(points, R.id.more_point);
        assertEquals(MyTaskActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
    }
}
