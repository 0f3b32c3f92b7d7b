/*
 * A lazily created shared instance builds a new sort popup on every showRankPop call. The popup
 * lists the subject_rank string array, drops below the given TextView, and shows an optional grey
 * overlay while open. Any way of dismissing it hides the overlay and clears the popup reference.
 */
package com.sytenia.bonedict.ui.subject.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytenia.bonedict.R;

/**
 * 专题列表的排序弹窗。选中的序号（从 0 起）和文字通过 PidClickListener 返回。
 */
public class SubjectFragmentPopManager {

    private static SubjectFragmentPopManager popManager;
    private PopupWindow popupWindow;

    /**
     * Created on the first call; later calls return the same object, along with its current
     * popupWindow field.
     */
    public static SubjectFragmentPopManager getInstance() {
        if (popManager == null) {
            popManager = new SubjectFragmentPopManager();
        }
        return popManager;
    }

    public void showRankPop(Context context, final TextView rankView, final PidClickListener pidClickListener, final View grayBg) {
        // ranks is final so the click listener can read the tapped row's text. It is the same
        // array the adapter shows, so position indexes it directly.
        final String[] ranks = context.getResources().getStringArray(R.array.subject_rank);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_subject_rank_listview, null);
        ListView listView = contentView.findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.pop_subject_rank_item, R.id.rankName, ranks));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dismiss runs the dismiss listener, which nulls popupWindow, before the callback
                // runs. That way a popup the callback opens is not cleared by this one's listener.
                popupWindow.dismiss();
                pidClickListener.pidPosition(position, ranks[position]);
            }
        });
        // Full width, with height fitted to the list's content.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (grayBg != null) {
                    grayBg.setVisibility(View.GONE);
                }
                popupWindow = null;
            }
        });
        // The overlay is made visible only after the popup is shown, and the dismiss listener
        // hides it again whatever closes the popup.
        popupWindow.showAsDropDown(rankView);
        if (grayBg != null) {
            grayBg.setVisibility(View.VISIBLE);
        }
    }

    public interface PidClickListener {
        void pidPosition(int position, String pidTitle);
    }
}
