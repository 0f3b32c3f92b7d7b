/*
 * Shows a PDF named by the "name" extra, downloading it from the "url" extra first when it is not
 * already in the app's external files directory. The download is queued with DownloadManager while
 * a progress dialog is shown. A receiver for completed downloads then checks the status of this
 * screen's download id. On success it closes the dialog and loads the file through a FileProvider
 * URI into the PDFView. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.sytenia.bonedict.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.sytenia.bonedict.R;

import java.io.File;

public class PDFActivity extends Activity {
    PDFView pdfView ;
    /**
     * Id returned by enqueue. It is used to pick this screen's entry out of download-complete
     * broadcasts from any app.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    private String url,fileName;
    ProgressDialog dialog;


    /**
     * ACTION_DOWNLOAD_COMPLETE is broadcast for every finished download, so checkStatus queries by
     * downloadId and does not trust the broadcast itself.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_d_f);
        pdfView = findViewById(R.id.pdfView);
        url =  getIntent().getStringExtra("url");
        fileName =  getIntent().getStringExtra("name");
        // The same directory and name are used as the download destination and by openFile, so a
        // file downloaded earlier is found here and opened without a new download.
        File file = new File(getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName);
        if(!file.exists()){
            // The manager is only fetched on the download path. When the file already exists it
            // stays null and checkStatus returns early.
            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            download(url,fileName);
        }else {
            openFile();
        }
        // The receiver is registered after the download is enqueued. A completion broadcast sent
        // before this point is not seen by this screen.
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        findViewById(R.id.top_back).setOnClickListener(v -> finish());
    }
    private void download(String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //设置在通知栏中显示,即下载过程可见
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("下载中");
        request.setDescription(title);
        request.setVisibleInDownloadsUi(true);
        File file = getExternalFilesDir(null);
        // When external storage is unavailable no destination is set and DownloadManager picks its
        // own location, which openFile does not look in.
        if (file != null) {
            request.setDestinationUri(Uri.fromFile(new File(file, title)));
        }
        //设置下载的文件类型
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
        //向系统下载管理器添加请求,获取下载ID
        if(downloadManager==null){
            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        }
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);//于系统下载管理器(Download Manager)入队，排队下载。
            showDialog();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
    private void openFile(){
        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared for the app with a path covering the external files directory.
        Uri uri= FileProvider.getUriForFile(this,getPackageName() + ".provider", new File(getExternalFilesDir(null).getAbsolutePath() +File.separator+  fileName));
        pdfView.fromUri(uri).load();
    }
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        if (downloadManager == null) {
            return;
        }
        Cursor c = downloadManager.query(query);
        // An id that no longer matches a row gives an empty cursor, and nothing happens apart from
        // closing it.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                // Paused, pending and running downloads keep the progress dialog up and wait for a
                // later broadcast.
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    dismiss();
                    c.close();
                    openFile();
                    break;
                case DownloadManager.STATUS_FAILED:
                    c.close();
                    break;
            }
        }
        c.close();
    }
    /**
     * Each call creates a new ProgressDialog, so only the most recent one is referenced by
     * dismiss.
     */
    private void showDialog() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
