/*
 * Lists cached videos, which are course downloads from the download manager plus loose video files
 * in a folder under the app's external files directory, and lets the user play, select and delete
 * them. updateData and deleteVideo rebuild the shared list on a worker thread and hand it to the
 * adapter on the UI thread. EventBus messages of type 0 show or hide the delete bar, which
 * switches row taps from opening a video to toggling its selection, and type 4 reloads the list.
 * Tapping a loose file looks up its video id in the local download table and, when one is found,
 * asks the server for watch rights before playing.
 */
package com.sytenia.bonedict.ui.user.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.database.DBHelper;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.model.CanWatchBean;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.LoacalVideoPlayActivity;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.muker.video.download.DeleteDownLoad;
import com.sytenia.bonedict.ui.muker.video.download.DownLoadSuccessInfo;
import com.sytenia.bonedict.ui.muker.video.download.DownloadInfo;
import com.sytenia.bonedict.ui.muker.video.download.DownloadManager;
import com.sytenia.bonedict.ui.muker.video.download.DownloadService;
import com.sytenia.bonedict.ui.user.activity.VideoCachedListActivity;
import com.sytenia.bonedict.ui.user.login.RealNameAuthenticationSelectActivity;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VideoCacheFragment extends Fragment implements View.OnClickListener {
    ListView listview;
    MyAdapter adapter;
    View view;
    private DownloadManager downloadManager;
    /**
     * The shared row list holds course entries first and then the loose files appended by
     * queryLoacalVideo. Each reload replaces it rather than clearing it, and after updateData the
     * adapter holds the same reference, so selection flags set here show up in the rows.
     */
    private List<DownLoadSuccessInfo> list = new ArrayList<>();
    private Context mAppContext;
    RelativeLayout rlNoData;
    TextView tvNoData;
    TextView deleteAll;
    TextView delete;
    FrameLayout deleteView;
    /**
     * True while every row is selected, whether through the select-all button or by picking rows
     * one by one; selectAll reads it to decide which way to toggle.
     */
    boolean isAll = false;
    /**
     * Set only by type-0 events; the adapter reads it to show the check icons and to send row taps
     * to selection instead of playback.
     */
    boolean isShowDelete = false;
    /**
     * Set on the worker thread when at least one selected row was deleted, then read and reset on
     * the UI thread to choose between resetting the bottom bar and showing a toast.
     */
    boolean isHasSelectedDelete;

    ProgressDialog dialog;
    private Dialog tipDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_cached_view, container, false);
        listview = (ListView) view.findViewById(R.id.listview);
        rlNoData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        deleteAll = (TextView) view.findViewById(R.id.delete_all);
        delete = (TextView) view.findViewById(R.id.delete);
        deleteView = (FrameLayout) view.findViewById(R.id.delete_view);

        // Paired with the unregister call in onDestroyView, so events arrive only while this view
        // exists.
        EventBus.getDefault().register(this);
        mAppContext = getActivity().getApplicationContext();
        // A single dialog instance is reused by authDialog, which checks isShowing so that prompts
        // do not stack.
        tipDialog = new AlertDialog.Builder(getActivity()).create();
        initView();
        return view;
    }

    private void initView() {
        tvNoData.setText("您没有本地视频！");
        deleteAll.setOnClickListener(this);
        delete.setOnClickListener(this);
        downloadManager = DownloadService.getDownloadManager(mAppContext);
        adapter = new MyAdapter(getActivity());
        listview.setAdapter(adapter);
        listview.setDivider(null);
        // The first load starts only after the adapter is attached, so the UI-thread step always
        // has an adapter to fill.
        updateData();
    }

    private void updateData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Course entries load first and queryLoacalVideo appends the loose files to this
                // same list; both run off the UI thread before the adapter sees the result.
                list = downloadManager.getDownLoadCourseList();
                queryLoacalVideo();
                try {
                    // The fragment may be detached by the time the worker finishes, and then
                    // getActivity() returns null, so the UI update is skipped.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.updateData(list);
                                // The empty view shows the no-data layout whenever the adapter
                                // reports zero rows.
                                listview.setEmptyView(rlNoData);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Adds one row per file in the local video folder, then drops that row again when a download
     * in progress or a finished course video is saved at the same absolute path. For example, with
     * files a and b where b is a finished course video, only a is left appended. Rows built here
     * have an empty gid, which later code uses to tell loose files from courses.
     */
    private void queryLoacalVideo() {
        try {
            //查找本地视频，过滤已下载过的视频。
            File listFiles[] = getLoacalVideoList();
            List<DownloadInfo> downloadList = downloadManager.getDownLoadingVideoList();
            List<DownLoadSuccessInfo> videoList = downloadManager.getDownLoadCourseList();
            // listFiles is null when the folder is missing or could not be listed, and then the
            // list is left as it is.
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    File file = listFiles[i];
                    DownLoadSuccessInfo downLoadSuccessInfo = new DownLoadSuccessInfo();
                    downLoadSuccessInfo.setUserId("");
                    downLoadSuccessInfo.setFileTotalLength(file.length());
                    downLoadSuccessInfo.setGid("");
                    downLoadSuccessInfo.setTitle(file.getName());
                    // A loose file counts as one video marked as purchased, and that flag reaches
                    // the player as the isPerchase extra.
                    downLoadSuccessInfo.setType(1);
                    downLoadSuccessInfo.setAvatar("");
                    downLoadSuccessInfo.setPerchase(true);
                    downLoadSuccessInfo.setCount(1);
                    // The absolute file path is stored in the downLoadInfosJson field, and both
                    // deletion and playback read the path back from there.
                    downLoadSuccessInfo.setDownLoadInfosJson(file.getAbsolutePath());
                    list.add(downLoadSuccessInfo);
                    for (int j = 0; j < downloadList.size(); j++) {
                        if (file.getAbsolutePath().equals(downloadList.get(j).getFileSavePath())) {
                            list.remove(list.size() - 1);
                        }
                    }
                    for (int k = 0; k < videoList.size(); k++) {
                        // Each finished course is queried by its gid for its individual files, so
                        // this lookup repeats for every local file.
                        List<DownloadInfo> downloadInfoList = downloadManager.getDownLoadVideoList(videoList.get(k).getGid());
                        for (int m = 0; m < downloadInfoList.size(); m++) {
                            if (file.getAbsolutePath().equals(downloadInfoList.get(m).getFileSavePath())) {
                                list.remove(list.size() - 1);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File[] getLoacalVideoList() {
        try {
            // Any exception here, such as one from a detached fragment, returns null, which
            // queryLoacalVideo treats as no files.
            File path = new File(getActivity().getExternalFilesDir(null) + "/骨科视频/");
            File listFiles[] = path.listFiles();
            return listFiles;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_all:
                selectAll();
                break;
            case R.id.delete:
                deleteVideo();
                break;

        }
    }

    /**
     * Deletes every selected row on a worker thread and then reloads the list from the manager and
     * the folder. Loose rows with an empty gid are removed by deleting the file at the stored
     * path, and course rows go through removeSuccessDownload. If nothing was selected, only a
     * toast appears; otherwise the bottom bar goes back to its normal labels.
     */
    private void deleteVideo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i).isSelected()) {
                            isHasSelectedDelete = true;
                            if (TextUtils.isEmpty(list.get(i).getGid())) {
                                //本地下载的视频
                                File file = new File(list.get(i).getDownLoadInfosJson());
                                if (file.exists()) {
                                    file.delete();
                                }
                            } else {
                                downloadManager.removeSuccessDownload(list.get(i));
                            }
                        }
                    }
                    // The list is rebuilt before the UI step, so the adapter never receives the
                    // rows that were just removed.
                    list = downloadManager.getDownLoadCourseList();
                    queryLoacalVideo();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.updateData(list);
                                adapter.notifyDataSetChanged();

                                if (isHasSelectedDelete) {
                                    setNormalBottom();
                                    isHasSelectedDelete = false;
                                } else {
                                    ToastUtil.showToastShort(getActivity(), R.string.no_delete_video);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Toggles between selecting and clearing every row based on isAll. Selecting turns both
     * buttons to the main colour, labels the first as cancel-select-all and gives the second a
     * count label; for example, 5 rows give delete_counts with 5. Clearing goes back to the normal
     * labels through setNormalBottom.
     */
    private void selectAll() {
        if (isAll) {
            isAll = false;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setIsSelected(false);

            }
            setNormalBottom();
        } else {
            isAll = true;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setIsSelected(true);
            }
            deleteAll.setTextColor(getActivity().getResources().getColor(R.color.main_color));
            deleteAll.setText(R.string.cancel_select_all);
            delete.setTextColor(getActivity().getResources().getColor(R.color.main_color));
            delete.setText(getActivity().getString(R.string.delete_counts, list.size()));
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Restores both bottom buttons to the normal colour and labels and clears isAll; the selection
     * flags on the rows are left untouched.
     */
    private void setNormalBottom() {
        deleteAll.setTextColor(getActivity().getResources().getColor(R.color.normal_text_color));
        deleteAll.setText(R.string.all_select);
        delete.setTextColor(getActivity().getResources().getColor(R.color.normal_text_color));
        delete.setText(R.string.delete);
        isAll = false;
    }


    /**
     * Flips the tapped row's selection, recounts every selected row and updates the bar. A count
     * of zero resets the bar; otherwise the delete label shows the count, and select-all becomes
     * cancel when all rows are selected. For example, with 3 rows and 2 selected, tapping the
     * third gives a count of 3, which equals the size, so isAll becomes true.
     */
    private void setItemClick(int position) {
        if (list.get(position).isSelected()) {
            list.get(position).setIsSelected(false);
        } else {
            list.get(position).setIsSelected(true);
        }
        int selectedCount = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                selectedCount++;
            }
        }
        if (selectedCount == 0) {
            setNormalBottom();
        } else {
            delete.setTextColor(getActivity().getResources().getColor(R.color.main_color));
            delete.setText(getActivity().getString(R.string.delete_counts, selectedCount));
            if (selectedCount == list.size()) {
                isAll = true;
                deleteAll.setTextColor(getActivity().getResources().getColor(R.color.main_color));
                deleteAll.setText(R.string.cancel_select_all);
            } else {
                isAll = false;
                deleteAll.setTextColor(getActivity().getResources().getColor(R.color.normal_text_color));
                deleteAll.setText(R.string.all_select);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * EventBus delivers each posted DeleteDownLoad here on the main thread: type 0 toggles delete
     * mode, type 4 reloads the list, and any other type is ignored. Unlike updateData, the type-4
     * reload reads the database and folder on the main thread.
     */
    public void onEventMainThread(DeleteDownLoad deleteDownLoad) {
        if (deleteDownLoad.getType() == 0) {
            if (deleteDownLoad.isShowDelete()) {
                isShowDelete = true;
                deleteView.setVisibility(View.VISIBLE);
            } else {
                isShowDelete = false;
                deleteView.setVisibility(View.GONE);
            }
        } else if (deleteDownLoad.getType() == 4) {
            list = downloadManager.getDownLoadCourseList();
            queryLoacalVideo();
            adapter.updateData(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here rather than in onDestroy mirrors the register call in onCreateView,
        // so a recreated view can register again without a duplicate.
        EventBus.getDefault().unregister(this);
    }

    private void showDialogProgress() {
        // Each call builds a new dialog, and dismissDialog only ever closes the most recent one.
        dialog = new ProgressDialog(getActivity());
        dialog.setCancelable(false);
        dialog.show();
    }

    private void dismissDialog() {
        // Dismissal is skipped when the activity is gone or finishing, so nothing touches a window
        // that no longer exists.
        if (getActivity() != null && !getActivity().isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows a non-cancelable progress dialog that is dismissed on both success and failure while the
     * fragment has its activity; an answer that arrives after it has left goes no further. Code 1
     * with purchase rights plays the local file; code 1 without them offers the VIP page; any
     * other code toasts the server message.
     */
    private void queryVideoId(final DownLoadSuccessInfo item, String vid) {

        showDialogProgress();
        AcademyServiceIml.getInstance().queryVideoAuth(vid, "", new Callback<BaseT<CanWatchBean>>() {
            @Override
            public void success(BaseT<CanWatchBean> baseT, Response response) {
                dismissDialog();
                if (getActivity() == null) {
                    return;
                }

                if (baseT.code == 1) {
                    //如果有权限。。跳转到视频播放界面
                    if (baseT.result_data.isPerchase) {
                        Intent intent = new Intent(getActivity(), LoacalVideoPlayActivity.class);
                        intent.putExtra("path", item.getDownLoadInfosJson());
                        intent.putExtra("isPerchase", item.isPerchase());
                        intent.putExtra("singlevideo", true);
                        startActivity(intent);
                    } else {
                        //没有权限购买
                        authDialog(getString(R.string.buy_vip_before_watch), getString(R.string.to_buy_vip), false);
                    }
                } else {
                    ToastUtil.showToastLong(mAppContext, baseT.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.showToastLong(mAppContext, "请求失败");
                dismissDialog();
            }
        });

    }

    /**
     * Shows the shared tip dialog with the given message, the given confirm label and a fixed
     * cancel label, and returns at once if it is already showing. Confirm opens real-name
     * authentication when toAuth is true and otherwise the VIP centre with fromVideo set, closing
     * the dialog in both cases; the dismiss listener does nothing.
     */
    private void authDialog(String content, String yes, final boolean toAuth) {

        if (tipDialog.isShowing()) {
            return;
        }
        DialogUtils.showDialogDismiss(tipDialog, getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.yes) {
                    if (toAuth) {
                        Intent intent = new Intent(getActivity(), RealNameAuthenticationSelectActivity.class);
                        startActivity(intent);
                        tipDialog.dismiss();
                    } else {
                        //跳转购买页
                        Intent intent = new Intent(getActivity(), VipCentreActivity.class);
                        intent.putExtra("fromVideo", true);
                        startActivity(intent);
                        tipDialog.dismiss();

                    }

                }


            }
        }, content, yes, "取消", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

    }

    /**
     * Binds DownLoadSuccessInfo rows for the ListView. Its list field shadows the fragment's list,
     * but after updateData it points to the same object, so the two stay in step until the
     * fragment replaces its reference.
     */
    class MyAdapter extends BaseAdapter {


        Context context;

        private List<DownLoadSuccessInfo> list = new ArrayList<>();


        public MyAdapter(Context context) {
            this.context = context;
        }

        /**
         * Stores the reference without copying it, so callers must call notifyDataSetChanged
         * afterwards for the rows to redraw.
         */
        public void updateData(List<DownLoadSuccessInfo> mDatas) {
            this.list = mDatas;
        }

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
            return position;
        }

        class ViewHolder {
            ImageView deleteIcon;
            ImageView downloadIcon;
            TextView downloadTitle;
            TextView downloadIntro;
            TextView downloadSize;

            ViewHolder(View view) {
                deleteIcon = (ImageView) view.findViewById(R.id.delete_icon);
                downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
                downloadTitle = (TextView) view.findViewById(R.id.download_title);
                downloadIntro = (TextView) view.findViewById(R.id.download_intro);
                downloadSize = (TextView) view.findViewById(R.id.download_size);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is passed in, and its ViewHolder is
            // kept in the tag so it can be reused.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.video_cached_view_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (isShowDelete) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
                // The selected state is set explicitly in both directions because a recycled row
                // may still carry the previous item's state.
                if (list.get(position).isSelected()) {
                    holder.deleteIcon.setSelected(true);
                } else {
                    holder.deleteIcon.setSelected(false);
                }

            } else {
                holder.deleteIcon.setVisibility(View.GONE);
            }
            try {
                // 下载封面
                holder.downloadIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                RequestBuilder<Drawable> requestBuilder = Glide
                        .with(context)
                        .load(Constants.PIC_PRE_URL + list.get(position).getAvatar())
                        .placeholder(R.drawable.ic_loading_bg);

                requestBuilder.into(holder.downloadIcon);

                holder.downloadTitle.setText(list.get(position).getTitle());
                holder.downloadIntro.setText(list.get(position).getCount() + "个视频、");
                holder.downloadSize.setText(Utils.speedFormat(list.get(position).getFileTotalLength(), false));
                // A fresh listener is set on every bind and captures the current position, so a
                // recycled row opens the item it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowDelete) {
                            setItemClick(position);
                        } else {
                            // An empty gid marks a loose file added by queryLoacalVideo; every
                            // other row opens that course's cached video list.
                            if (TextUtils.isEmpty(list.get(position).getGid())) {
                                //本地下载的视频
                                SQLiteDatabase db = DBHelper.getInstance(mAppContext).getReadableDatabase();
                                // Finds download-table rows for the logged-in user whose
                                // video_name equals the row title, which for a loose file is its
                                // file name.
                                Cursor cursor = db.query(DBHelper.TABLE_DOWNLOAD, null, " user_id = ? and video_name = ?", new String[]{AuthManager.getInstance().getAccessToken().getUserId(), list.get(position).getTitle()}, null, null, null);
                                if (cursor.getCount() > 0) {
                                    List<String> videoList = new ArrayList<>();
                                    while (cursor.moveToNext()) {
                                        String vid = cursor.getString(cursor.getColumnIndex("video_id"));
                                        videoList.add(vid);
                                    }
                                    // Only the first video_id is used; when it is empty, or no id
                                    // was read, the file plays directly without a rights check.
                                    if (videoList.size() > 0 && !TextUtils.isEmpty(videoList.get(0))) {
                                        //有
                                        Logger.i("视频Id  " + videoList.get(0));
                                        // A known id goes through the server rights check in
                                        // queryVideoId before the file is played.
                                        queryVideoId(list.get(position), videoList.get(0));
                                    } else {
                                        //没有
                                        Intent intent = new Intent(MyAdapter.this.context, LoacalVideoPlayActivity.class);
                                        intent.putExtra("path", list.get(position).getDownLoadInfosJson());
                                        intent.putExtra("isPerchase", list.get(position).isPerchase());
                                        intent.putExtra("singlevideo", true);
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(MyAdapter.this.context, LoacalVideoPlayActivity.class);
                                    intent.putExtra("path", list.get(position).getDownLoadInfosJson());
                                    intent.putExtra("isPerchase", list.get(position).isPerchase());
                                    intent.putExtra("singlevideo", true);
                                    startActivity(intent);
                                }
                                // The cursor and database are closed only after whichever branch
                                // ran has used the results.
                                cursor.close();
                                db.close();
                            } else {
                                // Course rows pass their gid and title so the next screen can list
                                // that course's files.
                                Intent intent = new Intent(MyAdapter.this.context, VideoCachedListActivity.class);
                                intent.putExtra("gid", list.get(position).getGid());
                                intent.putExtra("titleName", list.get(position).getTitle());
                                startActivity(intent);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }


    }
}
