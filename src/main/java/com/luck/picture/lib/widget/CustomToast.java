/*
 * Shows short text messages in a toast near the top of the screen. One Toast and its inflated view
 * are reused across calls, so a new message replaces the text instead of stacking toasts.
 */
package com.luck.picture.lib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.R;
import com.luck.picture.lib.tools.ScreenUtils;

public class CustomToast {
    private Toast mToast;
    private TextView mTvToast;

    public void showToast(Context mContext, String msg) {
        // The toast is built lazily on the first call with that call's context, and the contexts
        // passed later are ignored.
        if (mToast == null) {
            mToast = new Toast(mContext);
            mToast.setGravity(Gravity.TOP, 0, ScreenUtils.dip2px(mContext, 50));
            mToast.setDuration(Toast.LENGTH_SHORT);
            View view = LayoutInflater.from(mContext).inflate(R.layout.picture_toast_custom, null);
            mTvToast = (TextView) view.findViewById(R.id.tvCustomToast);
            mToast.setView(view);
        }
        mTvToast.setText(msg);
        mToast.show();
    }
}
