/*
 * Builds and shows a drop-down PopupWindow that lists the choices for one of three search filters,
 * numbered 1 to 3. It also keeps the colours and arrow icons of the three filter TextViews in step
 * with the window. A caller gets the shared instance, calls initView once with the context, the
 * CourseSelect callback, the three TextViews and an overlay view, and then calls showPopWindow for
 * one filter. The inner adapter highlights the entry that equals the filter's current text, and a
 * tap reports that entry through CourseSelect and closes the window. On close, the dismiss
 * listener hides the overlay and styles the last opened filter as selected.
 */
package com.sytenia.bonedict.ui.muker.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;

/**
 * 搜索的popup弹窗
 */
public class MukerCourseListPopupManager {

    Context context;
    /**
     * Receives the tapped entry's text and its index in the shown array. The adapter's click
     * handler calls it without a null check, so initView must set it first.
     */
    public CourseSelect courseSelect;


    public MukerCourseListPopupManager() {
    }

    public MukerCourseListPopupManager(Context context) {
        this.context = context;
    }

    /**
     * The adapter picks one method from its arrayType: 1 calls selectType, 2 calls selectFocus and
     * 3 calls selectRank.
     */
    public interface CourseSelect {
        void selectType(String textTail, int type);

        void selectFocus(String textTail, int type);

        void selectRank(String textTail, int type);
    }



    /**
     * A new window replaces this one on every showPopWindow call, so item clicks and the back key
     * always close the newest window.
     */
    PopupWindow popupWindow;
    /**
     * Read from the application context when the instance is constructed, so the three option
     * arrays exist before initView supplies a context.
     */
    private String[] searchType = NTAPP.getAppContext().getResources().getStringArray(R.array.array_muker_search_type);
    public String[] searchFocus = NTAPP.getAppContext().getResources().getStringArray(R.array.array_muker_search_focus);
    private String[] searchRank = NTAPP.getAppContext().getResources().getStringArray(R.array.array_muker_search_rank);
    /* search类型控件 */
    TextView typeSelect;
    /* search重点控件 */
    TextView focusSelect;
    /* search难易控件 */
    TextView rankSelect;


    MukerCourseListPopupManager.SearchPopupAdapter adapter;
    Drawable drawable_down;
    Drawable drawable_up;
    Drawable drawable_down_blue;

    View allSearchView;

    /**
     * Must run before showPopWindow or setDrawable, which use every value stored here. Each arrow
     * gets explicit bounds because setCompoundDrawables draws with the drawable's own bounds; at
     * densityDpi 480, 10 by 5 dp becomes 30 by 15 px.
     */
    public void initView(Context context, CourseSelect courseSelect, TextView typeSelect, TextView focusSelect, TextView rankSelect, View allSearchView) {
        this.context = context;
        this.courseSelect = courseSelect;
        this.typeSelect = typeSelect;
        this.focusSelect = focusSelect;
        this.rankSelect = rankSelect;
        this.allSearchView = allSearchView;
        drawable_down = context.getResources().getDrawable(R.drawable.search_arrow_down);
        drawable_down.setBounds(0, 0, dp2px(context, 10), dp2px(context, 5));
        drawable_down_blue = context.getResources().getDrawable(R.drawable.search_arrow_down_blue);
        drawable_down_blue.setBounds(0, 0, dp2px(context, 10), dp2px(context, 5));
        drawable_up = context.getResources().getDrawable(R.drawable.search_arrow_up);
        drawable_up.setBounds(0, 0, dp2px(context, 10), dp2px(context, 5));

        typeSelect.setCompoundDrawables(null, null, drawable_down, null);
        focusSelect.setCompoundDrawables(null, null, drawable_down, null);
        rankSelect.setCompoundDrawables(null, null, drawable_down, null);

        typeSelect.setCompoundDrawablePadding(15);
        focusSelect.setCompoundDrawablePadding(15);
        rankSelect.setCompoundDrawablePadding(15);

    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        // Scale is densityDpi over the 160 dpi baseline, and adding 0.5 before truncating rounds
        // to the nearest pixel. At 480 dpi the scale is 3.0, so 10 dp gives 30.5, which becomes 30
        // px.
        float scale = context.getResources().getDisplayMetrics().densityDpi / 160f;
        return (int) (dpValue * scale + 0.5f);
    }

    private static MukerCourseListPopupManager popupManager = null;

    /**
     * Creates the shared instance lazily with the no-argument constructor, so its context and
     * views stay unset until initView is called on it.
     */
    public static MukerCourseListPopupManager getInstance() {
        if (popupManager == null) {
            popupManager = new MukerCourseListPopupManager();
        }

        return popupManager;
    }


    /**
     * Shows one option array. arrayType decides which TextView's text counts as the current choice
     * and which callback a tap fires.
     */
    class SearchPopupAdapter extends BaseAdapter {

        int arrayType = 1;
        /**
         * Set on each getView for types 1 to 3. For any other type it keeps its previous value,
         * which is null on a new adapter, so no row is highlighted.
         */
        String titleName;

        public SearchPopupAdapter(String[] array, int arrayType) {
            super();
            this.array = array;
            this.arrayType = arrayType;
        }

        String[] array = null;

        @Override
        public int getCount() {
            return array.length;
        }

