/*
 * Robolectric tests for the topic-response screen, which takes a topic name from the "name" extra,
 * text from an edit field and pictures from a horizontal list, then sends them to the backend's
 * feedback endpoint. A picture is made by writing a grey PNG into a temporary folder and returning
 * its file Uri as the result of the album request the screen starts. The tests check the stored
 * feedbacks row and that a send finishes the screen and opens the thanks screen. They also check
 * that a retried send after a server error carries its picture only once, and that an empty
 * response is never sent.
 */
package com.sytenia.bonedict.ui.discover;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.discover.view.hlistview.HListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.signIn;
import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A response to a topic, with a picture from the album, is sent and thanked for. */
@RunWith(RobolectricTestRunner.class)
public class SpecialResponseTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * TemporaryFolder gives each test a fresh directory that is deleted afterwards, so the PNG
     * files written here do not pile up between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        AuthManager.getInstance().logout();
    }

    @Test
    public void responseWithPicture_isSent_andThanked() throws Exception {
        String userId = signIn(backend.get(), "13800000061", null);
        File photo = new File(folder.getRoot(), "xray.png");
        // A real 60×40 ARGB_8888 bitmap is filled grey and compressed to PNG, so the Uri handed
        // back later points at a decodable image file.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialResponseActivity.class)
                .putExtra("name", "膝关节置换专题");
        SpecialResponseActivity screen = Robolectric.buildActivity(SpecialResponseActivity.class, intent).setup().visible().get();
        assertEquals("膝关节置换专题", ((TextView) screen.findViewById(R.id.about_special)).getText().toString());
        ((EditText) screen.findViewById(R.id.edit)).setText("术后第三天可以下地吗");

        // the add tile offers camera or album; the album's picture joins the list
        HListView pictures = screen.findViewById(R.id.listview);
        // Calling performItemClick with a null view and position 0 reaches the list's item
        // listener directly. Position 0 is the add tile, because no picture has been added yet.
        pictures.performItemClick(null, 0, 0);
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 of the menu is the album choice, as the ACTION_GET_CONTENT assert below confirms.
        // Item 0 would start the camera instead.
        shadowOf(menu).clickOnItem(1);
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // receiveResult delivers RESULT_OK and the photo's file Uri to the pending request, as an
        // album app would. The adapter count of 2 confirms the picture joined the list.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, pictures.getAdapter().getCount());

        // right_texts in the title bar triggers the send. The request is asynchronous, so the test
        // then polls until a feedbacks row exists.
        screen.findViewById(R.id.right_texts).performClick();
        waitUntil(() -> !backend.get().store().table("feedbacks").isEmpty(), 8000);
        Map<String, Object> response = backend.get().store().table("feedbacks").get(0);
        assertEquals(userId, response.get("userId"));
        assertEquals("膝关节置换专题", response.get("title"));
        assertEquals("术后第三天可以下地吗", response.get("detail"));
        // lstPic must be non-empty, which means the stored response carries a reference for the
        // uploaded picture.
        assertFalse(String.valueOf(response.get("lstPic")).isEmpty());
        // A successful send finishes the screen and starts FeedbackResultActivity, which
        // Robolectric has recorded as the next started activity.
        waitUntil(screen::isFinishing, 5000);
        Intent thanks = shadowOf(screen).getNextStartedActivity();
        assertEquals(FeedbackResultActivity.class.getName(), thanks.getComponent().getClassName());
    }

    @Test
    public void sentAgainAfterAFailure_carriesThePictureOnce() throws Exception {
        signIn(backend.get(), "13800000063", null);
        File photo = new File(folder.getRoot(), "knee.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialResponseActivity.class).putExtra("name", "专题");
        SpecialResponseActivity screen = Robolectric.buildActivity(SpecialResponseActivity.class, intent).setup().visible().get();
        ((EditText) screen.findViewById(R.id.edit)).setText("术后何时复查");
        HListView pictures = screen.findViewById(R.id.listview);
        pictures.performItemClick(null, 0, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // the first send meets a server error; the user sends again
        Handler feedbackAdd = backend.get().handler("/SD/feedback/feedbackAdd");
        AtomicInteger calls = new AtomicInteger();
        // The counter makes only the first call fail with a bare 500 and an empty body;
        // incrementAndGet returns 1 only for that call. Every later call reaches the saved handler
        // and is stored normally. An AtomicInteger is used because the handler may run on another
        // thread than the test's polling.
        backend.reroute("/SD/feedback/feedbackAdd", req -> calls.incrementAndGet() == 1
                ? Backend.raw(500, "text/plain", new byte[0]) : feedbackAdd.handle(req));
        screen.findViewById(R.id.right_texts).performClick();
        waitUntil(() -> calls.get() == 1, 8000);
        // The test waits for the backend to settle and drains the main looper, so the screen has
        // handled the failed response before it is checked to still be open.
        backend.get().awaitQuiet(200, 3000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.right_texts).performClick();
        waitUntil(() -> !backend.get().store().table("feedbacks").isEmpty(), 8000);
        // lstPic is split on commas, so one element means a single picture reference. If the retry
        // had sent both the failed attempt's reference and a new one, "a,b" would give 2.
        String[] pics = String.valueOf(backend.get().store().table("feedbacks").get(0).get("lstPic")).split(",");
        assertEquals(1, pics.length);
    }

    @Test
    public void emptyResponse_isNotSent() throws Exception {
        signIn(backend.get(), "13800000062", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialResponseActivity.class).putExtra("name", "专题");
        // The screen is set up without visible(), since only the send click is needed and the edit
        // field stays empty.
        SpecialResponseActivity screen = Robolectric.buildActivity(SpecialResponseActivity.class, intent).setup().get();
        screen.findViewById(R.id.right_texts).performClick();
        // Nothing should happen, so there is no condition to wait for. A fixed 300 ms pause gives
        // any stray request time to reach the store before the table is checked empty.
        Thread.sleep(300);
        assertTrue(backend.get().store().table("feedbacks").isEmpty());
        assertFalse(screen.isFinishing());
    }
}
