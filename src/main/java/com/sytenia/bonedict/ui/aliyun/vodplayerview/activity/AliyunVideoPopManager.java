/*
 * Manages the popups and actions of the video detail screen: the collect toggle, sharing, a
 * discussion input popup and a download selection popup, all from one lazily created shared
 * instance. initView must run first, because every other method uses the activity and the xUtils
 * DbUtils it stores. A download popup first rebuilds the field list of DownloadPopListModule
 * entries, marking those whose URL already has a DownloadInfo row for the current user, then shows
 * a list whose select-all, item and download listeners share list, isAll, selectCount and the
 * adapter. Pressing download sends the chosen video ids to VideoManager; on success each returned
 * video is queued in DownloadManager and recorded in the local download table by queryAndInsert.
 */
package com.sytenia.bonedict.ui.aliyun.vodplayerview.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.database.DBHelper;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.VideoManager;
import com.sytenia.bonedict.http.result.video.DownloadVideoResult;
import com.sytenia.bonedict.ui.muker.data.MukerServiceIml;
import com.sytenia.bonedict.ui.muker.module.VideoCollectModule;
import com.sytenia.bonedict.ui.muker.module.VideoDetailModule;
import com.sytenia.bonedict.ui.muker.module.VideoDetailModuleResult;
import com.sytenia.bonedict.ui.muker.module.VideoPlayItemEntityBean;
import com.sytenia.bonedict.ui.muker.video.download.DownloadInfo;
import com.sytenia.bonedict.ui.muker.video.download.DownloadManager;
import com.sytenia.bonedict.ui.muker.video.download.DownloadPopListModule;
import com.sytenia.bonedict.ui.muker.video.download.DownloadService;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 视频详情界面弹窗，如下载，讨论，分享
 */

public class AliyunVideoPopManager {
    /**
     * Single shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static AliyunVideoPopManager popManager;
    private PopupWindow downLoadPopup;
    /**
     * Adapter over the field list; the popup listeners call notifyDataSetChanged on it after they
     * change selection flags.
     */
    DowloadPopAdapter adapter;
    /**
     * Screen set by initView; methods read its views and its gid, type and location fields, so it
     * must be set before any of them runs.
     */
    MukerVideoActivity activity;
    private DownloadManager downloadManager;
    private PopupWindow discussPopup;
    /**
     * Entries of the current download popup, replaced by each getDownLoadList call and read by the
     * adapter and by every popup listener.
     */
    List<DownloadPopListModule> list;
    /**
     * Read by setCollectImg, which only ever clears it; because the field is public, setting it to
     * true is left to other code.
     */
    public boolean isCollected = false;
    /**
     * Group id saved by downLoadPopupWindow; requestDownloadVideo sends it as the group id for
     * type 1 and passes it to every addNewDownload call.
     */
    private String gid;
    /**
     * Filled by getLocationOnScreen with x at index 0 and y at index 1; only the y value is used,
     * to size the download popup.
     */
    private int[] location = new int[2];
    /**
     * Running count of accepted entries for the download button, reset to 0 only after a request
     * is sent; the item-click listener declares a local with the same name and does not touch this
     * field.
     */
    int selectCount = 0;
    /**
     * True while the select-all button shows its cancel label; cleared when the download popup is
     * dismissed.
     */
    boolean isAll = false;
    /**
     * Bound to the looper of the thread that creates the instance; used only to delay showing the
     * keyboard.
     */
    Handler handler = new Handler();
    /**
     * xUtils database used to look up DownloadInfo rows when deciding whether an entry is already
     * downloaded.
     */
    private DbUtils db;
    private String videoIds;

    /**
     * Double-checked creation: the outer check avoids taking the lock once the instance exists,
     * and the inner check stops two threads that both saw null from each creating one.
     */
    public static AliyunVideoPopManager getInstance() {
        if (popManager == null)
            synchronized (AliyunVideoPopManager.class) {
                if (popManager == null) {
                    popManager = new AliyunVideoPopManager();
                }
            }
        return popManager;
    }

    public void initView(MukerVideoActivity activity) {
        // Calling initView again with a new activity replaces both the activity and the DbUtils
        // handle for all later calls.
        this.activity = activity;
        db = DbUtils.create(activity);
    }

