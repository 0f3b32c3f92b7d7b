/*
 * Lists videos recommended for a course or video, found through two chained requests. newInstance
 * stores the gid and type in the arguments, onCreate reads them, and onCreateView attaches an
 * empty adapter to the list before fetchData starts. fetchData first requests the course or video
 * detail to learn its video type. getRecommendVideoList then asks for recommendations with that
 * type, a key code and the gid, and hands the class list, or the course list when there are no
 * classes, to the adapter. The progress bar stays visible across both requests, and errors are
 * reported as toasts.
 */
package com.sytenia.bonedict.ui.aliyun.vodplayerview.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.sytenia.bonedict.BaseNewFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.muker.data.MukerServiceIml;
import com.sytenia.bonedict.ui.muker.data.VideoDetailNoticeAdapter;
import com.sytenia.bonedict.ui.muker.module.MukerHomePageCourseListModule;
import com.sytenia.bonedict.ui.muker.module.VideoDetailModule;
import com.sytenia.bonedict.util.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VideoRecommendFragment extends BaseNewFragment {
    // the fragment initialization parameter keys
    private static final String ARG_PARAM1 = "param1";
    /**
     * newInstance stores the gid under ARG_PARAM1 and the type under this key, and onCreate reads
     * them back with the same keys.
     */
    private static final String ARG_PARAM2 = "param2";
    private String gid;
    private int type;
    /**
     * Detail reply with code "1"; only its video type is used, to build the recommendation
     * request.
     */
    VideoDetailModule module;
    private View view;
    private VideoDetailNoticeAdapter noticeAdapter;
    private ListView noticeList;
    private ProgressBar progressBar;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 the gid
     * @param param2 the type
     * @return A new instance of fragment VideoRecommendFragment.
     */
    public static VideoRecommendFragment newInstance(String param1, int param2) {
        VideoRecommendFragment fragment = new VideoRecommendFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments gid stays null and type stays 0, which selects the video detail
        // request.
        if (getArguments() != null) {
            gid = getArguments().getString(ARG_PARAM1);
            type = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_video_recommend, container, false);
        noticeList = view.findViewById(R.id.notice_list);
        progressBar = view.findViewById(R.id.progress_bar);
        // The adapter is attached before fetchData, so the callbacks only need to refresh it.
        noticeAdapter = new VideoDetailNoticeAdapter(getActivity());
        noticeList.setDivider(null);
        noticeList.setAdapter(noticeAdapter);
        fetchData();
        return view;
    }

    private void fetchData() {
        // Shown here and hidden by whichever callback ends the chain: a failed or rejected detail
        // reply, or the recommendation reply.
        progressBar.setVisibility(View.VISIBLE);
        if (type == 1) {
            MukerServiceIml.getInstance().queryCourseDetail(gid, new Callback<VideoDetailModule>() {
                @Override
                public void success(VideoDetailModule videoDetailModule, Response response) {

                    if (getActivity() != null && videoDetailModule != null && videoDetailModule.getCode().equals("1")) {
                        module = videoDetailModule;
                        // Course details lead to key code "1"; the progress bar is left visible
                        // for the second request.
                        getRecommendVideoList(gid, "1", module.getResult_data().getVideoType());
                    } else if (getActivity() != null && videoDetailModule != null && videoDetailModule.getCode().equals("0")) {
                        ToastUtil.showShortToast(getActivity(), videoDetailModule.getMessage());
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            ToastUtil.showToastShort(getActivity(), R.string.data_request_fail);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        ToastUtil.showToastShort(getActivity(), R.string.data_request_fail);
                    }
                }
            });
        } else {
            MukerServiceIml.getInstance().queryVideoDetail(gid, new Callback<VideoDetailModule>() {
                @Override
                public void success(VideoDetailModule videoDetailModule, Response response) {

                    if (getActivity() != null && videoDetailModule != null && videoDetailModule.getCode().equals("1")) {
                        module = videoDetailModule;
                        // Video details use key code "2"; otherwise this branch mirrors the course
                        // branch.
                        getRecommendVideoList(gid, "2", module.getResult_data().getVideoType());
                    } else if (getActivity() != null && videoDetailModule != null && videoDetailModule.getCode().equals("0")) {
                        ToastUtil.showShortToast(getActivity(), videoDetailModule.getMessage());
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            ToastUtil.showToastShort(getActivity(), R.string.data_request_fail);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        ToastUtil.showToastShort(getActivity(), R.string.data_request_fail);
                    }
                }
            });
        }

    }

    private void getRecommendVideoList(String gid, String keyCode, String videoType) {
        MukerServiceIml.getInstance().queryRecommendVideo(videoType, keyCode, gid, new Callback<MukerHomePageCourseListModule>() {
            @Override
            public void success(MukerHomePageCourseListModule mukerHomePageCourseListModule, Response response) {
                // Hidden first, so every success reply, whatever its code, ends the loading state.
                progressBar.setVisibility(View.GONE);
                // Unlike the detail reply, this code is compared as an int. Codes other than 1 and
                // 0 leave the list unchanged and show no message.
                if (getActivity() != null && mukerHomePageCourseListModule != null && mukerHomePageCourseListModule.getCode() == 1) {
                    // An empty class list falls back to the course list: with 0 classes and 5
                    // courses the 5 courses are shown, while with 3 classes those 3 are shown and
                    // the courses are ignored.
                    if (mukerHomePageCourseListModule.getResult_data().getClassList().size() <= 0) {
                        noticeAdapter.refreshData(mukerHomePageCourseListModule.getResult_data().getCourseList());
                    } else {
                        noticeAdapter.refreshData(mukerHomePageCourseListModule.getResult_data().getClassList());
                    }
                } else if (getActivity() != null && mukerHomePageCourseListModule != null && mukerHomePageCourseListModule.getCode() == 0) {
                    ToastUtil.showShortToast(getActivity(), mukerHomePageCourseListModule.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    ToastUtil.showToastShort(getActivity(), R.string.data_request_fail);
                }
            }
        });
    }

    /**
     * Has no body; loading is started from onCreateView through fetchData.
     */
    @Override
    protected void requestData() {
    }
}
