package com.sytenia.bonedict;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sytenia.bonedict.util.ActivityStackManager;

/**
 * Base of screens with hooks initView/initData; the subclass sets its layout in onCreate and the
 * hooks run once the activity has started.
 */
public abstract class SuperActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;
    private boolean initialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStackManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!initialized) {
            initialized = true;
            initView();
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /** Shows the text in the layout's title view (R.id.tv_title), else as the window title. */
    public void setTitleText(String text) {
        View v = findViewById(R.id.tv_title);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        } else {
            setTitle(text);
        }
    }

    public abstract void initView();

    public abstract void initData();
}
