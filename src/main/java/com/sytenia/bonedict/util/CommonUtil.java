package com.sytenia.bonedict.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.ui.home.EditPostActivity;

/**
 * Shared helpers: edit a post, share the app, list height, the push-arrived flag.
 */
public class CommonUtil {

    public static final String SP_CONFIG = "sp_fileName_config";
    public static final String SP_KEY_PUSH_ARRIVED = "sp_paramsName_push_arrived";

    /** Opens the post editor for the post. */
    public static void editPost(Activity activity, String gid) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, EditPostActivity.class);
        intent.putExtra("gid", gid);
        activity.startActivity(intent);
    }

    /** Shares the app's download page (the points "share" task). */
    public static void performShare(Activity activity, View parent) {
        if (activity == null || parent == null) {
            return;
        }
        ShareUtils.performShare(activity, activity.getString(R.string.app_name),
                activity.getString(R.string.share_app_content),
                NTAPP.getSytenia_Share_Url3() + "/download.html", parent);
    }

    /** The same share from a Context that is an Activity (other contexts share nothing). */
    public static void performShare(Context context, View parent) {
        if (context instanceof Activity) {
            performShare((Activity) context, parent);
        }
    }

    /** Remembers whether a push notification has arrived and not been opened yet. */
    public static void putBolleanSp(Context context, boolean value) {
        context.getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE).edit()
                .putBoolean(SP_KEY_PUSH_ARRIVED, value).apply();
    }

    /** Makes a ListView inside a ScrollView as tall as all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
