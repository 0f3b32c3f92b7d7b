/*
 * Tests the friends screens: the colleague list, the invitation of phone contacts, and a failed
 * colleague load. Two content providers return fixed cursors, one for the contacts authority and
 * one for "icc". Users are seeded in the backend store with a shared hospital and an approval
 * status, then the test signs in through the log-in screen. Each next screen is built from the
 * intent the previous one started, taken from getNextStartedActivity, so its extras carry over.
 * Screens are built visible, so isShown, child counts and window locations reflect real layout.
 */
package com.sytenia.bonedict.ui.user.friend;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.testing.TestAccounts;
import com.sytenia.bonedict.ui.user.PersonalHomepageActivity;
import com.sytenia.bonedict.ui.user.UserTestSupport;
import com.sytenia.bonedict.ui.user.friend.activity.ColleagueFriendActivity;
import com.sytenia.bonedict.ui.user.friend.activity.ContactsFriendActivity;
import com.sytenia.bonedict.ui.user.friend.activity.MyFriendActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends — colleagues at my hospital are listed (after real-name approval), and my phone
 * contacts that are not on the app yet can be invited.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The phone's address book: one colleague already on the app, one person who is not. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"周医生", "138-0000-0092"});
            c.addRow(new Object[]{"张三", "139 0000 0093"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The providers are read-only: insert gives back no uri, and delete and update report zero
         * rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The SIM card's address book: its rows are named "name" and "number". */
    public static class SimCard extends AddressBook {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Its columns differ from the ContactsContract names, with emails null and _id 0, so
            // the screen has to read SIM rows under their own column names.
            MatrixCursor c = new MatrixCursor(new String[]{"name", "number", "emails", "_id"});
            c.addRow(new Object[]{"李四", "137 0000 0095", null, 0});
            return c;
        }
    }

    @Before
    public void setUp() {
        AuthManager.getInstance().logout();
    }

    @Test
    public void colleaguesAndInvitingContacts() throws Exception {
        // The colleague and one more registered doctor get the same hospital as the signed-in
        // user, which gives the colleague list its two rows.
        String colleague = TestAccounts.registered("13800000092", "周医生");
        backend.get().store().find("users", "userId", colleague).put("hospital", "协和医院");
        backend.get().store().find("users", "userId", TestAccounts.registered("13800000094", "郑医生")).put("hospital", "协和医院");
        String me = UserTestSupport.logIn(backend.get(), "13800000091", "吴医生");
        backend.get().store().find("users", "userId", me).put("hospital", "协和医院");
        // The stored status matches the "approveStatus" extra the friends screen is opened with
        // below.
        backend.get().store().find("users", "userId", me).put("approveStatus", "2");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyFriendActivity.class);
        open.putExtra("approveStatus", "2");
        MyFriendActivity friends = Robolectric.buildActivity(MyFriendActivity.class, open).setup().visible().get();
        ListView mine = friends.findViewById(R.id.lv_contacts);
        // The wait ends once the list's adapter reports two rows.
        waitUntil(() -> mine.getAdapter().getCount() == 2, 5000);
        assertEquals(View.VISIBLE, friends.findViewById(R.id.ll_my_friend).getVisibility());
        // Calling getView with a null convertView builds row 0 on its own, without layout, so its
        // name can be read straight away.
        View row = mine.getAdapter().getView(0, null, mine);
        assertEquals("周医生", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // colleagues
        Finger.tap(friends.findViewById(R.id.ll_colleague_friend));
        Intent toColleagues = shadowOf(friends).getNextStartedActivity();
        assertEquals(ColleagueFriendActivity.class.getName(), toColleagues.getComponent().getClassName());
        // The intent captured from the tap is reused, so the colleague screen gets the same extras
        // MyFriendActivity sent.
        ColleagueFriendActivity colleagues = Robolectric.buildActivity(ColleagueFriendActivity.class, toColleagues).setup().visible().get();
        ListView list = colleagues.findViewById(R.id.lv_colleague_friend);
        // getChildCount counts rows that are laid out, which needs the visible() built above.
        waitUntil(() -> list.getChildCount() == 2, 5000);
        // the two colleagues stand right under the title bar, and neither empty panel shows
        assertFalse(colleagues.findViewById(R.id.ll_no_friend).isShown());
        assertFalse(colleagues.findViewById(R.id.ll_no_authentication).isShown());
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The y coordinate is in window pixels; a value of 200 or more means something takes up
        // space above the list.
        assertTrue("list at " + at[1], at[1] < 200);
        Finger.tap(list.getChildAt(0));
        UserTestSupport.settle(300);   // the list answers a tap once the pressed state has shown
        Intent toHome = shadowOf(colleagues).getNextStartedActivity();
        assertEquals(PersonalHomepageActivity.class.getName(), toHome.getComponent().getClassName());
        // The tapped colleague's user id travels to the homepage in the "extra_post" extra.
        assertEquals(colleague, toHome.getStringExtra("extra_post"));
        // a doctor not approved yet gets the approval panel alone: no endless spinner, no invitation
        ColleagueFriendActivity unapproved = Robolectric.buildActivity(ColleagueFriendActivity.class,
                new Intent(toColleagues).putExtra("approveStatus", "1")).setup().visible().get();
        assertTrue(unapproved.findViewById(R.id.ll_no_authentication).isShown());
        assertFalse(unapproved.findViewById(R.id.loading_img).isShown());
        assertFalse(unapproved.findViewById(R.id.tv_invitation_more).isShown());

        // address-book contacts not on the app yet can be invited
        Finger.tap(friends.findViewById(R.id.ll_invitation_friend));
        Intent toContacts = shadowOf(friends).getNextStartedActivity();
        assertEquals(ContactsFriendActivity.class.getName(), toContacts.getComponent().getClassName());
        // The permission is granted before the screen is built, since the screen reads contacts
        // while it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        ContactsFriendActivity contacts = Robolectric.buildActivity(ContactsFriendActivity.class, toContacts).setup().visible().get();
        RecyclerView book = contacts.findViewById(R.id.recycler_view);
        // Waiting for a non-zero count, then settling before asserting exactly one, catches rows
        // that are added late.
        waitUntil(() -> book.getAdapter().getItemCount() > 0, 8000);
        UserTestSupport.settle(500);
        // Only the second address-book row is left: the first one's number, reduced to digits, is
        // 13800000092, which was registered above.
        assertEquals(1, book.getAdapter().getItemCount());
        View contact = book.getChildAt(0);
        assertEquals("张三", ((TextView) contact.findViewById(R.id.tv_name)).getText().toString());
        // The spaces in "139 0000 0093" are removed, which leaves only digits.
        assertEquals("13900000093", ((TextView) contact.findViewById(R.id.tv_phone)).getText().toString());
        TextView invite = contact.findViewById(R.id.tv_invite);
        assertEquals("邀请", invite.getText().toString());
        Finger.tap(invite);
        waitUntil(() -> {
            // The row is looked up again on each poll, in case the adapter rebinds or replaces its
            // view after the invite.
            TextView shown = book.getChildAt(0).findViewById(R.id.tv_invite);
            return "已邀请".equals(shown.getText().toString());
        }, 5000);
        // The server recorded the invitation with the digits-only number and the inviter's user
        // id.
        assertEquals("13900000093", backend.get().store().table("invitations").get(0).get("phone"));
        assertEquals(me, backend.get().store().table("invitations").get(0).get("userId"));
    }

    @Test
    public void contacts_simCardEntriesAreListedToo() throws Exception {
        UserTestSupport.logIn(backend.get(), "13800000091", "吴医生");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        // The SIM rows come from a second provider registered under the "icc" authority.
        Robolectric.setupContentProvider(SimCard.class, "icc");
        ContactsFriendActivity contacts = Robolectric.buildActivity(ContactsFriendActivity.class).setup().visible().get();
        RecyclerView book = contacts.findViewById(R.id.recycler_view);
        waitUntil(() -> book.getAdapter().getItemCount() > 0, 8000);
        UserTestSupport.settle(500);
        // Three rows: both address-book entries plus the SIM entry, and the SIM entry comes first
        // with its spaces removed.
        assertEquals(3, book.getAdapter().getItemCount());
        assertEquals("13700000095", ((TextView) book.getChildAt(0).findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void colleagues_aFailedLoadStopsTheSpinner() throws Exception {
        String me = UserTestSupport.logIn(backend.get(), "13800000091", "吴医生");
        backend.get().store().find("users", "userId", me).put("hospital", "协和医院");
        int[] asked = {0};
        // The friend-list route always answers 500 and counts how many times it was asked.
        backend.reroute("/SD/attention/getFriendList", req -> {
            asked[0]++;
            return Backend.raw(500, "text/plain", "busy".getBytes());
        });
        ColleagueFriendActivity colleagues = Robolectric.buildActivity(ColleagueFriendActivity.class,
                new Intent().putExtra("approveStatus", "2")).setup().visible().get();
        View spinner = colleagues.findViewById(R.id.loading_img);
        // The wait ends only after a request has been made and the loading image has been hidden,
        // so a spinner that keeps turning makes it time out.
        waitUntil(() -> asked[0] > 0 && !spinner.isShown(), 5000);
    }
}
