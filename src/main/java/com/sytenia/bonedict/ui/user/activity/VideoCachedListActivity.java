/*
 * Lists the downloaded videos of one group and plays or deletes them. The group id and title come
 * from the launching intent. A worker thread loads the rows from the download manager and hands
 * them to the UI thread, where the adapter renders them from the shared list field. Tapping the
 * title bar's right text toggles an edit mode, which switches rows from playback to selection and
 * drives the bottom select-all and delete buttons. Tapping a row outside edit mode marks it
 * watched and looks up its video id in the local download table. Type 1 items with an id are first
 * checked for purchase on the server before the local player opens.
 */
package com.sytenia.bonedict.ui.user.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.SuperActivity;
import com.sytenia.bonedict.database.DBHelper;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.model.CanWatchBean;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.LoacalVideoPlayActivity;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.muker.video.download.DeleteDownLoad;
import com.sytenia.bonedict.ui.muker.video.download.DownloadInfo;
import com.sytenia.bonedict.ui.muker.video.download.DownloadManager;
import com.sytenia.bonedict.ui.muker.video.download.DownloadService;
import com.sytenia.bonedict.ui.user.login.RealNameAuthenticationSelectActivity;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.TitleManager;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 类描述: 缓存的视频列表
 * <p>
 */
public class VideoCachedListActivity extends SuperActivity implements CancelAdapt {
    /**
     * The list is replaced, never edited in place, by updateData, the EventBus handler and
     * deleteVideo. The adapter reads this field directly, so notifyDataSetChanged must follow each
     * replacement or the ListView keeps stale counts.
     */
    private List<DownloadInfo> list = new ArrayList<>();
    MyAdapter adapter;
    TitleManager titleManager;
    String gid, titleName;

    TextView deleteAll, delete;
    FrameLayout deleteView;
    ListView listview;
    RelativeLayout rlNoData;
    TextView tvNoData;
    /**
     * True only while every row is selected. selectAll reads it to decide whether to select or
     * clear all, and setNormalBottom resets it to false.
     */
    boolean isAll = false;
    /**
     * Edit-mode flag. The adapter reads it to show the selection icons and to send row taps to
     * setItemClick instead of playback.
     */
    boolean isShowDelete = false;
    // 下载管理
    private DownloadManager downloadManager;
    private Context mAppContext;
    /**
     * Set inside deleteVideo's loop whenever a selected row is met, even if removing that row
     * throws, and cleared again before deleteVideo returns.
     */
    boolean isHasSelectedDelete;
    /**
     * Holds the progress dialog most recently created by showDialogProgress, so dismissDialog can
     * close it.
     */
    ProgressDialog dialog;

