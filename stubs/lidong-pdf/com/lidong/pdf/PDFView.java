// Stand-in for lidong android_pdf's PDFView (its native renderer is not available here): a plain view.
// fileFromLocalStorage downloads the PDF into the app's cache under fileName on a background thread,
// opens it with PdfiumCore (the library's renderer; here stubs/pdfium, which counts the pages and draws each
// as a plain white sheet showing its number), shows the first page (each page opened, then drawn in its own
// proportions), and then reports loadComplete (page count, 0 when the file could not be fetched or is no PDF)
// and onPageChanged on the main thread; a tap on the right/left half turns the page.
package com.lidong.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public class PDFView extends View {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPageChangeListener mPageListener;
    private OnDrawListener mDrawListener;
    private PdfiumCore mCore;
    private PdfDocument mDocument;
    private Bitmap mPage;
    private int mCurrentPage;
    private int mPageCount;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void fileFromLocalStorage(OnPageChangeListener onPageChangeListener, final OnLoadCompleteListener onLoadCompleteListener,
                                     OnDrawListener onDrawListener, final String url, final String fileName) {
        mPageListener = onPageChangeListener;
        mDrawListener = onDrawListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(url, fileName);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        open(file);
                        if (onLoadCompleteListener != null) {
                            onLoadCompleteListener.loadComplete(mPageCount);
                        }
                        if (mPageCount > 0) {
                            showPage(0);
                        }
                    }
                });
            }
        }, "PDFView-load").start();
    }

    private File download(String url, String fileName) {
        if (url == null || url.length() == 0) {
            return null;
        }
        String name = fileName == null || fileName.length() == 0 ? "document.pdf" : new File(fileName).getName();
        File file = new File(getContext().getCacheDir(), name);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void open(File file) {
        mPageCount = 0;
        if (file == null) {
            return;
        }
        try {
            mCore = new PdfiumCore(getContext());
            mDocument = mCore.newDocument(Files.readAllBytes(file.toPath()));
            mPageCount = mCore.getPageCount(mDocument);
        } catch (IOException e) {
            mDocument = null;
        }
    }

    private void showPage(int index) {
        if (index < 0 || index >= mPageCount) {
            return;
        }
        mCurrentPage = index;
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        Size size = mCore.getPageSize(mDocument, index);
        int h = Math.max(1, w * size.getHeight() / Math.max(1, size.getWidth()));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCore.openPage(mDocument, index);
        mCore.renderPageBitmap(mDocument, bitmap, index, 0, 0, w, h, false);
        mPage = bitmap;
        invalidate();
        if (mPageListener != null) {
            mPageListener.onPageChanged(index + 1, mPageCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Here a tap on the right or left half of the view moves one page forward or back, for
        // example page 3 to 4 or 3 to 2, and a tap past either end does nothing. The library's
        // PDFView does not turn pages this way: it moves through the document by dragging and
        // zooms by pinching.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mPageCount > 0) {
            showPage(event.getX() > getWidth() / 2f ? mCurrentPage + 1 : mCurrentPage - 1);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPage != null) {
            int h = getWidth() * mPage.getHeight() / Math.max(1, mPage.getWidth());
            canvas.drawBitmap(mPage, null, new Rect(0, 0, getWidth(), h), null);
            if (mDrawListener != null) {
                mDrawListener.onLayerDrawn(canvas, getWidth(), h, mCurrentPage);
            }
        }
    }
}
