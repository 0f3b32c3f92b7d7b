/*
 * Manages the signed-in user's video downloads. Each download is a DownloadInfo row written
 * through xUtils DbUtils and, while running, an xUtils HttpHandler whose events go through
 * ManagerCallBack. ManagerCallBack saves the row on every event before passing the event on to the
 * page's callback. Unfinished downloads live in the in-memory downloadingInfoList, which the
 * index-based methods use. The finished lists are rebuilt from the database on every call and
 * filtered by the current user id. Several methods throw DbException when a database write fails.
 */
package com.sytenia.bonedict.ui.muker.video.download;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Video downloads of the signed-in user. Each download is a DownloadInfo row (xUtils DbUtils) and,
 * while it runs, an xUtils HttpHandler. downloadingInfoList holds the unfinished downloads shown on
 * the "downloading" page; finished ones are grouped per course for the "downloaded" page.
 */
public class DownloadManager {

    /**
     * Public and mutable. addNewDownload appends to it; removeDownload removes from it, and so
     * does onSuccess when no page callback is set. The int-index methods read it directly, so an
     * index must be valid for this list or get throws IndexOutOfBoundsException.
     */
    public List<DownloadInfo> downloadingInfoList;

    private final Context mContext;
    private final DbUtils db;

    /**
     * Package-private. It opens the database and loads the unfinished rows of whoever is signed in
     * at that moment. A later change of user is not reflected in downloadingInfoList, though the
     * getter methods filter by the current user.
     */
    DownloadManager(Context appContext) {
        mContext = appContext;
        db = DbUtils.create(mContext);
        downloadingInfoList = new ArrayList<>();
        try {
            List<DownloadInfo> all = db.findAll(Selector.from(DownloadInfo.class));
            String userId = currentUserId();
            if (all != null) {
                for (DownloadInfo info : all) {
                    if (info.getState() != HttpHandler.State.SUCCESS && sameUser(info, userId)) {
                        // A download that was running when the app stopped is shown as paused.
                        if (info.getState() != HttpHandler.State.FAILURE) {
                            info.setState(HttpHandler.State.CANCELLED);
                        }
                        // The CANCELLED state set here stays in memory only. It reaches the table
                        // on the next save of this row, for example from backupDownloadInfoList or
                        // stopDownload.
                        downloadingInfoList.add(info);
                    }
                }
            }
        } catch (DbException e) {
            // A read failure is only printed, leaving downloadingInfoList empty or partly filled.
            e.printStackTrace();
        }
    }

    Context getContext() {
        return mContext;
    }