    /**
     * Created once in onCreate, so authDialog can check isShowing and avoid opening a second
     * prompt over the first.
     */
    private Dialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cached_list_view);
        // Registration lets onEventMainThread receive DeleteDownLoad events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        tipDialog = new AlertDialog.Builder(this).create();
        listview = (ListView) findViewById(R.id.listview);
        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        deleteAll = (TextView) findViewById(R.id.delete_all);
        delete = (TextView) findViewById(R.id.delete);
        deleteView = (FrameLayout) findViewById(R.id.delete_view);
        tvNoData.setText("您没有本地视频！");

        // gid picks which group's downloads are loaded, and it is passed on to the player and to
        // the auth request. getStringExtra gives null if the extra is absent.
        gid = getIntent().getStringExtra("gid");
        titleName = getIntent().getStringExtra("titleName");
        deleteAll.setOnClickListener(this);
        delete.setOnClickListener(this);
        mAppContext = getApplicationContext();
        // The manager must exist before updateData runs, because the background thread calls it
        // straight away.
        downloadManager = DownloadService.getDownloadManager(mAppContext);
        // The adapter is attached before the first load, so the UI-thread callback in updateData
        // has a view to refresh.
        adapter = new MyAdapter(this);
        listview.setAdapter(adapter);
        listview.setDivider(null);
        updateData();

        titleManager = new TitleManager(this, "", this, true);
        // 1: title, 4: right text
        titleManager.changeText(1, titleName);
        // The right text starts as the edit label. sendDeleteInfo swaps it between this label and
        // the cancel label.
        titleManager.changeText(4, getString(R.string.edit));

        // Widens the back-button area to 250dp, converted to pixels for this device's density.
        ViewGroup.LayoutParams layoutParams = titleManager.left_return.getLayoutParams();
        layoutParams.width = Utils.dip2px(VideoCachedListActivity.this, 250);
        titleManager.left_return.setLayoutParams(layoutParams);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Runs the database read off the main thread. The list is assigned and the adapter notified
     * only inside runOnUiThread, so the field the adapter reads changes only on the UI thread.
     */
    private void updateData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<DownloadInfo> loaded = downloadManager.getDownLoadVideoList(gid);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        list = loaded;
                        // With the empty view set, the ListView shows rlNoData whenever getCount
                        // returns 0, for example after every video has been deleted.
                        listview.setEmptyView(rlNoData);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * EventBus calls this on the main thread. Only type 4 events reload the group's list; other
     * types are ignored.
     */
    public void onEventMainThread(DeleteDownLoad deleteDownLoad) {
        if (deleteDownLoad.getType() == 4) {
            list = downloadManager.getDownLoadVideoList(gid);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listview.setEmptyView(rlNoData);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The activity is the click listener for its own bottom buttons and for the title bar, since
     * it is passed to TitleManager. Clicks are dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return:
                finish();
                break;
            case R.id.right_texts:
                sendDeleteInfo();
                break;
            case R.id.delete_all:
                selectAll();
                break;
            case R.id.delete:
                deleteVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Toggles edit mode. Leaving it clears every selection flag and resets the bottom bar, so the
     * next entry starts with nothing selected.
     */
    private void sendDeleteInfo() {
        if (isShowDelete) {
            isShowDelete = false;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setIsSelected(false);
            }
            setNormalBottom();
            deleteView.setVisibility(View.GONE);
            titleManager.changeText(4, getString(R.string.edit));
            titleManager.changeTextColor(this, 4, R.color.return_text_color);
        } else {
            isShowDelete = true;
            deleteView.setVisibility(View.VISIBLE);
            titleManager.changeText(4, getString(R.string.cancel_message));
            titleManager.changeTextColor(this, 4, R.color.main_color);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Toggles between selecting and clearing all rows. When selecting, the delete label shows the
     * full count: with 3 rows it is formatted with "3".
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
            deleteAll.setTextColor(getResources().getColor(R.color.main_color));
            deleteAll.setText(R.string.cancel_select_all);
            delete.setTextColor(getResources().getColor(R.color.main_color));
            delete.setText(getString(R.string.delete_counts,String.valueOf(list.size())));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes each selected download through the manager. A DbException on one row is printed and
     * the loop goes on to the next. If anything was selected, the list is reloaded and the bottom
     * bar reset. sendDeleteInfo then flips isShowDelete, which takes the screen out of edit mode
     * when it was in it. With no selection, only a toast is shown.
     */
    private void deleteVideo() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                isHasSelectedDelete = true;
                try {
                    downloadManager.removeDownload(list.get(i));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        if (isHasSelectedDelete) {
            list = downloadManager.getDownLoadVideoList(gid);
            adapter.notifyDataSetChanged();
            setNormalBottom();
            isHasSelectedDelete = false;
            sendDeleteInfo();
        } else {
            ToastUtil.showToastShort(VideoCachedListActivity.this, R.string.no_delete_video);
        }
    }

    /**
     * Resets the bottom buttons' labels and colours and clears isAll. It does not touch the rows'
     * selection flags, so callers clear those themselves when needed.
     */
    private void setNormalBottom() {
        deleteAll.setTextColor(getResources().getColor(R.color.normal_text_color));
        deleteAll.setText(R.string.all_select);
        delete.setTextColor(getResources().getColor(R.color.normal_text_color));
        delete.setText(R.string.delete);
        isAll = false;
    }

    /**
     * Flips one row's flag, then counts the selected rows in j. For example, with 5 rows and 2
     * selected, the delete label shows 2 and select-all stays unhighlighted. Selecting the fifth
     * row sets isAll, so the next select-all press clears everything. If j drops to 0, the bottom
     * bar returns to its normal state.
     */
    private void setItemClick(int position) {
        if (list.get(position).isSelected()) {
            list.get(position).setIsSelected(false);
        } else {
            list.get(position).setIsSelected(true);
        }
        int j = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                j++;
            }
        }
        if (j == 0) {
            setNormalBottom();
        } else {
            delete.setTextColor(getResources().getColor(R.color.main_color));
            delete.setText(getString(R.string.delete_counts, String.valueOf(j)));
            if (j == list.size()) {
                isAll = true;
                deleteAll.setTextColor(getResources().getColor(R.color.main_color));
                deleteAll.setText(R.string.cancel_select_all);
            } else {
                isAll = false;
                deleteAll.setTextColor(getResources().getColor(R.color.normal_text_color));
                deleteAll.setText(R.string.all_select);
            }
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * 授权鉴权
     * 播放本地视频时请求接口只做购买验证，不需要播放验证
     */
    private void queryVideoId(final int position, final DownloadInfo info, String videoId) {
        // Purchase check before local playback. The progress dialog is dismissed on both success
        // and failure. A code of 1 with isPerchase true opens the player. isPerchase false prompts
        // the VIP purchase dialog. Any other code shows the server's message, and a network
        // failure shows a generic toast.
        showDialogProgress();
        AcademyServiceIml.getInstance().queryVideoAuth(videoId, gid, new Callback<BaseT<CanWatchBean>>() {
            @Override
            public void success(BaseT<CanWatchBean> baseT, Response response) {
                dismissDialog();
                if (baseT.code == 1) {// 请求成功
                    if (baseT.result_data.isPerchase) {
                        Intent intent = new Intent(VideoCachedListActivity.this, LoacalVideoPlayActivity.class);
                        intent.putExtra("path", info.getFileSavePath());
                        // The isPerchase extra comes from the stored download info, not from the
                        // server's answer just checked.
                        intent.putExtra("isPerchase", info.isPerchase());
                        intent.putExtra("isEncrypt", info.isEncrypt());
                        intent.putExtra("position", position);
                        intent.putExtra("gid", gid);
                        startActivity(intent);
                    } else {
                        authDialog(getString(R.string.buy_vip_before_watch), getString(R.string.to_buy_vip), false);
                    }
                } else {
                    ToastUtil.showToastLong(VideoCachedListActivity.this.mAppContext, baseT.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                ToastUtil.showToastLong(VideoCachedListActivity.this.mAppContext, "请求失败");
            }
        });
    }

    private void showDialogProgress() {
        // A new non-cancelable dialog is built on every call, and the field is pointed at it, so
        // dismissDialog closes only the newest one.
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void dismissDialog() {
        // Skips dismissal while the activity is finishing, and when no dialog exists or it is
        // already hidden.
        if (!isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns early if the prompt is already visible, so repeated taps do not stack dialogs. On
     * yes, isAuth picks the destination: real-name authentication when true, otherwise the VIP
     * centre with fromVideo set. The cancel text and the empty dismiss listener are passed to
     * DialogUtils.
     */
    private void authDialog(String title, String yes, final boolean isAuth) {
        if(tipDialog.isShowing()){
            return;
        }
        DialogUtils.showDialogDismiss(tipDialog, VideoCachedListActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.yes:
                        if (isAuth) {
                            startActivity(new Intent(VideoCachedListActivity.this, RealNameAuthenticationSelectActivity.class));
                            tipDialog.dismiss();
                        } else {
                            Intent intent = new Intent(VideoCachedListActivity.this, VipCentreActivity.class);
                            intent.putExtra("fromVideo", true);
                            startActivity(intent);
                            tipDialog.dismiss();
                        }
                        break;
                }
            }
        }, title, yes, "取消", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Renders rows straight from the outer activity's list and isShowDelete fields. Every change
     * to either needs notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {

        Context context;

        public MyAdapter(Context context) {
            this.context = context;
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
            // Ids are just positions, so they change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Recycled rows reuse the ViewHolder stored as the view's tag, so the child views are
            // looked up only once per inflated row.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.activity_video_cached_list_item_view, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The selection icon's selected state mirrors the item's flag on every bind, because a
            // recycled row may still show another item's state.
            if (isShowDelete) {
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
                if (list.get(position).isSelected()) {
                    viewHolder.deleteIcon.setSelected(true);
                } else {
                    viewHolder.deleteIcon.setSelected(false);
                }
            } else {
                viewHolder.deleteIcon.setVisibility(View.GONE);
            }

            // The new badge shows until the item is marked watched. The row click sets that flag
            // and saves it.
            if (list.get(position).isWatched()) {
                viewHolder.newIcon.setVisibility(View.GONE);
            } else {
                viewHolder.newIcon.setVisibility(View.VISIBLE);
            }
            // Glide loads the avatar URL built by StringUtils, showing a placeholder drawable
            // until the image arrives.
            Glide.with(VideoCachedListActivity.this).load(StringUtils.getImageUrl(list.get(position).getAvatar())).placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_loading_bg, null)).into(viewHolder.ivAvatar);
            viewHolder.title.setText(list.get(position).getFileTitle());
            viewHolder.tvExpert.setText(list.get(position).getParentName());
            viewHolder.size.setText(Utils.speedFormat(list.get(position).getFileLength(), false));
            // Duration is always blanked here.
            viewHolder.totalTime.setText(" ");
            // A new listener is attached on each bind, so it captures the position this row
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowDelete) {
                        setItemClick(position);
                    } else {
                        try {
                            // Marks the item watched and saves it with saveOrUpdate before any
                            // playback path runs, so the new badge stays hidden on later binds.
                            list.get(position).setIsWatched(true);
                            DbUtils.create(context).saveOrUpdate(list.get(position));
                            DBHelper dbHelper = DBHelper.getInstance(mAppContext);
                            SQLiteDatabase database = dbHelper.getReadableDatabase();
                            // Looks up rows in the download table for the current user's id and
                            // this file name, to find a stored video_id. With no matching rows or
                            // an empty first id, the player opens directly. With an id and type 1,
                            // queryVideoId checks the purchase first. Any other type plays
                            // directly.
                            Cursor nameCursor = database.query(DBHelper.TABLE_DOWNLOAD, null, " user_id = ? and video_name = ?", new String[]{AuthManager.getInstance().getAccessToken().getUserId(), list.get(position).getFileName()}, null, null, null);
                            if (nameCursor.getCount() > 0) {
                                List<String> videoIds = new ArrayList<>();
                                while (nameCursor.moveToNext()) {
                                    String video_id = nameCursor.getString(nameCursor.getColumnIndex("video_id"));
                                    videoIds.add(video_id);
                                }
                                // Only the first matching row's video_id is used to decide.
                                if(videoIds.size()<=0|| TextUtils.isEmpty(videoIds.get(0))){
                                    Intent intent = new Intent(context, LoacalVideoPlayActivity.class);
                                    intent.putExtra("path", list.get(position).getFileSavePath());
                                    intent.putExtra("isPerchase", list.get(position).isPerchase());
                                    intent.putExtra("position", position);
                                    intent.putExtra("isEncrypt", list.get(position).isEncrypt());
                                    intent.putExtra("gid", gid);
                                    startActivity(intent);
                                }else{

                                    Logger.i("视频Id  " + videoIds.get(0));

                                    if(list.get(position).getType()==1){
                                        queryVideoId(position, list.get(position), videoIds.get(0));
                                    }else{
                                        Intent intent = new Intent(context, LoacalVideoPlayActivity.class);
                                        intent.putExtra("path", list.get(position).getFileSavePath());
                                        intent.putExtra("isPerchase", list.get(position).isPerchase());
                                        intent.putExtra("position", position);
                                        intent.putExtra("isEncrypt", list.get(position).isEncrypt());
                                        intent.putExtra("gid", gid);
                                        startActivity(intent);
                                    }
                                }
                            }else {
                                Intent intent = new Intent(context, LoacalVideoPlayActivity.class);
                                intent.putExtra("path", list.get(position).getFileSavePath());
                                intent.putExtra("isPerchase", list.get(position).isPerchase());
                                intent.putExtra("isEncrypt", list.get(position).isEncrypt());
                                intent.putExtra("position", position);
                                intent.putExtra("gid", gid);
                                startActivity(intent);
                            }
                            // The cursor and database are closed after the player has been started
                            // or the auth request sent. Any exception in this click path is caught
                            // and printed, and nothing further happens.
                            nameCursor.close();
                            database.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            return convertView;
        }


        /**
         * Caches the child views of one row layout, so getView does not repeat findViewById on
         * recycled rows.
         */
        class ViewHolder {
            ImageView deleteIcon;
            ImageView newIcon;
            TextView title;
            TextView size;
            TextView totalTime;
            ImageView ivAvatar;
            TextView tvExpert;

            ViewHolder(View view) {
                deleteIcon = (ImageView) view.findViewById(R.id.delete_icon);
                newIcon = (ImageView) view.findViewById(R.id.new_icon);
                title = (TextView) view.findViewById(R.id.title);
                size = (TextView) view.findViewById(R.id.size);
                totalTime = (TextView) view.findViewById(R.id.total_time);
                ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
                tvExpert = (TextView) view.findViewById(R.id.tv_expert);
            }
        }

    }
}
