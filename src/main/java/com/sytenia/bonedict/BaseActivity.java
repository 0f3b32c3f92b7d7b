/*
 * Base screen that registers itself on the app's activity stack for its lifetime and, when the
 * window has an action bar, puts in a custom title layout whose back button calls onBackPressed.
 * The title setters look up their view in that custom bar, or in the content when there is no bar,
 * and do nothing when the view is missing. One progress dialog is created lazily, reused, and
 * dismissed on destroy.
 */
package com.sytenia.bonedict;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.sytenia.bonedict.util.ActivityStackManager;

/**
 * Base of the older screens. It shows the window's action bar with a custom title view
 * (R.layout.actionbar_common_layout: back button left_imbt, title, middle text, right text and
 * right image right_imbt) and offers toasts and a progress dialog.
 */
public class BaseActivity extends FragmentActivity {

    protected Context mContext;
    private View mTitleView;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A zero theme means the manifest gives this activity none; setTheme must run before
        // super.onCreate for it to apply to the window.
        if (getIntent().resolveActivityInfo(getPackageManager(), 0).theme == 0) {
            setTheme(R.style.AppTheme); // a screen that draws its own title bar has a theme of its own in the manifest
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        // Paired with removeActivity in onDestroy, so the stack holds only screens that are alive.
        ActivityStackManager.getAppManager().addActivity(this);
        initActionBar();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity goes would leak its window, so it is dismissed
        // and dropped first.
        disMissDialog();
        mProgressDialog = null;
        ActivityStackManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        // Themes without an action bar give null; the title setters then search the content view
        // instead.
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_common_layout);
        mTitleView = actionBar.getCustomView();
        // Default back action; setLeftImageListener replaces it.
        mTitleView.findViewById(R.id.left_imbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private View titleView(int id) {
        // Returns null when neither place has the id, which the setters check for.
        return mTitleView == null ? findViewById(id) : mTitleView.findViewById(id);
    }

    public void setTitleText(String text) {
        TextView tv = (TextView) titleView(R.id.actionbar_title);
        if (tv != null) {
            tv.setText(text);
        }
    }

    public void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    public void setLeftImageListener(View.OnClickListener listener) {
        View v = titleView(R.id.left_imbt);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(listener);
        }
    }

    /**
     * Shows the button as well as setting its picture; setRightImageListener only sets the click
     * handler and leaves visibility alone.
     */
    public void setRightImage(int resId) {
        ImageButton v = (ImageButton) titleView(R.id.right_imbt);
        if (v != null) {
            v.setImageResource(resId);
            v.setVisibility(View.VISIBLE);
        }
    }

    public void setRightImageListener(View.OnClickListener listener) {
        View v = titleView(R.id.right_imbt);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    public void setRightBackground(int resId) {
        View v = titleView(R.id.actionbar_right_text);
        if (v != null) {
            v.setBackgroundResource(resId);
        }
    }

    /**
     * Setting right or middle text also makes the view visible; setRightBackground does not.
     */
    public void setRightText(String text) {
        TextView tv = (TextView) titleView(R.id.actionbar_right_text);
        if (tv != null) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }

    public void setRightTextListener(View.OnClickListener listener) {
        View v = titleView(R.id.actionbar_right_text);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    public void setMiddleText(String text) {
        TextView tv = (TextView) titleView(R.id.actionbar_middle_text);
        if (tv != null) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }

    public void setMiddleTextListener(View.OnClickListener listener) {
        View v = titleView(R.id.actionbar_middle_text);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showProgressBar(Context context, String msg) {
        // Created once with the first context passed in; later calls only change the message and
        // show it again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
        }
        mProgressDialog.setMessage(msg);
        // Not cancellable, so only disMissDialog or onDestroy closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void disMissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** Height of the action bar in pixels (the theme's actionBarSize). */
    protected int getActionBarSize() {
        android.util.TypedValue typedValue = new android.util.TypedValue();
        int[] actionBarSizeAttr = new int[]{android.R.attr.actionBarSize};
        // The fresh TypedValue's data is 0, so no extra style is given and the attribute is read
        // from the activity's theme; -1 comes back when the theme does not set it.
        android.content.res.TypedArray a = obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(0, -1);
        a.recycle();
        return actionBarSize;
    }

    /** Height of the screen in pixels. */
    protected int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /** True when v is an EditText and the touch lies outside it (the keyboard may then be hidden). */
    public boolean isShouldHideInput(View v, android.view.MotionEvent event) {
        if (v instanceof android.widget.EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Compares the event position with the view's window position; the strict bounds count
            // a touch exactly on an edge as outside. A view that is not an EditText gives false.
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        return false;
    }

    /** The title bar's right image button (right_imbt). */
    public ImageButton getRightImage() {
        // Null when no view with this id is found.
        return (ImageButton) titleView(R.id.right_imbt);
    }
}