    /**
     * Returns null when no access token exists or the lookup throws. Downloads made while signed
     * out are therefore stored without a user id.
     */
    private static String currentUserId() {
        try {
            if (AuthManager.getInstance().getAccessToken() != null) {
                return AuthManager.getInstance().getAccessToken().getUserId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean sameUser(DownloadInfo info, String userId) {
        // With no signed-in user, only rows whose user id is null or empty match. A signed-in user
        // matches only rows carrying exactly that id.
        return userId == null ? TextUtils.isEmpty(info.getUserId()) : userId.equals(info.getUserId());
    }

    /**
     * Starts downloading url to target and records it.
     *
     * @param avatar     picture of the video
     * @param fileName   name shown on the downloading page
     * @param fileTitle  title shown on the downloaded page
     * @param gid        course (or single video) the file belongs to
     * @param parentName its title
     * @param type       1 course video, other values a single video
     */
    public void addNewDownload(String avatar, String url, String fileName, String fileTitle, String target,
                               boolean autoResume, boolean autoRename, String gid, String parentName, int type,
                               boolean isPerchase, String videoId, final RequestCallBack<File> callback) throws DbException {
        final DownloadInfo downloadInfo = new DownloadInfo();
        // The user id is fixed at creation, so the row stays with the user who started it.
        downloadInfo.setUserId(currentUserId());
        downloadInfo.setAvatar(avatar);
        downloadInfo.setDownloadUrl(url);
        downloadInfo.setAutoRename(autoRename);
        downloadInfo.setAutoResume(autoResume);
        downloadInfo.setFileName(fileName);
        downloadInfo.setFileTitle(fileTitle);
        downloadInfo.setFileSavePath(target);
        downloadInfo.setGid(gid);
        downloadInfo.setParentName(parentName);
        downloadInfo.setType(type);
        downloadInfo.setPerchase(isPerchase);
        downloadInfo.setVideoId(videoId);
        downloadInfo.setState(HttpHandler.State.WAITING);
        // saveBindingId stores the row and sets its generated id on the object. Later saveOrUpdate
        // calls then update this row instead of inserting a new one, and equals can tell this
        // download apart.
        db.saveBindingId(downloadInfo);
        // Added before start, so the download is already listed when ManagerCallBack's first
        // events arrive.
        downloadingInfoList.add(downloadInfo);
        start(downloadInfo, callback);
    }

    private void start(DownloadInfo downloadInfo, RequestCallBack<File> callback) throws DbException {
        com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils();
        // Each start or resume builds a new HttpUtils and a new ManagerCallBack. The returned
        // handler replaces any earlier one on the DownloadInfo.
        HttpHandler<File> handler = http.download(downloadInfo.getDownloadUrl(), downloadInfo.getFileSavePath(),
                downloadInfo.isAutoResume(), downloadInfo.isAutoRename(), new ManagerCallBack(downloadInfo, callback));
        downloadInfo.setHandler(handler);
        // Records the handler's state right after the download is issued, overwriting the WAITING
        // value saved by addNewDownload.
        downloadInfo.setState(handler.getState());
        db.saveOrUpdate(downloadInfo);
    }

    public void resumeDownload(int index, final RequestCallBack<File> callback) throws DbException {
        resumeDownload(downloadingInfoList.get(index), callback);
    }

    /**
     * Re-issues the download with the stored URL, path and flags. Whether it continues from bytes
     * already on disk depends on the autoResume flag passed to HttpUtils.download.
     */
    public void resumeDownload(DownloadInfo downloadInfo, final RequestCallBack<File> callback) throws DbException {
        start(downloadInfo, callback);
    }

    public void removeDownload(int index) throws DbException {
        removeDownload(downloadingInfoList.get(index));
    }

    /**
     * Stops the download, forgets it and deletes its file.
     */
    public void removeDownload(DownloadInfo downloadInfo) throws DbException {
        HttpHandler<File> handler = downloadInfo.getHandler();
        // The handler is cancelled before the file is deleted, so no more bytes are written to a
        // file that is about to be removed.
        if (handler != null && !handler.isCancelled()) {
            handler.cancel();
        }
        // Removal matches by id through DownloadInfo.equals, so a different object loaded for the
        // same row also removes the listed entry.
        downloadingInfoList.remove(downloadInfo);
        db.delete(downloadInfo);
        if (!TextUtils.isEmpty(downloadInfo.getFileSavePath())) {
            File file = new File(downloadInfo.getFileSavePath());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Removes every finished download of that course together with its files.
     */
    public void removeSuccessDownload(DownLoadSuccessInfo successInfo) throws DbException {
        // getDownLoadVideoList returns a new list each call, so removeDownload changing
        // downloadingInfoList or the table does not disturb this loop.
        for (DownloadInfo info : getDownLoadVideoList(successInfo.getGid())) {
            removeDownload(info);
        }
    }

    public void stopDownload(int index) throws DbException {
        stopDownload(downloadingInfoList.get(index));
    }

    public void stopDownload(DownloadInfo downloadInfo) throws DbException {
        HttpHandler<File> handler = downloadInfo.getHandler();
        // When a live handler exists, cancel stops it, and ManagerCallBack.onCancelled later
        // copies the handler's state into the row. Without one, the state is set to CANCELLED here
        // directly. In both cases the row is written immediately below.
        if (handler != null && !handler.isCancelled()) {
            handler.cancel();
        } else {
            downloadInfo.setState(HttpHandler.State.CANCELLED);
        }
        db.saveOrUpdate(downloadInfo);
    }

    public void stopAllDownload() throws DbException {
        // Iterates over a copy, so the loop does not depend on downloadingInfoList staying
        // unchanged while the downloads are stopped.
        for (DownloadInfo downloadInfo : new ArrayList<>(downloadingInfoList)) {
            stopDownload(downloadInfo);
        }
    }

    /**
     * Saves the state of every unfinished download.
     */
    public void backupDownloadInfoList() throws DbException {
        for (DownloadInfo downloadInfo : downloadingInfoList) {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                // state only changes through setState, so the handler's current state is copied in
                // before the row is written. Rows without a handler keep their stored state.
                downloadInfo.setState(handler.getState());
            }
            db.saveOrUpdate(downloadInfo);
        }
    }

    /**
     * Reads every row from the table on each call and keeps those of the current user. A read
     * failure is printed and yields an empty list.
     */
    private List<DownloadInfo> userRows() {
        List<DownloadInfo> rows = new ArrayList<>();
        String userId = currentUserId();
        try {
            List<DownloadInfo> all = db.findAll(Selector.from(DownloadInfo.class));
            if (all != null) {
                for (DownloadInfo info : all) {
                    if (sameUser(info, userId)) {
                        rows.add(info);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * Unfinished downloads of the signed-in user.
     */
    public List<DownloadInfo> getDownLoadingVideoList() {
        List<DownloadInfo> list = new ArrayList<>();
        String userId = currentUserId();
        for (DownloadInfo info : downloadingInfoList) {
            // A finished download can still be in downloadingInfoList when a page callback was
            // attached, because onSuccess removes it only when baseCallBack is null. This state
            // check keeps such entries off the downloading page.
            if (info.getState() != HttpHandler.State.SUCCESS && sameUser(info, userId)) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Finished downloads of one course (or single video) of the signed-in user.
     */
    public List<DownloadInfo> getDownLoadVideoList(String gid) {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : userRows()) {
            // TextUtils.equals treats two nulls as equal, so a null gid matches rows whose gid is
            // null.
            if (info.getState() == HttpHandler.State.SUCCESS && TextUtils.equals(gid, info.getGid())) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Finished downloads of the signed-in user, one entry per course (or single video).
     */
    public List<DownLoadSuccessInfo> getDownLoadCourseList() {
        // LinkedHashMap keeps the groups in the order their first row comes from the table.
        Map<String, DownLoadSuccessInfo> courses = new LinkedHashMap<>();
        for (DownloadInfo info : userRows()) {
            if (info.getState() != HttpHandler.State.SUCCESS) {
                continue;
            }
            // A null gid is grouped under "", together with rows whose gid is "". The group's gid
            // is taken from its first row.
            String key = info.getGid() == null ? "" : info.getGid();
            DownLoadSuccessInfo course = courses.get(key);
            if (course == null) {
                course = new DownLoadSuccessInfo();
                course.setUserId(info.getUserId());
                course.setGid(info.getGid());
                course.setTitle(info.getParentName());
                course.setType(info.getType());
                course.setAvatar(info.getAvatar());
                course.setPerchase(info.isPerchase());
                courses.put(key, course);
            }
            // Count and size accumulate per group. For two "g1" rows of 100 and 250 bytes, the
            // entry has count 2 and total 350. downLoadInfosJson ends up holding the save path of
            // the last row in the group.
            course.setCount(course.getCount() + 1);
            course.setFileTotalLength(course.getFileTotalLength() + info.getFileLength());
            course.setDownLoadInfosJson(info.getFileSavePath());
        }
        return new ArrayList<>(courses.values());
    }

    /**
     * Keeps a download's row up to date and passes every event on to the page's own callback
     * (baseCallBack), which a page may attach later.
     */
    public class ManagerCallBack extends RequestCallBack<File> {
        /**
         * Each instance is tied to one DownloadInfo and is created only by start.
         */
        private final DownloadInfo downloadInfo;
        private RequestCallBack<File> baseCallBack;

        private ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
            this.baseCallBack = baseCallBack;
            this.downloadInfo = downloadInfo;
        }

        public RequestCallBack<File> getBaseCallBack() {
            return baseCallBack;
        }

        /**
         * Lets a page attach or replace its callback while the download is already running. Events
         * that arrive while it is null are still saved to the row.
         */
        public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
            this.baseCallBack = baseCallBack;
        }

        @Override
        public Object getUserTag() {
            // The user tag lives on the page callback. Without one, null is returned and any tag
            // being set is dropped.
            if (baseCallBack == null) return null;
            return baseCallBack.getUserTag();
        }

        @Override
        public void setUserTag(Object userTag) {
            if (baseCallBack == null) return;
            baseCallBack.setUserTag(userTag);
        }

        /**
         * Copies the handler's state into the row before writing it, so the table follows the
         * transfer. A DbException is only printed, because these overrides cannot throw it.
         */
        private void save() {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState());
            }
            try {
                db.saveOrUpdate(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStart() {
            save();
            if (baseCallBack != null) {
                baseCallBack.onStart();
            }
        }

        @Override
        public void onCancelled() {
            save();
            if (baseCallBack != null) {
                baseCallBack.onCancelled();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // total and current overwrite fileLength and progress on every tick, and the row is
            // written each time.
            downloadInfo.setFileLength(total);
            downloadInfo.setProgress(current);
            save();
            if (baseCallBack != null) {
                baseCallBack.onLoading(total, current, isUploading);
            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            if (responseInfo != null && responseInfo.result != null) {
                File file = responseInfo.result;
                // Takes the path and size from the file actually written, which autoRename may
                // have given a different name than the requested target.
                downloadInfo.setFileSavePath(file.getAbsolutePath());
                downloadInfo.setFileLength(file.length());
                downloadInfo.setProgress(file.length());
            }
            // SUCCESS is set explicitly instead of being read from the handler, so the row is
            // marked finished before any page sees the event.
            downloadInfo.setState(HttpHandler.State.SUCCESS);
            try {
                db.saveOrUpdate(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (baseCallBack != null) {
                baseCallBack.onSuccess(responseInfo);
            } else {
                // Without a page callback, the finished download leaves downloadingInfoList here.
                // With one, it stays in the list with SUCCESS state and is filtered out by
                // getDownLoadingVideoList.
                downloadingInfoList.remove(downloadInfo);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // The row receives whatever state the handler reports at failure. The page then gets
            // the error and message unchanged.
            save();
            if (baseCallBack != null) {
                baseCallBack.onFailure(error, msg);
            }
        }
    }
}
