/*
 * Displays a PDF from the app's docs folder, named by the "pdfName" extra, in a vertically
 * scrolling PDFView with a bottom bar holding a page label and a seek bar. The activity is itself
 * the listener for the load, page change, scroll, tap and error callbacks, which keep the label
 * and seek bar in step with the visible page. A shared Handler hides the bar five seconds after it
 * is shown on opening, by a tap or after a drag, and dragging the seek bar reloads the document at
 * the chosen page.
 */
package com.sytenia.bonedict.ui.pdf;

import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class PdfShowActivity extends BaseActivity implements OnDrawListener, OnLoadCompleteListener, OnPageChangeListener, OnPageScrollListener, OnPageErrorListener, OnTapListener {

    private final String TAG = PdfShowActivity.class.getSimpleName();
    private PDFView pdfView;
    /**
     * Starting page for the first load; it stays 0, so the document opens on its first page.
     */
    private int page = 0;
    private TextView page_tv;
    private String pdfName;
    /**
     * Page index picked during a seek bar drag, read when the drag ends.
     */
    private int seekProgress;
    private LinearLayout bomly;
    private SeekBar seekbar;
    /**
     * Page count saved by onPageChanged so that onPageScrolled can label the first and last pages.
     */
    private int allPages;
    private float cullOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_show);
        pdfName = getIntent().getStringExtra("pdfName");
        findViewById(R.id.left_imbt).setVisibility(View.VISIBLE);
        findViewById(R.id.left_imbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pdfView = findViewById(R.id.pdfView);
        page_tv = findViewById(R.id.page_tv);
        // Initial label text only; onPageChanged overwrites it once pages are shown.
        page_tv.setText(page + " / " + pdfView.getPageCount());
        handler.postDelayed(runnable, 5000);
        bomly = findViewById(R.id.bomly);
        seekbar = findViewById(R.id.seekbar);
        // The path is rebuilt from the same docs folder that DownloadDocActivity writes into.
        loadPdf(Uri.fromFile(new File(getExternalFilesDir(null).getAbsolutePath() + "/docs", pdfName)), page);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Seek bar maximum, captured when a drag starts and used as the divisor that maps
            // progress to a page.
            private int mMax = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // With 40 pages, a max of 100 and progress 25, this gives 40 * 25 / 100 = 10;
                    // integer division floors the result, and changes made by code rather than the
                    // user are ignored.
                    seekProgress = pdfView.getPageCount() * progress / mMax;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mMax = seekBar.getMax();
                // The hide timer is cancelled while the finger is on the bar, so the bar cannot
                // vanish mid-drag.
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Uri path = Uri.fromFile(new File(getExternalFilesDir(null).getAbsolutePath() + "/docs", pdfName));
                // Jumping reloads the whole document with seekProgress as its default page, then
                // restarts the hide timer.
                loadPdf(path, seekProgress);
                handler.postDelayed(runnable, 5000);
            }
        });
    }

    /**
     * Starts a fresh load of the file at the given page, with double-tap zoom, vertical paging and
     * this activity as every listener; both onDraw and onDrawAll route to onLayerDrawn, which
     * draws nothing.
     */
    private void loadPdf(Uri path, int page) {
        pdfView.fromUri(path)
                .defaultPage(page)
                .enableDoubletap(true)
                .onDraw(this)
                .onDrawAll(this)
                .onLoad(this)
                .onTap(this)
                .onPageChange(this)
                .onPageScroll(this)
                .onPageError(this)
                .swipeHorizontal(false)
                .load();
    }

    @Override
    public void loadComplete(int nbPages) {
        bomly.setVisibility(View.VISIBLE);
    }

    /**
     * Has no message handling of its own; it only posts and cancels the delayed runnable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Hides the bottom bar when its delayed post runs; loadComplete and onPageChanged show the bar
     * without queuing it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            bomly.setVisibility(View.GONE);
        }
    };

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // The label is one-based, so page index 0 of 12 reads "1 / 12".
        allPages = pageCount;
        bomly.setVisibility(View.VISIBLE);
        page_tv.setText((page + 1) + " / " + pageCount);
        // The last page is pinned to 100 because the percentage uses the zero-based index: index
        // 11 of 12 would give 91.67, which rounds to 92.
        if ((page + 1) == pageCount) {
            seekbar.setProgress(100);
        } else {
            // Page index 3 of 12 gives 25, formatted with no decimals and parsed back to an int.
            seekbar.setProgress(Integer.parseInt(accuracy(page, pageCount, 0)));
        }
    }

    /**
     * Formats num as a percentage of total, rounded half up to scale decimals in the default
     * locale's number format; for example, 1 of 8 at scale 0 gives 12.5, which becomes "13".
     */
    public static String accuracy(double num, double total, int scale) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.setMaximumFractionDigits(scale);
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format((num / total * 100));
    }

    @Override
    public void onPageError(int page, Throwable t) {
        t.printStackTrace();
    }

    @Override
    public void onPageScrolled(int page, float positionOffset) {
        cullOffset = positionOffset;
        // Offset 0 is the top of the document and 1.0 the bottom; these force the label and bar to
        // the first or last page, and offsets in between leave them to onPageChanged.
        if (positionOffset == 0) {
            page_tv.setText("1 / " + allPages);
            seekbar.setProgress(0);
        } else if (positionOffset == 1.0) {
            page_tv.setText(allPages + " / " + allPages);
            seekbar.setProgress(100);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending hide so the runnable does not touch the bar after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public boolean onTap(MotionEvent e) {
        // A tap toggles the bar; showing it removes any earlier post before reposting, so only one
        // hide is queued.
        if (bomly.getVisibility() == View.VISIBLE) {
            bomly.setVisibility(View.GONE);
        } else {
            bomly.setVisibility(View.VISIBLE);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000);
        }
        // Returning false reports the tap to PDFView as not consumed.
        return false;
    }
}
