package com.sytenia.bonedict.ui.user;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.user.activity.MyBuyVideoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** user-18: my purchased videos; user-22: my subscribed columns (paid orders only). */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    private void order(String userId, int type, int status, String title, String gid) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("userId", userId);
        o.put("orderNum", "SDT" + backend.get().store().newGid());
        o.put("type", type);
        o.put("orderType", "1");
        o.put("status", status);
        o.put("payStatus", status == 2 ? 1 : 0);
        o.put("academyGid", gid);
        o.put("title", title);
        o.put("videoTitle", title);
        o.put("courseTitle", title);
        o.put("courseGid", gid);
        o.put("totalPrice", "99.00");
        o.put("createTime", "2024-05-02 10:00:00");
        backend.get().store().insert("orders", o);
    }

    @Test
    public void boughtVideosAndSubscribedColumns() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000101", "何医生");
        order(me, 4, 2, "髋关节置换精讲", "course-hip");
        order(me, 4, 1, "未支付的课程", "course-x");
        order(me, 6, 2, "骨科周刊", "column-1");
        order(me, 6, 1, "未支付的专栏", "column-2");

        MyBuyVideoActivity videos = Robolectric.buildActivity(MyBuyVideoActivity.class).setup().get();
        ListView list = videos.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("髋关节置换精讲", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("99.00元", ((TextView) row.findViewById(R.id.price)).getText().toString());

        MySubscribeActiviy columns = Robolectric.buildActivity(MySubscribeActiviy.class).setup().get();
        RecyclerView cols = columns.findViewById(R.id.recyclerView);
        waitUntil(() -> cols.getAdapter() != null && cols.getAdapter().getItemCount() == 1, 5000);
        assertEquals(View.GONE, columns.findViewById(R.id.rl_no_data).getVisibility());
    }
}