        @Override
        public Object getItem(int position) {
            return array[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given, and caches the row's two child
            // views in its tag.
            MukerCourseListPopupManager.SearchPopupAdapter.ViewHolder holder = null;
            if (convertView == null) {
                holder = new MukerCourseListPopupManager.SearchPopupAdapter.ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_course_list_popup_list_item, null);
                holder.click_view_search_item = convertView.findViewById(R.id.click_view_search_item);
                holder.tv_search_item = (TextView) convertView.findViewById(R.id.tv_search_item);
                convertView.setTag(holder);

            } else {
                holder = (MukerCourseListPopupManager.SearchPopupAdapter.ViewHolder) convertView.getTag();
            }
            holder.tv_search_item.setText(array[position]);
            switch (arrayType) {
                case 1:
                    titleName = typeSelect.getText().toString();
                    break;
                case 2:
                    titleName = focusSelect.getText().toString();
                    break;
                case 3:
                    titleName = rankSelect.getText().toString();
                    break;
                default:
                    break;
            }
            // The label is read on every bind, so the row whose string equals the filter's current
            // label is drawn in main_color and every other row in the normal text colour.
            if (array[position].equals(titleName)) {
                holder.tv_search_item.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                holder.tv_search_item.setTextColor(context.getResources().getColor(R.color.special_read_text_color));
            }

            // The position is stored in the view's tag and read back on click, so the index
            // reported is the one from this row's latest bind.
            holder.click_view_search_item.setTag(position);
            holder.click_view_search_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    String selectKey = array[position];
                    switch (arrayType) {
                        case 1:
                            courseSelect.selectType(selectKey, position);
                            break;
                        case 2:
                            courseSelect.selectFocus(selectKey, position);
                            break;
                        case 3:
                            courseSelect.selectRank(selectKey, position);
                            break;
                        default:
                            break;
                    }
                    // The callback runs before the window closes, and closing the window runs
                    // poponDismissListener.
                    popupWindow.dismiss();
                }
            });
            return convertView;
        }

        class ViewHolder {

            View click_view_search_item;
            TextView tv_search_item;
        }

    }

    /**
     * Records the last filter opened, which the dismiss listener uses to choose the TextView to
     * style as selected.
     */
    int type = 0;

    /**
     * setDrawable first resets all three labels, then parentTv gets main_color and the up arrow.
     * view is the anchor the list drops below, and titleName is not read.
     */
    public void showPopWindow(View view, TextView parentTv, int type, String titleName) {
        this.type = type;
        setDrawable();
        parentTv.setTextColor(context.getResources().getColor(R.color.main_color));
        parentTv.setCompoundDrawables(null, null, drawable_up, null);

        View v = LayoutInflater.from(context).inflate(R.layout.activity_course_list_popup_list, null);
        ListView listView = (ListView) v.findViewById(R.id.lv_search_pop);
        listView.setDivider(null);


        // Used for a type outside 1 to 3: a list with the single "all" string.
        String[] array = new String[]{context.getString(R.string.all)};
        switch (type) {
            case 1:
                array = searchType;
                break;
            case 2:
                array = searchFocus;
                break;
            case 3:
                array = searchRank;
                break;
            default:
                break;
        }
        adapter = new MukerCourseListPopupManager.SearchPopupAdapter(array, type);

        // Each row gets 50 dp plus 2 dp overall. Four options give 202 dp, which is 606 px at
        // densityDpi 480.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(context, (array.length * 50) + 2));
        listView.setAdapter(adapter);

        // The content view must be focusable in touch mode to receive key events. Back then closes
        // the window and is consumed rather than passed on.
        v.setFocusableInTouchMode(true);
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // With a background set and focus and outside touch enabled, a tap outside the window
        // closes it and runs the dismiss listener.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white));
        popupWindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        allSearchView.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(new poponDismissListener());
        popupWindow.showAsDropDown(view);

    }


    /**
     * Gives all three filters the unselected look: normal text colour, the plain down arrow and a
     * 15 px gap before it.
     */
    public void setDrawable() {
        typeSelect.setTextColor(context.getResources().getColor(R.color.special_read_text_color));
        focusSelect.setTextColor(context.getResources().getColor(R.color.special_read_text_color));
        rankSelect.setTextColor(context.getResources().getColor(R.color.special_read_text_color));
        typeSelect.setCompoundDrawables(null, null, drawable_down, null);
        focusSelect.setCompoundDrawables(null, null, drawable_down, null);
        rankSelect.setCompoundDrawables(null, null, drawable_down, null);

        typeSelect.setCompoundDrawablePadding(15);
        focusSelect.setCompoundDrawablePadding(15);
        rankSelect.setCompoundDrawablePadding(15);
    }

    public void setTextDrawable(TextView tv) {
        tv.setTextColor(context.getResources().getColor(R.color.main_color));
        tv.setCompoundDrawables(null, null, drawable_down_blue, null);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        // 关闭时隐藏allSearchView并把当前选项标为选中样式
        public void onDismiss() {
            allSearchView.setVisibility(View.GONE);
            setDrawable();
            // Only the last opened filter ends with the selected look. A type outside 1 to 3
            // leaves all three reset.
            switch (type) {
                case 1:
                    setTextDrawable(typeSelect);
                    break;
                case 2:
                    setTextDrawable(focusSelect);
                    break;
                case 3:
                    setTextDrawable(rankSelect);
                    break;
                default:
                    break;
            }
        }
    }
}
