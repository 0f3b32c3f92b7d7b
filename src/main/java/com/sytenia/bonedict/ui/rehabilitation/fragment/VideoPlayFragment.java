/*
 * Shows a video view and a play button for one video reference passed in the fragment arguments.
 * Nothing loads until the button is tapped. The tap turns the reference into an address, attaches
 * media controls, starts playback and hides the button. onPause pauses a video that is playing
 * when the fragment leaves the foreground.
 */
package com.sytenia.bonedict.ui.rehabilitation.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.StringUtils;

/**
 * Plays an action's demonstration video: the play button starts it, with the usual media
 * controls. The video is a gid of the server or a full address.
 */
public class VideoPlayFragment extends Fragment {

    /**
     * Argument key shared by newInstance and onCreateView.
     */
    private static final String VIDEO_KEY = "video_key";

    private VideoView mVideoView;
    private View mPlay;

    /**
     * The reference goes into the arguments Bundle, which Android keeps when it re-creates the
     * fragment, and onCreateView reads it back from there.
     */
    public static VideoPlayFragment newInstance(String video) {
        VideoPlayFragment fragment = new VideoPlayFragment();
        Bundle args = new Bundle();
        args.putString(VIDEO_KEY, video);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_play_layout, container, false);
        mVideoView = (VideoView) root.findViewById(R.id.video_view);
        mPlay = root.findViewById(R.id.play);
        // Missing arguments and an empty reference both leave video empty, and the play button is
        // then hidden.
        final String video = getArguments() == null ? null : getArguments().getString(VIDEO_KEY);
        if (TextUtils.isEmpty(video)) {
            mPlay.setVisibility(View.GONE);
        }
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reference starting with "http" is used as the address itself. Anything else is
                // passed to StringUtils.getVideoUrl to build the address.
                String url = video.startsWith("http") ? video : StringUtils.getVideoUrl(video);
                // A new MediaController, bound to the hosting activity, is set on each tap before
                // the URI is loaded.
                mVideoView.setMediaController(new MediaController(getActivity()));
                mVideoView.setVideoURI(Uri.parse(url));
                mVideoView.start();
                // Hiding the button after starting keeps it from being tapped again during
                // playback.
                mPlay.setVisibility(View.GONE);
            }
        });
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // mVideoView is null until onCreateView has run, and the check keeps onPause from failing
        // then. Only a playing video is paused; nothing in this class resumes it.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }
}
