/*
 * Activity base that registers each screen with ActivityStackManager for its whole lifetime and
 * builds the screen from three abstract hooks, all run in order during onCreate.
 */
package com.sytenia.bonedict;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sytenia.bonedict.util.ActivityStackManager;

/**
 * Base that sets the layout from initContentView(), then runs initComponent() and initData().
 */
public abstract class NewTwoBaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStackManager.getAppManager().addActivity(this);
        // Must come before initComponent(), which can only find views once the layout is set.
        setContentView(initContentView());
        initComponent();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with addActivity in onCreate; a subclass that skips super.onDestroy() stays
        // registered.
        ActivityStackManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected abstract int initContentView();

    protected abstract void initComponent();

    protected abstract void initData();
}
