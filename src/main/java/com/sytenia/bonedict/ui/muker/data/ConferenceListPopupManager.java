/*
 * Manages the three filter drop-downs of a search bar (type, focus and rank), each tied to a
 * TextView whose arrow and colour show its state. initView must run first, because it stores the
 * context, the three labels and the arrow drawables that showPopWindow, setDrawable and the
 * dismiss listener all read. showPopWindow records which filter is open in the shared type field
 * and fills a PopupWindow list from the matching string array. A tapped row is handed to the
 * CourseSelect callback before the window is dismissed. On dismiss every label is reset, and the
 * one last opened is tinted with a blue down arrow.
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

public class ConferenceListPopupManager {

    /**
     * Shared instance handed out by getInstance; it is built with the no-arg constructor, so its
     * context stays null until initView is called on it.
     */
    private static ConferenceListPopupManager popupManager;
    /**
     * The three option arrays are read from the application context when the object is created, so
     * that context must already exist; showPopWindow picks them by type 1, 2 and 3.
     */
    private String[] searchType =  NTAPP.getAppContext().getResources().getStringArray(R.array.array_muker_search_type);
    public String[] searchFocus = NTAPP.getAppContext().getResources().getStringArray(R.array.array_muker_search_focus);
    private String[] searchRank = NTAPP.getAppContext().getResources().getStringArray(R.array.array_muker_search_rank);

    /**
     * Holds the popup currently shown so the back-key handler and row clicks can dismiss it; each
     * showPopWindow call replaces it with a new window.
     */
    PopupWindow popupWindow;

    Drawable drawable_down; // 向下的三角箭头
    /**
     * Used only by setTextDrawable to mark the filter whose popup was last closed.
     */
    Drawable drawable_down_blue; // 向下的三角箭头
    Drawable drawable_up; // 向上的三角箭头
    SearchPopupAdapter adapter;

    TextView typeSelect;
    TextView focusSelect;
    TextView rankSelect;

    Context context;

    public ConferenceListPopupManager(Context context) {
        this.context = context;
    }

    public ConferenceListPopupManager() {
    }


    /**
     * Receives the chosen option and must be assigned by the caller before any row is tapped,
     * since the row click handler calls it directly.
     */
    public CourseSelect courseSelect;

    /**
     * Must be called before showPopWindow or setDrawable: it stores the context and the three
     * labels, sizes each arrow to 10x5 dp, and gives every label the grey down arrow with 15px
     * padding.
     */
    public void initView(Context context, TextView typeSelect, TextView focusSelect, TextView rankSelect) {
        this.context = context;
        this.courseSelect = courseSelect;

        this.typeSelect = typeSelect;
        this.focusSelect = focusSelect;
        this.rankSelect = rankSelect;

        drawable_down = context.getResources().getDrawable(
                R.drawable.search_arrow_down);
        drawable_down.setBounds(0, 0, dp2px(context, 10), dp2px(context, 5));

        drawable_down_blue = context.getResources().getDrawable(
                R.drawable.search_arrow_down_blue);
        drawable_down_blue.setBounds(0, 0, dp2px(context, 10), dp2px(context, 5));

        drawable_up = context.getResources().getDrawable(
                R.drawable.search_arrow_up);
        drawable_up.setBounds(0, 0, dp2px(context, 10), dp2px(context, 5));

        // 设置下拉框默认的背景图片
        typeSelect.setCompoundDrawables(null, null, drawable_down, null);
        focusSelect.setCompoundDrawables(null, null, drawable_down, null);
        rankSelect.setCompoundDrawables(null, null, drawable_down, null);

        typeSelect.setCompoundDrawablePadding(15);
        focusSelect.setCompoundDrawablePadding(15);
        rankSelect.setCompoundDrawablePadding(15);
    }

    /**
     * Lazy creation with an unsynchronized null check; the returned instance has no context until
     * initView is called on it.
     */
    public static ConferenceListPopupManager getInstance() {
        if (popupManager == null) {
            popupManager = new ConferenceListPopupManager();
        }
        return popupManager;
    }

    /**
     * Which filter is open (1 type, 2 focus, 3 rank); written by showPopWindow and read by the
     * dismiss listener to pick the label to highlight.
     */
    int type = 0;

    /**
     * Resets all labels, marks the given label with the main colour and an up arrow, then shows a
     * list of options below the anchor view.
     */
    public void showPopWindow(View view, TextView textView, int type, String titleName) {

        this.type = type;

        setDrawable();
        textView.setTextColor(context.getResources().getColor(R.color.main_color));
        textView.setCompoundDrawables(null, null, drawable_up, null);


        View layout = LayoutInflater.from(context).inflate(
                R.layout.activity_course_list_popup_list, null);
        ListView listView = (ListView) layout.findViewById(R.id.lv_search_pop);
        listView.setDivider(null);
        // Fallback single-row list, kept when type matches none of the cases.
        String[] array = {context.getString(R.string.all)};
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

        }

        adapter = new SearchPopupAdapter(array, type);


        // Width fills the parent and height follows the row count as array.length*50+2 dp; e.g. 3
        // rows give 152dp, converted to pixels by dp2px.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(context, array.length * 50 + 2));

        listView.setAdapter(adapter);
        // The layout must be focusable in touch mode to receive the back key through the listener
        // below.
        layout.setFocusableInTouchMode(true);
        layout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup and consumes the event; other keys pass through unhandled.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();

                    return true;
                }

                return false;
            }
        });

        // A background together with focusable and outside-touchable lets a tap outside the window
        // dismiss it.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Every dismissal path (back key, outside tap, row click) goes through this listener,
        // which restores the labels.
        popupWindow.setOnDismissListener(new poponDismissListener());
        popupWindow.showAsDropDown(view);
    }

    /**
     * Converts dp to pixels with densityDpi/160 and rounds to nearest; e.g. at 480 dpi, 10dp gives
     * 10*3+0.5 = 30.5, truncated to 30.
     */
    public static int dp2px(Context ctx, float value) {
        float v = ctx.getResources().getDisplayMetrics().densityDpi;
        return (int) (value * (v / 160) + 0.5f);
    }

    /**
     * Lists the options of one filter, highlighting the row whose text equals the current text of
     * that filter's label.
     */
    class SearchPopupAdapter extends BaseAdapter {

        String[] array;
        /**
         * Filter number 1 to 3, choosing which label is compared and which callback method a click
         * calls.
         */
        int arrayType = 1;
        String titleName;

        public SearchPopupAdapter(String[] array, int arrayType) {
            this.array = array;
            this.arrayType = arrayType;
        }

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
        public View getView(final int position, View convertView, ViewGroup parent) {

            // View-holder reuse: a recycled row keeps its holder in the tag, so view lookups
            // happen once per inflated row.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_course_list_popup_list_item, null);
                holder.click_view_search_item = convertView.findViewById(R.id.click_view_search_item);
                holder.tv_search_item = (TextView) convertView.findViewById(R.id.tv_search_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_search_item.setText(array[position]);

            // titleName is re-read from the label on every bind; for an arrayType outside 1 to 3
            // it keeps its previous value, null at first, so no row matches.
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

            }

            // Highlighting is by exact text match, so a label whose text differs from every option
            // leaves all rows grey.
            if (array[position].equals(titleName)) {
                // 给选中项设置颜色
                holder.tv_search_item.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                holder.tv_search_item.setTextColor(context.getResources().getColor(R.color.special_read_text_color));
            }

            // The position is stored in the tag and read back on click, so the handler uses the
            // row's latest bind.
            holder.click_view_search_item.setTag(position);
            holder.click_view_search_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the option text and its index to the callback for this filter, then
                    // dismisses, which runs the dismiss listener.
                    int tag = (int) v.getTag();
                    String text_item = array[tag];
                    switch (arrayType) {
                        case 1:
                            courseSelect.selectType(text_item, tag);
                            break;
                        case 2:
                            courseSelect.selectFocus(text_item, tag);
                            break;
                        case 3:
                            courseSelect.selectRank(text_item, tag);
                            break;

                    }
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
     * Restores all labels to grey with a down arrow, then highlights the label of the filter just
     * closed with the main colour and the blue arrow, whether or not an option was picked.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setDrawable();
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

            }

        }
    }

    /**
     * Resets the colour, grey down arrow and 15px padding of all three labels; relies on initView
     * having set the labels and drawables.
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

    /**
     * Marks one label as active after its popup closes; padding stays as setDrawable left it.
     */
    public void setTextDrawable(TextView textView) {
        textView.setTextColor(context.getResources().getColor(R.color.main_color));
        textView.setCompoundDrawables(null, null, drawable_down_blue, null);
    }

    /**
     * Implemented by the caller to receive the picked text and its index within the matching
     * array.
     */
    public interface CourseSelect {
        void selectFocus(String focus, int position);

        void selectType(String type, int position);

        void selectRank(String rank, int position);
    }
}
