/*
 * Drives the download service and the PDF and photo screens under Robolectric, then reads back
 * what reached the shadowed system DownloadManager. Each download test builds a component from an
 * intent and fetches the single recorded request through onlyRequest, comparing its URI with its
 * destination or description. Refused input and a restart without an intent are checked the other
 * way: no request is recorded and the service has stopped itself. The two PDF tests differ only in
 * whether the file already sits in the external files directory when the activity starts. The
 * photo test writes a PNG to the cache directory and checks that the bitmap reaches the PhotoView.
 */
package com.sytenia.bonedict.core;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.main.PhotoViewActivity;
import com.sytenia.bonedict.util.DownLoadService;
import com.sytenia.bonedict.util.PDFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An app update and a conference PDF are handed to the system download
 * manager (into the app's own files), and a chat picture opens full screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadAndViewTest {

    /**
     * Shared application context; the download manager and both files directories are looked up
     * from it, so the code under test and the assertions see the same shadow state.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the one request the code under test queued, failing if the shadow counts any other
     * number. The id handed out by enqueue is not visible here, so ids 0 to 9 are probed and the
     * first non-null entry is taken; a request stored under id 10 or above would end in the
     * AssertionError.
     */
    private DownloadManager.Request onlyRequest() {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        assertEquals(1, shadow.getRequestCount());
        for (long id = 0; id < 10; id++) {
            DownloadManager.Request r = shadow.getRequest(id);
            if (r != null) {
                return r;
            }
        }
        throw new AssertionError("no download request");
    }

    @Test
    public void appUpdate_isDownloadedIntoTheAppsFiles() {
        Intent intent = new Intent(app, DownLoadService.class)
                .putExtra(DownLoadService.URL, "http://127.0.0.1:18080/files/bonedict_20240501.apk")
                .putExtra(DownLoadService.FILE_NAME, "bonedict_20240501.apk");
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1; the request must
        // already be recorded when this returns.
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
        DownloadManager.Request request = onlyRequest();
        assertEquals("http://127.0.0.1:18080/files/bonedict_20240501.apk", shadowOf(request).getUri().toString());
        // The destination must be the app-specific external files directory joined with the given
        // file name, so the download lands inside the app's own folder.
        assertEquals(new File(app.getExternalFilesDir(null), "bonedict_20240501.apk").getAbsolutePath(),
                shadowOf(request).getDestination().getPath());
        service.destroy();
    }

    @Test
    public void appUpdate_fileNameLeavingTheFolder_isRefused() {
        // The parent-directory segments in this name would resolve outside the external files
        // directory; the service must queue nothing and stop itself.
        Intent intent = new Intent(app, DownLoadService.class)
                .putExtra(DownLoadService.URL, "http://127.0.0.1:18080/files/x.apk")
                .putExtra(DownLoadService.FILE_NAME, "../../shared_prefs/x.apk");
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(dm).getRequestCount());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void appUpdate_serviceRestartedWithoutItsIntent_stopsItself() {
        // the system restarts a killed sticky service with no intent
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class).create();
        // Calling onStartCommand directly with a null intent gives the service no URL or name, and
        // it must stop rather than queue a download.
        service.get().onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void conferencePdf_alreadyDownloaded_staysOpenWhenAnotherDownloadFinishes() throws Exception {
        // The PDF is written under the same name the activity receives and before it starts, so
        // the activity finds a local copy and queues no request.
        try (FileOutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(null), "meeting-guide.pdf"))) {
            out.write(("%PDF-1.4\n1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n"
                    + "2 0 obj\n<< /Type /Pages /Kids [3 0 R] /Count 1 >>\nendobj\n"
                    + "3 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >>\nendobj\n"
                    + "trailer\n<< /Root 1 0 R >>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        Intent intent = new Intent(app, PDFActivity.class)
                .putExtra("url", "http://127.0.0.1:18080/files/meeting-guide.pdf")
                .putExtra("name", "meeting-guide.pdf");
        ActivityController<PDFActivity> pdf = Robolectric.buildActivity(PDFActivity.class, intent).setup();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(dm).getRequestCount());
        // A completion broadcast for some unrelated download is delivered once the looper idles;
        // the activity must stay open because it never started a download of its own.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pdf.get().isFinishing());
        pdf.pause().stop().destroy();
    }

    @Test
    public void conferencePdf_notYetDownloaded_isFetchedWithProgress() {
        Intent intent = new Intent(app, PDFActivity.class)
                .putExtra("url", "http://127.0.0.1:18080/files/meeting-guide.pdf")
                .putExtra("name", "meeting-guide.pdf");
        ActivityController<PDFActivity> pdf = Robolectric.buildActivity(PDFActivity.class, intent).setup();
        // Without a local copy, exactly one request is queued, its description is the file name,
        // and a progress dialog is showing.
        DownloadManager.Request request = onlyRequest();
        assertEquals("http://127.0.0.1:18080/files/meeting-guide.pdf", shadowOf(request).getUri().toString());
        assertEquals("meeting-guide.pdf", shadowOf(request).getDescription().toString());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress);
        assertTrue(progress.isShowing());
        pdf.pause().stop().destroy();
    }

    @Test
    public void chatPicture_opensFullScreen() throws Exception {
        File picture = new File(app.getCacheDir(), "chat-1.png");
        // The width of 120 is checked on the drawable below; a solid fill is enough to produce a
        // valid PNG.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 136, 229));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The photoUrl extra carries a plain file path here, not a network address.
        Intent intent = new Intent(app, PhotoViewActivity.class).putExtra("photoUrl", picture.getAbsolutePath());
        ActivityController<PhotoViewActivity> view = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup();
        PhotoView photo = view.get().findViewById(R.id.iv_photo);
        assertNotNull(photo.getDrawable());
        assertEquals(120, photo.getDrawable().getIntrinsicWidth());
        view.pause().stop().destroy();
    }
}
