/*
 * Drives CaptureActivity with a synthetic camera frame and checks the result it hands back.
 * scanWith starts the activity and reaches the camera held by its scan fragment through
 * reflection. It then draws a picture sized from the preview size and feeds it in as one NV21
 * preview frame, polling until the activity finishes or eight seconds pass. Both real time and the
 * main looper advance between checks. The QR test also follows the result from NoTeamActivity on
 * to the team search, and the bar-code test checks that the scanner closes without a result.
 */
package com.sytenia.bonedict.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.scan.CaptureActivity;
import com.sytenia.bonedict.ui.scan.EncodingHandler;
import com.sytenia.bonedict.ui.user.NoTeamActivity;
import com.sytenia.bonedict.ui.user.TeamSearchActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scan screen reads a team QR code (as the team QR page draws it with the app's QR encoder)
 * from a camera frame and returns its text to the caller; a bar code returns nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // Camera permission is granted first so the scan screen can open the camera during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** An NV21 preview frame of the camera's size, white, with the picture's luminance in its centre. */
    private static byte[] frameWith(Bitmap picture, int width, int height) {
        // NV21 holds a full-size Y plane followed by an interleaved VU plane of half that size,
        // hence width*height*3/2 bytes; for example, 640x480 gives 307200 luma bytes plus 153600
        // chroma bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // The luma plane starts all white, and chroma bytes of 128 carry no colour, so the frame
        // is grey-scale.
        Arrays.fill(frame, 0, width * height, (byte) 0xff);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        // Offsets centre the picture, and scanWith makes it half the frame's shorter side so it
        // fits; for example, a 640x480 frame gets a 240-pixel picture placed at left 200 and top
        // 120.
        int left = (width - picture.getWidth()) / 2;
        int top = (height - picture.getHeight()) / 2;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int c = picture.getPixel(x, y);
                // Luma uses the 0.299/0.587/0.114 weights scaled by 1000, so black maps to 0 and
                // white to 255.
                int luma = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                frame[(top + y) * width + left + x] = (byte) luma;
            }
        }
        return frame;
    }

    private interface PictureOfSize {
        Bitmap make(int side) throws Exception;
    }

    private static Bitmap barCode(String digits, int width) throws Exception {
        // The writer renders the digits at the requested width and half as tall, and each set
        // module becomes a black pixel.
        BitMatrix m = new EAN13Writer().encode(digits, BarcodeFormat.EAN_13, width, width / 2);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    /** Opens the scan screen and holds a picture (sized from the frame's shorter side) in front of the camera. */
    private ActivityController<CaptureActivity> scanWith(PictureOfSize picture) throws Exception {
        ActivityController<CaptureActivity> scan = Robolectric.buildActivity(CaptureActivity.class).setup();
        Fragment fragment = scan.get().getSupportFragmentManager().findFragmentById(R.id.fragmentScan);
        Camera camera = ReflectionHelpers.getField(fragment, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The side handed to the picture maker is half of the preview's shorter side.
        Bitmap shown = picture.make(Math.min(size.width, size.height) / 2);
        // A single preview callback delivers the frame as if the camera had captured it.
        shadowOf(camera).invokePreviewCallback(frameWith(shown, size.width, size.height));
        // Sleeps 50 ms of real time and advances the main looper by 50 ms on each turn until the
        // activity finishes; if the frame is never read, the time runs out and the caller's
        // assertions fail.
        long end = System.currentTimeMillis() + 8000;
        while (!scan.get().isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return scan;
    }

    @Test
    public void teamQrCode_isReadAndReturned() throws Exception {
        // the no-team screen's scan button opens the scanner for a result
        NoTeamActivity noTeam = Robolectric.buildActivity(NoTeamActivity.class).setup().visible().get();
        assertEquals("扫码加入团队", ((TextView) noTeam.findViewById(R.id.scan_code_layout)).getText().toString());
        Finger.tap(noTeam.findViewById(R.id.scan_code_layout));
        // The request for a result is kept so the scan result can be delivered back against it.
        Intent toScan = shadowOf(noTeam).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), toScan.getComponent().getClassName());

        // The QR code is drawn by the app's own EncodingHandler, so the encoder and the scanner
        // are checked together.
        ActivityController<CaptureActivity> scan = scanWith(side -> EncodingHandler.createQRCode("team-2024-0007", side));
        assertTrue("the screen closes after a read", scan.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan.get()).getResultCode());
        // The text comes back with RESULT_OK under the SCAN_RESULT_EXTRA key.
        assertEquals("team-2024-0007",
                shadowOf(scan.get()).getResultIntent().getStringExtra("com.sytenia.bonedict.SCAN_RESULT_EXTRA"));

        // the team number read goes on to the team search
        shadowOf(noTeam).receiveResult(toScan, Activity.RESULT_OK, shadowOf(scan.get()).getResultIntent());
        Intent toSearch = shadowOf(noTeam).getNextStartedActivity();
        assertEquals(TeamSearchActivity.class.getName(), toSearch.getComponent().getClassName());
        assertEquals("team-2024-0007", toSearch.getStringExtra("team_no_key"));
        scan.pause().stop().destroy();
    }

    @Test
    public void barCode_closesWithoutResult() throws Exception {
        // An EAN-13 frame still closes the scanner, but with RESULT_CANCELED, so a bar code never
        // reaches the caller as a result.
        ActivityController<CaptureActivity> scan = scanWith(side -> barCode("6901234567892", side));
        assertTrue(scan.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan.get()).getResultCode());
        scan.pause().stop().destroy();
    }
}
