/*
 * Full-screen player for either a network video named by an id or a local file path. The static
 * start helpers record the mode in type before launching. initView then picks a source, preferring
 * a downloaded copy whose path is saved in the "videoList" preferences under the video id. A
 * handler task repeats to show the progress bar whenever the video isn't playing, and the end of
 * playback closes the screen. In network mode the cache button downloads the video into the
 * external cache directory and saves its path for later launches.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StringUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class VideoPlayer extends Activity{
    private Handler handler;
    private Runnable runnable;
    private VideoView video;
    private Uri uri;
    private Uri local_uri;
    private ProgressBar pb_bar;
    private SharedPreferences sp;
    private TextView tv_cache;
    private String lstVid;
    /**
     * Set when a download starts and cleared only on failure, so after a successful download
     * further taps on the cache button return at once while this screen lives.
     */
    private boolean downloading;
    /**
     * Static, so the value written by a start helper belongs to the class, not the intent, and
     * stays set for later launches.
     */
    private static String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题和全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videoplayer);
        initView();

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending callback stops the 500 ms polling loop, which would otherwise keep
        // reposting itself after destruction.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
    public static void startVideoPlayer_Net(Context context, String lstVid){
        Intent intent = new Intent(context,VideoPlayer.class);
        intent.putExtra("lstVid",lstVid);
        type = "Net";
        context.startActivity(intent);
    }

    public static void startVideoPlayer_Local(Context context, String path){
        Intent intent = new Intent(context,VideoPlayer.class);
        intent.putExtra("path",path);
        type = "Local";
        context.startActivity(intent);
    }

    private void initView(){
        //初始化数据
        video = (VideoView) findViewById(R.id.vv_video);
        pb_bar = (ProgressBar) findViewById(R.id.pb_bar);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        // The mode is inferred from the intent only when no start helper has set it: a "path"
        // extra means local, and anything else means network.
        if (type == null) {
            type = getIntent().hasExtra("path") ? "Local" : "Net";
        }
        //判断是网络播放还是本地播放，本地播放时不下载
        if("Local".equals(type)){
            tv_cache.setVisibility(View.GONE);
        }else{
            //缓存监听
            tv_cache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断视频是否已经下载过了
                    if (downloading) {
                        return;
                    }
                    // Checks whether the path saved for this id names an existing file. When
                    // nothing is saved, the fallback "1" is checked as the path.
                    if (new File(sp.getString(lstVid, "1")).exists()) {
                        Toast.makeText(getApplicationContext(), "已经下载过了", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(getApplicationContext(), "已添加到缓存列表", Toast.LENGTH_SHORT).show();
                    downloading = true;
                    downLoadVideo();
                }
            });
        }
        //创建MediaController对象
        MediaController m = new MediaController(this);
        //VideoView与MediaController建立关联
        video.setMediaController(m);
        m.setMediaPlayer(video);
        //让VideoView获取焦点
        video.requestFocus();
        //创建SharedPreferences
        sp = this.getSharedPreferences("videoList", Context.MODE_PRIVATE);
        //网络视频播放
        if("Net".equals(type)){
            lstVid = this.getIntent().getStringExtra("lstVid");
            String path = sp.getString(lstVid, null);
            //判断要播放的视频是否已经下载过了
            if (path != null && new File(path).exists()) {
                video.setVideoPath(path);
            } else {
                uri = Uri.parse(StringUtils.getVideoUrl(lstVid));
                //设置VideoView视频来源
                video.setVideoURI(uri);
            }
            //本地视频播放
        }else if("Local".equals(type)){
            String path = this.getIntent().getStringExtra("path");
            video.setVideoPath(path);
        }

        //创建Hanlder、runnable，监控加载
        handler = new Handler();
        // Runs once immediately, then reposts itself every 500 ms. The bar shows while buffering,
        // paused or stopped, and hides during playback.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!video.isPlaying()) {
                    pb_bar.setVisibility(View.VISIBLE);
                } else {
                    pb_bar.setVisibility(View.GONE);
                }
                handler.postDelayed(runnable, 500);
            }
        };
        runnable.run();
        //开始播放
        video.start();

        //监听视频播放完成的动作
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
    }
    //下载视频
    public void downLoadVideo() {
        HttpUtils httpUtils = new HttpUtils();

        //给下载好的文件命名
        CharSequence f = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
        String video_name = f + ".mp4";

        //指定下载后的路径
        final String path = getExternalCacheDir() + "/" + video_name;

        //开始下载
        httpUtils.download(StringUtils.getDownloadVideoUrl(lstVid), path, true, false, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                //存入文件路径到SharedPreferences
                sp.edit().putString(lstVid, path).commit();
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                Logger.e(msg);
                // Clearing the flag on failure lets a later tap on the cache button retry the
                // download.
                downloading = false;
                Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
