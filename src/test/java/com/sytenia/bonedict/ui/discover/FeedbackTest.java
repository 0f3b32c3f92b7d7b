/*
 * Robolectric tests of FeedbackActivity. picture() writes small solid PNG files into a temporary
 * folder, and PictureSelector.setPickerFolder points the gallery picker at that folder. The
 * picker's result is then handed back to the feedback screen and the report is submitted. The
 * stored feedback row and the uploaded bytes are checked in the backend. Other tests reroute the
 * send endpoint to fail or send text that is too short. tearDown clears the static picker folder
 * and the session so that neither carries into other tests.
 */
package com.sytenia.bonedict.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.signIn;
import static com.sytenia.bonedict.ui.discover.DiscoverTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback with two pictures picked from the gallery reaches the server with the pictures (decoded and compressed by the picker). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // The picker folder is static, so it is reset to null after each test.
        PictureSelector.setPickerFolder(null);
        AuthManager.getInstance().logout();
    }

    private void picture(String name, int color) throws Exception {
        // Each picture is 40 by 30 pixels; that width of 40 is what the upload check later reads
        // back.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), name))) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Native graphics mode is needed so that picture() writes real image data.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // the picker really decodes and compresses the pictures
    public void feedbackWithPictures_isStoredWithTheUploadedPictures() throws Exception {
        String userId = signIn(backend.get(), "13800000051", null);
        picture("knee.png", Color.RED);
        picture("hip.png", Color.BLUE);
        PictureSelector.setPickerFolder(folder.getRoot());

        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().visible().get();
        ((EditText) screen.findViewById(R.id.edittext)).setText("视频偶尔无法播放");

        // the add tile opens the gallery; two pictures come back
        RecyclerView grid = screen.findViewById(R.id.gv_images);
        // Child 0 of the image grid is the add tile while no picture has been chosen.
        grid.getChildAt(0).findViewById(R.id.fiv).performClick();
        // The recorded start keeps its request code, and passing that same intent back in
        // receiveResult lets the screen match the result to its request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        GridView media = picker.findViewById(R.id.picture_stub_grid);
        // performItemClick with a null view selects grid positions 0 and 1, which are the two
        // written files.
        media.performItemClick(null, 0, 0);
        media.performItemClick(null, 1, 1);
        picker.findViewById(R.id.picture_stub_done).performClick();
        // Delivers the picker's result intent to the feedback screen as RESULT_OK.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The grid now holds three items: the two pictures plus the add tile.
        assertEquals(3, grid.getAdapter().getItemCount());

        screen.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> !backend.get().store().table("feedbacks").isEmpty(), 8000);
        Map<String, Object> feedback = backend.get().store().table("feedbacks").get(0);
        assertEquals(userId, feedback.get("userId"));
        assertEquals("视频偶尔无法播放", feedback.get("detail"));
        // lstPic holds the uploaded picture keys, separated by commas; one key per picture means
        // two entries.
        String[] pics = String.valueOf(feedback.get("lstPic")).split(",");
        assertEquals(2, pics.length);
        // Reading back the first upload and decoding it shows that the picture kept its 40-pixel
        // width through compression.
        byte[] sent = backend.get().upload(pics[0]);
        assertEquals(40, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
        // After a successful send the screen finishes.
        waitUntil(screen::isFinishing, 5000);
    }

    @Test
    public void failedSend_closesTheProgress_andKeepsTheScreenOpen() throws Exception {
        signIn(backend.get(), "13800000053", null);
        AtomicInteger calls = new AtomicInteger();
        // Every call to the feedback endpoint is counted and answered with a 500 and an empty
        // body.
        backend.reroute("/SD/feedback/feedbackAdd", req -> {
            calls.incrementAndGet();
            return Backend.raw(500, "text/plain", new byte[0]);
        });
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().visible().get();
        ((EditText) screen.findViewById(R.id.edittext)).setText("视频偶尔无法播放");
        screen.findViewById(R.id.btn_commit).performClick();
        // The progress dialog is up as soon as the commit is clicked, before any answer comes
        // back.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> calls.get() == 1, 8000);
        // Lets the backend go quiet before the dialog check, so the failure has been answered.
        backend.get().awaitQuiet(200, 3000);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 3000);
        // After the failed send the screen must still be open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void oneCharacterFeedback_isNotSent() throws Exception {
        signIn(backend.get(), "13800000052", null);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().visible().get();
        ((EditText) screen.findViewById(R.id.edittext)).setText("好");
        screen.findViewById(R.id.btn_commit).performClick();
        // Nothing is expected to happen, so the test sleeps for a fixed 300 ms instead of waiting
        // on a condition.
        Thread.sleep(300);
        List<Map<String, Object>> feedbacks = backend.get().store().table("feedbacks");
        // A one-character report must reach neither the store nor close the screen.
        assertTrue(feedbacks.isEmpty());
        assertFalse(screen.isFinishing());
    }
}