    /**
     * Callback passed to the latest setCollectImg call.
     */
    public CollectVideoCourse collectVideoCourse;

    /**
     * 点击收藏按钮
     */
    public void setCollectImg(CollectVideoCourse collectVideoCourses) {
        // When the video is collected, the icon and flag are cleared here before the callback is
        // asked to uncollect; when it is not, only the callback is called, so updating the icon
        // and flag is left to it.
        collectVideoCourse = collectVideoCourses;
        if (isCollected) {
            activity.mTitleCollect.setSelected(false);
            isCollected = false;
            collectVideoCourse.collectVideo(false);
        } else
            collectVideoCourses.collectVideo(true);
    }

    /**
     * Implemented by the caller to send the collect or uncollect request; true means collect.
     */
    public interface CollectVideoCourse {
        /**
         * 收藏课程
         *
         * @param isCollect 是否收藏
         */
        void collectVideo(boolean isCollect);
    }

    /**
     * 分享
     */
    public void performShare(VideoDetailModuleResult detailVideo) {
        // Builds the share content from the detail result and anchors the share UI to the
        // activity's root view.
        ShareUtils.performShare(activity, detailVideo.getTitle(), detailVideo.getShareIntroduction(), StringUtils.getImageUrl(detailVideo.getAvatar()),
                detailVideo.getShareAddress(), activity.findViewById(R.id.root));
    }

