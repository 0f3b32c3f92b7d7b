/*
 * Downloads a file through the system DownloadManager and, when the download finishes, opens it
 * with the package installer. onStartCommand reads the file name and URL extras, enqueues a
 * request, and stores the task id and name in fields. The receiver registered in onCreate reads
 * those fields when a completion broadcast arrives, checks the task's status and calls installAPK,
 * which stops the service. The receiver is unregistered in onDestroy.
 */
package com.sytenia.bonedict.util;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class DownLoadService extends Service {
    DownloadManager downloadManager;
    /**
     * Id of the most recently enqueued download; each start command overwrites it.
     */
    long mTaskId;
    public static final String URL = "download_url";
    public static final String FILE_NAME = "file_name";
    private String name;

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL or name, so the service stops for this start id and asks
        // not to be recreated.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        name = intent.getStringExtra(FILE_NAME);
        String url = intent.getStringExtra(URL);
        /*创建下载任务,url就是下载链接**/
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // MIME type guessed from the URL's extension; it is null when the extension is unknown.
        String mime =  mimeTypeMap.getMimeTypeFromExtension(mimeTypeMap.getFileExtensionFromUrl(url));

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        /*允许在计费网络下下载**/
        request.setAllowedOverMetered(true);
        /*允许在漫游时下载**/
        request.setAllowedOverRoaming(true);
        /*此方法表示在下载过程中通知栏会一直显示该下载，在下载完成后仍然会显示，**/
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        /*设置下载后文件存放的位置**/
        File downloadedFile = getExternalFilesDir(null);
        if (downloadedFile != null) {
            File destination = new File(downloadedFile, name);
            // The name comes from the intent, so the resolved path must stay inside the directory;
            // for example "../x.apk" resolves outside it, and the service stops without enqueuing.
            if (!isInsideDirectory(downloadedFile, destination)) {
                Logger.i("下载中失败");
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
            Uri target = Uri.fromFile(destination);
            request.setDestinationUri(target);
        }
        /*设置下载文件的类型，**/
        request.setMimeType(mime);

        downloadManager= (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        /*将下载任务加入下载队列，否则不会进行下载**/
        mTaskId = downloadManager.enqueue(request);


        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Compares canonical paths, with a trailing separator on the directory so that a sibling such
     * as "files2" does not count as inside "files"; an IOException counts as outside.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String directoryPath = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(directoryPath);
        } catch (IOException e) {
            return false;
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                // The broadcast's own download id is not read; the query filters on the stored
                // mTaskId, so the status checked is that of the latest request.
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(mTaskId);
                Cursor cursor = downloadManager.query(query);
                if(cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status){
                        case DownloadManager.STATUS_RUNNING:
                            Logger.i("下载中...");
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            Logger.i("下载完成");
                            // Rebuilds the destination path from onStartCommand out of the same
                            // directory and the stored name.
                            String externalFilesDir = getExternalFilesDir(null) + File.separator + name;
                            Logger.i("下载完成apk: " + externalFilesDir);
                            installAPK(externalFilesDir);
                            cursor.close();
                            break;
                        case DownloadManager.STATUS_FAILED:
                            Logger.i("下载中失败");
                            cursor.close();
                            break;
                    }
                }
                cursor.close();
        }
    };
    /*安装apk**/
    protected void installAPK(String packagePath) {
        // NEW_TASK is required because the activity is started from a service rather than from an
        // activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(packagePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(this, "com.sytenia.bonedict.provider", file);
            Logger.i(apkUri.getPath());
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
