/*
 * Shows a course or video detail page with an introduction text, a list of lecturers and a detail
 * picture, fetched when the view is created. onCreateView binds the views, initView reads the
 * "gid" and "type" arguments and starts a loading animation, and fetchData chooses the course or
 * video request by type. A reply with code "1" is posted on the default EventBus, kept in module
 * and rendered by initData, which loads the picture through Glide and sizes it to the screen. Code
 * "0" or a failed request stops the animation and shows a no-data panel; tapping the panel hides
 * it, restarts the animation and fetches again.
 */
package com.sytenia.bonedict.ui.aliyun.vodplayerview.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.channel.custom.ListViewForScrollView;
import com.sytenia.bonedict.ui.muker.data.MukerServiceIml;
import com.sytenia.bonedict.ui.muker.data.VideoDetailLecturerAdapter;
import com.sytenia.bonedict.ui.muker.module.VideoDetailModule;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VideoDetailFragment extends Fragment {
    private static final String TAG = "VideoDetailFragment";
    View view;
    ScrollView scrollView;
    TextView intro;
    ListViewForScrollView lecturerList;
    ImageView detail_iv;
    ImageView imageLoading;
    RelativeLayout rlNoData;
    /**
     * Last detail reply with code "1"; it is replaced on each successful fetch, including retries
     * from the no-data panel.
     */
    VideoDetailModule module;
    /**
     * Frame animation taken from the loading image's drawable in initView; the fetchData callbacks
     * and the retry click both depend on it being set.
     */
    private AnimationDrawable animationDrawable;
    VideoDetailLecturerAdapter lecturerAdapter;
    String gid;
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_detail_view, container, false);
        scrollView = view.findViewById(R.id.scroll_view);
        intro = view.findViewById(R.id.intro);
        lecturerList = view.findViewById(R.id.lecturer_list);
        detail_iv = view.findViewById(R.id.detail_iv);
        imageLoading = (ImageView) view.findViewById(R.id.image_loading);
        rlNoData = view.findViewById(R.id.rl_no_data);
        // Retry path: the panel is only shown after code "0" or a request failure, and a tap swaps
        // it back to the loading animation before requesting the same gid and type again.
        rlNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlNoData.setVisibility(View.GONE);
                imageLoading.setVisibility(View.VISIBLE);
                animationDrawable.start();
                fetchData();
            }
        });
        // initView must run before fetchData, since it supplies the gid, the type and the
        // animation that the callbacks stop.
        initView();
        fetchData();
        return view;
    }

    private void initView() {
        // The arguments must be present and carry "gid" and "type"; a missing type reads as 0,
        // which sends fetchData down the video detail request.
        gid = getArguments().getString("gid");
        type = getArguments().getInt("type");
        imageLoading.setVisibility(View.VISIBLE);
        // The cast assumes the image_loading drawable in the layout is an AnimationDrawable.
        animationDrawable = (AnimationDrawable) imageLoading.getDrawable();
        animationDrawable.start();
    }

    private void fetchData() {
        // Type 1 asks for course details; any other value, for example 0, asks for video details,
        // and both branches handle the reply the same way.
        if (type == 1) {
            MukerServiceIml.getInstance().queryCourseDetail(gid, new Callback<VideoDetailModule>() {
                @Override
                public void success(VideoDetailModule videoDetailModule, Response response) {

                    try {
                        // Each callback checks getActivity() because the reply can arrive after
                        // the fragment is detached, and then no view is touched. The loading state
                        // ends here for every reply, before its code is checked.
                        if (getActivity() != null) {
                            rlNoData.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            if (animationDrawable.isRunning()) {
                                animationDrawable.stop();
                                imageLoading.setVisibility(View.GONE);
                            }
                        }
                        // Only code "1" fills the page. The EventBus post lets other subscribers
                        // receive the same module; errors from it or from initData are only
                        // logged. A null reply or a code other than "1" or "0" leaves the scroll
                        // view visible but empty.
                        if (getActivity() != null && videoDetailModule != null && videoDetailModule.getCode().equals("1")) {
                            module = videoDetailModule;
                            try {
                                EventBus.getDefault().post(videoDetailModule);
                                initData(module);
                            } catch (Exception e) {
                                Logger.e(TAG + e.getMessage());
                            }
                        } else if (getActivity() != null && videoDetailModule != null && videoDetailModule.getCode().equals("0")) {
                            if (animationDrawable.isRunning()) {
                                animationDrawable.stop();
                                imageLoading.setVisibility(View.GONE);
                            }
                            scrollView.setVisibility(View.INVISIBLE);
                            rlNoData.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                   // A network or conversion failure ends in the same no-data state as code "0",
                   // so the user can retry by tapping the panel.
                   try {
                       if (getActivity() != null) {
                           if (animationDrawable.isRunning()) {
                               animationDrawable.stop();
                               imageLoading.setVisibility(View.GONE);
                           }
                           scrollView.setVisibility(View.INVISIBLE);
                           rlNoData.setVisibility(View.VISIBLE);
                       }
                   } catch (Exception e) {

                   }
                }
            });
        } else {
            // Same handling as the course branch; only the request differs.
            MukerServiceIml.getInstance().queryVideoDetail(gid, new Callback<VideoDetailModule>() {
                @Override
                public void success(VideoDetailModule videoDetailModule, Response response) {

                    try {
                        if (getActivity() != null) {
                            rlNoData.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            if (animationDrawable.isRunning()) {
                                animationDrawable.stop();
                                imageLoading.setVisibility(View.GONE);
                            }
                        }
                        if (getActivity() != null && videoDetailModule != null && videoDetailModule.getCode().equals("1")) {
                            module = videoDetailModule;
                            try {
                                EventBus.getDefault().post(videoDetailModule);
                                initData(module);
                            } catch (Exception e) {
                                Logger.e(TAG + e.getMessage());
                            }
                        } else if (getActivity() != null && videoDetailModule != null && videoDetailModule.getCode().equals("0")) {
                            if (animationDrawable.isRunning()) {
                                animationDrawable.stop();
                                imageLoading.setVisibility(View.GONE);
                            }
                            scrollView.setVisibility(View.INVISIBLE);
                            rlNoData.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                   try {
                       if (getActivity() != null) {
                           if (animationDrawable.isRunning()) {
                               animationDrawable.stop();
                               imageLoading.setVisibility(View.GONE);
                           }
                           scrollView.setVisibility(View.INVISIBLE);
                           rlNoData.setVisibility(View.VISIBLE);
                       }
                   } catch (Exception e) {

                   }
                }
            });
        }

    }

    private void initData(VideoDetailModule module) {
        MukerVideoActivity activity = (MukerVideoActivity) getActivity();
        // TextUtils.isEmpty covers both null and an empty introduction, and in that case a single
        // space is passed so the format string still receives its argument.
        if (!TextUtils.isEmpty(module.getResult_data().getIntroduction())) {
            intro.setText(getString(R.string.courser_intro, module.getResult_data().getIntroduction()));
        } else {
            intro.setText(getString(R.string.courser_intro, " "));
        }
        // A new adapter is built on each call, so a retry replaces the lecturer list instead of
        // adding to it.
        lecturerAdapter = new VideoDetailLecturerAdapter(getActivity(), module.getResult_data().getExpert());
        lecturerList.setDivider(null);
        lecturerList.setAdapter(lecturerAdapter);
        String detailPic = module.getResult_data().getDetailPic();
        // The picture is loaded as a Bitmap so its pixel size is known before the view is sized;
        // the full URL comes from StringUtils.getImageUrl.
        Glide.with(getActivity()).asBitmap().load(StringUtils.getImageUrl(detailPic)).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Glide may deliver after the fragment is detached, when getResources() would
                // throw, so the callback returns early.
                if (getActivity() == null) return;
                int height = resource.getHeight();
                int width = resource.getWidth();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detail_iv.getLayoutParams();
                // Scale the image to the available width, keeping its aspect ratio
                if (ShareUtils.isLandscapeOrientation(getActivity())) {
                    layoutParams.width = (int) (1024 + 1 - AndTools.dp2px(1));
                } else {
                    // Portrait width is the screen width less 20dp, matching the 10dp left and
                    // right margins set below.
                    layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels - AndTools.dp2px(10+10));
                }
                // Height keeps the bitmap's aspect ratio: for a 1000px view width and an 800x400
                // bitmap, 1000 * 400 / 800 gives 500px. Multiplying before dividing keeps integer
                // precision.
                layoutParams.height = layoutParams.width * height / width;
                layoutParams.setMargins((int) AndTools.dp2px(10), 0, (int) AndTools.dp2px(10), 0);
                detail_iv.setLayoutParams(layoutParams);
                detail_iv.setImageBitmap(resource);
            }

        });

    }

    /**
     * Only the superclass behavior runs here; the callbacks above guard their view access with
     * getActivity() checks instead.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
