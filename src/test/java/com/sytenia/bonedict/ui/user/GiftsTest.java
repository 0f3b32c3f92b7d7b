/*
 * Exercises the gift list and the shipping-address form against the test backend's store. Two
 * unclaimed gifts are seeded for a signed-in user. The prizeType "1" gift is claimed from its row,
 * while tapping the prizeType "4" gift only starts the address form with that prize's gid. The
 * form saves an address only after a province and city are picked, then finishes with result code
 * 30 and the new address gid. That result is handed back to the gift list, which claims the second
 * gift with the address.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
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

import java.util.LinkedHashMap;
import java.util.Map;

import static com.sytenia.bonedict.ui.user.UserTestSupport.latestToast;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My gifts — a prize is claimed at once; a prize to be posted asks for a shipping address
 * first (AddAddressActivity: name, phone, province/city from the area picker, street), which is
 * saved and then claimed with.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

    /**
     * Each test gets its own backend, reached through backend.get() for store access and log-in.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // Every test starts signed out, so no session from an earlier test carries into this one.
        AuthManager.getInstance().logout();
    }

    /**
     * Seeds one unclaimed gift for userId. The prizeGid is derived from the type, so type "4"
     * gives "prize-4", which the address intent must carry later.
     */
    private Map<String, Object> gift(String userId, String name, String type) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("userId", userId);
        g.put("prizeGid", "prize-" + type);
        g.put("prizeName", name);
        g.put("prizePic", "");
        g.put("prizeType", type);
        g.put("isReceive", "未领取");
        // The test keeps the returned map and later polls it for isReceive and addressId, so it
        // expects this map to be the row the backend updates.
        return backend.get().store().insert("gifts", g);
    }

    /**
     * The holder at position must already exist because it is used directly, which is why callers
     * wait for a non-null holder first.
     */
    private String status(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return ((TextView) h.itemView.findViewById(R.id.gift_status)).getText().toString();
    }

    @Test
    public void claimGifts_directlyAndWithAShippingAddress() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000231", "钱医生");
        Map<String, Object> card = gift(me, "七天会员卡", "1");
        Map<String, Object> book = gift(me, "骨科手术图谱", "4");

        MyGiftActivity gifts = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        RecyclerView list = gifts.findViewById(R.id.recyclerView);
        // Waits until both gifts are in the adapter and row 1 has a holder, because later steps
        // read and tap that row.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null, 5000);
        assertEquals("点击领取", status(list, 0));
        // no placeholder where the row has no time to show
        assertEquals("", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gift_time)).getText().toString());
        assertEquals("七天会员卡", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gift_name)).getText().toString());

        // a prize that needs no address is claimed on the spot
        Finger.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.onclickLy));
        // A claim is checked on both sides: the stored gift turns 已领取, and the toast confirms it.
        waitUntil(() -> "已领取".equals(card.get("isReceive")) && "领取成功".equals(latestToast()), 5000);
        // The holder is fetched again on each poll rather than reused, so a rebind after the claim
        // is still seen.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null && "已领取".equals(status(list, 0)), 5000);

        // a prize to be posted: the address form comes first
        View second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.onclickLy);
        Finger.reach(second);
        Finger.tap(second);
        // The started intent is inspected, not run, to prove the tap opened the address form.
        Intent toAddress = shadowOf(gifts).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), toAddress.getComponent().getClassName());
        assertEquals("prize-4", toAddress.getStringExtra("prizeGid"));
        // Nothing is claimed until an address comes back.
        assertEquals("未领取", book.get("isReceive"));

        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, toAddress).setup().get();
        ((EditText) form.findViewById(R.id.edt_name)).setText("钱医生");
        ((EditText) form.findViewById(R.id.edt_phone_number)).setText("13800000231");
        ((EditText) form.findViewById(R.id.edt_address)).setText("中山路1号");
        Finger.tap(form.findViewById(R.id.btn_commit));
        // A commit with name, phone and street but no province or city is refused with this toast.
        assertEquals("请选择省市", latestToast());

        UserTestSupport.settle(500);   // the provinces load as the screen opens
        Finger.tap(form.findViewById(R.id.tv_address));
        // The picker is a PopupWindow, so it is found through the application's shadow rather than
        // among the activity's views.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView provinces = picker.getContentView().findViewById(R.id.lv_province);
        ListView cities = picker.getContentView().findViewById(R.id.lv_city);
        // -1 means "not found". The loop accepts an entry whose toString contains the province or
        // whose Area name equals it, and it keeps the last match.
        int guangdong = -1;
        for (int i = 0; i < provinces.getAdapter().getCount(); i++) {
            if (provinces.getAdapter().getItem(i).toString().contains("广东") || "广东省".equals(
                    ((com.sytenia.bonedict.model.Area) provinces.getAdapter().getItem(i)).getName())) guangdong = i;
        }
        assertTrue(guangdong >= 0);
        // Choosing a province loads its cities, so the wait below holds until 广州市 is the first
        // entry before index 0 is picked.
        provinces.performItemClick(null, guangdong, guangdong);
        waitUntil(() -> cities.getAdapter().getCount() > 0
                && "广州市".equals(((com.sytenia.bonedict.model.Area) cities.getAdapter().getItem(0)).getName()), 5000);
        cities.performItemClick(null, 0, 0);
        // Picking a city writes "province,city", joined by a comma, into the address field.
        assertEquals("广东省,广州市", UserTestSupport.text(form, R.id.tv_address));
        // looking at another province and closing the picker without a city keeps 广东省,广州市
        Finger.tap(form.findViewById(R.id.tv_address));
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView provincesAgain = again.getContentView().findViewById(R.id.lv_province);
        // Any index other than the chosen province works: 1 when 广东 sits at 0, otherwise 0.
        int other = guangdong == 0 ? 1 : 0;
        provincesAgain.performItemClick(null, other, other);
        Finger.tap(again.getContentView().findViewById(R.id.iv_close));

        Finger.tap(form.findViewById(R.id.btn_commit));
        waitUntil(form::isFinishing, 5000);
        // Only one address has been saved, so the first scoreAddresses row is the one from this
        // form.
        Map<String, Object> address = backend.get().store().table("scoreAddresses").get(0);
        assertEquals("中山路1号", address.get("address"));
        assertEquals("广东省", address.get("province"));
        assertEquals("广州市", address.get("city"));
        assertEquals(me, address.get("userId"));
        Intent result = shadowOf(form).getResultIntent();
        assertEquals(30, shadowOf(form).getResultCode());
        // The result's "address" extra is the gid of the saved row.
        assertEquals(address.get("gid"), result.getStringExtra("address"));

        // back on the gift list the prize is claimed with that address
        shadowOf(gifts).receiveResult(toAddress, 30, result);
        // Delivering the form's result to the gift list is what triggers the second claim.
        waitUntil(() -> "已领取".equals(book.get("isReceive")), 5000);
        assertEquals(address.get("gid"), book.get("addressId"));
    }
}
