// Stand-in for PdfiumCore (pdfium-android, native-only): opens a PDF from a file descriptor or bytes,
// counts its pages and reads their MediaBox sizes from the file itself; "renders" a page as a white
// sheet showing its page number. No native library, no real PDF drawing; no outline, links or metadata.
// Pages are counted by their "/Type /Page" objects in the plain file text: pages kept inside compressed
// object streams (/ObjStm, PDF 1.5+) are not counted (a file with all its pages there reads as one page).
// As in pdfium, a page is drawn only once openPage has opened it; an unopened page draws nothing.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {
    private static final float A4_WIDTH_PT = 595f;
    private static final float A4_HEIGHT_PT = 842f;
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-+]?[\\d.]+)\\s+([-+]?[\\d.]+)\\s+([-+]?[\\d.]+)\\s+([-+]?[\\d.]+)\\s*\\]");

    private int mCurrentDpi;

    public PdfiumCore(Context ctx) {
        mCurrentDpi = ctx.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return newDocument(fd, null);
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        PdfDocument document = open(out.toByteArray());
        document.parcelFileDescriptor = fd;
        return document;
    }

    public PdfDocument newDocument(byte[] data) throws IOException {
        return newDocument(data, null);
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        return open(data);
    }

    private PdfDocument open(byte[] data) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        int header = text.indexOf("%PDF-");
        if (header < 0 || header > 1024) {
            throw new IOException("file not in PDF format or corrupted");
        }
        float[] inherited = null;
        Matcher box = MEDIA_BOX.matcher(text);
        if (box.find()) {
            inherited = toSize(box);
        }
        List<float[]> sizes = new ArrayList<>();
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            float[] size = inherited;
            int objStart = text.lastIndexOf(" obj", page.start());
            int objEnd = text.indexOf("endobj", page.end());
            if (objStart >= 0 && objEnd > objStart) {
                String body = text.substring(objStart, objEnd);
                int stream = body.indexOf("stream");
                if (stream >= 0) {
                    body = body.substring(0, stream);
                }
                Matcher own = MEDIA_BOX.matcher(body);
                if (own.find()) {
                    size = toSize(own);
                }
            }
            sizes.add(size != null ? size : new float[]{A4_WIDTH_PT, A4_HEIGHT_PT});
        }
        if (sizes.isEmpty()) {
            sizes.add(inherited != null ? inherited : new float[]{A4_WIDTH_PT, A4_HEIGHT_PT});
        }
        PdfDocument document = new PdfDocument();
        document.pageSizesPt = sizes.toArray(new float[0][]);
        return document;
    }

    private static float[] toSize(Matcher box) {
        try {
            float w = Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
            float h = Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
            if (w > 0 && h > 0) {
                return new float[]{w, h};
            }
        } catch (NumberFormatException ignored) {
            // malformed box: fall back to the default size
        }
        return null;
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pageSizesPt.length;
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        long ptr = pageIndex + 1L;
        doc.mNativePagesPtr.put(pageIndex, ptr);
        return ptr;
    }

    public Size getPageSize(PdfDocument doc, int index) {
        float[] pt = doc.pageSizesPt[index];
        return new Size(Math.round(pt[0] * mCurrentDpi / 72f), Math.round(pt[1] * mCurrentDpi / 72f));
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex,
                                 int startX, int startY, int drawSizeX, int drawSizeY,
                                 boolean renderAnnot) {
        if (!doc.mNativePagesPtr.containsKey(pageIndex)) {
            return;   // pdfium looks the page up among the opened ones; it logs the miss and draws nothing
        }
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(12f, drawSizeY / 12f));
        canvas.drawText(String.valueOf(pageIndex + 1),
                startX + drawSizeX / 2f, startY + drawSizeY / 2f, paint);
    }

    public void closeDocument(PdfDocument doc) {
        doc.mNativePagesPtr.clear();
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return new ArrayList<>();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return new ArrayList<>();
    }

    /** Maps a rectangle in page points (origin bottom-left) onto the drawn page area (rotation 0). */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY,
                                 int sizeX, int sizeY, int rotate, RectF coords) {
        float[] pt = doc.pageSizesPt[pageIndex];
        float sx = sizeX / pt[0];
        float sy = sizeY / pt[1];
        float left = startX + coords.left * sx;
        float right = startX + coords.right * sx;
        float top = startY + (pt[1] - coords.top) * sy;
        float bottom = startY + (pt[1] - coords.bottom) * sy;
        return new RectF(Math.min(left, right), Math.min(top, bottom),
                Math.max(left, right), Math.max(top, bottom));
    }
}
