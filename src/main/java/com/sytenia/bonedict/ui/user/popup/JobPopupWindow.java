/*
 * Shows a popup with one wheel of text choices, by default seven fixed job titles, and reports the
 * chosen entry to a listener when OK is tapped. initView inflates the window_job layout and sizes
 * the window to full width and content height. It then fills the wheel from the jobs array through
 * the inner adapter. The adapter and the OK handler both read the jobs field when they run, so the
 * array given to the second constructor drives both what is shown and what is reported. Cancel and
 * the root area only dismiss.
 */
package com.sytenia.bonedict.ui.user.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytenia.bonedict.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class JobPopupWindow extends PopupWindow {
    private Context mContext;
    private WheelView jobWV;
    private TextView okText;

    /**
     * Default choices, replaced as a whole by the two-argument constructor; the wheel's current
     * index maps straight into this array.
     */
    String[] jobs = {"主任医师", "副主任医师", "主治医师", "住院医师", "实习医师", "研究生", "其他"};

    public interface OnPopupWindowClickListener {
        /**
         * 确定按钮点击时调用
         *
         * @param job
         */
        public void onPopupWindowOkClick(String job);
    }

    /**
     * Only one listener is kept: a later setter call replaces the earlier one, and null turns
     * reporting off.
     */
    private OnPopupWindowClickListener listener;

    public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
        this.listener = listener;
    }

    public JobPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public JobPopupWindow(Context context, String[] data) {
        super(context);
        this.mContext = context;
        // Assigned before initView so the adapter built there counts and labels the caller's array
        // rather than the default list.
        this.jobs = data;
        initView();
    }

    private void initView() {
        final View contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.window_job, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable plus outside-touchable lets a touch outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        jobWV = (WheelView) contentView.findViewById(R.id.job);

        jobWV.setWheelBackground(R.color.BackGround);
        jobWV.setDrawShadows(false);
        jobWV.setVisibleItems(5);
        // Preselects index 3, the fourth entry, which is 住院医师 in the default list.
        jobWV.setCurrentItem(3);
        jobWV.setSoundEffectsEnabled(true);
        jobWV.setViewAdapter(new CityAdapter(this.mContext));

        okText = (TextView) contentView.findViewById(R.id.okText);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window closes before the result is read; the listener fires only when one is
                // set and the selected string is non-empty, so an empty entry closes the popup
                // silently.
                dismiss();
                if (listener != null) {
                    if (jobs != null) {
                        String job = jobs[jobWV.getCurrentItem()];
                        if (!TextUtils.isEmpty(job)) {
                            listener.onPopupWindowOkClick(job);
                        }
                    }
                }
            }
        });
        contentView.findViewById(R.id.pop_area_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.cancelText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Renders each entry with the item_hospital layout, writing its text into the city_name view.
     */
    private class CityAdapter extends AbstractWheelTextAdapter {
        protected CityAdapter(Context context) {
            super(context, R.layout.item_hospital, NO_RESOURCE);
            setItemTextResource(R.id.city_name);
        }


        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // Read on every call, so the wheel follows whatever array jobs holds, seven entries
            // for the default list.
            return jobs.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return jobs[index];
        }
    }
}
