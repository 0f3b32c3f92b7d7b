package com.sytenia.bonedict.ui.academy;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.PdfActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.SyteniaAcadeActivity;
import com.sytenia.bonedict.ui.pdf.DownloadDocActivity;
import com.sytenia.bonedict.ui.pdf.PdfShowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.launch;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.started;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.tap;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.waitFor;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a PDF (its pages drawn). */
@RunWith(RobolectricTestRunner.class)
public class PdfReaderTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * FileDownloader runs its downloads in its own service, which Android binds for it; Robolectric
     * binds nothing by itself, so the test hands it the service's real binder.
     */
    private static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        FileDownloader.setup(app);
        FileDownloadService.SeparateProcessService service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // real drawing, to see the page on screen
    public void collegeDocumentOpensInTheReader() throws Exception {
        // a college's document row opens the PDF reader (JumpIntoAcademyDetail, content type 7)
        SyteniaAcadeActivity college = launch(SyteniaAcadeActivity.class,
                new Intent().putExtra("getGid", "5fd856b8-5647-4f9e-a523-e27f747cd8df").putExtra("title", "合作学院"));
        View root = college.getWindow().getDecorView();
        waitFor(root, "合作学院资料：手术指南");
        tap(root, "合作学院资料：手术指南");
        Intent open = started(college);
        assertEquals(PdfActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(backend.get().baseUrl() + "/SD/academy/file/guide.pdf", open.getStringExtra("pdfUrl"));
        PdfActivity reader = launch(PdfActivity.class, open);
        assertTrue(reader.findViewById(R.id.pdfView) instanceof com.lidong.pdf.PDFView);
        // the document is fetched and opened; the wait dialog closes when it has loaded
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new File(reader.getCacheDir(), "guide.pdf").length() > 0);
        // its page shows: a white sheet over the view's grey, with the page number on it
        View pdf = reader.findViewById(R.id.pdfView);
        Bitmap shown = Bitmap.createBitmap(pdf.getWidth(), pdf.getHeight(), Bitmap.Config.ARGB_8888);
        pdf.draw(new Canvas(shown));
        assertEquals(Color.WHITE, shown.getPixel(2, 2));
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        assertTrue(Arrays.stream(pixels).anyMatch(p -> Color.red(p) < 128));

        // a document whose second page lies across: a tap on the right half turns to it, drawn in its own proportions
        PdfActivity atlas = launch(PdfActivity.class, new Intent().putExtra("pdfUrl", backend.get().saveUpload(twoPages(), "atlas.pdf")));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        View sheet = atlas.findViewById(R.id.pdfView);
        long now = SystemClock.uptimeMillis();
        sheet.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sheet.getWidth() * 0.75f, 10, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, sheet.getWidth() * 0.75f, 10, 0));
        Bitmap second = Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight(), Bitmap.Config.ARGB_8888);
        sheet.draw(new Canvas(second));
        int across = sheet.getWidth() * 612 / 792;
        assertTrue(sheet.getHeight() > across + 4);
        assertEquals(Color.WHITE, second.getPixel(2, across - 4));
        assertEquals(Color.LTGRAY, second.getPixel(2, across + 4));
    }

    /** Two pages: an upright letter page, then the same page lying across. */
    private static byte[] twoPages() {
        return ("%PDF-1.4\n1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n"
                + "2 0 obj\n<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>\nendobj\n"
                + "3 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >>\nendobj\n"
                + "4 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 792 612] >>\nendobj\n"
                + "trailer\n<< /Root 1 0 R >>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    public void documentIsDownloadedThenShown() throws Exception {
        bindDownloadService();
        DownloadDocActivity download = launch(DownloadDocActivity.class,
                new Intent().putExtra("docUrl", backend.get().baseUrl() + "/SD/academy/file/guide.pdf"));
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(download).getNextStartedActivity()) != null);
        assertEquals(PdfShowActivity.class.getName(), next[0].getComponent().getClassName());
        File pdf = new File(download.getExternalFilesDir(null), "docs/" + next[0].getStringExtra("pdfName"));
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));

        // The reader screen opens on the file and, once its barteksc PDFView has loaded it in the
        // background, counts its one page.
        PdfShowActivity reader = launch(PdfShowActivity.class, next[0]);
        assertTrue(reader.findViewById(R.id.pdfView) instanceof PDFView);
        TextView pages = reader.findViewById(R.id.page_tv);
        waitUntil(() -> "1 / 1".equals(pages.getText().toString()));

        // a document that cannot be fetched is reported, and its download screen closes
        DownloadDocActivity missing = launch(DownloadDocActivity.class,
                new Intent().putExtra("docUrl", backend.get().baseUrl() + "/missing.pdf"));
        waitUntil(missing::isFinishing);
        assertEquals("pdf下载失败", ShadowToast.getTextOfLatestToast());
    }
}
