// Stand-in for SlideAndDragListView: a drag-sortable ListView with per-row slide menus (kept as set;
// the app's menus are one invisible pixel wide, so no slide is drawn) that reports row taps to its
// OnListItemClickListener (positions count header views).
package com.yydcdut.sdlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public class SlideAndDragListView<T> extends DragListView<T> {

    public interface OnListItemClickListener {
        void onListItemClick(View v, int position);
    }

    private final List<Menu> mMenus = new ArrayList<Menu>();
    private OnListItemClickListener mOnListItemClickListener;

    public SlideAndDragListView(Context context) {
        this(context, null);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnListItemClickListener != null) {
                    mOnListItemClickListener.onListItemClick(view, position);
                }
            }
        });
    }

    public void setMenu(List<Menu> menus) {
        mMenus.clear();
        if (menus != null) {
            mMenus.addAll(menus);
        }
    }

    public void setMenu(Menu menu) {
        mMenus.clear();
        if (menu != null) {
            mMenus.add(menu);
        }
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        mOnListItemClickListener = listener;
    }
}
