/*
 * Full-screen activity that hosts a NewestPostFragment in R.id.container and wraps it in a
 * DrawerLayout whose right-hand menu opens only through OpenRightMenu. onCreate runs
 * requestFeature, setContentView, ButterKnife.inject and initView in that order, so drawerLayout
 * is set before initDrawLayout configures it. The drawer listener shrinks and slides the main
 * content as the menu opens, and it locks the drawer again once it closes. Back closes an open
 * menu and otherwise finishes the activity.
 */
package com.sytenia.bonedict.ui.discover;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.channel.fragment.NewestPostFragment;
import com.nineoldandroids.view.ViewHelper;

public class NewestPostActivity extends FragmentActivity {

    DrawerLayout drawerLayout;
    private NewestPostFragment newestPostFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_newest_post);
        // Depends on the layout set above; the required drawer_layout lookup fails if the content
        // view is missing.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        // After a configuration change the fragment manager restores the old fragment, so a new
        // one is added only when none is found, which avoids stacking duplicates.
        newestPostFragment = (NewestPostFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (newestPostFragment == null) {
            newestPostFragment = new NewestPostFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container,newestPostFragment).commit();
        }
        initDrawLayout();
    }

    private void initDrawLayout() {
        // A transparent scrim leaves the content undimmed while it is scaled by the slide listener
        // below.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        // Locks every drawer closed so swipes cannot open it; OpenRightMenu unlocks only the right
        // one.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                View mContent = drawerLayout.getChildAt(0);
                float scale = 1 - slideOffset;
                // Maps slideOffset 0..1 to scale 1.0..0.8; e.g. offset 0.5 gives scale 0.5 and
                // rightScale 0.9.
                float rightScale = 0.8f + scale * 0.2f;
                // Shifts the content left by the revealed part of the drawer; at offset 0.5 with a
                // 300px drawer, that is -150px.
                ViewHelper.setTranslationX(mContent, -drawerView.getMeasuredWidth() * slideOffset);
                // Pivoting on the right edge, vertically centred, keeps the shrunken content
                // anchored against the incoming menu.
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
                // Locks the right drawer again so that it can be reopened only through
                // OpenRightMenu.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    public void OpenRightMenu(){
        drawerLayout.openDrawer(Gravity.RIGHT);
        // Unlocking after opening lets the user swipe the open menu closed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
    }

    @Override
    public void onBackPressed() {
        // Checks the drawer view by its id_right_menu id; if it is closed, the activity finishes
        // rather than falling back to the default back handling.
        if (drawerLayout.isDrawerOpen(findViewById(R.id.id_right_menu))) {
            drawerLayout.closeDrawers();
        } else {
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
