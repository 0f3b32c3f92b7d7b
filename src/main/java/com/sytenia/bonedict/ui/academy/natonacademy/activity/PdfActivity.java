/*
 * Shows a PDF whose address arrives in the "pdfUrl" intent extra. onCreate binds the back button
 * and calls initView, which opens a loading dialog and then starts getFileName. That method
 * resolves the address over HTTP on a worker thread, takes the last path segment of the final
 * request URL as the file name, and hands both to displayFromFile1 on the main thread. The viewer
 * reports back through the three listener interfaces this activity implements, and loadComplete
 * closes the dialog opened at the start, so the dialog stays up until the document has loaded.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lidong.pdf.PDFView;
import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;
import com.luck.picture.lib.dialog.PictureDialog;
import com.sytenia.bonedict.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PdfActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {

    /**
     * Read from the launching intent in initView; it is null when the extra is absent, and then no
     * request is made.
     */
    private String pdfUrl;
    private PDFView pdfView;
    /**
     * Has to be assigned before initView runs, because initView attaches its click listener to it.
     */
    ImageView back;

    /**
     * Loading dialog shared by showPleaseDialog, dismissDialog and onDestroy; showPleaseDialog
     * replaces it with a new instance each time it runs.
     */
    private PictureDialog rotateDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        back= findViewById(R.id.back);
        // Order matters: back is looked up first because initView dereferences it.
        initView();

    }



    protected void initView() {
        // Shown before the request starts so it covers both the name lookup and the PDF load;
        // loadComplete dismisses it.
        showPleaseDialog();
        Intent intent = getIntent();
        pdfUrl = intent.getStringExtra("pdfUrl");
        pdfView = (PDFView) findViewById(R.id.pdfView);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getFileName(pdfUrl);

    }

    /**
     * Passes this activity as all three listeners, so page changes, load completion and layer
     * drawing come back to the overrides below. fileName is null when the lookup failed or the url
     * was empty.
     */
    private void displayFromFile1(String url, String fileName) {
        pdfView.fileFromLocalStorage(PdfActivity.this,
                PdfActivity.this,
                PdfActivity.this,
                url,fileName);
    }


    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    /**
     * nbPages is ignored; only the signal that loading finished is used.
     */
    @Override
    public void loadComplete(int nbPages) {
        dismissDialog();
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }


    /**
     * Resolves url to the address OkHttp ends on after following redirects, then derives the file
     * name from it. For example, a final URL ending in /docs/guide.pdf yields guide.pdf. If url is
     * empty or the request throws IOException, fileName stays null and display is still attempted
     * with it.
     */
    public void getFileName(final String url) {
        // The blocking network call must not run on the main thread, so it runs in a new thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = null;
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // Open the connection and get the specific real URL
                        OkHttpClient client = new OkHttpClient(); // create OkHttpClient instance
                        Request request = new Request.Builder().url(url).build(); // build the request
                        Call call = client.newCall(request); // create call instance
                        Response response = call.execute(); // execute the call
                        // response.request() is the last request OkHttp sent, so this is the
                        // address after any redirects rather than the one passed in.
                        HttpUrl realUrl = response.request().url(); // get the real URL
                        Log.e("zmm", "real:"+realUrl);
                        // fetch the real file name
                        if (realUrl != null) {
                            String urlStr = realUrl.toString(); // convert to String
                            // With no slash, lastIndexOf returns -1 and substring(0) keeps the
                            // whole string; a URL that ends in a slash gives an empty name.
                            fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
                        }
                    } catch (IOException e) {
                        e.printStackTrace(); // Catch IOException
                        Log.e("zmm", "Get File Name:"+"error"+e);
                    }
                }

                Log.e("zmm", "fileName--->"+fileName);

                // The viewer is a view, so it is driven from the main thread.
                final String name = fileName;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        displayFromFile1(url,name);
                    }
                });
            }
        }).start(); // Start the thread
    }

    //Loading Pop-up Window Settings
    protected void showPleaseDialog() {
        // Skips showing a dialog on an activity that is already finishing; dismissDialog runs
        // first so an earlier dialog is not left open when the field is overwritten.
        if (!isFinishing()) {
            dismissDialog();
            rotateDialog = new PictureDialog(this);
            rotateDialog.show();
        }
    }

    protected void dismissDialog() {
        // Has no effect when no dialog was created or it is already closed, so the calls from both
        // loadComplete and onDestroy can follow each other.
        if (rotateDialog != null && rotateDialog.isShowing()) {
            rotateDialog.dismiss();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog if loading never completed, so it does not outlive the activity
        // window.
        dismissDialog();
    }
}
