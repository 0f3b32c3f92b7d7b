/*
 * Switches a screen between its content view and a placeholder root that shows either an empty
 * icon or a no-network view, with a refresh button wired to the caller's listener. Both
 * constructors look up the same ids, one in an activity and one in a view. A null argument leaves
 * every field null, and the show methods then return without doing anything.
 */
package com.sytenia.bonedict.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sytenia.bonedict.R;

/**
 * 在内容视图、空数据视图和无网络视图之间切换
 *
 */
public class EmptyManager {


    View no_data;
    View root, content_view;
    ImageView empty_icon;
    Button btn_refresh;

    public EmptyManager(Activity activity, View.OnClickListener refreshListener){
        if (activity == null) {
            return;
        }
        empty_icon = (ImageView) activity.findViewById(R.id.empty_icon);
        no_data = activity.findViewById(R.id.no_data);
        root = activity.findViewById(R.id.root);
        content_view = activity.findViewById(R.id.content_view);
        btn_refresh = (Button) activity.findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(refreshListener);
    }

    /**
     * @param view 由EmptyManager管理content和显示emptyview
     */
    public EmptyManager(View view, View.OnClickListener refreshListener){
        if (view == null) {
            return;
        }
        content_view = view.findViewById(R.id.content_view);
        empty_icon = (ImageView) view.findViewById(R.id.empty_icon);
        no_data = view.findViewById(R.id.no_data);
        root = view.findViewById(R.id.root);
        btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(refreshListener);
    }

    public void showEmpty() {
        if (content_view == null || root == null || empty_icon == null || no_data == null) {
            return;
        }
        // Shows the root with the empty icon and hides the no-network view and the content;
        // showNoNet swaps the two children.
        root.setVisibility(View.VISIBLE);
        empty_icon.setVisibility(View.VISIBLE);
        no_data.setVisibility(View.GONE);
        content_view.setVisibility(View.GONE);
    }

    public void showNoNet(){
        if (content_view == null || root == null ||  empty_icon == null || no_data == null) {
            return;
        }
        root.setVisibility(View.VISIBLE);
        empty_icon.setVisibility(View.GONE);
        no_data.setVisibility(View.VISIBLE);
        content_view.setVisibility(View.GONE);
    }

    public void showContentView(){
        // Only content and root are needed here, since the placeholder children are hidden along
        // with the root.
        if (content_view == null || root == null) {
            return;
        }
        content_view.setVisibility(View.VISIBLE);
        root.setVisibility(View.GONE);
    }
}
