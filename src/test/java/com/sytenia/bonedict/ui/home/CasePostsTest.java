/*
 * Robolectric tests for case posts: the case hall and its specialty tabs, publishing and editing a
 * case with a picture, video or products, and the post detail actions (favourite, like, follow and
 * comment). They also cover several channel screens and lists. Activities are started through
 * start(), which records each controller, so tearDown can take them all down and clear the picker
 * folder; setUp logs out first. A file is picked by pointing PictureSelector at a temporary
 * folder, building the picker from the form's result request and feeding the picker's result
 * intent back. Server behaviour is changed per test with backend.reroute, and each outcome is
 * judged by rows in the backend store.
 */
package com.sytenia.bonedict.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.testing.TestAccounts;
import com.sytenia.bonedict.ui.channel.activity.MyPostActivity;
import com.sytenia.bonedict.ui.discover.NewestPostActivity;
import com.sytenia.bonedict.ui.home.data.EventMessageJson;
import com.sytenia.bonedict.ui.home.event.EditPostMsgEvent;
import com.sytenia.bonedict.ui.home.view.CasesCommentDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static com.sytenia.bonedict.ui.home.HomeTestSupport.shows;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.signIn;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The case hall, publishing with a picture, editing, reading/commenting/liking/favouriting/following, the channel post lists. */
@RunWith(RobolectricTestRunner.class)
public class CasePostsTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every activity built by start() is kept here so tearDown can pause, stop and destroy it. An
     * activity built directly with Robolectric.buildActivity must be added by hand, as the
     * rotation test does.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        // The picker folder is set through a static call, so it is cleared here; otherwise a later
        // test would still point at this test's deleted temporary folder.
        PictureSelector.setPickerFolder(null);
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
    }

    /**
     * Builds and sets up the activity, registers its controller for tearDown, and returns the
     * activity so tests can find its views.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The case form's fields (publish and edit) and the hint each shows while empty. */
    private static final int[] CASE_FIELDS = {R.id.et_title, R.id.et_chief_complaint, R.id.et_illness_history,
            R.id.et_health_checkup, R.id.et_diagnose, R.id.et_treatment, R.id.et_think};
    /**
     * The hints are indexed in step with CASE_FIELDS: the hint at index i belongs to the field at
     * index i. A new field needs its hint added at the same position.
     */
    private static final String[] CASE_HINTS = {"请输入病例标题", "请填写主诉", "请填写现病史", "请填写辅助检查", "请填写诊断",
            "请填写治疗经过", "请填写心得体会"};

    /**
     * Only empty fields are checked, so the helper holds both on the blank publish form and on the
     * edit form, where some fields are already filled from the post.
     */
    private static void hintsWhereEmpty(Activity form) {
        for (int i = 0; i < CASE_FIELDS.length; i++) {
            EditText field = form.findViewById(CASE_FIELDS[i]);
            if (field.getText().length() == 0) assertEquals(CASE_HINTS[i], field.getHint().toString());
        }
    }

    /** A channel post row labels its counts and keeps 评论 / 赞 / 分享 on one line, so a phone shows more than one post. */
    private static void compactPostRow(View row) {
        // shows is used to find the count labels "阅读" and "赞" anywhere inside the row.
        assertTrue(shows(row, "阅读") && shows(row, "赞"));
        int[] comment = new int[2];
        int[] other = new int[2];
        // The check compares window y coordinates: the praise and share buttons must share
        // bt_comment's y, which puts all three on one line.
        row.findViewById(R.id.bt_comment).getLocationInWindow(comment);
        for (int id : new int[]{R.id.bt_praise, R.id.bt_share}) {
            row.findViewById(id).getLocationInWindow(other);
            assertEquals(comment[1], other[1]);
        }
        // The row must be shorter than three fifths of the root's height in integer arithmetic;
        // for a 1920-px root, 1920 * 3 / 5 = 1152, so the row must be under 1152 px. The failure
        // message reports the row's actual height.
        assertTrue(row.getHeight() + " px", row.getHeight() < row.getRootView().getHeight() * 3 / 5);
    }

    @Test
    public void caseHall_listsPosts_andFiltersBySpecialty() throws Exception {
        LectureActivity a = start(LectureActivity.class, intent(LectureActivity.class));
        View root = a.getWindow().getDecorView();
        waitUntil(() -> shows(root, "桡骨远端粉碎性骨折的处理"));
        assertTrue(shows(root, "全膝置换术后关节僵硬一例"));
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).select(); // 脊柱
        // Waiting until the knee case is gone proves the selected tab replaced the list. Only then
        // are the spine case's presence and the trauma case's absence asserted.
        waitUntil(() -> !shows(root, "全膝置换术后关节僵硬一例"));
        assertTrue(shows(root, "腰椎间盘突出症合并马尾综合征"));
        assertFalse(shows(root, "桡骨远端粉碎性骨折的处理"));
    }

    @Test
    public void publish_uploadsThePicture_andStoresThePost() throws Exception {
        // signIn returns the user's id; the stored post is later looked up by that userId.
        String uid = signIn(backend.get(), "13800000011", "周医生");
        // The picker folder must hold exactly one picture, so that the picker grid's item 0 is
        // xray.png.
        pickerFolderWithAPicture();

        LectureActivity hall = start(LectureActivity.class, intent(LectureActivity.class));
        // go_to in the hall must start PublishPostActivity. That intent is then used to build the
        // form, so the form gets exactly the extras the hall supplies.
        hall.findViewById(R.id.go_to).performClick();
        Intent pub = shadowOf(hall).getNextStartedActivity();
        assertEquals(PublishPostActivity.class.getName(), pub.getComponent().getClassName());
        PublishPostActivity a = start(PublishPostActivity.class, pub);
        // Hints are checked before typing, while every case field is still empty.
        hintsWhereEmpty(a);
        ((EditText) a.findViewById(R.id.et_title)).setText("胫骨平台骨折一例");
        ((RadioButton) a.findViewById(R.id.rb_male)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_age)).setText("45");
        ((RadioButton) a.findViewById(R.id.radio_trauma)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_chief_complaint)).setText("摔伤后右膝肿痛活动受限三小时");
        ((EditText) a.findViewById(R.id.et_illness_history)).setText("患者骑车摔倒，右膝着地，伤后肿痛明显，不能站立。");

        // the "add" cell of the first picture grid opens the picker
        a.findViewById(R.id.bottom_check_health).performClick();
        RecyclerView grid = a.findViewById(R.id.gv_health_checkup);
        waitUntil(() -> grid.getChildCount() > 0);
        // The fiv view of the grid's first cell starts the picker for a result. The request intent
        // is kept so the result can be returned to it.
        grid.getChildAt(0).findViewById(R.id.fiv).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity();
        // The picker is built from the form's own request intent, so it runs with the options the
        // form asked for. It lists the folder set above.
        ActivityController<PictureSelectorActivity> pc = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup();
        GridView pickerGrid = pc.get().findViewById(com.luck.picture.lib.R.id.picture_stub_grid);
        waitUntil(() -> pickerGrid.getChildCount() > 0);
        shadowOf(pickerGrid).performItemClick(0);
        pc.get().findViewById(com.luck.picture.lib.R.id.picture_stub_done).performClick();
        // The picker finishing means it has set its result, which is then read from its shadow and
        // delivered to the form's pending request.
        waitUntil(() -> pc.get().isFinishing());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(pc.get()).getResultIntent());
        // The grid's adapter growing to two items is how the picked picture shows up in the form.
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);

        a.findViewById(R.id.right_text).performClick();
        // Publishing is asynchronous, so the test polls for a posts row with this userId and then
        // waits for the form to finish.
        waitUntil(() -> !backend.get().store().findAll("posts", "userId", uid).isEmpty());
        waitUntil(a::isFinishing);
        Map<String, Object> post = backend.get().store().findAll("posts", "userId", uid).get(0);
        assertEquals("胫骨平台骨折一例", post.get("title"));
        // "创伤" in mark comes from the radio_trauma choice, and "男" in gender comes from rb_male.
        assertEquals("创伤", post.get("mark"));
        assertEquals("男", post.get("gender"));
        String pic = String.valueOf(post.get("lstPic"));
        assertFalse(pic.isEmpty());
        // lstPic is a comma-separated list. Its first entry must name an upload the backend holds,
        // which proves the file was uploaded and not just referenced.
        assertNotNull(backend.get().upload(pic.split(",")[0]));
        // the hall refreshes on the publish event and shows it first
        waitUntil(() -> shows(hall.getWindow().getDecorView(), "胫骨平台骨折一例"));
    }

    /**
     * Inserts a post for uid straight into the store and returns the gid the store assigns, so
     * tests can open or edit a post without publishing it. Its single child section of type 5 is
     * what the detail screen shows and what the edit form puts into the chief-complaint field. The
     * lists and maps are copied into ArrayList and LinkedHashMap because Map.of and Arrays.asList
     * give unmodifiable or fixed-size collections.
     */
    private String ownPost(String uid) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", uid);
        row.put("title", "跟腱断裂修复一例");
        row.put("detail", "打篮球时突发跟腱断裂。");
        row.put("gender", "男");
        row.put("age", "30");
        row.put("mark", "运医");
        row.put("type", "3");
        row.put("createTime", "2030-01-01 10:00:00");
        row.put("favCount", 0);
        row.put("lstReplyCount", 0);
        row.put("readNumber", 0);
        row.put("children", new ArrayList<>(Arrays.asList(
                new LinkedHashMap<>(Map.of("order", "1", "type", 5, "detail", "主诉：右足跟痛一小时")))));
        return String.valueOf(backend.get().store().insert("posts", row).get("gid"));
    }

    @Test
    public void detail_commentLikeFavouriteAndFollow_areStored() throws Exception {
        // The author is a separate registered account, so the signed-in reader can follow someone
        // other than themselves.
        String author = TestAccounts.registered("13800000021", "吴医生");
        String gid = ownPost(author);
        String uid = signIn(backend.get(), "13800000022", "郑医生");
        Activity a = start(PostDetailActivity.class, intent(PostDetailActivity.class).putExtra("extra_notification_gid", gid));
        View root = a.getWindow().getDecorView();
        waitUntil(() -> shows(root, "跟腱断裂修复一例") && shows(root, "主诉：右足跟痛一小时"));
        assertTrue(shows(root, "吴医生"));
        assertEquals(1, HomeTestSupport.backs(root)); // its own title bar only

        // Each tap is confirmed by its own table before the next one: postFavs for the star,
        // postPraises for the like count and attentions for the follow button. For the follow, the
        // test also waits until the attention_finish view is visible.
        a.findViewById(R.id.iv_star).performClick();
        waitUntil(() -> !backend.get().store().findAll("postFavs", "userId", uid).isEmpty());
        a.findViewById(R.id.tv_like_num).performClick();
        waitUntil(() -> !backend.get().store().findAll("postPraises", "userId", uid).isEmpty());
        a.findViewById(R.id.attention_status_down).performClick();
        waitUntil(() -> !backend.get().store().findAll("attentions", "userId", uid).isEmpty());
        waitUntil(() -> a.findViewById(R.id.attention_finish).getVisibility() == View.VISIBLE);

        a.findViewById(R.id.tv_comment).performClick();
        waitUntil(() -> true);
        // The comment box is a CasesCommentDialog fragment found under the same tag that the
        // column comment box uses.
        CasesCommentDialog dialog = (CasesCommentDialog) ((FragmentActivity) a)
                .getSupportFragmentManager().findFragmentByTag("offline_course_remark_dialog");
        ((EditText) dialog.getView().findViewById(R.id.dialog_comment_et)).setText("术后早期功能锻炼很重要");
        dialog.getView().findViewById(R.id.dialog_comment_send).performClick();
        waitUntil(() -> !backend.get().store().findAll("postReplies", "postGid", gid).isEmpty());
        assertEquals("术后早期功能锻炼很重要", backend.get().store().findAll("postReplies", "postGid", gid).get(0).get("rpyDetail"));
        // String.valueOf makes the check pass whether the store keeps the reply count as a number
        // or as a string.
        assertEquals("1", String.valueOf(backend.get().store().find("posts", "gid", gid).get("lstReplyCount")));

        // the reloaded detail brings the comment into the comment list; a pull-up adds no row twice
        ((PostDetailActivity) a).reply_iv.performClick();
        Dialog comments = ShadowDialog.getLatestDialog();
        ListView list = comments.findViewById(R.id.comment_list_view);
        waitUntil(() -> list.getAdapter().getCount() == 1 && shows(list, "术后早期功能锻炼很重要"));
        SmartRefreshLayout more = comments.findViewById(R.id.smartRefreshLayout);
        // autoLoadMore returns true when it starts a load. Waiting for RefreshState.None lets the
        // load end, and a count still at 1 proves the page added no duplicate row.
        assertTrue(more.autoLoadMore());
        waitUntil(() -> more.getState() == RefreshState.None);
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A reader whose post did not load can still tap reply (nothing opens) and the star (it stays usable). */
    @Test
    public void detailThatFailed_replyAndStarTaps_leaveThePageUsable() throws Exception {
        signIn(backend.get(), "13800000023", "魏医生");
        // Every detail request fails with "系统繁忙", so the screen never gets a post. The taps below
        // then run with no data loaded.
        backend.reroute("/SD/channel/postNewDetailSelect", req -> Backend.fail("系统繁忙"));
        PostDetailActivity a = start(PostDetailActivity.class, intent(PostDetailActivity.class).putExtra("extra_notification_gid", "post-1"));
        waitUntil(() -> ShadowToast.showedToast("数据请求失败"));
        a.reply_iv.performClick();
        a.findViewById(R.id.iv_star).performClick();
        // The star must still be enabled after it is tapped on a page whose post never loaded.
        assertTrue(a.findViewById(R.id.iv_star).isEnabled());
    }

    @Test
    public void detail_rotatedWithTheCommentBoxOpen_closesTheBox() throws Exception {
        String gid = ownPost(TestAccounts.registered("13800000023", "吴医生"));
        signIn(backend.get(), "13800000024", "郑医生");
        // The controller is built directly because recreate() is called on it. It is registered by
        // hand so tearDown still destroys the activity.
        ActivityController<PostDetailActivity> c = Robolectric.buildActivity(PostDetailActivity.class,
                intent(PostDetailActivity.class).putExtra("extra_notification_gid", gid)).setup();
        controllers.add(c);
        waitUntil(() -> shows(c.get().getWindow().getDecorView(), "跟腱断裂修复一例"));
        c.get().findViewById(R.id.tv_comment).performClick();
        waitUntil(() -> true);
        // recreate() destroys the activity and builds a new one, as a rotation does. c.get() then
        // returns the new instance, whose fragment manager is searched below.
        c.recreate();
        // the box the system re-creates has lost the screen's listeners, so it closes
        waitUntil(() -> true);
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag("offline_course_remark_dialog"));
    }

    @Test
    public void pointsTasks_myPostsAndNewestPosts_listThePosts() throws Exception {
        String uid = signIn(backend.get(), "13800000032", "褚医生");
        ownPost(uid);
        // A second post with only a few fields is inserted for the same user, to check the list's
        // order and to give compactPostRow a row.
        backend.get().store().insert("posts", new LinkedHashMap<>(Map.of("userId", uid, "title", "半月板撕裂缝合一例", "type", "3", "createTime", "2030-01-02 10:00:00")));
        // "my posts" (points tasks 11/12), newest first, headed by the likes earned and the replies written
        Activity mine = start(MyPostActivity.class, intent(MyPostActivity.class));
        ListView posts = mine.findViewById(R.id.list_view);
        // Child 0 is the header showing likes earned and replies written. The wait holds until
        // child 1 is a bound post row whose text contains "一例".
        waitUntil(() -> posts.getChildCount() > 1 && shows(posts.getChildAt(1), "一例"));
        // Child 1 must be the second inserted post, which puts it first among the posts.
        assertTrue(shows(posts.getChildAt(1), "半月板撕裂缝合一例"));
        assertEquals("0", ((TextView) mine.findViewById(R.id.honourCount)).getText().toString());
        assertEquals("评论", ((TextView) mine.findViewById(R.id.bt_comment)).getText().toString());
        assertEquals("分享", ((TextView) mine.findViewById(R.id.bt_share)).getText().toString());
        assertTrue(shows(posts.getChildAt(0), "获赞") && shows(posts.getChildAt(0), "回复"));
        compactPostRow(posts.getChildAt(1));
        Finger.tap(HomeTestSupport.texts(mine.getWindow().getDecorView(), "半月板撕裂缝合一例").get(0));
        assertEquals(PostDetailActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        // the newest posts (points task 10)
        Activity newest = start(NewestPostActivity.class, intent(NewestPostActivity.class));
        waitUntil(() -> shows(newest.getWindow().getDecorView(), "腰椎间盘突出症合并马尾综合征"));
        // the list opens scrolled to its footer: bring the post's row to the top first
        ListView newestList = newest.findViewById(R.id.listview);
        // getPositionForView maps the title's view to its adapter position, and setSelection
        // scrolls that row to the top.
        newestList.setSelection(newestList.getPositionForView(HomeTestSupport.texts(newest.getWindow().getDecorView(), "腰椎间盘突出症合并马尾综合征").get(0)));
        waitUntil(() -> true);
        // The title is looked up again after the scroll, because the layout pass can rebind views
        // and the earlier reference may no longer sit in the visible row.
        View row = HomeTestSupport.texts(newest.getWindow().getDecorView(), "腰椎间盘突出症合并马尾综合征").get(0);
        while (row.getParent() != newestList) row = (View) row.getParent();
        compactPostRow(row);
        Finger.tap(HomeTestSupport.texts(newest.getWindow().getDecorView(), "腰椎间盘突出症合并马尾综合征").get(0));
        assertEquals(PostDetailActivity.class.getName(), shadowOf(newest).getNextStartedActivity().getComponent().getClassName());
    }

    /** The older channel screens show one title bar (the window's), with their title and one back. */
    @Test
    public void channelScreens_showOneTitleBar_withTheirTitle() throws Exception {
        signIn(backend.get(), "13800000218", "韩医生");
        // A LinkedHashMap keeps insertion order, so the screens are started and checked in the
        // listed order.
        Map<Class<? extends Activity>, String> titles = new LinkedHashMap<>();
        titles.put(com.sytenia.bonedict.ui.channel.activity.PraiseUserListActivity.class, "点赞的人");
        titles.put(com.sytenia.bonedict.ui.channel.activity.UserDetails.class, "详细信息");
        titles.put(com.sytenia.bonedict.ui.channel.activity.VideoListActivity.class, "选择视频");
        titles.put(com.sytenia.bonedict.ui.channel.activity.ChannelMarkActicity.class, "选择标签");
        titles.put(com.sytenia.bonedict.ui.channel.activity.ChannelManage.class, "圈子成员");
        titles.put(com.sytenia.bonedict.ui.channel.activity.PostTopicActivity.class, "话题详情");
        titles.put(com.sytenia.bonedict.ui.channel.activity.MessageHistoryActivity.class, "通告");
        for (Map.Entry<Class<? extends Activity>, String> e : titles.entrySet()) {
            // Every screen gets the same "extra_channel_id" extra, so none of them starts without
            // a channel.
            View root = start(e.getKey(), intent(e.getKey()).putExtra("extra_channel_id", "ch-1")).getWindow().getDecorView();
            // The simple class name is the assertion message, so a failure names the screen whose
            // back count is wrong.
            assertEquals(e.getKey().getSimpleName(), 1, HomeTestSupport.backs(root));
            assertEquals(e.getValue(), ((TextView) root.findViewById(R.id.actionbar_title)).getText().toString());
        }
    }

    /** The notice history ends a pull to refresh and a pull for more once the answer is in. */
    @Test
    public void noticeHistory_refreshAndLoadMore_end() throws Exception {
        signIn(backend.get(), "13800000031", "冯医生");
        Activity history = start(com.sytenia.bonedict.ui.channel.activity.MessageHistoryActivity.class,
                intent(com.sytenia.bonedict.ui.channel.activity.MessageHistoryActivity.class));
        SmartRefreshLayout pull = history.findViewById(R.id.smart_refresh_layout);
        // autoRefresh and autoLoadMore each return true when they start. Each is followed by a
        // wait for RefreshState.None, which holds only once the screen has ended that pull.
        assertTrue(pull.autoRefresh());
        waitUntil(() -> pull.getState() == RefreshState.None);
        assertTrue(pull.autoLoadMore());
        waitUntil(() -> pull.getState() == RefreshState.None);
    }

    /** A refresh that finds no notices any more empties the notice history. */
    @Test
    public void noticeHistory_refreshWithNoNotices_emptiesTheList() throws Exception {
        signIn(backend.get(), "13800000031", "冯医生");
        Activity history = start(com.sytenia.bonedict.ui.channel.activity.MessageHistoryActivity.class,
                intent(com.sytenia.bonedict.ui.channel.activity.MessageHistoryActivity.class));
        ListView list = history.findViewById(R.id.list_view);
        // One row in the list before the clear shows the notices table started with a single
        // notice.
        waitUntil(() -> list.getChildCount() == 1);
        backend.get().store().table("notices").clear();
        SmartRefreshLayout pull = history.findViewById(R.id.smart_refresh_layout);
        assertTrue(pull.autoRefresh());
        waitUntil(() -> pull.getState() == RefreshState.None);
        // After the refresh finds no notices, the list must drop the old row rather than keep it.
        assertEquals(0, list.getChildCount());
    }

    /** Loading the next page of the notice history keeps the list where the reader was. */
    @Test
    public void noticeHistory_loadMore_keepsThePlace() throws Exception {
        signIn(backend.get(), "13800000031", "冯医生");
        // The first notice is copied 14 times with its gid removed, so each insert gets a new gid.
        // %02d pads the day to two digits, so day 1 becomes 01. Together with the original row,
        // this gives 15 notices.
        for (int day = 1; day <= 14; day++) {
            Map<String, Object> notice = new LinkedHashMap<>(backend.get().store().table("notices").get(0));
            notice.remove("gid");
            notice.put("time", String.format("2024-04-%02d 10:00:00", day));
            backend.get().store().insert("notices", notice);
        }
        Activity history = start(com.sytenia.bonedict.ui.channel.activity.MessageHistoryActivity.class,
                intent(com.sytenia.bonedict.ui.channel.activity.MessageHistoryActivity.class));
        ListView list = history.findViewById(R.id.list_view);
        // The first page holds 10 rows. After load-more the count must reach 15, while the first
        // visible position stays at the 5 that setSelection chose.
        waitUntil(() -> list.getCount() == 10);
        list.setSelection(5);
        waitUntil(() -> list.getFirstVisiblePosition() == 5);
        assertTrue(((SmartRefreshLayout) history.findViewById(R.id.smart_refresh_layout)).autoLoadMore());
        waitUntil(() -> list.getCount() == 15);
        assertEquals(5, list.getFirstVisiblePosition());
    }

    /** A topic opened from a notice whose post is gone says so, and its share and like buttons stay harmless. */
    @Test
    public void topicOfAGonePost_saysSo_andItsButtonsCanBeTapped() throws Exception {
        signIn(backend.get(), "13800000219", "秦医生");
        Activity topic = start(com.sytenia.bonedict.ui.channel.activity.PostTopicActivity.class,
                intent(com.sytenia.bonedict.ui.channel.activity.PostTopicActivity.class).putExtra("extra_notification_gid", "post-gone"));
        // The page must report "帖子不存在" before the buttons are tapped; the test then checks the
        // screen did not finish.
        waitUntil(() -> org.robolectric.shadows.ShadowToast.showedToast("帖子不存在"));
        // the stand-in layout puts the bar below the page, off the screen, so no finger reaches it
        topic.findViewById(R.id.iv_post_share).performClick();
        topic.findViewById(R.id.iv_post_praise).performClick();
        assertFalse(topic.isFinishing());
    }

    @Test
    public void ownPost_editFromDetail_updatesTheStoredPost() throws Exception {
        String uid = signIn(backend.get(), "13800000031", "冯医生");
        String gid = ownPost(uid);
        Activity detail = start(PostDetailActivity.class, intent(PostDetailActivity.class).putExtra("extra_notification_gid", gid));
        waitUntil(() -> shows(detail.getWindow().getDecorView(), "跟腱断裂修复一例"));
        // "编辑" in the share panel of one's own post
        HomeTestSupport.onTop(detail);
        // Posting EditPostMsgEvent with the gid on the default EventBus acts as the edit choice.
        // The detail screen must answer by starting EditPostActivity, which the next-started
        // assert checks.
        EventBus.getDefault().post(new EditPostMsgEvent(gid));
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditPostActivity.class.getName(), edit.getComponent().getClassName());
        Activity a = start(EditPostActivity.class, edit);
        EditText title = a.findViewById(R.id.et_title);
        waitUntil(() -> "跟腱断裂修复一例".equals(title.getText().toString()));
        // The type-5 child section of the post fills the chief-complaint field of the edit form.
        assertEquals("主诉：右足跟痛一小时", ((EditText) a.findViewById(R.id.et_chief_complaint)).getText().toString());
        hintsWhereEmpty(a);
        title.setText("跟腱断裂微创修复一例");
        ((EditText) a.findViewById(R.id.et_illness_history)).setText("打篮球时突发跟腱断裂，行微创缝合。");
        // a picture added to the check-up goes up once
        pickerFolderWithAPicture();
        RecyclerView grid = a.findViewById(R.id.gv_health_checkup);
        waitUntil(() -> grid.getChildCount() > 0);
        pickTheFirstFile(a, grid);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        // right_response saves the edit. The test polls until the stored title changes, then
        // checks that mark stayed "运医" because no specialty was touched.
        a.findViewById(R.id.right_response).performClick();
        waitUntil(() -> "跟腱断裂微创修复一例".equals(backend.get().store().find("posts", "gid", gid).get("title")));
        assertEquals("运医", backend.get().store().find("posts", "gid", gid).get("mark"));
        String pic = String.valueOf(backend.get().store().find("posts", "gid", gid).get("lstPic"));
        // lstPic is passed whole to upload(), so it must hold exactly one uploaded reference. The
        // picture is the failure message.
        assertNotNull(pic, backend.get().upload(pic));
    }

    /** A picture whose upload fails does not hold the edit up: the post is still saved, a save tapped again after a refused one with its kept picture once. */
    @Test
    public void ownPost_editWithAFailedPictureUpload_isStillSaved() throws Exception {
        String gid = ownPost(signIn(backend.get(), "13800000033", "冯医生"));
        // The row that find returns is changed in place, so the edit form loads a post that
        // already has "pic-kept" as its picture list.
        backend.get().store().find("posts", "gid", gid).put("lstPic", "pic-kept");
        pickerFolderWithAPicture();
        // Every picture upload answers with a bare 500, so the picked file can never be uploaded.
        backend.reroute("/SDpic/common/picUpload", req -> Backend.raw(500, "text/plain", new byte[0]));
        Activity a = start(EditPostActivity.class, intent(EditPostActivity.class).putExtra("gid", gid));
        EditText title = a.findViewById(R.id.et_title);
        waitUntil(() -> "跟腱断裂修复一例".equals(title.getText().toString()));
        RecyclerView grid = a.findViewById(R.id.gv_health_checkup);
        waitUntil(() -> grid.getChildCount() > 0);
        pickTheFirstFile(a, grid);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);

        title.setText("跟腱断裂微创修复一例");
        ((EditText) a.findViewById(R.id.et_illness_history)).setText("打篮球时突发跟腱断裂，行微创缝合。");
        // reroute returns the handler it replaced. That handler is kept and restored on the second
        // save, so the first save is refused and the second one succeeds.
        Handler own = backend.reroute("/SD/channel/updateMedicalRecord", req -> Backend.fail("系统繁忙"));
        a.findViewById(R.id.right_response).performClick();
        waitUntil(() -> ShadowToast.showedToast("系统繁忙"));
        backend.reroute("/SD/channel/updateMedicalRecord", own);
        a.findViewById(R.id.right_response).performClick();
        waitUntil(() -> "跟腱断裂微创修复一例".equals(backend.get().store().find("posts", "gid", gid).get("title")));
        waitUntil(a::isFinishing);
        // lstPic must still be exactly "pic-kept": the failed upload neither replaced nor added to
        // the kept picture.
        assertEquals("pic-kept", backend.get().store().find("posts", "gid", gid).get("lstPic"));
    }

    /** A video whose compression fails (publish and edit) does not hold the post up: it goes out without it. */
    @Test
    public void publishAndEdit_aVideoThatFailsToCompress_isStillPosted() throws Exception {
        // a file where the compressed copy's folder goes makes the compression fail
        File copies = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bonedict/CameraImage");
        // createNewFile puts a plain file at the path the compressed copies' folder would take.
        copies.getParentFile().mkdirs();
        copies.createNewFile();
        // The video is 3 * 1024 * 1024 = 3145728 bytes, against the 1024 bytes used with the
        // refused token.
        publishAndEditWithAVideo("13800000034", "韩医生", 3 * 1024 * 1024);
        assertTrue(ShadowToast.showedToast("视频压缩失败"));
        // The blocking file is removed at the end so it does not stay in the application's cache
        // directory.
        copies.delete();
    }

    /** With the storage token refused, a post with a video (publish and edit) still goes out without it. */
    @Test
    public void publishAndEdit_aVideoWithoutStorageToken_isStillPosted() throws Exception {
        // Every token request fails with "busy", so no video can be stored and both posts must be
        // saved without it.
        backend.reroute("/SD/common/getToken", req -> Backend.fail("busy"));
        publishAndEditWithAVideo("13800000036", "卫医生", 1024);
    }

    /** Publishes a new post and edits an own one, each with a video in its check-up section, and waits until both are stored. */
    private void publishAndEditWithAVideo(String phone, String name, int videoBytes) throws Exception {
        String uid = signIn(backend.get(), phone, name);
        String gid = ownPost(uid);
        // The video is a zero-filled file of videoBytes bytes named knee.mp4, in its own temporary
        // folder that is then set as the picker folder.
        File folder = tmp.newFolder("clips");
        try (FileOutputStream out = new FileOutputStream(new File(folder, "knee.mp4"))) {
            out.write(new byte[videoBytes]);
        }
        PictureSelector.setPickerFolder(folder);
        PublishPostActivity publish = start(PublishPostActivity.class, intent(PublishPostActivity.class));
        ((EditText) publish.findViewById(R.id.et_title)).setText("膝关节镜下半月板缝合一例");
        ((RadioButton) publish.findViewById(R.id.rb_male)).setChecked(true);
        ((EditText) publish.findViewById(R.id.et_age)).setText("28");
        ((RadioButton) publish.findViewById(R.id.radio_trauma)).setChecked(true);
        ((EditText) publish.findViewById(R.id.et_chief_complaint)).setText("扭伤后左膝疼痛伴交锁两周");
        ((EditText) publish.findViewById(R.id.et_illness_history)).setText("踢球时扭伤左膝，此后反复交锁，行走时疼痛。");
        // Clicking bottom_check_health opens the check-up section of the publish form, where
        // gv_health_checkup sits.
        publish.findViewById(R.id.bottom_check_health).performClick();
        Activity edit = start(EditPostActivity.class, intent(EditPostActivity.class).putExtra("gid", gid));
        EditText title = edit.findViewById(R.id.et_title);
        waitUntil(() -> "跟腱断裂修复一例".equals(title.getText().toString()));
        title.setText("跟腱断裂微创修复一例");
        // Each form picks the folder's only file, the video, into its check-up grid.
        for (Activity a : new Activity[]{publish, edit}) {
            RecyclerView grid = a.findViewById(R.id.gv_health_checkup);
            waitUntil(() -> grid.getChildCount() > 0);
            pickTheFirstFile(a, grid);
        }

        publish.findViewById(R.id.right_text).performClick();
        edit.findViewById(R.id.right_response).performClick();
        // Two posts for uid means the inserted one plus the newly published one. The edited post
        // is then confirmed by its new title.
        waitUntil(() -> backend.get().store().findAll("posts", "userId", uid).size() == 2);
        waitUntil(() -> "跟腱断裂微创修复一例".equals(backend.get().store().find("posts", "gid", gid).get("title")));
        waitUntil(() -> publish.isFinishing() && edit.isFinishing());
    }

    /** Deleting a chosen product (publish and edit) removes the product tapped. */
    @Test
    public void publishAndEdit_deletingAProduct_removesThatOne() throws Exception {
        String gid = ownPost(signIn(backend.get(), "13800000012", "周医生"));
        Activity publish = start(PublishPostActivity.class, intent(PublishPostActivity.class));
        Activity edit = start(EditPostActivity.class, intent(EditPostActivity.class).putExtra("gid", gid));
        waitUntil(() -> "跟腱断裂修复一例".equals(((EditText) edit.findViewById(R.id.et_title)).getText().toString()));
        // One EventMessageJson with three products is posted on the default EventBus. Both open
        // forms receive it, each listing p-1, p-2 and p-3 in goods_linear.
        EventBus.getDefault().post(new EventMessageJson("[{\"gid\":\"p-1\",\"name\":\"锁定钢板\",\"brandContent\":[]},"
                + "{\"gid\":\"p-2\",\"name\":\"髓内钉\",\"brandContent\":[]},{\"gid\":\"p-3\",\"name\":\"人工关节\",\"brandContent\":[]}]"));
        for (Activity a : new Activity[]{publish, edit}) {
            ViewGroup goods = a.findViewById(R.id.goods_linear);
            // the second, then the last of the two left, then the first
            for (int row : new int[]{1, 1, 0}) {
                goods.getChildAt(row).findViewById(R.id.delete).performClick();
                // Each delete asks for confirmation in a popup, and its confirm button must be
                // clicked before the row goes.
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
                if (goods.getChildCount() == 2) assertEquals("p-3", goods.getChildAt(1).getTag(R.id.gid));
                if (goods.getChildCount() == 1) assertEquals("p-1", goods.getChildAt(0).getTag(R.id.gid));
            }
            assertEquals(0, goods.getChildCount());
        }
    }

    /** Makes a folder holding one picture (xray.png) the picker's folder. */
    private void pickerFolderWithAPicture() throws IOException {
        File folder = tmp.newFolder("pics");
        try (FileOutputStream out = new FileOutputStream(new File(folder, "xray.png"))) {
            // A 40×30 ARGB_8888 bitmap is compressed to PNG, so the folder holds one image file
            // that the picker can list.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PictureSelector.setPickerFolder(folder);
    }

    /** Picks the picker folder's first file into the grid's first cell. */
    private static void pickTheFirstFile(Activity a, RecyclerView grid) throws InterruptedException {
        // The first cell's fiv view starts the picker for a result. The pending request is taken
        // so the result can be delivered to it.
        grid.getChildAt(0).findViewById(R.id.fiv).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ActivityController<PictureSelectorActivity> pc = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup();
        GridView pickerGrid = pc.get().findViewById(com.luck.picture.lib.R.id.picture_stub_grid);
        waitUntil(() -> pickerGrid.getChildCount() > 0);
        // Item 0 is picked because the picker folder holds a single file, and picture_stub_done
        // sets the result.
        shadowOf(pickerGrid).performItemClick(0);
        pc.get().findViewById(com.luck.picture.lib.R.id.picture_stub_done).performClick();
        // The picker's result intent is returned to the form with RESULT_OK; callers then wait for
        // the grid to reach two items.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(pc.get()).getResultIntent());
    }
}
