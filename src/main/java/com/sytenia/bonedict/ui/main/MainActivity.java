/*
 * Hosts the app's main fragment inside a DrawerLayout whose right drawer opens only through
 * OpenRightMenu and pushes the content aside as it slides. onCreate adds the fragment on a fresh
 * start and registers with the activity stack and the app-running flag. When a network is
 * available, it also sets up the view server, a login broadcast receiver, push startup and any
 * notification message from the launching intent. It upgrades the download database once per app
 * version. onDestroy undoes the registrations, and back must be pressed twice within three seconds
 * to exit.
 */
package com.sytenia.bonedict.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import anet.channel.util.Utils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.util.ActivityStackManager;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.BimpUtil;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.nineoldandroids.view.ViewHelper;
import com.sriramramani.droid.inspector.server.ViewServer;
import com.umeng.message.PushAgent;

public class MainActivity extends FragmentActivity {
    public static final String BROADCAST_ACTION_LOGIN_SUCCESS = "com.sytenia.bonedict.ui.main.broadcast.login_success";
    /**
     * mHandler has no callback, so this message is never acted on; only whether it is still
     * pending matters, which makes it a timer for the double back press.
     */
    private static final int FLAG_BACK_PRESS = 100000;
    private static final String TAG = "MainActivity";
    DrawerLayout drawerLayout;

    private BroadcastReceiver mBroadcast;

    private Handler mHandler = new Handler();

    private MainFragment mMainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_v2);
        drawerLayout = findViewById(R.id.drawer_layout);
        StatusBarUtil.setColorNoTranslucent(this, 0xffffffff);
        // 添加Activity到堆栈
        ActivityStackManager.getAppManager().addActivity(this);
        NTAPP.flag_app_running = true;
        // On recreation the fragment manager restores the fragment itself, so a second one is not
        // added; mMainFragment then stays null.
        if (savedInstanceState == null) {
            mMainFragment = MainFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, mMainFragment)
                    .commit();
        }
        // This whole block is skipped when offline, including receiver registration, so mBroadcast
        // can stay null; onDestroy checks for that before unregistering.
        if (AndTools.isNetworkAvailable(this)) {
            ViewServer.get(this).addWindow(this);
            registerLoginBroadcast();
            PushAgent.getInstance(Utils.context).onAppStart();
            String message = getIntent().getStringExtra("extra_notification_message");
            if (!TextUtils.isEmpty(message)) {
                NTAPP.showMessageDialog("消息", message);
            }
        }

        initDrawLayout();
        updateDatabase();

    }


    private void updateDatabase() {
        SharedPreferences preferences = getSharedPreferences("download", MODE_PRIVATE);
        int versionCode = preferences.getInt("versionCode", 0);
        // The stored versionCode is 0 on first run, so the migration runs at most once per
        // installed version code. The new code is saved even when a DbException was caught.
        if (versionCode != AndTools.getVerCode(this)) {
            DbUtils dbUtils = DbUtils.create(this);
            Cursor cursor = null;
            try {
                cursor = dbUtils.execQuery("select * from sqlite_master where type = 'table' and name = 'com_sytenia_bonedict_ui_muker_video_download_DownloadInfo'");
                // sqlite_master is checked first so the column probe is never run against a table
                // that does not exist.
                boolean tableExists = cursor != null && cursor.getCount() > 0;
                if (cursor != null) {
                    cursor.close();
                }
                if (tableExists) {
                    // "limit 0" returns no rows but still exposes the column names, which
                    // getColumnIndex then searches for "encrypt".
                    cursor = dbUtils.execQuery("select * from com_sytenia_bonedict_ui_muker_video_download_DownloadInfo limit 0");
                }
                if (tableExists && cursor != null && cursor.getColumnIndex("encrypt") == -1) {
                    // After adding the column, existing rows get 0 instead of NULL.
                    dbUtils.execNonQuery("ALTER TABLE com_sytenia_bonedict_ui_muker_video_download_DownloadInfo ADD encrypt INTEGER");
                    dbUtils.execNonQuery("UPDATE com_sytenia_bonedict_ui_muker_video_download_DownloadInfo SET encrypt = 0 WHERE encrypt ISNULL");
                }
            } catch (DbException e) {
                e.printStackTrace();
            } finally {
                // The first cursor is already closed above; this closes the second one, or the
                // first if an exception came before it was closed.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("versionCode", AndTools.getVerCode(this));
            editor.commit();
        }
    }

    private void initDrawLayout() {
        // The scrim is transparent and the drawer starts locked closed, so it cannot be swiped
        // open. OpenRightMenu unlocks it and onDrawerClosed locks it again.
        drawerLayout.setScrimColor(0x00000000);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                View mContent = drawerLayout.getChildAt(0);
                float scale = 1 - slideOffset;

                // For example, at slideOffset 0 rightScale is 1; at 0.5 it is 0.9; fully open at 1
                // it is 0.8. The content also moves left by drawer width × offset and shrinks
                // around its right-edge, vertical-middle pivot.
                float rightScale = 0.8f + scale * 0.2f;

                ViewHelper.setTranslationX(mContent, -drawerView.getMeasuredWidth() * slideOffset);
                ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
                ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
                mContent.invalidate();
                ViewHelper.setScaleX(mContent, rightScale);
                ViewHelper.setScaleY(mContent, rightScale);

            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                        Gravity.RIGHT);
            }
        });
    }

    public void OpenRightMenu() {
        drawerLayout.openDrawer(Gravity.RIGHT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
    }

    private void registerLoginBroadcast() {
        mBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean loginSuccess = BROADCAST_ACTION_LOGIN_SUCCESS.equals(intent
                        .getAction());
            }
        };
        IntentFilter filter = new IntentFilter(BROADCAST_ACTION_LOGIN_SUCCESS);
        registerReceiver(mBroadcast, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.i("MainActivity onStop ");
    }

    public void onResume() {
        super.onResume();
        Logger.i("MainActivity onResume ");
        ViewServer.get(this).setFocusedWindow(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i("MainActivity onDestroy ");
        try {
            ViewServer.get(this).removeWindow(this);
            if (mBroadcast != null && getBaseContext() != null) {
                unregisterReceiver(mBroadcast);
            }

            NTAPP.flag_app_running = false;
            // 结束Activity从堆栈中移除
            ActivityStackManager.getAppManager().removeActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The first press shows the toast and posts the delayed message. A second press while it
        // is still pending, within 3000 ms, clears the compressed-image cache and exits through
        // the activity stack. Once the message is delivered, the next press starts over.
        if (!mHandler.hasMessages(FLAG_BACK_PRESS)) {
            Toast.makeText(this, R.string.again_finish, Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(FLAG_BACK_PRESS, 3000);
        } else {
            BimpUtil.deleteCacheDirFile(getCacheDir() + "/compressimg");
            ActivityStackManager.getAppManager().exit();
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
