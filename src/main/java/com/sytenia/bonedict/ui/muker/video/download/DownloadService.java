/*
 * Keeps one static DownloadManager tied to the application context, created on demand by
 * getDownloadManager, which also starts this service. When the service is destroyed, it stops the
 * downloads and saves the download list.
 */
package com.sytenia.bonedict.ui.muker.video.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.exception.DbException;

/**
 * Keeps the one DownloadManager of the app alive while downloads run, and saves the state of the
 * unfinished downloads when it stops.
 */
public class DownloadService extends Service {

    private static DownloadManager DOWNLOAD_MANAGER;

    public static DownloadManager getDownloadManager(Context appContext) {
        Context app = appContext.getApplicationContext();
        // A new manager is built when none exists or when the cached one holds a different
        // application context. The service is started in that case too.
        if (DOWNLOAD_MANAGER == null || DOWNLOAD_MANAGER.getContext() != app) {
            DOWNLOAD_MANAGER = new DownloadManager(app);
            Intent downloadSvr = new Intent(appContext, DownloadService.class);
            appContext.startService(downloadSvr);
        }
        return DOWNLOAD_MANAGER;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, so it runs only as a started service.
        return null;
    }

    @Override
    public void onDestroy() {
        // stopAllDownload runs before backupDownloadInfoList. A DbException from either skips
        // whatever follows it and is only printed. super.onDestroy always runs.
        if (DOWNLOAD_MANAGER != null) {
            try {
                DOWNLOAD_MANAGER.stopAllDownload();
                DOWNLOAD_MANAGER.backupDownloadInfoList();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
