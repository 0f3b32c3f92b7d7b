/*
 * Plays one downloaded video file and, when it ends, moves on to the next download of the same
 * course. onCreate reads the path, the course gid and the starting index, wires the player
 * listener, and then calls play. Each completion calls playNext. playNext asks the download
 * manager for that course's downloaded list, steps position by one and calls play again. gid and
 * position are the only state that lives between calls, and position is only valid as an index
 * into the list returned by that lookup.
 */
package com.sytenia.bonedict.ui.aliyun.vodplayerview.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.view.MukerPlayerView;
import com.sytenia.bonedict.ui.muker.video.download.DownloadInfo;
import com.sytenia.bonedict.ui.muker.video.download.DownloadService;
import com.sytenia.bonedict.util.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * Plays a downloaded video file. Extras: "path" (the file), "gid" and "position" (the course and
 * the index of the file among its downloaded videos, to go on with the next one), "isPerchase",
 * "isEncrypt", "singlevideo".
 */
public class LoacalVideoPlayActivity extends AppCompatActivity {

    private MukerPlayerView playerView;
    private TextView titleText;
    /**
     * Null or empty when started without a course; playNext then returns at once, so only the
     * first file plays.
     */
    private String gid;
    /**
     * Index of the current file in the course's downloaded list; 0 when the extra is absent.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video_play);
        titleText = (TextView) findViewById(R.id.tv_title);
        playerView = (MukerPlayerView) findViewById(R.id.player_view);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String path = getIntent().getStringExtra("path");
        gid = getIntent().getStringExtra("gid");
        position = getIntent().getIntExtra("position", 0);
        // The listener is set before play is called, so a completion or an error from the first
        // file is not missed.
        playerView.setOnPlayerListener(new MukerPlayerView.OnPlayerListener() {
            @Override
            public void onPrepared(int durationSec) {
            }

            @Override
            public void onProgress(int positionSec, int durationSec) {
            }

            @Override
            public void onCompletion() {
                // Chains playback: each file's completion starts the next one, until the list runs
                // out.
                playNext();
            }

            @Override
            public void onLimitReached(int limitSec) {
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToastShort(LoacalVideoPlayActivity.this, msg);
            }
        });
        play(path);
    }

    private void play(String path) {
        // Title comes from the file name; for example "/x/y/lesson2.mp4" becomes "lesson2". A null
        // or empty path gives an empty title.
        String name = TextUtils.isEmpty(path) ? "" : new File(path).getName();
        // Only a lowercase ".mp4" suffix is cut; "clip.MP4" keeps its full name as the title.
        if (name.endsWith(".mp4")) {
            name = name.substring(0, name.length() - 4);
        }
        titleText.setText(name);
        // Duration and start point are both passed as 0 for a local file; the online screen passes
        // a parsed duration and the last watched time in these two slots.
        playerView.setVideo(path, name, 0, 0);
        playerView.start();
    }

    private void playNext() {
        if (TextUtils.isEmpty(gid)) {
            return;
        }
        // The list is fetched again on each completion, so it reflects the downloads as they are
        // now, not as they were at launch.
        List<DownloadInfo> list = DownloadService.getDownloadManager(this).getDownLoadVideoList(gid);
        // Stops at the end of the list: with 3 files and position 2, 3 < 3 is false, so nothing
        // more plays and position stays 2.
        if (position + 1 < list.size()) {
            position++;
            play(list.get(position).getFileSavePath());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses whenever the screen loses the foreground, so playback does not go on in the
        // background.
        playerView.pause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity finishes tearing down.
        playerView.release();
        super.onDestroy();
    }
}