    /**
     * 讨论
     */
    public void showDiscussPopupWindow(final String beReplyGid, String beReplyUserName) {
        // beReplyGid is passed unchanged to addDiscuss as the reply target, while beReplyUserName
        // only sets the "@name" hint and is skipped when empty.
        View view = LayoutInflater.from(activity).inflate(R.layout.muker_video_pop_discuss, null);
        final EditText et_content = (EditText) view.findViewById(R.id.et_content);
        final LinearLayout bt_send = (LinearLayout) view.findViewById(R.id.bt_send);
        if (!TextUtils.isEmpty(beReplyUserName)) {
            et_content.setHint("@" + beReplyUserName);
        }
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before validation so repeated taps cannot send the same
                // text twice while a request is pending; the empty-text path and both callbacks
                // enable it again.
                bt_send.setEnabled(false);
                final String s = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToastShort(activity, R.string.tip_empty_discuss);
                    bt_send.setEnabled(true);
                    return;
                }
                // The discussion is posted with the screen's gid, the reply gid, the type
                // converted to a string, the trimmed text and the screen's location.
                MukerServiceIml.getInstance().addDiscuss(activity.gid, beReplyGid, activity.type + "", s, activity.location, new Callback<VideoCollectModule>() {
                    @Override
                    public void success(VideoCollectModule videoCollectModule, Response response) {
                        bt_send.setEnabled(true);
                        // The popup is closed and the text cleared whatever the result; the toast
                        // then depends on the body: code 1 shows success, an empty message shows
                        // the generic failure, any other message is shown as is, and a null body
                        // shows nothing.
                        discussPopup.dismiss();
                        et_content.setText("");
                        if (videoCollectModule != null && videoCollectModule.getCode() == 1) {
                            ToastUtil.showToastShort(activity, R.string.success_discuss);
                        } else if (videoCollectModule != null && TextUtils.isEmpty(videoCollectModule.getMessage())) {
                            ToastUtil.showToastShort(activity, R.string.failed_discuss);
                        } else if (videoCollectModule != null) {
                            ToastUtil.showToastShort(activity, videoCollectModule.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On a network or conversion failure the popup also closes and the text is
                        // cleared; the error's own message is shown when it has one, otherwise the
                        // generic failure text.
                        bt_send.setEnabled(true);
                        discussPopup.dismiss();
                        et_content.setText("");
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            ToastUtil.showToastShort(activity, error.getMessage());
                        } else
                            ToastUtil.showToastShort(activity, R.string.failed_discuss);
                    }
                });
            }
        });

        // The focusable flag lets the EditText in the popup take keyboard input; the width fills
        // the screen and the height wraps the layout.
        discussPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        discussPopup.setBackgroundDrawable(new PaintDrawable(activity.getResources().getColor(android.R.color.transparent)));
        // Adjust-resize makes the window shrink when the soft keyboard opens, so the input stays
        // visible above it.
        discussPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        discussPopup.showAtLocation(activity.findViewById(R.id.ll_bottom_muker_activity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        discussPopup.setOutsideTouchable(true);
        // The keyboard is requested 100 ms after the popup is shown, through the handler, so the
        // popup is laid out before its EditText takes focus.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AndTools.showKeyboard(activity, et_content);
            }
        }, 100);
    }

    /**
     * 显示课程录播下载PopupWindow
     */
    public void downLoadPopupWindow(List<VideoPlayItemEntityBean> videoPlayListModule, String gid, String title, int type, VideoDetailModuleResult detailVideo) {
        // Course playback variant: the two downLoadPopupWindow overloads differ only in which
        // getDownLoadList builds the entries; both refresh the DownloadManager before building the
        // popup.
        this.gid = gid;
        downloadManager = DownloadService.getDownloadManager(activity);
        getDownLoadList(videoPlayListModule, gid, title, type, detailVideo);
        getDownLoadPopupWindow(title, type);
    }

    /**
     * 显示短视频下载PopupWindow
     */
    public void downLoadPopupWindow(VideoDetailModule videoDetailModule, String gid, String title, int type, VideoDetailModuleResult detailVideo) {
        this.gid = gid;
        downloadManager = DownloadService.getDownloadManager(activity);
        getDownLoadList(videoDetailModule, gid, title, type, detailVideo);
        getDownLoadPopupWindow(title, type);
    }

    /**
     * 短视频
     */
    private void getDownLoadList(VideoDetailModule videoDetailModule, String gid, String title, int type, VideoDetailModuleResult detailVideo) {
        // Short video: the list gets exactly one entry, built only from the detail result and
        // marked not purchased.
        list = new ArrayList();
        String path = detailVideo.getVideoUrl();
        String titles = detailVideo.getTitle();
        String videoTraffic = detailVideo.getVideoTraffic();
        String avatar = detailVideo.getAvatar();
        String videoId = detailVideo.getVideoId().getVideoId();
        String userId;

        boolean isExist = false;
        try {
            // An entry counts as downloaded when a DownloadInfo row matches both the current user
            // id and the video URL; a DbException is printed and leaves isExist false, so the
            // entry just looks not downloaded.
            userId = AuthManager.getInstance().getAccessToken().getUserId();
            DownloadInfo downloadInfo = db.findFirst(Selector.from(DownloadInfo.class).where("userId", "=", userId).and("downloadUrl", "=", path));
            if (downloadInfo != null)
                isExist = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        DownloadPopListModule eachItem = new DownloadPopListModule(titles, path, title, isExist, videoTraffic, avatar, false, videoId);
        list.add(eachItem);
    }

    /**
     * 课程录播
     */
    private void getDownLoadList(List<VideoPlayItemEntityBean> videoPlayListModule, String gid, String title, int type, VideoDetailModuleResult detailVideo) {
        list = new ArrayList();
        // Type 1 adds one entry per playlist item that is purchased or free; any other type falls
        // back to a single entry from the detail result, as the short-video path does.
        if (type == 1) {
            for (int i = 0; i < videoPlayListModule.size(); i++) {
                String path = null;
                String titles = null;
                String videoTraffic = null;
                String avatar = null;
                String videoId = null;
                boolean isPerchase = false;
                int Price = 0;
                VideoPlayItemEntityBean schedule = videoPlayListModule.get(i);
                path = schedule.getVideoUrl();
                titles = schedule.getTitle();
                videoTraffic = schedule.getVideoTraffic();
                avatar = schedule.getAvatar();
                videoId = schedule.getVideoId().getVideoId();
                isPerchase = schedule.isPerchase();
                // The cast truncates the price, so 0.5 becomes 0 and the item is listed as free,
                // while 9.9 becomes 9 and the item is listed only when purchased.
                Price = (int) schedule.getPrice();
                if (isPerchase || Price == 0) {
                    Logger.e("titles==" + titles + ", isPerchase==" + isPerchase + ", path" + path);
                    String userId = null;
                    boolean isExist = false;
                    try {
                        userId = AuthManager.getInstance().getAccessToken().getUserId();
                        // Same already-downloaded lookup as the short-video path, by user id and
                        // video URL, done once per listed item.
                        DownloadInfo downloadInfo = db.findFirst(Selector.from(DownloadInfo.class).where("userId", "=", userId).and("downloadUrl", "=", path));
                        if (downloadInfo != null)
                            isExist = true;
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    DownloadPopListModule eachItem = new DownloadPopListModule(titles, path, title, isExist, videoTraffic, avatar, isPerchase, videoId);
                    list.add(eachItem);
                }
            }
        } else {
            String path = detailVideo.getVideoUrl();
            String titles = detailVideo.getTitle();
            String videoTraffic = detailVideo.getVideoTraffic();
            String avatar = detailVideo.getAvatar();
            String videoId = detailVideo.getVideoId().getVideoId();
            String userId;

            boolean isExist = false;
            try {
                userId = AuthManager.getInstance().getAccessToken().getUserId();
                DownloadInfo downloadInfo = db.findFirst(Selector.from(DownloadInfo.class).where("userId", "=", userId).and("downloadUrl", "=", path));
                if (downloadInfo != null)
                    isExist = true;
            } catch (DbException e) {
                e.printStackTrace();
            }
            DownloadPopListModule eachItem = new DownloadPopListModule(titles, path, title, isExist, videoTraffic, avatar, false, videoId);
            list.add(eachItem);
        }
    }

    /**
     * Needs the list already built. The popup height is the screen height minus the y of
     * popDownLine, so it reaches from that line to the bottom; for example a 1920-pixel screen
     * with the line at 600 gives a 1320-pixel popup.
     */
    private void getDownLoadPopupWindow(String title, final int type) {
        View view = LayoutInflater.from(activity).inflate(R.layout.muker_video_pop_download_view, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        activity.popDownLine.getLocationOnScreen(location);
        downLoadPopup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, Utils.getScreenMetrics(activity).y - location[1]);
        // A background drawable is set so that, together with focus, the popup reacts to touches
        // outside it and to the back key.
        downLoadPopup.setBackgroundDrawable(new PaintDrawable());
        downLoadPopup.setFocusable(true);
        // The screen is dimmed to 0.4 alpha while the popup is open; both the back key path and
        // onDismiss put it back to 1.0.
        Utils.setWindowBackGroundAlpha(activity, 0.4f);// 设置半透明背景色
        // The back key is consumed even when the popup is not showing; other keys are passed on.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (downLoadPopup.isShowing()) {
                        downLoadPopup.dismiss();
                        Utils.setWindowBackGroundAlpha(activity, 1.0f);// 恢复背景色
                    }
                    return true;
                }
                return false;
            }
        });
        // Dismissal restores the alpha and clears isAll, so the next popup opens with the
        // select-all button in its plain state.
        downLoadPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setWindowBackGroundAlpha(activity, 1.0f);// 恢复背景色
                isAll = false;
            }
        });
        ImageView close = (ImageView) view.findViewById(R.id.close);
        TextView tv_title = (TextView) view.findViewById(R.id.download_title);
        final ListView download_list = (ListView) view.findViewById(R.id.download_list);
        final TextView download_all = (TextView) view.findViewById(R.id.download_all);
        final TextView download = (TextView) view.findViewById(R.id.download);
        adapter = new DowloadPopAdapter();
        download_list.setAdapter(adapter);
        download_list.setDivider(null);
        tv_title.setText(title);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downLoadPopup != null)
                    downLoadPopup.dismiss();
            }
        });

        // Every entry starts unselected whatever state it was built with, so the adapter and the
        // counters begin at zero.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsSelected(false);
        }
        // Select-all toggles all entries at once and switches both buttons together: plain labels
        // when clearing, highlighted labels with a download count equal to the list size when
        // selecting.
        download_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAll) {
                    isAll = false;
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIsSelected(false);
                    }
                    download_all.setTextColor(activity.getResources().getColor(R.color.normal_text_color));
                    download_all.setText(R.string.all_select);
                    download.setTextColor(activity.getResources().getColor(R.color.normal_text_color));
                    download.setText(R.string.download);
                } else {
                    isAll = true;
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIsSelected(true);
                    }
                    download_all.setTextColor(activity.getResources().getColor(R.color.main_color));
                    download_all.setText(R.string.cancel_select_all);
                    download.setTextColor(activity.getResources().getColor(R.color.main_color));
                    download.setText(activity.getString(R.string.download_counts, String.valueOf(list.size())));
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Each tap flips one entry and then recounts selections from scratch; for example with 3
        // entries, 0 selected gives plain labels, 2 gives "download 2" with plain select-all, and
        // 3 sets isAll and shows the cancel label.
        download_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.get(position).isSelected()) {
                    list.get(position).setIsSelected(false);
                } else {
                    list.get(position).setIsSelected(true);
                }
                int selectCount = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelected()) {
                        selectCount++;
                    }
                }
                if (selectCount == 0) {
                    download.setTextColor(activity.getResources().getColor(R.color.normal_text_color));
                    download.setText(R.string.download);
                    download_all.setTextColor(activity.getResources().getColor(R.color.normal_text_color));
                    download_all.setText(R.string.all_select);
                } else {
                    download.setTextColor(activity.getResources().getColor(R.color.main_color));
                    download.setText(activity.getString(R.string.download_counts, String.valueOf(selectCount)));
                    if (selectCount == list.size()) {
                        isAll = true;
                        download_all.setTextColor(activity.getResources().getColor(R.color.main_color));
                        download_all.setText(R.string.cancel_select_all);
                    } else {
                        isAll = false;
                        download_all.setTextColor(activity.getResources().getColor(R.color.normal_text_color));
                        download_all.setText(R.string.all_select);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Download collects the selected entries that have a URL; each selected entry with an
        // empty URL gets a toast naming its title and is skipped.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List downloadList = new ArrayList();
                String targetPath = null;
                try {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected()) {
                            String target = list.get(i).getName();
                            // getFilePath also creates the download folder if needed; targetPath
                            // ends up holding the path for the last selected entry and is what
                            // gets passed on to the request.
                            targetPath = getFilePath(target + ".mp4", activity);
                            if (TextUtils.isEmpty(list.get(i).getPath())) {
                                ToastUtil.showToastShort(activity, activity.getString(R.string.not_found_download_video_url, list.get(i).getTitle()));
                            } else {
                                downloadList.add(list.get(i));
                                selectCount++;
                            }
                        }
                    }

                    // If nothing usable was selected a toast is shown and the popup stays open;
                    // otherwise the analytics event is logged, the request is sent, the counter
                    // reset and the popup closed.
                    if (selectCount == 0) {
                        ToastUtil.showToastShort(activity, R.string.no_select_download_video);
                    } else {
                        MobclickAgent.onEvent(activity, "MukerVideoActivity_download_video");
                        requestDownloadVideo(downloadList, targetPath, type);
                        selectCount = 0;
                        downLoadPopup.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The popup slides in with the bottom animation style and is anchored at the bottom centre
        // of the root view.
        downLoadPopup.setAnimationStyle(R.style.AnimBottom);
        downLoadPopup.showAtLocation(activity.findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 获取文件路径
     */
    private String getFilePath(String filename, Context context) {
        // 创建在应用私有的外部文件目录
        String target = context.getExternalFilesDir(null) + "/骨科视频/";
        // The folder sits under the app's external files directory; mkdirs is attempted only when
        // it is missing and its result is not checked.
        File dir = new File(target);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names are title + ".mp4"; a second video with the same title in one download gets "_" + its video id.
        File result = new File(dir, filename);
        // Only the path is returned; the file itself is not created here.
        return result.getAbsolutePath();
    }

    /**
     * 下载视频
     */
    private void requestDownloadVideo(final List<DownloadPopListModule> downloadList, final String target, final int type) {
        // Ids are joined with commas and no trailing comma, so ids a, b and c become "a,b,c" and a
        // single id has no comma.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < downloadList.size(); i++) {
            ids.append(downloadList.get(i).getVideoId());
            if (i != downloadList.size() - 1) {
                ids.append(",");
            }
        }
        String groupGid = "";
        // A group id is sent only for type 1 course downloads; other types send an empty string.
        if (type == 1) {
            groupGid = gid;
        } else {
            groupGid = "";
        }
        VideoManager.getInstance().downloadVideo(ids.toString(), groupGid, new Callback<DownloadVideoResult>() {
            @Override
            public void success(DownloadVideoResult downloadVideoResult, Response response) {
                // The queue is filled only when the screen is still set and the server returns
                // code 1; any other code ends the call without a toast.
                if (activity != null && downloadVideoResult.getCode() == 1) {
                    List<String> titles = new ArrayList<>();
                    for (int i = 0; i < downloadVideoResult.getResult_data().size(); i++) {
                        DownloadVideoResult.ResultDataBean resultDataBean = downloadVideoResult.getResult_data().get(i);
                        try {
                            // The check looks at every earlier title in this response, so three
                            // videos titled Intro with ids 7, 9 and 12 become Intro.mp4,
                            // Intro_9.mp4 and Intro_12.mp4.
                            String downloadName = resultDataBean.getTitle() + (titles.contains(resultDataBean.getTitle()) ? "_" + resultDataBean.getVideoId() : "") + ".mp4";
                            titles.add(resultDataBean.getTitle());
                            String filePath = getFilePath(downloadName, activity);
                            // Spaces in the URL are replaced with %20 before queueing, and no
                            // other characters are encoded; the field gid is passed whatever the
                            // type.
                            downloadManager.addNewDownload(resultDataBean.getAvatar(), resultDataBean.getVideoUrl().replaceAll(" ", "%20"),
                                    resultDataBean.getTitle(), resultDataBean.getTitle(),
                                    filePath, true, false, gid, resultDataBean.getTitle(), type,
                                    true, resultDataBean.getVideoId(), null);
                            // The video is also recorded in the local download table; a
                            // DbException for one video is printed and the loop goes on with the
                            // next.
                            queryAndInsert(resultDataBean.getVideoId(), resultDataBean.getTitle());
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    // This toast is shown after the loop even if some videos failed to be queued.
                    ToastUtil.showToastLong(activity, "已加入下载列表，我的模块->我的下载,查看下载进度");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request only shows a retry toast; nothing is queued and the popup is
                // already closed.
                if (activity != null) {
                    ToastUtil.showToastLong(activity, "下载列表添加失败,请重新选择");
                }
            }
        });

    }

    /**
     * 向本地数据库中插入已下载视频数据
     */
    private void queryAndInsert(String videoId, String videoName) {

        // Nothing is recorded when there is no user id; otherwise a row is inserted only when none
        // exists for this user and video, so downloading again does not add duplicates.
        String userId = AuthManager.getInstance().getAccessToken().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        SQLiteDatabase db = DBHelper.getInstance(activity).getWritableDatabase();
        Cursor cursor = db.query(DBHelper.TABLE_DOWNLOAD, null, " user_id = ? and video_id = ? ",
                new String[]{userId, videoId}, null, null, null, null);
        if (cursor.getCount() <= 0) {
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("video_id", videoId);
            values.put("video_name", videoName);

            // insert returns the new row id or -1 on failure, so any positive value is logged as
            // success.
            long result = db.insert(DBHelper.TABLE_DOWNLOAD, null, values);
            if (result > 0) {
                Logger.i("插入已下载视频数据成功");
            } else {
                Logger.e("插入已下载视频数据失败");
            }
        }
        // The cursor and the database opened from DBHelper are both closed before returning, on
        // both the insert and no-insert paths.
        cursor.close();
        db.close();
    }

    /**
     * Reads the outer list field directly, so after each getDownLoadList call it shows the new
     * entries once notified.
     */
    private class DowloadPopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and their child views cached in a ViewHolder stored in the
            // row's tag; recycled rows reuse the cached views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.muker_video_pop_download_list_item, null);
                holder.title_item_index = (TextView) convertView.findViewById(R.id.title_item_index);
                holder.title_item = (TextView) convertView.findViewById(R.id.title_item);
                holder.download_size = (TextView) convertView.findViewById(R.id.download_size);
                holder.download_img = (ImageView) convertView.findViewById(R.id.download_img);
                holder.root = convertView.findViewById(R.id.root);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title_item.setText(list.get(position).getName());
            // The selected state is set in both branches so a recycled row never keeps the check
            // mark of the entry it showed before.
            if (list.get(position).isSelected()) {
                holder.download_img.setSelected(true);
            } else {
                holder.download_img.setSelected(false);
            }
            holder.download_size.setText(list.get(position).getVideoTraffic());
            return convertView;
        }

        /**
         * Caches the child views of one row; only the title, size and image views are set by
         * getView.
         */
        class ViewHolder {
            TextView title_item_index;
            TextView title_item;
            TextView download_size;
            ImageView download_img;
            View root;
        }
    }
}
