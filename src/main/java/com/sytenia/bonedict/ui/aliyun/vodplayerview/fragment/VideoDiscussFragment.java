/*
 * Shows the comments for one video. When its view is created it binds the views, starts a loading
 * animation and asks the muker service for the discussion list, using the "gid" and "type"
 * arguments. The async callback stops the animation and then either hands the returned list to
 * DiscussAdapter or shows the no-data panel. Tapping that panel restarts the animation and fetches
 * again. DiscussAdapter draws each comment into a recycled row and opens the reply popup through
 * AliyunVideoPopManager when a row is tapped.
 */
package com.sytenia.bonedict.ui.aliyun.vodplayerview.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.AliyunVideoPopManager;
import com.sytenia.bonedict.ui.muker.data.MukerServiceIml;
import com.sytenia.bonedict.ui.muker.module.VideoDiscussListModel;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 视频的评论
 */

public class VideoDiscussFragment extends Fragment {
    private static final String TAG = "VideoDiscussFragment";
    View view;
    ListView listview;
    ImageView imageLoading;
    RelativeLayout rlNoData;
    /**
     * Created once per onCreateView; later fetches only swap its list.
     */
    DiscussAdapter adapter;

    /**
     * Taken from imageLoading's drawable and shared by initView, both callbacks and onClick to
     * start and stop the spinner.
     */
    private AnimationDrawable animationDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_discuss_view, container, false);
        // Must run before initView, which uses listview and imageLoading that inject fills in.
        ButterKnife.inject(this, view);
        initView();
        // Runs after initView so the adapter and animation exist by the time the callback fires.
        fetchData();
        return view;
    }

    private void initView() {
        adapter = new DiscussAdapter(getActivity());
        listview.setAdapter(adapter);

        imageLoading.setVisibility(View.VISIBLE);
        // The cast needs image_loading's drawable to be an animation list; any other drawable
        // throws ClassCastException here.
        animationDrawable = (AnimationDrawable) imageLoading.getDrawable();
        animationDrawable.start();
    }

    public void fetchData() {
        // Arguments must be set before the view is created. The int "type" is sent as text, for
        // example 2 becomes "2", and a missing key reads as 0, giving "0".
        String gid = getArguments().getString("gid");
        String type = getArguments().getInt("type") + "";
        MukerServiceIml.getInstance().queryDiscussList(gid, type, new Callback<VideoDiscussListModel>() {
            @Override
            public void success(VideoDiscussListModel videoDiscussListModel, Response response) {
                try {
                    // A null activity means the fragment is detached, so the result is dropped
                    // without touching the UI.
                    if (getActivity() != null) {
                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();
                            imageLoading.setVisibility(View.GONE);
                        }
                        // Only code 1 counts as success; a null model or any other code shows the
                        // no-data panel.
                        if (videoDiscussListModel != null && videoDiscussListModel.getCode() == 1) {
                            List<VideoDiscussListModel.VideoDiscuss> result_data = videoDiscussListModel.getResult_data();
                            // A null or empty list shows the panel and leaves the adapter's
                            // earlier rows in place.
                            if (result_data != null && result_data.size() > 0) {
                                // updateData only swaps the list reference, so
                                // notifyDataSetChanged is needed for the ListView to read the new
                                // count and rows.
                                adapter.updateData(result_data);
                                adapter.notifyDataSetChanged();
                                rlNoData.setVisibility(View.GONE);
                            } else {
                                rlNoData.setVisibility(View.VISIBLE);
                            }

                        } else {
                            Logger.e("VideoDiscussFragment获取评论列表失败");
                            if (animationDrawable.isRunning()) {
                                animationDrawable.stop();
                                imageLoading.setVisibility(View.GONE);
                            }
                            rlNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e) {

                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    if (getActivity() != null) {
                        Logger.e("VideoDiscussFragment获取评论列表失败");
                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();
                            imageLoading.setVisibility(View.GONE);
                        }
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e) {

                }
            }
        });
    }

    /**
     * Called through the injector's debounced listener. Each accepted tap sends a new request,
     * with the spinner shown and the panel hidden until it answers.
     */
    public void onClick(View v) {
        if(v.getId() == R.id.rl_no_data) {
            imageLoading.setVisibility(View.VISIBLE);
            animationDrawable.start();
            rlNoData.setVisibility(View.GONE);
            fetchData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields once the fragment's view is gone.
        ButterKnife.reset(this);
    }

    public class DiscussAdapter extends BaseAdapter{
        /**
         * Starts empty, so getCount is 0 until the first successful fetch.
         */
        List<VideoDiscussListModel.VideoDiscuss> list = new ArrayList<>();
        Context context;

        public DiscussAdapter(Context context) {
            this.context = context;
        }

        public DiscussAdapter(Context context, List<VideoDiscussListModel.VideoDiscuss> list) {
            this.context = context;
            this.list = list;
        }

        /**
         * Stores the caller's list as is; the caller must call notifyDataSetChanged afterwards.
         */
        public void updateData(List<VideoDiscussListModel.VideoDiscuss> list) {
            this.list = list;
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
            // Ids are positions, so they are not stable across list updates.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // A new row is inflated only when there is no view to recycle; otherwise the holder is
            // read back from the tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.video_discuss_view_list_item, null);
                mHolder = new ViewHolder(convertView);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            final VideoDiscussListModel.VideoDiscuss discuss = list.get(position);

            // Loads the avatar from PIC_PRE_URL plus the avatar path, resized to a 36dp square,
            // showing ic_default while loading and on error.
            Glide.with(context).load(Constants.PIC_PRE_URL + discuss.getAvatar()).error(R.drawable.ic_default).override(Utils.dip2px(context, 36), Utils.dip2px(context, 36)).placeholder(R.drawable.ic_default).into(mHolder.avatar);
            mHolder.name.setText(discuss.getUserName());
            mHolder.title.setText(discuss.getContent());
            String dateString = Utils.millisecsToDateString(discuss.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            mHolder.time.setText(dateString);
            // "null" and "nullnull" are treated like an empty location. The text is always set,
            // even to "", so a recycled row does not keep the previous address.
            if(TextUtils.isEmpty(discuss.getLocation()) || discuss.getLocation().equals("null") || discuss.getLocation().equals("nullnull")) {
                mHolder.address.setText("");
            } else {
                mHolder.address.setText(discuss.getLocation());
            }
            // Visibility is set in both branches because rows are recycled. The quoted reply reads
            // as the replied-to user's name, a full-width colon, then that content.
            if(TextUtils.isEmpty(discuss.getBeReplyContent())) {
                mHolder.srcContent.setVisibility(View.GONE);
            } else {
                mHolder.srcContent.setVisibility(View.VISIBLE);
                mHolder.srcContent.setText(discuss.getBeReplyUserName() + "：" + discuss.getBeReplyContent());
            }
            // A fresh listener is set on each bind and captures this position's comment, so a
            // recycled row opens the popup for its current item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Passes the comment's gid and author name to the popup; any exception is
                        // only printed.
                        AliyunVideoPopManager.getInstance().showDiscussPopupWindow(discuss.getGid(), discuss.getUserName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }
        /**
         * Built once per inflated row and kept in the row's tag for reuse.
         */
        class ViewHolder {
            ImageView avatar;
            TextView name;
            TextView title;
            TextView time;
            TextView address;
            TextView comment;
            TextView praise;
            TextView srcContent;
            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
