/*
 * Simulates playback in a frame layout. setVideo resets all state and schedules prepare() on the
 * main-looper handler. prepare() checks the source and reports onPrepared or onError. start() then
 * posts the tick runnable, which moves the position one second per run and reposts itself until
 * the free limit or the end stops it. Every state change passes through updateViews(), which
 * copies the playing flag, position and duration into the button, seek bar and time label.
 */
package com.sytenia.bonedict.ui.aliyun.vodplayerview.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sytenia.bonedict.R;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the video player view of the player SDK, which is not available here. It does not
 * decode pictures: it checks the source, "prepares", then advances a clock once a second, reports
 * progress, honours a free-preview limit and completes at the end, with a play/pause button, a seek
 * bar and a time label.
 */
public class MukerPlayerView extends FrameLayout {

    /**
     * Every callback is raised from a runnable on the main-looper handler, so it arrives on the
     * main thread; all times are whole seconds.
     */
    public interface OnPlayerListener {
        void onPrepared(int durationSec);

        void onProgress(int positionSec, int durationSec);

        void onCompletion();

        /**
         * The free preview (first n seconds) is over; playback has paused.
         */
        void onLimitReached(int limitSec);

        void onError(String msg);
    }

    private static final int DEFAULT_DURATION = 120;
    private static final long PREPARE_DELAY = 300;
    private static final long TICK = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView statusText;
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView timeText;
    private OnPlayerListener listener;

    private String videoUrl;
    private String title;
    private int duration;
    private int position;
    private int freeLimit;
    private boolean prepared;
    private boolean playing;
    /**
     * Set when start() comes before preparation ends, so a successful prepare() starts playback;
     * pause() and setVideo clear it.
     */
    private boolean playWhenPrepared;

    /**
     * The early return stops a run once playback is no longer playing; only the ordinary progress
     * path reposts, so reaching the limit or the end ends the chain.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            position++;
            // The limit is checked before the end: with freeLimit 60 and duration 120, the tick
            // that reaches 60 clamps there, pauses and raises onLimitReached instead of
            // onProgress.
            if (freeLimit > 0 && position >= freeLimit) {
                position = freeLimit;
                pause();
                updateViews();
                statusText.setText(R.string.player_free_end);
                if (listener != null) listener.onLimitReached(freeLimit);
                return;
            }
            // Clamps to the duration and ends the chain; a later start() sees position >= duration
            // and rewinds to 0.
            if (position >= duration) {
                position = duration;
                playing = false;
                updateViews();
                statusText.setText(R.string.player_completed);
                if (listener != null) listener.onCompletion();
                return;
            }
            updateViews();
            if (listener != null) listener.onProgress(position, duration);
            handler.postDelayed(this, TICK);
        }
    };

    public MukerPlayerView(Context context) {
        this(context, null);
    }

    public MukerPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_muker_player, this, true);
        statusText = (TextView) findViewById(R.id.player_status);
        playButton = (ImageView) findViewById(R.id.player_play);
        seekBar = (SeekBar) findViewById(R.id.player_seek);
        timeText = (TextView) findViewById(R.id.player_time);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    pause();
                } else {
                    start();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser keeps the progress updates made by updateViews() from seeking, so only
                // drags move playback, and drags before preparation are ignored.
                if (fromUser && prepared) {
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        updateViews();
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Loads a source: an http(s) address or a local file path.
     *
     * @param durationSec length of the video; 0 when not known
     * @param startSec    where playback begins
     */
    public void setVideo(String url, String title, int durationSec, int startSec) {
        // Drops a pending prepare or tick left from an earlier source, so neither can act on the
        // new one.
        handler.removeCallbacksAndMessages(null);
        this.videoUrl = url;
        this.title = title;
        this.duration = durationSec > 0 ? durationSec : DEFAULT_DURATION;
        // A start outside 0..duration falls back to 0: with duration 120, startSec 30 starts at 30
        // and startSec 150 starts at 0.
        this.position = startSec > 0 && startSec < duration ? startSec : 0;
        this.prepared = false;
        this.playing = false;
        this.playWhenPrepared = false;
        statusText.setText(getContext().getString(R.string.player_preparing, title == null ? "" : title));
        updateViews();
        // Until this runs, prepared is false and start() only records playWhenPrepared.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                prepare();
            }
        }, PREPARE_DELAY);
    }

    private void prepare() {
        String error = null;
        if (TextUtils.isEmpty(videoUrl)) {
            error = getContext().getString(R.string.player_no_source);
        } else if (!videoUrl.startsWith("http://") && !videoUrl.startsWith("https://")
                && !new File(videoUrl).exists()) {
            error = getContext().getString(R.string.player_file_missing);
        }
        // On error prepared stays false, so a queued start never runs and seek-bar drags are
        // ignored.
        if (error != null) {
            statusText.setText(error);
            if (listener != null) listener.onError(error);
            return;
        }
        prepared = true;
        statusText.setText(title);
        updateViews();
        if (listener != null) listener.onPrepared(duration);
        if (playWhenPrepared) {
            start();
        }
    }

    /**
     * Only the first limitSec seconds may be played; 0 for no limit.
     */
    public void setFreeLimit(int limitSec) {
        // A negative limit becomes 0, meaning no limit; the new value is applied at the next tick
        // or start().
        this.freeLimit = Math.max(0, limitSec);
    }

    public void start() {
        // Before preparation only the wish to play is kept; prepare() calls start() again.
        if (!prepared) {
            playWhenPrepared = true;
            return;
        }
        if (playing) {
            return;
        }
        // At the free limit nothing starts and only the notice is shown; at the end with no limit
        // in the way it rewinds, so duration 120 and position 120 restart from 0.
        if (position >= duration || (freeLimit > 0 && position >= freeLimit)) {
            if (freeLimit > 0 && position >= freeLimit) {
                statusText.setText(R.string.player_free_end);
                return;
            }
            position = 0;
        }
        playing = true;
        statusText.setText(title);
        updateViews();
        handler.postDelayed(tick, TICK);
    }

    public void pause() {
        // Clearing this cancels a start() that is still waiting for preparation.
        playWhenPrepared = false;
        playing = false;
        handler.removeCallbacks(tick);
        updateViews();
    }

    public void seekTo(int sec) {
        // Clamps to 0..duration, then to the free limit: duration 120, limit 60, seekTo(90) gives
        // 60. The playing flag and the tick chain are left unchanged.
        position = Math.max(0, Math.min(sec, duration));
        if (freeLimit > 0 && position > freeLimit) {
            position = freeLimit;
        }
        updateViews();
    }

    public void release() {
        pause();
        // Also removes a pending prepare(); with prepared false, start() has no effect until
        // setVideo loads a source again.
        handler.removeCallbacksAndMessages(null);
        prepared = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public int getCurrentPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    private void updateViews() {
        playButton.setSelected(playing);
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        timeText.setText(format(position) + "/" + format(duration));
    }

    private static String format(int sec) {
        // Minutes are not folded into hours: 125 gives "02:05" and 3723 gives "62:03".
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }

    /**
     * Seconds in a length text such as "05:30", "1:02:03" or "330"; 0 when it can't be read.
     */
    public static int parseDuration(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            // Each colon-separated part multiplies the total so far by 60: "1:02:03" gives
            // (1*60+2)*60+3 = 3723, and "05:30" gives 330.
            String[] parts = text.trim().split(":");
            int sec = 0;
            for (String part : parts) {
                // Parsing as a double accepts a fraction and drops it, so "1.5" counts as 1.
                sec = sec * 60 + (int) Double.parseDouble(part.trim());
            }
            return sec;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
