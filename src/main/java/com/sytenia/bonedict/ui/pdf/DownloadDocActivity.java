/*
 * Downloads a document from the URL in the "docUrl" extra into a docs folder under the app's
 * external files directory, showing progress on a bar, then opens PdfShowActivity on the saved
 * file. onCreate sets up FileDownloader before downloadDoc creates the task, and onDestroy pauses
 * every task and unbinds the downloader service. Only the bare file name is handed to the viewer,
 * so the viewer must rebuild the same docs path.
 */
package com.sytenia.bonedict.ui.pdf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;

import java.io.File;

public class DownloadDocActivity extends BaseActivity {
    private final String TAG = DownloadDocActivity.class.getSimpleName();
    private ProgressBar progressBar;
    String docUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_doc);
        // Must run before getImpl() is used in downloadDoc, which is why it comes ahead of the URL
        // check.
        FileDownloader.setup(this);
        progressBar = findViewById(R.id.progressBar);
        docUrl = getIntent().getStringExtra("docUrl");
        // A missing or empty extra only shows a toast; no download starts and the screen stays
        // open.
        if (!TextUtils.isEmpty(docUrl)){
            downloadDoc(docUrl);
        }else {
            Toast.makeText(this,"未找到pdf资源",Toast.LENGTH_SHORT).show();
        }
        findViewById(R.id.left_imbt).setVisibility(View.VISIBLE);
        findViewById(R.id.left_imbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void downloadDoc(String docUrl) {
        // The folder is created on demand, and mkdirs also creates any missing parent directories.
        String dirPath = getExternalFilesDir(null).getAbsolutePath()+"/docs";
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();//创建文件夹
        }
        // Naming by the millisecond clock gives each download its own file rather than reusing
        // one, so earlier downloads stay in the folder.
        String pdfName = System.currentTimeMillis()+".pdf";
        File f3 = new File(getExternalFilesDir(null).getAbsolutePath()+"/docs",pdfName);

        FileDownloader.getImpl().create(docUrl)
                .setPath(f3.getPath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Percentage from bytes: 300 of 1200 bytes gives 0.25 * 100 = 25; the
                        // double cast avoids integer division, which would give 0 until the
                        // download ends.
                        progressBar.setProgress((int) ((double)soFarBytes/totalBytes*100));
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Intent intent = new Intent(DownloadDocActivity.this,PdfShowActivity.class);
                        intent.putExtra("pdfName",pdfName);
                        startActivity(intent);
                        // Fills the bar on completion, then finishes this screen one second after
                        // the viewer has been started, so going back from the viewer skips this
                        // screen.
                        progressBar.setProgress(100);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },1000);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Errors are printed, the user is told, and the screen closes.
                        e.printStackTrace();
                        Toast.makeText(DownloadDocActivity.this,"pdf下载失败",Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    @Override
    protected void onDestroy() {
        // Pausing all tasks stops a download still running when the screen closes, and unbinding
        // releases the downloader's service connection.
        FileDownloader.getImpl().pauseAll();
        FileDownloader.getImpl().unBindService();
        super.onDestroy();
    }
}
