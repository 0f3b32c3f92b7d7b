/*
 * Shows the downloads still in progress from the shared DownloadManager's downloadingInfoList,
 * lets the user pause or resume each one, and offers a multi-select delete mode that
 * DeleteDownLoad events from EventBus switch on and off. The adapter binds each row to a
 * DownloadInfo. It also gives the download's ManagerCallBack a DownloadRequestCallBack, whose user
 * tag is a weak reference to the row's ViewHolder, so progress, speed and state changes repaint
 * that row. Selection is stored on the DownloadInfo objects themselves. After each toggle, the
 * bottom bar labels and isAll are recomputed from those objects. On destroy the list is backed up
 * and this fragment's callbacks are detached from the download handlers.
 */
package com.sytenia.bonedict.ui.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.muker.video.download.DeleteDownLoad;
import com.sytenia.bonedict.ui.muker.video.download.DownloadInfo;
import com.sytenia.bonedict.ui.muker.video.download.DownloadManager;
import com.sytenia.bonedict.ui.muker.video.download.DownloadService;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoCacheingFragment extends Fragment implements View.OnClickListener {
    View view;
    ListView downloadList;
    RelativeLayout rlNoData;
    TextView tvNoData;
    TextView deleteAll;
    TextView delete;
    FrameLayout deleteView;
    private Context mAppContext;//上下文
    private DownloadManager downloadManager;
    MyAdapter adapter;
    /**
     * True while every item is selected; it decides whether the select-all button selects
     * everything or clears everything.
     */
    boolean isAll = false;
    /**
     * Set only by type-1 DeleteDownLoad events; while true, rows show a selection icon and a row
     * tap toggles selection instead of pausing or resuming.
     */
    boolean isShowDelete = false;
    /**
     * Raised during deleteVideo when at least one selected item reaches removeDownload, and reset
     * once the bar has been restored.
     */
    boolean isHasSelectedDelete;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_caching_view, container, false);
        downloadList = view.findViewById(R.id.listview);
        rlNoData = view.findViewById(R.id.rl_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        deleteAll = view.findViewById(R.id.delete_all);
        delete = view.findViewById(R.id.delete);
        deleteView = view.findViewById(R.id.delete_view);
        // Registered here and unregistered in onDestroyView, so each view holds one registration.
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    private void initView() {
        tvNoData.setText("您没有正在下载的视频！");
        // The manager is fetched with the application context. Its downloadingInfoList is the list
        // that every method here reads and that the adapter renders.
        mAppContext = getActivity().getApplicationContext();
        downloadManager = DownloadService.getDownloadManager(mAppContext);
        adapter = new MyAdapter(getActivity());
        downloadList.setAdapter(adapter);
        // The no-data layout replaces the list whenever getCount returns 0.
        downloadList.setEmptyView(rlNoData);
        deleteAll.setOnClickListener(this);
        delete.setOnClickListener(this);
        downloadList.setDivider(null);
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
                try {
                    deleteVideo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 全选
     */
    private void selectAll() {
        // Works on the live list, so the flags set here are the same ones the adapter and
        // deleteVideo read. Example with 3 items and isAll false: all three become selected and
        // the delete label is formatted with "3". A second tap clears all three and restores the
        // bar.
        List<DownloadInfo> downloadInfoList = downloadManager.downloadingInfoList;
        int size = downloadInfoList.size();
        if (isAll) {
            isAll = false;
            for (int i = 0; i < size; i++) {
                downloadInfoList.get(i).setIsSelected(false);
            }
            setNormalBottom();
        } else {
            isAll = true;
            for (int i = 0; i < size; i++) {
                downloadInfoList.get(i).setIsSelected(true);
            }
            deleteAll.setTextColor(getActivity().getResources().getColor(R.color.main_color));
            deleteAll.setText(R.string.cancel_select_all);

            delete.setTextColor(getActivity().getResources().getColor(R.color.main_color));
            delete.setText(getActivity().getString(R.string.delete_counts, size + ""));
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 删除选中项
     */
    private void deleteVideo() {

        // Iterates over a snapshot so the loop's size and indexes stay fixed even if
        // removeDownload changes downloadingInfoList.
        List<DownloadInfo> tempList = new ArrayList<>();
        tempList.addAll(downloadManager.downloadingInfoList);
        int size = tempList.size();
        for (int i = 0; i < size; i++) {
            if (tempList.get(i).isSelected()) {
                // Each removal has its own try, so a failure on one item is printed and the
                // remaining selected items are still removed.
                try {
                    isHasSelectedDelete = true;
                    downloadManager.removeDownload(tempList.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // With nothing selected only a toast is shown. Resetting the flag afterward makes the next
        // call start from false.
        if (isHasSelectedDelete) {
            adapter.notifyDataSetChanged();
            setNormalBottom();
            isHasSelectedDelete = false;
        } else {
            ToastUtil.showToastShort(getActivity(), R.string.no_delete_video);
        }

    }

    /**
     * 恢复底部点击状态
     */
    private void setNormalBottom() {
        // Restores only the two bottom labels and isAll. The selection flags on the items are left
        // as they are, so callers clear them first if needed.
        deleteAll.setTextColor(getActivity().getResources().getColor(R.color.normal_text_color));
        deleteAll.setText(R.string.all_select);

        delete.setTextColor(getActivity().getResources().getColor(R.color.normal_text_color));
        delete.setText(R.string.delete);

        isAll = false;
    }
    /**
     * Flips one item's selection, then recounts the whole list to relabel the bar. Example with 5
     * items: 2 selected shows the delete count "2" with the normal select-all label; all 5
     * selected sets isAll and offers cancel-select-all; 0 selected falls back to setNormalBottom.
     */
    private void setItemClick(int position) {
        List<DownloadInfo> downloadInfoList = downloadManager.downloadingInfoList;
        int size = downloadInfoList.size();
        if (downloadInfoList.get(position).isSelected()) {
            downloadInfoList.get(position).setIsSelected(false);
        } else {
            downloadInfoList.get(position).setIsSelected(true);
        }
        //记录选中的item数量
        int selectCOunts = 0;
        for (int i = 0; i < size; i++) {
            if (downloadInfoList.get(i).isSelected()) {
                selectCOunts++;
            }
        }

        if (selectCOunts == 0) {
            setNormalBottom();
        } else {
            delete.setTextColor(getActivity().getResources().getColor(R.color.main_color));
            delete.setText(getActivity().getString(R.string.delete_counts, selectCOunts + ""));
            if (selectCOunts == size) {
                isAll = true;
                deleteAll.setTextColor(getActivity().getResources().getColor(R.color.main_color));
                deleteAll.setText(R.string.cancel_select_all);
            } else {
                isAll = false;
                deleteAll.setTextColor(getActivity().getResources().getColor(R.color.normal_text_color));
                deleteAll.setText(R.string.all_select);
            }
        }
        //通知更新数据
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread through EventBus. Type 1 enters or leaves delete mode, and leaving
     * also clears every selection flag. Type 4 with isShowDelete false only redraws the rows.
     * Other types are ignored.
     */
    public void onEventMainThread(DeleteDownLoad deleteDownLoad) {
        List<DownloadInfo> downloadInfoList = downloadManager.downloadingInfoList;
        int size = downloadInfoList.size();
        if (deleteDownLoad.getType() == 1) {
            if (deleteDownLoad.isShowDelete()) {
                isShowDelete = true;
                deleteView.setVisibility(View.VISIBLE);
            } else {
                isShowDelete = false;
                deleteView.setVisibility(View.GONE);
                for (int i = 0; i < size; i++) {
                    downloadInfoList.get(i).setIsSelected(false);//取消全选
                }
            }
            setNormalBottom();//修改底部状态
            //通知更新数据
            adapter.notifyDataSetChanged();
        } else if (!deleteDownLoad.isShowDelete() && deleteDownLoad.getType() ==  4){
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter check means onCreateView ran. The list is backed up before the callbacks are
        // detached.
        try {
            if (adapter != null && downloadManager != null) {
                downloadManager.backupDownloadInfoList();
                detachCallBacks();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears only base callbacks that are this fragment's DownloadRequestCallBack type, leaving
     * any other base callback on a ManagerCallBack in place.
     */
    private void detachCallBacks() {
        for (DownloadInfo info : downloadManager.downloadingInfoList) {
            HttpHandler handler = info.getHandler();
            if (handler == null) continue;
            RequestCallBack callBack = handler.getRequestCallBack();
            if (callBack instanceof DownloadManager.ManagerCallBack) {
                DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
                if (managerCallBack.getBaseCallBack() instanceof DownloadRequestCallBack) {
                    managerCallBack.setBaseCallBack(null);
                }
            }
        }
    }

    class MyAdapter extends BaseAdapter {
        Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returns 0 until initView has obtained the manager.
            if (downloadManager == null) return 0;
            return downloadManager.downloadingInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return downloadManager.downloadingInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row builds its holder and refreshes it. A recycled row rebinds its holder to the
         * current DownloadInfo through update, which also refreshes.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final DownloadInfo downloadInfo = (DownloadInfo) getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.video_caching_view_item, null);
                holder = new ViewHolder(convertView, downloadInfo);
                convertView.setTag(holder);
                holder.refresh();
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.update(downloadInfo);
            }
            try {
                // The thumbnail URL is Constants.PIC_PRE_URL joined with the item's avatar path,
                // with a placeholder shown until the image loads.
                Glide.with(context).load(Constants.PIC_PRE_URL + downloadManager.downloadingInfoList.get(position).getAvatar()).
                        placeholder(R.drawable.ic_loading_bg).into(holder.icon);
                // The selection icon appears only in delete mode, and its selected state mirrors
                // the item's flag.
                if (isShowDelete) {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                    if (downloadManager.downloadingInfoList.get(position).isSelected()) {
                        holder.deleteIcon.setSelected(true);
                    } else {
                        holder.deleteIcon.setSelected(false);
                    }
                } else {
                    holder.deleteIcon.setVisibility(View.GONE);
                }
                // Shows downloaded bytes over total length, both passed through Utils.speedFormat
                // with false.
                holder.total.setText(Utils.speedFormat(downloadInfo.getProgress(), false) + "/" + Utils.speedFormat(downloadInfo.getFileLength(), false));
                // Waiting, started and loading downloads show the start view. Every other state,
                // SUCCESS included, shows the pause view here.
                switch (downloadInfo.getState()) {
                    case WAITING:
                    case STARTED:
                    case LOADING:
                        holder.start.setVisibility(View.VISIBLE);
                        holder.pasue.setVisibility(View.GONE);
                        break;
                    case CANCELLED:
                    case SUCCESS:
                    case FAILURE:
                    default:
                        holder.start.setVisibility(View.GONE);
                        holder.pasue.setVisibility(View.VISIBLE);
                        break;
                }
                // Final copy so the anonymous click listener can reach the holder.
                final ViewHolder finalHolder = holder;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Outside delete mode, an active download is stopped and its speed text is
                        // set to "0k/s". A cancelled or failed one is resumed with a fresh
                        // DownloadRequestCallBack and the list redraws. A tap in any other state
                        // does nothing.
                        if (isShowDelete) {
                            setItemClick(position);
                        } else {
                            switch (downloadInfo.getState()) {
                                case WAITING:
                                case STARTED:
                                case LOADING:
                                    try {
                                        downloadManager.stopDownload(downloadInfo);
                                        finalHolder.speed.setText("0k/s");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case CANCELLED:
                                case FAILURE:
                                    try {
                                        downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack());
                                        Logger.e("downloadInfo" + "==" + downloadInfo.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    adapter.notifyDataSetChanged();
                                    break;
                            }
                        }
                    }
                });
                // Gives each live handler's ManagerCallBack a base callback if it has none. It
                // then points the user tag at this holder, so updates go to whichever row
                // currently shows the download. The weak reference means a recycled or dropped
                // holder can be collected.
                HttpHandler httpHandler = downloadInfo.getHandler();
                if (httpHandler != null) {
                    RequestCallBack callBack = httpHandler.getRequestCallBack();
                    if (callBack instanceof DownloadManager.ManagerCallBack) {
                        DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
                        if (managerCallBack.getBaseCallBack() == null) {
                            managerCallBack.setBaseCallBack(new DownloadRequestCallBack());
                            Logger.e(" managerCallBack.setBaseCallBack(new DownloadRequestCallBack())");
                        }
                    }
                    callBack.setUserTag(new WeakReference<ViewHolder>(holder));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Caches a row's views together with the DownloadInfo it currently shows; callbacks reach
         * it through their weak user tag.
         */
        public class ViewHolder {
            ImageView icon;
            ImageView deleteIcon;
            TextView start;
            TextView pasue;
            TextView total;
            TextView title;
            TextView speed;
            ProgressBar progressBar;
            private DownloadInfo downloadInfo;

            public ViewHolder(View view, DownloadInfo downloadInfo) {
                icon = view.findViewById(R.id.icon);
                deleteIcon = view.findViewById(R.id.delete_icon);
                start = view.findViewById(R.id.start);
                pasue = view.findViewById(R.id.pause);
                title = view.findViewById(R.id.title);
                speed = view.findViewById(R.id.speed);
                progressBar = view.findViewById(R.id.progress);
                total = view.findViewById(R.id.total);
                this.downloadInfo = downloadInfo;
            }


            /**
             * Removes the bound download from the manager and redraws the list, printing any
             * exception.
             */
            public void remove() {
                try {
                    downloadManager.removeDownload(downloadInfo);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void update(DownloadInfo downloadInfo) {
                this.downloadInfo = downloadInfo;
                refresh();
            }

            /**
             * Progress is progress*100/fileLength, computed in long before the cast. For example,
             * 512 of 2048 bytes gives 25. A length of 0 or less shows 0 instead of dividing.
             */
            public void refresh() {
                title.setText(downloadInfo.getFileName());
                if (downloadInfo.getFileLength() > 0) {
                    progressBar.setProgress((int) (downloadInfo.getProgress() * 100 / downloadInfo.getFileLength()));
                } else {
                    progressBar.setProgress(0);
                }
                try {
                    switch (downloadInfo.getState()) {
                        case WAITING:
                        case STARTED:
                        case LOADING:
                            start.setVisibility(View.VISIBLE);
                            pasue.setVisibility(View.GONE);
                            break;
                        case CANCELLED:
                        case FAILURE:
                        default:
                            start.setVisibility(View.GONE);
                            pasue.setVisibility(View.VISIBLE);
                            break;
                        // A finished download is removed from the list here, so its row disappears
                        // on the next redraw.
                        case SUCCESS:
                            downloadSuccessRefresh(downloadInfo);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Per-download listener that finds its row through userTag, a WeakReference to a ViewHolder
     * set in getView.
     */
    private class DownloadRequestCallBack extends RequestCallBack<File> {

        /**
         * Byte count seen at the previous onLoading call; 0 means no sample yet.
         */
        private long oldLength = 0;

        /**
         * Matches whether the handler calls this object directly or wraps it as a
         * ManagerCallBack's base callback.
         */
        private boolean isCallBackOf(DownloadInfo info) {
            HttpHandler handler = info.getHandler();
            if (handler == null) return false;
            RequestCallBack callBack = handler.getRequestCallBack();
            return callBack == this || (callBack instanceof DownloadManager.ManagerCallBack
                    && ((DownloadManager.ManagerCallBack) callBack).getBaseCallBack() == this);
        }

        private void refreshListItem() {
            if (userTag == null) {
                return;
            }
            WeakReference<MyAdapter.ViewHolder> tag = (WeakReference<MyAdapter.ViewHolder>) userTag;
            MyAdapter.ViewHolder holder = tag.get();
            if (holder != null) {
                holder.refresh();
            }
        }

        /**
         * Speed is the difference between consecutive byte counts, passed to speedFormat with
         * true. For example, 300000 then 450000 shows 150000. The first call only records the
         * count because oldLength is still 0.
         */
        private void refreshListItem(long total, long current) {
            if (userTag == null) {
                return;
            }
            WeakReference<MyAdapter.ViewHolder> tag = (WeakReference<MyAdapter.ViewHolder>) userTag;
            MyAdapter.ViewHolder holder = tag.get();
            if (holder != null) {
                if (oldLength != 0) {
                    holder.speed.setText(Utils.speedFormat(current - oldLength, true));
                }
                oldLength = current;
                holder.total.setText(Utils.speedFormat(current, false) + "/" + Utils.speedFormat(total, false));
                holder.refresh();
            }
        }

        @Override
        public void onStart() {
            Logger.e("onStart........");
            refreshListItem();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            Logger.e("onLoading........");
            refreshListItem(total, current);
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            Logger.e("onSuccess........");
            WeakReference<MyAdapter.ViewHolder> tag = (WeakReference<MyAdapter.ViewHolder>) userTag;
            MyAdapter.ViewHolder holder = tag.get();
            if (holder != null) {
                // Finds the DownloadInfo this callback belongs to, since the row may have been rebound.
                for (DownloadInfo info : downloadManager.downloadingInfoList) {
                    if (isCallBackOf(info)) {
                        downloadSuccessRefresh(info);
                        break;
                    }
                }
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            Logger.e("onFailure........" + msg);
            Logger.e("Exception........" + error);
            try {
                WeakReference<MyAdapter.ViewHolder> tag = (WeakReference<MyAdapter.ViewHolder>) userTag;
                MyAdapter.ViewHolder holder = tag.get();
                refreshListItem();
                if (holder != null) {
                    ToastUtil.showShortToast(getActivity(), holder.downloadInfo.getFileName() + "下载失败，请尝试重新下载");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled() {
            Logger.e("onCancelled........");
            refreshListItem();
        }
    }

    /**
     * 下载完成
     */
    private void downloadSuccessRefresh(DownloadInfo downloadInfo) {
        Log.e("onSuccess........", "downloadSuccessRefresh: ");
        downloadManager.downloadingInfoList.remove(downloadInfo);
        adapter.notifyDataSetChanged();
    }
}
