package com.sytenia.bonedict.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static com.sytenia.bonedict.ui.user.UserTestSupport.latestToast;
import static com.sytenia.bonedict.ui.user.UserTestSupport.text;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rehab medical team — a doctor without a team creates one (name, region); a colleague
 * finds it by its number and applies; the owner agrees on the team screen's applications list.
 */
@RunWith(RobolectricTestRunner.class)
public class RehabTeamTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    @Test
    public void createFindApplyAndAgree() throws Exception {
        String owner = UserTestSupport.logIn(backend.get(), "13800000311", "魏医生");
        NoTeamActivity noTeam = Robolectric.buildActivity(NoTeamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoTeamActivity.class)).setup().visible().get();
        assertEquals("创建团队", text(noTeam, R.id.creare_team_layout));
        Finger.tap(noTeam.findViewById(R.id.creare_team_layout));
        Intent toCreate = shadowOf(noTeam).getNextStartedActivity();
        assertEquals(CreateTeamActivity.class.getName(), toCreate.getComponent().getClassName());

        CreateTeamActivity create = Robolectric.buildActivity(CreateTeamActivity.class, toCreate).setup().visible().get();
        ((EditText) create.findViewById(R.id.team_name)).setText("骨科康复一队");
        Finger.tap(create.findViewById(R.id.save));
        assertTrue(backend.get().store().table("teams").isEmpty());
        Finger.tap(create.findViewById(R.id.team_area_layout));
        PopupWindow area = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        UserTestSupport.settle(800);   // provinces, then the first province's cities
        assertEquals("确定", ((TextView) area.getContentView().findViewById(R.id.okText)).getText().toString());
        Finger.tap(area.getContentView().findViewById(R.id.okText));
        String region = text(create, R.id.team_area_text);
        assertTrue(region, region.startsWith("北京"));
        Finger.tap(create.findViewById(R.id.save));
        waitUntil(create::isFinishing, 5000);
        Map<String, Object> team = backend.get().store().table("teams").get(0);
        assertEquals("骨科康复一队", team.get("name"));
        assertEquals(owner, team.get("ownerId"));
        String number = String.valueOf(team.get("no"));

        // a colleague finds the team by its number (as after scanning its QR code) and applies
        String colleague = UserTestSupport.logIn(backend.get(), "13800000312", "蒋医生");
        TeamSearchActivity search = Robolectric.buildActivity(TeamSearchActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), TeamSearchActivity.class).putExtra("team_no_key", number)).setup().visible().get();
        ListView found = search.findViewById(R.id.listview);
        waitUntil(() -> found.getChildCount() == 1, 5000);
        // the bar's button reads 搜索 beside a box across the bar, and no 暂无数据 stands under the team
        assertEquals("搜索", text(search, R.id.search));
        View box = search.findViewById(R.id.search_edit);
        assertTrue(box.getWidth() + " px", box.getWidth() > box.getRootView().getWidth() / 2);
        assertFalse(search.findViewById(R.id.empty).isShown());
        Finger.tap(found.getChildAt(0));
        UserTestSupport.settle(300);   // the list answers a tap once the pressed state has shown
        Intent toDetail = shadowOf(search).getNextStartedActivity();
        assertEquals(TeamDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        TeamDetailActivity detail = Robolectric.buildActivity(TeamDetailActivity.class, toDetail).setup().visible().get();
        assertEquals("骨科康复一队", text(detail, R.id.team_name_text));
        Finger.reach(detail.findViewById(R.id.apply));
        Finger.tap(detail.findViewById(R.id.apply));
        waitUntil(() -> "申请已提交".equals(latestToast()), 5000);

        // the owner agrees (the rehab screens that lead here have the profile loaded)
        UserTestSupport.logIn(backend.get(), "13800000311", "魏医生");
        profileLoaded(owner);
        MyTeamActivity mine = Robolectric.buildActivity(MyTeamActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyTeamActivity.class).putExtra("team_id_key", String.valueOf(team.get("gid")))).setup().visible().get();
        waitUntil(() -> "骨科康复一队".equals(text(mine, R.id.team_name_text)), 5000);
        Finger.reach(mine.findViewById(R.id.new_apply_member_layout));
        Finger.tap(mine.findViewById(R.id.new_apply_member_layout));
        Intent toApplies = shadowOf(mine).getNextStartedActivity();
        assertEquals(ApplyTeamMemberListActivity.class.getName(), toApplies.getComponent().getClassName());
        ApplyTeamMemberListActivity applies = Robolectric.buildActivity(ApplyTeamMemberListActivity.class, toApplies).setup().visible().get();
        ListView list = applies.findViewById(R.id.listview);
        int first = list.getHeaderViewsCount();
        assertEquals(first + 1, list.getAdapter().getCount());
        View row = list.getChildAt(first);
        assertEquals("蒋医生", rowText(row, R.id.name));
        Finger.tap(row.findViewById(R.id.agree));
        waitUntil(() -> ((List<?>) team.get("members")).contains(colleague), 5000);
        Map<String, Object> joined = backend.get().store().find("users", "userId", colleague);
        assertEquals("2", joined.get("teamStatus"));
        assertEquals(team.get("gid"), joined.get("teamId"));
        // a second tap on the agreed row sends nothing, and the row stays agreed
        waitUntil(() -> "已同意".equals(rowText(list.getChildAt(first), R.id.agree)), 5000);
        Finger.tap(list.getChildAt(first).findViewById(R.id.agree));
        UserTestSupport.settle(1000);
        assertEquals("已同意", rowText(list.getChildAt(first), R.id.agree));

        // the team's QR code draws at its 320dp (640 px) across the middle of the phone
        Finger.tap(mine.findViewById(R.id.team_qrcode));
        Intent toQr = shadowOf(mine).getNextStartedActivity();
        assertEquals(TeamQRCodeActivity.class.getName(), toQr.getComponent().getClassName());
        TeamQRCodeActivity qr = Robolectric.buildActivity(TeamQRCodeActivity.class, toQr).setup().visible().get();
        drawnAcrossTheMiddle(qr.findViewById(R.id.qrcode_image));
        // my own QR code, opened as the patients tab does (no id: the signed-in profile's gdId)
        UserQRActivity myQr = Robolectric.buildActivity(UserQRActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserQRActivity.class)).setup().visible().get();
        drawnAcrossTheMiddle(myQr.findViewById(R.id.qrcode_image));

        // back closes my team, with no question whether to quit it (退出团队 sits at the bar's right end)
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Finger.tap(mine.getWindow().getDecorView().findViewById(R.id.left_imbt));
        assertTrue(mine.isFinishing());
        assertTrue(before == org.robolectric.shadows.ShadowDialog.getLatestDialog()); // no 确定退出该团队？
    }

    /** The server turns the new team down (a name taken): the doctor is told why and the form stays open. */
    @Test
    public void createRefused_saysWhyAndStaysOpen() throws Exception {
        UserTestSupport.logIn(backend.get(), "13800000313", "沈医生");
        backend.reroute("/SD/team/addTeamInfo", req -> Backend.fail("团队名称已存在"));
        CreateTeamActivity create = Robolectric.buildActivity(CreateTeamActivity.class).setup().visible().get();
        ((EditText) create.findViewById(R.id.team_name)).setText("骨科康复一队");
        ((TextView) create.findViewById(R.id.team_area_text)).setText("北京市");
        Finger.tap(create.findViewById(R.id.save));
        waitUntil(() -> "团队名称已存在".equals(latestToast()), 5000);
        assertFalse(create.isFinishing());
    }

    /** The team can't be loaded: the doctor is told so, and its QR code button opens nothing rather than crash. */
    @Test
    public void teamInfoFails_saysSoAndOpensNothing() throws Exception {
        backend.reroute("/SD/team/getTeamInfo", req -> Backend.raw(500, "text/plain", "busy".getBytes()));
        MyTeamActivity mine = Robolectric.buildActivity(MyTeamActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyTeamActivity.class).putExtra("team_id_key", "1")).setup().visible().get();
        waitUntil(() -> "操作失败".equals(latestToast()), 5000);
        Finger.tap(mine.findViewById(R.id.team_qrcode));
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    /** A QR code's picture is drawn 640 px (320dp) across, at the size the code made it, centred on the phone. */
    private static void drawnAcrossTheMiddle(View code) {
        int[] at = new int[2];
        code.getLocationInWindow(at);
        assertEquals(640, code.getWidth());
        assertEquals(640, ((android.widget.ImageView) code).getDrawable().getIntrinsicWidth());
        assertEquals((code.getRootView().getWidth() - 640) / 2, at[0]);
    }

    /** Fetches the signed-in user's profile into the app's local copy, as the "me" tab does. */
    private static void profileLoaded(String userId) throws InterruptedException {
        com.sytenia.bonedict.http.manager.UserManager.getInstance().fetchUserInfo(userId, new com.sytenia.bonedict.http.HttpCallBack() {
            @Override
            public void success(com.sytenia.bonedict.http.result.ServiceResult result) {
            }

            @Override
            public void failure(com.sytenia.bonedict.http.result.ServiceError error) {
            }

            @Override
            public void success() {
            }
        });
        waitUntil(() -> {
            com.sytenia.bonedict.model.User u = com.sytenia.bonedict.http.manager.UserManager.getInstance().loadLocalUserInfo();
            return u != null && userId.equals(u.getUserId());
        }, 5000);
    }

    private static String rowText(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
