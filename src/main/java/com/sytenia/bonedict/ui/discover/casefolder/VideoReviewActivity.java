/*
 * Plays the video named by the "extra_path_video" extra with standard media controls, showing a
 * progress view until playback is ready. It starts playing once prepared and closes the screen
 * when playback completes.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;

public class VideoReviewActivity extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private VideoView mVideoView;
    private View mProgress;
    private MediaController mMediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_review);
        mVideoView = (VideoView) findViewById(R.id.video_videoView);
        mProgress = findViewById(R.id.video_progressBar);
        initPlayer();
    }

    /**
     * Listeners are set before the source, so preparation events are always delivered.
     */
    private void initPlayer() {
        mMediaController = new MediaController(this);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        String url = getIntent().getStringExtra("extra_path_video");
        // Any value containing "http" is parsed as a URI, and anything else is passed as a file
        // path. The extra must be present, or contains() throws.
        if (url.contains("http")) {
            Uri uri = Uri.parse(url);
            mVideoView.setVideoURI(uri);
        } else {
            mVideoView.setVideoPath(url);
        }
        // Ties the on-screen controls to this VideoView.
        mMediaController.setMediaPlayer(mVideoView);

        mVideoView.requestFocus();

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Hides the progress view and starts playback.
        mProgress.setVisibility(View.GONE);
        mVideoView.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mProgress.setVisibility(View.GONE);
        // Hides the spinner; returning false leaves the error to VideoView's own default handling.
        return false;
    }
}
