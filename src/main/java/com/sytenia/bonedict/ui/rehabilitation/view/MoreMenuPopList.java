/*
 * Popup menu that lists the given items through PlanMoreMenuPopListAdapter, passes the tapped
 * row's position to the registered listener and then closes itself. It is focusable, closes on
 * outside touches or the menu key, and is 170dp wide with a height sized to show at most six rows.
 */
package com.sytenia.bonedict.ui.rehabilitation.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.rehabilitation.adapter.PlanMoreMenuPopListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多菜单页面
 */
public class MoreMenuPopList<T> extends PopupWindow {
    /**
     * Rows beyond this count are reached by scrolling inside the popup.
     */
    private final static int MAX_LIST_SIZE = 6;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<T> mItems = new ArrayList<T>();
    private ListView mListView;
    private OnMoreMenuItemClickListener mOnMoreMenuItemClickListener;

    public MoreMenuPopList(Context context, List<T> arrayViewItme) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // The list passed in is kept and shared with the adapter.
        mItems = arrayViewItme;

        initListView();

        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setContentView(mListView);
        this.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        this.setWidth(dip2px(170));
        // Each visible row gets 48dp plus a 1dp divider between rows, so 3 items give 3*48 + 2 dp,
        // and 8 items are capped at 6*48 + 5 dp; an empty list gives height 0.
        this.setHeight(dip2px(48) * (mItems.size() > MAX_LIST_SIZE ? MAX_LIST_SIZE : mItems.size())
                + (mItems.size() > 1 ? dip2px(1) * ((mItems.size() > MAX_LIST_SIZE ? MAX_LIST_SIZE : mItems.size()) - 1) : 0));
    }

    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, so at density 2.0, 48dp becomes 96px.
        return (int) (dpValue * scale + 0.5f);
    }

    private void initListView() {
        mListView = (ListView) mLayoutInflater.inflate(R.layout.popup_listview, null);
        PlanMoreMenuPopListAdapter adapter = new PlanMoreMenuPopListAdapter(mContext, mItems);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The listener is optional, but the popup is dismissed on every tap either way.
                if (mOnMoreMenuItemClickListener != null) {
                    mOnMoreMenuItemClickListener.onMoreMenuItemClick(position);
                }
                dismiss();

            }
        });

        mListView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    MoreMenuPopList.this.dismiss();
                }
                // Returning true consumes every key event, but only a menu key press closes the
                // popup.
                return true;
            }
        });

    }

    public void setOnMoreMenuItemClickListener(OnMoreMenuItemClickListener onMoreMenuItemClickListener) {
        mOnMoreMenuItemClickListener = onMoreMenuItemClickListener;
    }

    public interface OnMoreMenuItemClickListener {
        void onMoreMenuItemClick(int position);
    }

}
