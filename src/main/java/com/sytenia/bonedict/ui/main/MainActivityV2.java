/*
 * Hosts the main screen: a SlidingMenu whose right panel lists the user's channel, favorites,
 * messages and posts, with MainFragment placed in the container. onCreate looks up the panel rows,
 * fills them from the locally stored user and registers a receiver that refills them on the
 * login-success broadcast, then starts update checking and push tracking. onDestroy undoes the
 * receiver, view-server and activity-stack registrations. The panel starts hidden and is revealed
 * by handler five seconds later. Back needs two presses within three seconds to finish, and an OK
 * result for RESULT_FROM_MAINACTIVITY toggles the menu.
 */
package com.sytenia.bonedict.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import anet.channel.util.Utils;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.channel.activity.ChannelDetails;
import com.sytenia.bonedict.ui.channel.activity.MessageHistoryActivity;
import com.sytenia.bonedict.ui.channel.activity.MyFavorites;
import com.sytenia.bonedict.ui.channel.activity.MyPostActivity;
import com.sytenia.bonedict.ui.channel.custom.SlidingMenu;
import com.sytenia.bonedict.util.ActivityStackManager;
import com.sytenia.bonedict.util.Logger;
import com.sriramramani.droid.inspector.server.ViewServer;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainActivityV2 extends FragmentActivity implements View.OnClickListener {

    /**
     * Starts this activity from the caller with a plain intent carrying no extras or flags.
     */
    public static void goMainActivityFromActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivityV2.class);
        activity.startActivity(intent);
    }

    /**
     * Request code checked in onActivityResult: a result with this code and RESULT_OK toggles the
     * sliding menu instead of going to super.
     */
    public static final int RESULT_FROM_MAINACTIVITY = 1000;

    /**
     * The what-code of the marker message mHandler holds for three seconds after a first back
     * press; while it is queued, the next press finishes the activity.
     */
    private static final int FLAG_BACK_PRESS = 100000;
    /**
     * Only this action makes the receiver from registerLoginBroadcast refresh the right panel.
     */
    public static final String BROADCAST_ACTION_LOGIN_SUCCESS = "com.sytenia.bonedict.ui.main.broadcast.login_success";

    private MainFragment mMainFragment;

    private View mRightView;
    private SlidingMenu mSlidingMenu;

    private TextView mTv_channleName;
    private View mRl_channelName;
    private TextView mTv_channleFavorites;
    private View mRl_channelFavorites;
    private TextView mTv_channelMessage;
    private View mRl_channelMessage;

    private View my_post_view;

    /**
     * Channel gid of the stored user, set in initRightViewData and sent to ChannelDetails on a
     * channel-name click; it stays null until a user has been loaded.
     */
    private String mChId;

    private BroadcastReceiver mBroadcast;

    /**
     * Handles only what 0, which reveals the right panel hidden in initView; other codes are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 0) {
                mRightView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        ActivityStackManager.getAppManager().addActivity(this);

        initView();

        // Set true while this activity lives and reset to false in onDestroy.
        NTAPP.flag_app_running = true;
        mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
        // Must run after initView, which looks up the rows this method attaches click listeners
        // to.
        initRightViewData();

        // On recreation the fragment manager restores the earlier MainFragment, so adding one
        // again would stack a second copy; mMainFragment stays null in that case.
        if (savedInstanceState == null) {
            mMainFragment = MainFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, mMainFragment)
                    .commit();
        }

        configSharePlatforms();
        ViewServer.get(this).addWindow(this);

        registerLoginBroadcast();

        UmengUpdateAgent.setUpdateOnlyWifi(false); // 目前我们默认在Wi-Fi接入情况下才进行自动提醒。如需要在其他网络环境下进行更新自动提醒，则请添加该行代码
        UmengUpdateAgent.update(this);
        PushAgent.getInstance(Utils.context).onAppStart();

        // A notification can open this screen with text in this extra; a null or empty value shows
        // no dialog.
        final String message = getIntent().getStringExtra("extra_notification_message");
        if (!TextUtils.isEmpty(message)) {
            NTAPP.showMessageDialog("消息", message);
        }

        if (menuIsOpen()) {
            closeMenu();
        }
    }


    @Override
    public void onBackPressed() {

        if (menuIsOpen()) {
            closeMenu();
        }

        // First press: no marker is queued, so a toast shows and the marker is posted for 3000 ms.
        // A second press within that window finds it and finishes; after 3 s the marker is gone
        // and the cycle restarts.
        if (!mHandler.hasMessages(FLAG_BACK_PRESS)) {
            Toast.makeText(this, R.string.again_finish, Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(FLAG_BACK_PRESS, 3000);
        } else {
            finish();
        }
    }

    /**
     * Serves only as a timer: the FLAG_BACK_PRESS message it holds is never handled and only
     * matters while it is still queued.
     */
    private final Handler mHandler = new Handler();

    private void registerLoginBroadcast() {

        mBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (BROADCAST_ACTION_LOGIN_SUCCESS.equals(action)) {
                    initRightViewData();
                }
            }
        };

        IntentFilter filter = new IntentFilter(BROADCAST_ACTION_LOGIN_SUCCESS);
        // Registered for the whole activity lifetime; onDestroy unregisters it.
        registerReceiver(mBroadcast, filter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a non-OK result, goes to super unchanged.
        if (requestCode == RESULT_FROM_MAINACTIVITY && resultCode == RESULT_OK) {
            toggle();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void initView() {
        mRightView = findViewById(R.id.slidingMenu_right);
        mRl_channelName = mRightView.findViewById(R.id.rl_channel_name);
        mTv_channleName = (TextView) mRightView.findViewById(R.id.tv_channel_name);
        mRl_channelFavorites = mRightView.findViewById(R.id.rl_channel_favorites);
        mTv_channleFavorites = (TextView) mRightView.findViewById(R.id.tv_channel_favorites);
        mTv_channelMessage = (TextView) mRightView.findViewById(R.id.tv_channel_message);
        mRl_channelMessage = mRightView.findViewById(R.id.rl_channel_message);
        my_post_view = mRightView.findViewById(R.id.my_post_view);

        // the right menu stays hidden and is shown after a delay
        mRightView.setVisibility(View.GONE);
        // Message 0 reaches handler 5000 ms later and sets the panel VISIBLE.
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    private void initRightViewData() {
        // Cleared first so the channel row is clickable only when the stored user has a channel
        // name.
        mRl_channelName.setOnClickListener(null);
        // When not authenticated or no local user exists, nothing else changes and listeners set
        // by an earlier call stay attached.
        if (AuthManager.getInstance().isAuthenticated()) {
            final User userInfo = UserManager.getInstance().loadLocalUserInfo();
            if (userInfo != null) {
                final String channelName = userInfo.getChName();
                mChId = userInfo.getChGid();
                // An empty name shows the noChannel text and leaves the row without a listener;
                // mChId is still overwritten.
                if (TextUtils.isEmpty(channelName)) {
                    mTv_channleName.setText(getResources().getString(R.string.noChannel));
                } else {
                    mTv_channleName.setText(channelName);
                    mRl_channelName.setOnClickListener(this);
                }

                mTv_channleFavorites.setText(getResources().getString(R.string.myFavorites));
                mRl_channelFavorites.setOnClickListener(this);
                mRl_channelMessage.setOnClickListener(this);
                my_post_view.setOnClickListener(this);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        ViewServer.get(this).removeWindow(this);
        // Pairs with registerReceiver in registerLoginBroadcast.
        unregisterReceiver(mBroadcast);

        NTAPP.flag_app_running = false;
        ActivityStackManager.getAppManager().removeActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewServer.get(this).setFocusedWindow(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    public void toggle() {
        mSlidingMenu.toggle();
        Logger.e("toggle()===");
    }

    public boolean menuIsOpen() {
        return mSlidingMenu.getmIsOpen();
    }

    public void closeMenu() {
        mSlidingMenu.closeMenu();
        Logger.e("closeMenu()===");
    }

    public void openMenu() {
        mSlidingMenu.openMenu();
        Logger.e("openMenu()===");
    }


    private void configSharePlatforms() {
        addQQQZonePlatform();
        addWXPlatform();
    }

    private void addQQQZonePlatform() {
    }

    private void addWXPlatform() {
    }

    @Override
    public void onClick(View v) {
        // Cases match the rows given this listener in initRightViewData.
        switch (v.getId()) {
            case R.id.rl_channel_name:
                Intent intent = new Intent(this, ChannelDetails.class);
                intent.putExtra(ChannelDetails.EXTRA_CHANNEL_ID, mChId);
                startActivity(intent);
                break;
            case R.id.rl_channel_favorites:
                startActivity(new Intent(this, MyFavorites.class));
                break;
            case R.id.rl_channel_message:
                startActivity(new Intent(this, MessageHistoryActivity.class));
                break;
            case R.id.my_post_view:
                startActivity(new Intent(this, MyPostActivity.class));
                break;
        }
    }


}
